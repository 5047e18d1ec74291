package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdSize: no network, no account; a width and height in
 * dp, with FULL_WIDTH (-1) meaning the width of the screen.
 */
public final class AdSize {
	public static final int FULL_WIDTH = -1;
	/** Full width, with a height (-2) the stand-in views ignore. */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, -2);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
