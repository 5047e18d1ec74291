/*
 * Robolectric tests of the rules the screens rest on: how NewsAdapter shortens counts and labels
 * article ages, and where its rows give way to ads. They also cover how a section page fills its
 * header and table from a one-item feed and which header the tenth launch gets. The last test
 * checks that a malformed item or a failed fetch changes no stored table.
 */
package com.evdalia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdalia.epl.launchcounter.LaunchDataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obdebex.ObdebexDataSource;
import taldenor.Articles;
import taldenor.TaldenorDataSource;
import valrorel.ValrorelDataSource;

/** The rules the screens rest on: counts and ages in rows, ad choices, failed fetches. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends NewsTestBase {

	@Test
	public void formatShortensCounts() {
		// Values below 1000 print whole. Larger ones are divided by 1000 per step and take k, m
		// and so on, with one truncated decimal kept only under 10 units: 1234 gives 1.2k, 12345
		// gives 12k and 999999 gives 999k, not 1m.
		assertEquals("999", NewsAdapter.format(999));
		assertEquals("1k", NewsAdapter.format(1000));
		assertEquals("1.2k", NewsAdapter.format(1234));
		assertEquals("12k", NewsAdapter.format(12345));
		assertEquals("999k", NewsAdapter.format(999999));
		assertEquals("1.5m", NewsAdapter.format(1500000));
		assertEquals("-1.2k", NewsAdapter.format(-1234));
		// The sign is kept, and Long.MIN_VALUE, about -9.22 times 10 to the 18, must reach the e
		// step with its sign.
		assertEquals("-9.2e", NewsAdapter.format(Long.MIN_VALUE));
	}

	private static Articles published(long secondsAgo, String comments, String shares, String views) {
		// The same minute-precision string fills both date fields, and the section field is "1".
		String date = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(System.currentTimeMillis() - secondsAgo * 1000));
		return new Articles(date, "Title", "<p>c</p>", "http://www.newsfeed.example/img/1.png", date, "1", comments,
				shares, views);
	}

	@Test
	public void rowsShowAgeBucketsShortCountsAndAnAdAtEveryFifth() {
		// A bare Activity serves as the adapter's context, outside any app screen.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		long minute = 60, hour = 3600, day = 86400;
		// Row 5 shows an ad in place of its article.
		ArrayList<Articles> articles = new ArrayList<Articles>(Arrays.asList(published(0, "1234", "0", "999"),
				published(10 * minute, "0", "0", "0"), published(2 * hour, "0", "0", "0"),
				published(25 * hour, "0", "0", "0"), published(8 * day, "0", "0", "0"), published(0, "0", "0", "0"),
				published(30 * day, "0", "0", "0"), published(400 * day, "0", "0", "0")));
		ListView list = new ListView(a);
		list.setAdapter(new NewsAdapter(a, articles));
		List<String> ages = new ArrayList<String>();
		for (int i = 0; i < articles.size(); i++) {
			ages.add(i == 5 ? "ad" : text(list.getAdapter().getView(i, null, list), R.id.tm1));
		}
		// Feed times have no seconds, so an age may run up to a minute over.
		assertTrue(ages.get(0).matches("[0-9]+s|1m"));
		assertTrue(ages.get(1).matches("1[01]m"));
		// Buckets step up by unit, each a whole count: 2 hours gives 2h, 25 hours 1d, 8 days 1w,
		// 30 days 1month and 400 days 1y.
		assertEquals(Arrays.asList("2h", "1d", "1w", "ad", "1month", "1y"), ages.subList(2, 8));

		View first = list.getAdapter().getView(0, null, list);
		// Comments of 1234 shorten to 1.2k and views of 999 stay whole. The zero count bound to
		// R.id.comment leaves it empty rather than showing 0.
		assertEquals("1.2k", text(first, R.id.cat1));
		assertEquals("", text(first, R.id.comment));
		assertEquals("999", text(first, R.id.view));
		// An ad row bound again shows one ad, not one more each time.
		View ad = list.getAdapter().getView(5, null, list);
		list.getAdapter().getView(5, ad, list);
		list.getAdapter().getView(5, ad, list);
		// Draining the main looper lets posted ad work run before the container's children are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) ad.findViewById(R.id.adViewContainer)).getChildCount());
	}

	@Test
	public void aOneArticleFeedFillsTheHeaderAndTheTable() throws Exception {
		// With a one-item feed, the only article goes to the header and none to the rows.
		List<JSONObject> feed = feed("taldenor", "blogs").subList(0, 1);
		writeData("taldenor.json", new JSONObject().put("blogs", new JSONArray(feed)).toString());
		MainActivity a = launchMain();
		final ListView list = (ListView) page(a, 0, TaldenorFragment.class).findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// The header title is the first article's title with " >>" appended.
		assertEquals(feed.get(0).getString("title") + " >>", text(header(list, R.id.title), R.id.title));
		assertEquals(Arrays.asList(), rows(list, R.id.text));
		assertEquals(SectionFragmentTest.titles(feed), SectionFragmentTest.storedTitles("Taldenor"));
	}

	@Test
	public void everyTenthLaunchGetsTheNativeAdHeader() throws Exception {
		LaunchDataSource ls = new LaunchDataSource(RuntimeEnvironment.getApplication());
		ls.open();
		ls.addCount(8);
		ls.close();
		// The first two pages count launches 9 and 10.
		MainActivity a = launchMain();
		final ListView list = (ListView) page(a, 0, TaldenorFragment.class).findViewById(R.id.list);
		waitFor(() -> header(list, R.id.native_ad_title) != null);
		// On that launch the header holds a native ad titled "Ad" in place of the banner
		// container.
		assertEquals("Ad", text(header(list, R.id.native_ad_title), R.id.native_ad_title));
		assertNull(header(list, R.id.adViewContainer));
	}

	@Test
	public void aBadFeedOrAFailedRequestLeavesTheTableAsItWas() throws Exception {
		TaldenorDataSource t = new TaldenorDataSource(RuntimeEnvironment.getApplication());
		t.open();
		t.addArticle("a", "Kept", "c", "i", "t", "s");
		t.close();
		ValrorelDataSource v = new ValrorelDataSource(RuntimeEnvironment.getApplication());
		v.open();
		v.addArticle("a", "Kept", "c", "i", "t", "s");
		v.close();
		ObdebexDataSource o = new ObdebexDataSource(RuntimeEnvironment.getApplication());
		o.open();
		o.addArticle("a", "Kept", "c", "i", "t", "s");
		o.close();

		List<JSONObject> taldenor = feed("taldenor", "blogs");
		// A non-numeric id spoils one Taldenor item, a missing "view" key spoils one Valrorel
		// item, and the deleted file makes the Obdebex fetch fail.
		taldenor.get(1).put("id", "x12");
		writeData("taldenor.json", new JSONObject().put("blogs", new JSONArray(taldenor)).toString());
		List<JSONObject> valrorel = feed("valrorel", "blogs");
		valrorel.get(2).remove("view");
		writeData("valrorel.json", new JSONObject().put("blogs", new JSONArray(valrorel)).toString());
		new File(data, "obdebex.json").delete();

		MainActivity a = launchMain();
		final View[] pages = { page(a, 0, TaldenorFragment.class), page(a, 1, ValrorelFragment.class),
				page(a, 2, ObdebexFragment.class) };
		for (final View p : pages) {
			// Waiting for the spinner to hide makes sure each fetch has ended before the missing
			// adapter is checked.
			waitFor(() -> p.findViewById(R.id.progress).getVisibility() == View.GONE);
			assertNull(((ListView) p.findViewById(R.id.list)).getAdapter());
		}
		for (String section : new String[] { "Taldenor", "Valrorel", "Obdebex" }) {
			// Each table still holds only "Kept", so one bad item discards the whole feed instead
			// of storing the good items.
			assertEquals(Arrays.asList("Kept"), SectionFragmentTest.storedTitles(section));
		}
	}
}
