package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeExpressAdView: no network, no account; the same
 * plain "Ad" view as the stand-in AdView, loaded the same way.
 */
public class NativeExpressAdView extends AdView {

	public NativeExpressAdView(Context context) {
		super(context);
	}
}
