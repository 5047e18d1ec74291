package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdListener: no network, no account. The stand-in ads
 * call onAdLoaded after loadAd and nothing else.
 */
public interface AdListener {
	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);
}
