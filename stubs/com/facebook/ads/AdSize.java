package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdSize: no network, no account; only the sizes the app
 * asks for, each with its height in dp.
 */
public final class AdSize {
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
	public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
