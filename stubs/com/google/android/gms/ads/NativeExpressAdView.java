package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeExpressAdView: no network, no account; a plain
 * view showing "Ad". loadAd() reports a loaded ad to the listener on the main thread after it
 * returns.
 */
public class NativeExpressAdView extends TextView {
	private AdListener listener;

	public NativeExpressAdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF333333);
		setBackgroundColor(0xFFDDDDDD);
	}

	/** Accepted and ignored: the placeholder keeps the size its layout gives it. */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
