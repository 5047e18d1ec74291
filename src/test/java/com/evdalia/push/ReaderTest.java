/*
 * Robolectric tests of ReadActMain, the paged article reader. Each test opens it the way a section
 * list does: an Intent carries a "parser" list of Articles and an "item" start position. reader()
 * builds that Intent from feed JSON, shown() finds the page the ViewPager is on, and
 * assertShares() drives the share menu and checks the chooser. The tests cover fonts, launch
 * counting, paging past position 40, recreation, the fifth-open ad and sharing without a network.
 */
package com.evdalia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdalia.epl.font.FontSQLiteHelper;
import com.evdalia.epl.launchcounter.LaunchDataSource;

import java.util.ArrayList;
import java.util.List;

import oblevo.FSDataSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldenor.Articles;

/** The reader and its sharing. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends NewsTestBase {

	/** Opens the reader over these articles of the Obdebex feed as a section fragment hands them on. */
	private ActivityController<ReadActMain> reader(List<JSONObject> feed, int item) throws Exception {
		// Articles takes nine strings in this order, and getString throws JSONException when a key
		// is missing, so each feed object must carry all nine keys.
		ArrayList<Articles> parser = new ArrayList<Articles>();
		for (JSONObject o : feed) {
			parser.add(new Articles(o.getString("pubdate"), o.getString("title"), o.getString("content"),
					o.getString("imageLink"), o.getString("time"), o.getString("section"), o.getString("comment"),
					o.getString("share"), o.getString("view")));
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadActMain.class);
		i.putParcelableArrayListExtra("parser", parser);
		i.putExtra("item", item);
		ActivityController<ReadActMain> c = Robolectric.buildActivity(ReadActMain.class, i).setup();
		// The condition is already true, so this call is kept only for whatever settling waitFor
		// does before it returns.
		waitFor(() -> true);
		return c;
	}

	private ReadActMain openReader(int item) throws Exception {
		return reader(feed("obdebex", "blogs"), item).get();
	}

	/**
	 * The text must begin with the first 170 characters of the content plus ".. \n", so substring
	 * throws for shorter content. The link slug is a fixed string, so callers must pass the
	 * article whose share text contains it.
	 */
	private void assertShares(final ReadActMain a, JSONObject article) throws Exception {
		shadowOf(a).clickMenuItem(R.id.menuitem_share);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(message.startsWith(article.getString("content").substring(0, 170) + ".. \n"));
		assertTrue(message.contains("read.php?id=" + article.getString("id") + "/Obdebex_airport_adds_three_new_routes.html"));
	}

	/**
	 * The fragment manager also holds the pages built beside the current one, so each fragment's
	 * item is matched against the pager position. A fragment that is not a ReadFragment makes the
	 * cast fail.
	 */
	private static View shown(ReadActMain a) {
		int current = ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (((ReadFragment) f).item == current) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + current);
	}

	private static int launches() {
		LaunchDataSource ls = new LaunchDataSource(RuntimeEnvironment.getApplication());
		ls.open();
		// This counts rows rather than reading a stored number, so each page creation is expected
		// to add a row of its own.
		int n = ls.readAll().size();
		ls.close();
		return n;
	}

	@Test
	public void opensAtTheTappedArticleAndShowsIt() throws Exception {
		// The chosen font (type 1) styles the content.
		ContentValues font = new ContentValues();
		font.put(FontSQLiteHelper.COLUMN_TYPE, "1");
		new FontSQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.insert(FontSQLiteHelper.TABLE_NAME, null, font);
		// Position 2 has neighbours 1 and 3, which together give the three launch rows checked at
		// the end.
		ReadActMain a = openReader(2);
		JSONObject article = feed("obdebex", "blogs").get(2);
		View page = shown(a);
		assertEquals(article.getString("title"), text(page, R.id.title));
		String html = shadowOf((WebView) page.findViewById(R.id.text)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(article.getString("content")));
		assertTrue(html.contains("font-family: Hand;"));
		// The pager made the pages beside it too, and each counted a launch.
		assertEquals(3, launches());
	}

	@Test
	public void pagesPastTheFortiethAndSharesAfterTheScreenIsRecreated() throws Exception {
		List<JSONObject> feed = feed("obdebex", "blogs");
		List<JSONObject> many = new ArrayList<JSONObject>();
		for (int i = 0; i < 45; i++) {
			many.add(feed.get(i % feed.size()));
		}
		// The page shown is feed.get(42 % feed.size()), so it is feed.get(2) only when the feed
		// length divides 40, for example 10.
		ActivityController<ReadActMain> c = reader(many, 42);
		assertEquals(feed.get(2).getString("title"), text(shown(c.get()), R.id.title));
		// recreate() tears the activity down and builds it again, and the same page must come back
		// with sharing still working.
		c.recreate();
		waitFor(() -> true);
		assertEquals(feed.get(2).getString("title"), text(shown(c.get()), R.id.title));
		assertShares(c.get(), feed.get(2));
	}

	@Test
	public void everyFifthLaunchShowsAnInterstitial() throws Exception {
		FSDataSource fs = new FSDataSource(RuntimeEnvironment.getApplication());
		fs.open();
		// Seeded at 3, the first open below is the fourth and shows no dialog; the second is the
		// fifth and must show one.
		fs.addCount(3);
		fs.close();
		openReader(0);
		assertNull(ShadowDialog.getLatestDialog());
		ReadActMain fifth = openReader(0);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals(View.GONE, fifth.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void shareOffersTheContentStartAndTheServersId() throws Exception {
		final ReadActMain a = openReader(2);
		assertShares(a, feed("obdebex", "blogs").get(2));

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, share must show this exact toast, trailing space included, and
		// start no activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(a).clickMenuItem(R.id.menuitem_share);
		assertEquals("Sorry, No Internet Connection ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
