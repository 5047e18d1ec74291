package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Audience Network SDK's NativeAd: no network, no account. Its texts are fixed
 * placeholder labels and its images are solid colours. loadAd() reports a loaded ad on the main
 * thread after it returns.
 */
public class NativeAd implements Ad {
	private AdListener listener;
	private View registeredView;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded(NativeAd.this);
				}
			}
		});
	}

	public String getAdTitle() {
		return "Ad";
	}

	public String getAdBody() {
		return "Ad placeholder";
	}

	public String getAdSocialContext() {
		return "Sponsored";
	}

	public String getAdCallToAction() {
		return "Learn more";
	}

	public Image getAdIcon() {
		return new Image(0xFFBBBBBB);
	}

	public Image getAdCoverImage() {
		return new Image(0xFFDDDDDD);
	}

	/** Only stores the view; taps on it do nothing. */
	public void registerViewForInteraction(View view) {
		registeredView = view;
	}

	/** Sets the image's solid colour on the view; nothing is downloaded. */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		imageView.setImageDrawable(new ColorDrawable(image != null ? image.color : 0xFFBBBBBB));
	}

	/** A placeholder image: just a colour. */
	public static class Image {
		private final int color;

		Image(int color) {
			this.color = color;
		}
	}
}
