package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Audience Network SDK's AdChoicesView: no network, no account; a plain text
 * label "AdChoices".
 */
public class AdChoicesView extends TextView {
	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
		setText("AdChoices");
		setTextColor(0xFF333333);
	}
}
