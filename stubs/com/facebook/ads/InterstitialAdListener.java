package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's InterstitialAdListener: no network, no account. Adds
 * the calls made when the placeholder dialog is shown and dismissed.
 */
public interface InterstitialAdListener extends AdListener {
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
