/* Stand-in for the ad SDK (no registry serves it; the real one ships as a jar inside the app): the video ad's listener. */
package net.slidingmenu.tools.video;

public interface slidingcaxc {
	void slibusd(boolean complete);

	void slibwsd();

	void slibvsd();

	void slibxsd();
}
