package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Audience Network SDK's MediaView: no network, no account; an empty
 * FrameLayout that can be inflated from layout XML and only stores the ad it is given.
 */
public class MediaView extends FrameLayout {
	private NativeAd nativeAd;

	public MediaView(Context context) {
		super(context);
	}

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}
}
