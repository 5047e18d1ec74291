/*
 * Parameterised Robolectric tests that run once for each of the four news sections on the start
 * screen's pager. Each case launches MainActivity, finds the section's page and compares it with
 * the feed. The header must show the first article, the rows the rest, and the table the whole
 * feed; the header's video strip and ad are checked too. Pull-to-refresh and failed fetches are
 * checked the same way. RulesTest and ServiceAndUpdateTest reuse the static helpers to compare
 * tables with feeds.
 */
package com.evdalia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import dalvezo.DalvezoDataSource;
import obdebex.ObdebexDataSource;
import taldenor.Articles;
import taldenor.TaldenorDataSource;
import tv.VideoDataSource;
import valrorel.ValrorelDataSource;

/** Each news section, as the start screen pages it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SectionFragmentTest extends NewsTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> sections() {
		// Each case gives the section label, the pager position and the fragment class expected
		// there; the label, lowercased, also names the section's feed and data file.
		return Arrays.asList(new Object[][] { { "Taldenor", 0, TaldenorFragment.class },
				{ "Valrorel", 1, ValrorelFragment.class }, { "Obdebex", 2, ObdebexFragment.class },
				{ "Dalvezo", 3, DalvezoFragment.class } });
	}

	private final String section;
	private final int index;
	private final Class<?> type;

	public SectionFragmentTest(String section, int index, Class<?> type) {
		this.section = section;
		this.index = index;
		this.type = type;
	}

	/** What the section's own table holds. */
	static List<Articles> stored(String section) {
		Context c = RuntimeEnvironment.getApplication();
		List<Articles> rows;
		// Any name other than the first three cases reads the Dalvezo table.
		switch (section) {
		case "Taldenor":
			TaldenorDataSource t = new TaldenorDataSource(c);
			t.open();
			rows = t.readArticles();
			break;
		case "Valrorel":
			ValrorelDataSource v = new ValrorelDataSource(c);
			v.open();
			rows = v.readArticles();
			break;
		case "Obdebex":
			ObdebexDataSource o = new ObdebexDataSource(c);
			o.open();
			rows = o.readArticles();
			break;
		default:
			DalvezoDataSource d = new DalvezoDataSource(c);
			d.open();
			rows = d.readArticles();
		}
		return rows;
	}

	static List<String> storedTitles(String section) {
		List<String> titles = new ArrayList<String>();
		for (Articles a : stored(section)) {
			titles.add(a.getTitle());
		}
		return titles;
	}

	static List<String> titles(List<JSONObject> feed) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (JSONObject o : feed) {
			titles.add(o.getString("title"));
		}
		return titles;
	}

	@Test
	public void firstViewShowsTheFeedAndATapOpensTheReader() throws Exception {
		VideoDataSource videos = new VideoDataSource(RuntimeEnvironment.getApplication());
		videos.open();
		List<String> strip = new ArrayList<String>();
		for (JSONObject v : feed("video", "video")) {
			videos.AddVideo(v.getString("title"), v.getString("youtubeid"), v.getString("imageurl"), v.getString("id"));
			// Video titles read "Section: clip". When the part before the first colon matches the
			// section, ignoring case, the trimmed second part is added, so "Taldenor: Old clip"
			// adds "Old clip" on the Taldenor page. A matching title with no colon would make
			// parts[1] throw.
			String[] parts = v.getString("title").split(":");
			if (parts[0].trim().equalsIgnoreCase(section)) {
				strip.add(parts[1].trim());
			}
		}
		videos.close();

		MainActivity a = launchMain();
		final ListView list = (ListView) page(a, index, type).findViewById(R.id.list);
		waitFor(() -> header(list, R.id.adViewContainer) != null);

		List<JSONObject> feed = feed(section.toLowerCase(), "blogs");
		View top = header(list, R.id.title);
		assertEquals(feed.get(0).getString("title") + " >>", text(top, R.id.title));
		assertEquals(section, text(top, R.id.cat));
		// The first feed article belongs to the header, so the list rows are the feed from index 1
		// on.
		assertEquals(titles(feed).subList(1, feed.size()), rows(list, R.id.text));
		// The table keeps the whole feed in feed order, and each row is labelled with the
		// section's name.
		assertEquals(titles(feed), storedTitles(section));
		for (Articles stored : stored(section)) {
			assertEquals(section, stored.getSection());
		}

		// header() returns a header view that contains the id, and findViewById then takes the
		// strip container itself, whose TextView children are compared in order.
		ViewGroup titles = (ViewGroup) header(list, R.id.titlelinear).findViewById(R.id.titlelinear);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < titles.getChildCount(); i++) {
			shown.add(((TextView) titles.getChildAt(i)).getText().toString());
		}
		assertEquals(strip, shown);
		ViewGroup ad = (ViewGroup) header(list, R.id.adViewContainer).findViewById(R.id.adViewContainer);
		assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());

		// Headers come first, so this is list row 1. Article 0 sits in the header, so that row is
		// article 2 of the feed, and the reader gets that position with the whole feed.
		click(list, list.getHeaderViewsCount() + 1);
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(ReadActMain.class.getName(), read.getComponent().getClassName());
		assertEquals(2, read.getIntExtra("item", -1));
		assertEquals(feed.size(), read.getParcelableArrayListExtra("parser").size());
		// Tapping the header title opens the reader at position 0.
		top.findViewById(R.id.title).performClick();
		assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("item", -1));
	}

	@Test
	public void pullToRefreshReplacesHeaderListAndTable() throws Exception {
		MainActivity a = launchMain();
		View view = page(a, index, type);
		final ListView list = (ListView) view.findViewById(R.id.list);
		waitFor(() -> header(list, R.id.title) != null);

		List<JSONObject> feed = feed(section.toLowerCase(), "blogs");
		// A copy of item 1 with id 999 and a new title goes to the front and the last item is
		// dropped. The feed keeps its length but changes its head.
		feed.add(0, new JSONObject(feed.get(1).toString()).put("id", "999").put("title", "Fresh story"));
		feed.remove(feed.size() - 1);
		writeData(section.toLowerCase() + ".json", new JSONObject().put("blogs", new JSONArray(feed)).toString());
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		// The spinner is set first, so waiting for it to stop proves that the refresh path clears
		// it.
		swipe.setRefreshing(true);
		pullToRefresh(swipe);
		waitFor(() -> !swipe.isRefreshing());

		View top = header(list, R.id.title);
		assertEquals("Fresh story >>", text(top, R.id.title));
		assertEquals(section, text(top, R.id.cat));
		assertEquals(titles(feed).subList(1, feed.size()), rows(list, R.id.text));
		assertEquals(titles(feed), storedTitles(section));
		assertFalse(swipe.isRefreshing());
		assertEquals(section, stored(section).get(0).getSection());
	}

	@Test
	public void aFailedFetchStopsTheSpinnerAndAPullFetchesAgain() throws Exception {
		File file = new File(data, section.toLowerCase() + ".json");
		// The bytes are kept so the same feed can be written back once the page has failed.
		byte[] json = Files.readAllBytes(file.toPath());
		file.delete();
		MainActivity a = launchMain();
		View view = page(a, index, type);
		final ListView list = (ListView) view.findViewById(R.id.list);
		waitFor(() -> view.findViewById(R.id.progress).getVisibility() == View.GONE);
		// A failed first fetch leaves the list without a header.
		assertNull(header(list, R.id.title));

		// The server is back: a pull loads the section.
		Files.write(file.toPath(), json);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		swipe.setRefreshing(true);
		pullToRefresh(swipe);
		waitFor(() -> !swipe.isRefreshing());
		List<JSONObject> feed = feed(section.toLowerCase(), "blogs");
		String top = feed.get(0).getString("title") + " >>";
		assertEquals(top, text(header(list, R.id.title), R.id.title));

		// A pull that fails stops the spinner and keeps what is shown and stored.
		file.delete();
		swipe.setRefreshing(true);
		pullToRefresh(swipe);
		waitFor(() -> !swipe.isRefreshing());
		assertEquals(top, text(header(list, R.id.title), R.id.title));
		assertEquals(titles(feed), storedTitles(section));
	}
}
