/* Stand-in for the ad SDK (no registry serves it; the real one ships as a jar inside the app): the banner, which shows nothing here. */
package net.slidingmenu.tools.br;

import android.content.Context;
import android.view.View;

public class slidingamxc extends View {
	public slidingamxc(Context context, slidingajxc size) {
		super(context);
	}
}
