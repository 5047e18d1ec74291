/*
 * Records nothing: unlike Firebase, where setAnalyticsCollectionEnabled(false) stops later events,
 * this stub keeps no setting, so logEvent goes on logging afterwards.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics: no network, no account; every call only writes what it is
 * given to the log under the tag "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	public static final class Param {
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";

		private Param() {
		}
	}

	public static final class Event {
		public static final String SELECT_CONTENT = "select_content";

		private Event() {
		}
	}

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.d(TAG, "logEvent " + name + " " + params);
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		Log.d(TAG, "setAnalyticsCollectionEnabled " + enabled);
	}

	public void setMinimumSessionDuration(long milliseconds) {
		Log.d(TAG, "setMinimumSessionDuration " + milliseconds);
	}

	public void setSessionTimeoutDuration(long milliseconds) {
		Log.d(TAG, "setSessionTimeoutDuration " + milliseconds);
	}

	public void setUserId(String id) {
		Log.d(TAG, "setUserId " + id);
	}

	public void setUserProperty(String name, String value) {
		Log.d(TAG, "setUserProperty " + name + " = " + value);
	}
}
