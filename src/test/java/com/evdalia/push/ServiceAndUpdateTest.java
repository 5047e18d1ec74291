/*
 * Robolectric tests of MySoccerLocalService and UpdateActivity. One run of the service must
 * replace the stored videos with the video feed and start UpdateActivity, with its "msg" extra set
 * to the number of newer articles. UpdateActivity shows a dialog naming that number. Its positive
 * button loads the Obdebex feed into the table and returns to MainActivity, and its negative
 * button finishes the activity.
 */
package com.evdalia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import obdebex.ObdebexDataSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import taldenor.Articles;
import tv.Video;
import tv.VideoDataSource;

/** The refresh service and the update screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndUpdateTest extends NewsTestBase {

	/**
	 * Each row gets the same date, content, image and section "1"; only the title differs.
	 */
	private static void storeObdebex(String... titles) {
		ObdebexDataSource s = new ObdebexDataSource(RuntimeEnvironment.getApplication());
		s.open();
		for (String t : titles) {
			s.addArticle("01-12-2026 10:00", t, "<p>Old</p>", "http://www.newsfeed.example/img/1.png",
					"01-12-2026 10:00", "1");
		}
		s.close();
	}

	@Test
	public void serviceReplacesTheVideosAndOffersTheNewArticles() throws Exception {
		VideoDataSource vs = new VideoDataSource(RuntimeEnvironment.getApplication());
		vs.open();
		vs.AddVideo("Taldenor: Old clip", "oldOldOld00", "http://img.youtube.com/vi/x/hqdefault.jpg", "01-01-2026 10:00");
		vs.close();
		// The first stored article is the feed's third: two are newer.
		storeObdebex(feed("taldenor", "blogs").get(2).getString("title"), "Older");

		// create() is followed by one startCommand with flags 0 and start id 1, as a single start
		// would deliver.
		Robolectric.buildService(MySoccerLocalService.class).create().startCommand(0, 1);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
		// The count arrives as a string, not an int.
		assertEquals("2", update.getStringExtra("msg"));

		List<String> expected = new ArrayList<String>();
		for (JSONObject v : feed("video", "video")) {
			expected.add(v.getString("youtubeid"));
		}
		List<String> stored = new ArrayList<String>();
		vs.open();
		for (Video v : vs.ReadVideo()) {
			stored.add(v.GetYoutubeID());
		}
		vs.close();
		// The old clip is gone, and the stored ids are exactly the feed's, in feed order.
		assertEquals(expected, stored);
	}

	@Test
	public void downloadReplacesTheObdebexArticlesAndReturnsToTheStart() throws Exception {
		storeObdebex("Old one", "Old two");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("msg", "3");
		final UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class, i).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The count must appear as its own word, set off by spaces.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(" 3 "));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Both old rows are gone: the table holds the feed's titles in order, each labelled
		// Obdebex.
		assertEquals(SectionFragmentTest.titles(feed("obdebex", "blogs")), SectionFragmentTest.storedTitles("Obdebex"));
		for (Articles stored : SectionFragmentTest.stored("Obdebex")) {
			assertEquals("Obdebex", stored.getSection());
		}
	}

	@Test
	public void cancelCloses() throws Exception {
		// Built with no extras, the activity still shows the dialog.
		final UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> a.isFinishing());
	}
}
