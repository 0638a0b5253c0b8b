/* Stand-in for the ad SDK (no registry serves it; the real one ships as a jar inside the app): the spot ads, which show nothing here. */
package net.slidingmenu.tools.st;

import android.content.Context;

public class slidingbyxc {
	public static slidingbyxc sliawsd(Context context) {
		return new slidingbyxc();
	}

	public void slibjsd() {
	}

	public void slicusd(int type) {
	}

	public void slidesd(Context context) {
	}
}
