/* Stand-in for the ad SDK (no registry serves it; the real one ships as a jar inside the app): the points manager, whose balance is kept in the app's preferences. */
package net.slidingmenu.tools.os;

import android.content.Context;
import android.content.SharedPreferences;

public class slidingbtxc {
	private final SharedPreferences points;

	private slidingbtxc(Context context) {
		points = context.getSharedPreferences("points", Context.MODE_PRIVATE);
	}

	public static slidingbtxc getInstance(Context context) {
		return new slidingbtxc(context);
	}

	public int slifysd() {
		return points.getInt("balance", 0);
	}

	public void slidjsd(int amount) {
		points.edit().putInt("balance", slifysd() + amount).commit();
	}

	public void sligusd(int amount) {
		slidjsd(-amount);
	}
}
