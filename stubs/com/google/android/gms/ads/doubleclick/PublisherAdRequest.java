package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Google Mobile Ads SDK's PublisherAdRequest: no network, no account; test
 * device ids are accepted and ignored.
 */
public final class PublisherAdRequest {
	private PublisherAdRequest() {
	}

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
