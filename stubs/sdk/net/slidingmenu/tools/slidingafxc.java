/* Stand-in for the ad SDK (no registry serves it; the real one ships as a jar inside the app): its entry point. */
package net.slidingmenu.tools;

import android.content.Context;

public class slidingafxc {
	public static slidingafxc getInstance(Context context) {
		return new slidingafxc();
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
