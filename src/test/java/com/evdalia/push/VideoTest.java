/*
 * Robolectric tests for the video list, shown both as a page of the main activity and as its own
 * screen, and for the player. Each list test first stores two videos through VideoDataSource and
 * checks the rows. It then pulls to refresh twice: first with video.json removed from the data
 * folder, then with the file written back. Finally it taps a row and checks the intent that starts
 * YoutubeActivityPlayer.
 */
package com.evdalia.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.Video;
import tv.VideoDataSource;

/** The video page, the video screen and the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends NewsTestBase {

	/**
	 * Reads the database back as "title youtubeid" strings in ReadVideo's order, with full titles
	 * and prefixes kept, so they can be compared with the feed.
	 */
	private static List<String> stored() {
		VideoDataSource vs = new VideoDataSource(RuntimeEnvironment.getApplication());
		vs.open();
		List<String> titles = new ArrayList<String>();
		for (Video v : vs.ReadVideo()) {
			titles.add(v.getTitle() + " " + v.GetYoutubeID());
		}
		vs.close();
		return titles;
	}

	/** Shows the stored videos, pulls the list to refresh, and taps the first row. */
	private void refreshKeepsObdebexVideos(Activity a, View root) throws Exception {
		final ListView list = (ListView) root.findViewById(R.id.list);
		// The two stored videos must appear as "Old clip" (from "Taldenor: Old clip") and as an
		// empty name (from "Obdebex:").
		assertEquals(Arrays.asList("Old clip", ""), rows(list, R.id.text));

		// A pull that fails stops the spinner and keeps the list.
		File file = new File(data, "video.json");
		// The bytes are kept so the same feed can be written back for the second pull.
		byte[] json = Files.readAllBytes(file.toPath());
		file.delete();
		final SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(R.id.swiperefresh);
		// The spinner is switched on first, so waiting until it is off means this refresh has
		// ended.
		swipe.setRefreshing(true);
		pullToRefresh(swipe);
		waitFor(() -> !swipe.isRefreshing());
		assertEquals(Arrays.asList("Old clip", ""), rows(list, R.id.text));

		Files.write(file.toPath(), json);
		swipe.setRefreshing(true);
		pullToRefresh(swipe);
		waitFor(() -> !swipe.isRefreshing());
		List<String> names = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		List<String> obdebex = new ArrayList<String>();
		// Only feed entries whose title starts with "Obdebex:" are expected. substring(8) drops
		// that eight-character prefix, so "Obdebex: Clip" gives "Clip". After this refresh the
		// Taldenor video must be gone from both the rows and the database.
		for (JSONObject v : feed("video", "video")) {
			if (v.getString("title").startsWith("Obdebex:")) {
				names.add(v.getString("title").substring(8).trim());
				ids.add(v.getString("youtubeid"));
				obdebex.add(v.getString("title") + " " + v.getString("youtubeid"));
			}
		}
		assertEquals(names, rows(list, R.id.text));
		assertEquals(obdebex, stored());

		// Row 1 must start the player with the second expected entry's youtubeid in the "video"
		// extra.
		click(list, 1);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(YoutubeActivityPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(ids.get(1), play.getStringExtra("video"));
	}

	private static void storeOldVideo() {
		VideoDataSource vs = new VideoDataSource(RuntimeEnvironment.getApplication());
		vs.open();
		vs.AddVideo("Taldenor: Old clip", "oldOldOld00", "http://img.youtube.com/vi/oldOldOld00/hqdefault.jpg",
				"01-01-2026 10:00");
		// A title with nothing after its colon shows an empty name.
		vs.AddVideo("Obdebex:", "colonOnly00", "http://img.youtube.com/vi/colonOnly00/hqdefault.jpg",
				"02-01-2026 10:00");
		vs.close();
	}

	@Test
	public void videoPageRefreshesAndPlays() throws Exception {
		storeOldVideo();
		MainActivity a = launchMain();
		refreshKeepsObdebexVideos(a, page(a, 4, VideoFragment.class));
	}

	@Test
	public void videoScreenRefreshesAndPlays() throws Exception {
		storeOldVideo();
		// This screen holds the list in its content view rather than in a page of the main
		// activity.
		YoutubeActivityWide a = Robolectric.buildActivity(YoutubeActivityWide.class).setup().get();
		refreshKeepsObdebexVideos(a, a.findViewById(android.R.id.content));
	}

	@Test
	public void playerLoadsTheEmbedPage() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), YoutubeActivityPlayer.class)
				.putExtra("video", "qT4wZ8nL2xR");
		YoutubeActivityPlayer a = Robolectric.buildActivity(YoutubeActivityPlayer.class, i).setup().get();
		// The player must load the embed URL built from the "video" extra.
		assertEquals("https://www.youtube.com/embed/qT4wZ8nL2xR",
				shadowOf((WebView) a.findViewById(R.id.player)).getLastLoadedUrl());
	}
}
