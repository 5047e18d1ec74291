/*
 * Robolectric tests of SearchActivity, started with the query in its "search" extra. Results fill
 * the list, and a tap opens ReadActMain on just those results. A query submitted from the
 * toolbar's SearchView replaces the results, and with no network only a toast appears.
 */
package com.evdalia.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends NewsTestBase {

	private static Intent search(String query) {
		return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search", query);
	}

	@Test
	public void listsWhatTheServerFindsAndOpensTheReader() throws Exception {
		// The double space in the query still yields exactly one result, the title asserted below.
		final SearchActivity a = Robolectric.buildActivity(SearchActivity.class, search("new  stadium")).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Dalvezo unveils plans for new football stadium"), rows(list, R.id.text));

		click(list, 0);
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(ReadActMain.class.getName(), read.getComponent().getClassName());
		// The reader gets position 0 within a parser list holding only the one search result, not
		// a whole section feed.
		assertEquals(0, read.getIntExtra("item", -1));
		assertEquals(1, read.getParcelableArrayListExtra("parser").size());

		// A query typed in the toolbar's SearchView that matches nothing leaves no row.
		Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
		((SearchView) toolbar.getMenu().findItem(R.id.options_menu_main_search).getActionView())
				.setQuery("submarine", true);
		// setQuery was given true, so the query was submitted rather than just typed, and the same
		// list must empty out.
		waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void withoutNetworkAToast() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, search("stadium")).setup().get();
		// The toast must match this exact text, and the list must get no adapter.
		assertEquals("No netwaork coverage..", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((ListView) a.findViewById(R.id.list)).getAdapter());
	}
}
