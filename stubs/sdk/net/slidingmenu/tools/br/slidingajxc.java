/* Stand-in for the ad SDK (no registry serves it; the real one ships as a jar inside the app): the banner's size. */
package net.slidingmenu.tools.br;

public enum slidingajxc {
	FIT_SCREEN
}
