/*
 * Sets up a toolbar whose up arrow finishes the activity. It then loads the YouTube embed URL for
 * the "video" extra into a WebView.
 */
package com.evdalia.push;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id comes in the "video" extra, in its embed page.
 */
public class YoutubeActivityPlayer extends AppCompatActivity {

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView player = (WebView) findViewById(R.id.player);
		// The embed page needs JavaScript to play.
		player.getSettings().setJavaScriptEnabled(true);
		// If the extra is missing, string concatenation appends the text "null" to the URL.
		player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video"));
	}
}
