/*
 * Robolectric tests that drive the app's launcher and Index activity against an in-process
 * Fs2youServer on a free local port. serve starts the server and sets the fs2you.server property.
 * launch, start and open build activities, and until pumps the main looper while the test waits
 * for an answer. download, answer and balance act on Index and read back the result. Tests that
 * need the server call serve before starting any activity, and stop() shuts it down afterwards;
 * Robolectric gives each test a fresh application, so balances start at 0.
 */
package cn.privara.fs2you;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import cn.privara.fs2you.server.Fs2youServer;
import net.slidingmenu.tools.br.slidingamxc;
import net.slidingmenu.tools.os.slidingbtxc;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static final String LINK = "fs2you://"
			+ Base64.getEncoder().encodeToString("example.com/f.zip|1024".getBytes(StandardCharsets.UTF_8));
	HttpServer server;

	@After
	public void stop() {
		// Tests that never call serve leave it null.
		if (server != null)
			server.stop(0);
	}

	// the server stand-in, answering `add` with mode; the app is pointed at it
	void serve(String mode) throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress() on the next
		// line.
		server = Fs2youServer.start(0, mode);
		// The property is process-wide and stop() leaves it set, so tests that run later in the
		// same JVM still see this address after the server has stopped.
		System.setProperty("fs2you.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	// runs the main looper until done, for five seconds at most
	static void until(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each sleep, so a state that is already done returns at
		// once; on timeout the loop just ends and the caller's assertions report the failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Sleeping lets other threads run, and idle() then executes whatever they posted to
			// the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Activity start(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's explicit component, so one helper serves every
		// activity; an intent without a component fails here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume before returning.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// starts the launcher activity as the launcher would, and waits for the server's answer
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity load = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The launcher ends either by finishing after it starts the next activity or by showing a
		// dialog.
		until(() -> load.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return load;
	}

	static Index open(String code) throws Exception {
		return (Index) start(new Intent(RuntimeEnvironment.getApplication(), Index.class).putExtra("code", code));
	}

	static void download(Activity index, String text) {
		((EditText) index.findViewById(R.id.editText1)).setText(text);
		index.findViewById(R.id.button1).performClick();
	}

	static int balance() {
		// A fresh instance on each call still reads the same value: slifysd takes the int
		// "balance" from the "points" preferences, 0 when absent.
		return slidingbtxc.getInstance(RuntimeEnvironment.getApplication()).slifysd();
	}

	// checks the dialog's title, then clicks its button
	static void answer(String title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		// Runs the click's posted work, so its toast, dialog or started activity is visible to the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean hasBanner(Activity index) {
		ViewGroup content = index.findViewById(android.R.id.content);
		// Only the last child of the content frame is checked, so the banner has to be the view
		// added last.
		return content.getChildAt(content.getChildCount() - 1) instanceof slidingamxc;
	}

	void installXunlei() {
		PackageInfo xunlei = new PackageInfo();
		xunlei.packageName = "com.xunlei.downloadprovider";
		// Registering the package makes package-manager lookups for it succeed;
		// downloadWithoutXunleiOffersItsApk relies on its absence.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(xunlei);
	}

	@Test
	public void launchAnsweredShowOpensIndexInAdMode() throws Exception {
		serve("show");
		Intent next = shadowOf(launch()).getNextStartedActivity();
		assertEquals("show", next.getStringExtra("code"));
		Activity index = start(next);
		assertTrue(hasBanner(index));
		// No assertion follows; the test only requires that the click handler does not throw.
		index.findViewById(R.id.textView2).performClick();
	}

	@Test
	public void launchAnsweredNumberGrantsItOnFirstStartOnly() throws Exception {
		serve("3");
		Intent next = shadowOf(launch()).getNextStartedActivity();
		assertEquals("3", next.getStringExtra("code"));
		// The first start of Index with code "3" shows no banner and grants 3.
		assertFalse(hasBanner(start(next)));
		assertEquals(3, balance());
		// A second Index with the same code leaves the balance at 3, not 6.
		open("3");
		assertEquals(3, balance());
	}

	@Test
	public void launchAnswerWithNewlineOrNoNumberStillOpensIndex() throws Exception {
		// The trailing newline must not stop the grant: "4\n" still gives 4. Below, open("") must
		// not throw.
		serve("4\n");
		start(shadowOf(launch()).getNextStartedActivity());
		assertEquals(4, balance());
		open("");
	}

	@Test
	public void launchWithoutServerShowsNoNetworkDialogWhoseOkCloses() throws Exception {
		// The test expects the connection to port 1 on localhost to fail, so the launcher gets no
		// answer.
		System.setProperty("fs2you.server", "http://127.0.0.1:1");
		Activity load = launch();
		answer("没有网络访问权限", AlertDialog.BUTTON_POSITIVE);
		assertTrue(load.isFinishing());
	}

	@Test
	public void textThatIsNoLinkIsRefused() throws Exception {
		// No server and no waiting: the plain http address has to be refused synchronously on the
		// click.
		download(open("show"), "http://example.com/f.zip");
		assertEquals("请输入fs2you链接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadSpendsPointAndHandsRealAddressToXunlei() throws Exception {
		serve("show");
		installXunlei();
		Index index = open("1");
		// The upper-case scheme checks that it is matched regardless of case.
		download(index, LINK.replace("fs2you", "FS2YOU"));
		// peek rather than get, so the intent stays queued for the next line.
		until(() -> shadowOf(index).peekNextStartedActivity() != null);
		Intent view = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/f.zip", view.getDataString());
		// The one granted download is spent: 1 becomes 0.
		assertEquals(0, balance());
	}

	@Test
	public void downloadWithoutXunleiOffersItsApk() throws Exception {
		serve("show");
		Index index = open("1");
		download(index, LINK);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		answer("使用迅雷下载", AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(index).getNextStartedActivity().getDataString().endsWith("xunlei_10280.apk"));
		assertFalse(Index.checkApkExist(index, ""));
	}

	@Test
	public void linkThatDoesNotDecodeFails() throws Exception {
		serve("show");
		download(open("1"), "fs2you://bm90IGEgbGluaw==");
		// Waits for any toast; the next line then checks its exact text.
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取真实地址失败，请检查你的输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void outOfPointsInAdModeAVideoEarnsOne() throws Exception {
		// The balance starts at 0 here, so the click leads straight to a dialog.
		download(open("show"), LINK);
		answer("下载次数不够了", AlertDialog.BUTTON_NEGATIVE);
		// Checked with no waiting: the balance must reach 1 within the idle() that answer runs.
		assertEquals("您获得了1次下载机会", ShadowToast.getTextOfLatestToast());
		assertEquals(1, balance());
	}

	@Test
	public void outOfPointsInNoAdModeAsksToWait() throws Exception {
		download(open("0"), LINK);
		// Code "0" leads to a dialog with a different title from the "show" case.
		answer("给服务器减点压力吧", AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void resumeRereadsBalance() throws Exception {
		ActivityController<Index> index = Robolectric.buildActivity(Index.class, new Intent().putExtra("code", "show")).setup();
		// Adds 2 after the activity has started, so only a reread can see it.
		slidingbtxc.getInstance(index.get()).slidjsd(2);
		// After pause and resume, myPointBalance must be 2, so onResume has to reload the value
		// rather than keep the one read at create.
		assertEquals(2, index.pause().resume().get().myPointBalance);
		index.pause().stop().destroy();
	}

	@Test
	public void httpGetAnswersEmptyUnlessOk() throws Exception {
		serve("show");
		// "/missing" matches no context, so the JDK server answers 404, and HTTP.get must turn
		// that into an empty string.
		assertEquals("", HTTP.get(HTTP.server() + "/missing"));
	}
}
