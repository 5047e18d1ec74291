package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Audience Network SDK's AdView: no network, no account; a plain view showing
 * "Ad". loadAd() reports a loaded ad to the listener on the main thread after it returns.
 */
public class AdView extends TextView implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF333333);
		setBackgroundColor(0xFFDDDDDD);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded(AdView.this);
				}
			}
		});
	}
}
