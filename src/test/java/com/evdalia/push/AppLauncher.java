/*
 * Launches MainActivity and turns to page 0. It waits until that page's progress view is gone and
 * then prints four things: the toolbar title, the page titles with the current one in brackets,
 * and a one-line description of each list row.
 */
package com.evdalia.push;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (scripts/start.sh), not a test: launches MainActivity under Robolectric, the
 * app's host here, with the news server stand-in, lets the first page's feed load and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends NewsTestBase {

	@Test
	public void start() throws Exception {
		MainActivity a = launchMain();
		final View page = page(a, 0, TaldenorFragment.class);
		// This only shows the load has finished, whether it succeeded or failed.
		waitFor(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
		// A condition that is always true runs one more idle pass of the main looper, so UI work
		// posted after the progress view was hidden still happens.
		waitFor(() -> true);

		System.out.println("Toolbar: " + ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
		PagerAdapter pages = ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
		StringBuilder titles = new StringBuilder("Pages:");
		for (int i = 0; i < pages.getCount(); i++) {
			// Example output: "Pages: [Taldenor] Valrorel Obdebex Dalvezo Videos".
			titles.append(i == 0 ? " [" : " ").append(pages.getPageTitle(i)).append(i == 0 ? "]" : "");
		}
		System.out.println(titles);
		ListView list = (ListView) page.findViewById(R.id.list);
		// A null adapter means the feed never reached the list, so there is nothing to print.
		if (list.getAdapter() == null) {
			System.out.println("(the feed did not load)");
			return;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each position, headers
			// included.
			System.out.println("  " + describe(list.getAdapter().getView(i, null, list)));
		}
	}

	/**
	 * The first id found decides the row type, in the order title, titlelinear, text. A view with
	 * none of them is printed as "[Ad]".
	 */
	private static String describe(View v) {
		if (v.findViewById(R.id.title) != null) {
			return "Top story: " + text(v, R.id.title) + " | " + text(v, R.id.tm) + " | " + text(v, R.id.cat);
		}
		if (v.findViewById(R.id.titlelinear) != null) {
			ViewGroup strip = (ViewGroup) v.findViewById(R.id.titlelinear);
			StringBuilder s = new StringBuilder("Videos:");
			for (int i = 0; i < strip.getChildCount(); i++) {
				s.append(" [").append(((TextView) strip.getChildAt(i)).getText()).append("]");
			}
			return s.toString();
		}
		if (v.findViewById(R.id.text) != null) {
			return text(v, R.id.text) + " | " + text(v, R.id.tm1) + " | comments " + text(v, R.id.cat1) + " shares "
					+ text(v, R.id.comment) + " views " + text(v, R.id.view);
		}
		return "[Ad]";
	}
}
