package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdError: no network, no account; it only carries a
 * message. The stand-in ads never fail, so nothing here creates one.
 */
public class AdError {
	private final String message;

	public AdError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
