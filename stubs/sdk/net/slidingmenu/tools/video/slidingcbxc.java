/* Stand-in for the ad SDK (no registry serves it; the real one ships as a jar inside the app): the video manager. It has no video to play,
 * so it tells the listener of a video watched to the end. */
package net.slidingmenu.tools.video;

import android.content.Context;

public class slidingcbxc {
	public static slidingcbxc getInstance(Context context) {
		return new slidingcbxc();
	}

	public void slibzsd() {
	}

	public void slicpsd(String exitMessage) {
	}

	public void slidfsd(Context context, slidingcaxc listener) {
		listener.slibvsd();
		listener.slibusd(true);
	}

	public void slibksd() {
	}
}
