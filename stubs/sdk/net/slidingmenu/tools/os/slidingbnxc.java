/* Stand-in for the ad SDK (no registry serves it; the real one ships as a jar inside the app): the offers wall, which shows nothing here. */
package net.slidingmenu.tools.os;

import android.content.Context;

public class slidingbnxc {
	public static slidingbnxc getInstance(Context context) {
		return new slidingbnxc();
	}

	public void slifgsd() {
	}

	public void sligqsd() {
	}

	public void sliffsd() {
	}
}
