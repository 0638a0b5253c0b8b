/*
 * Runs the launcher once against the server named by fs2you.server and prints where it ended: the
 * next screen's class and code, or the title of its dialog.
 */
package cn.privara.fs2you;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;

/** The start: mvn -q test -Dtest=Start -Dfs2you.server=http://127.0.0.1:PORT */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Intent next = shadowOf(AppTest.launch()).getNextStartedActivity();
		// No started activity means the launcher stopped at a dialog.
		if (next == null) {
			System.out.println("对话框: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		} else {
			Activity screen = AppTest.start(next);
			System.out.println(screen.getClass().getSimpleName() + " code=" + next.getStringExtra("code"));
		}
	}
}
