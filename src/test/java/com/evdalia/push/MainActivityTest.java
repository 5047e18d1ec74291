package com.evdalia.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends NewsTestBase {

	@Test
	public void pagesTheSectionsStartsTheServiceAndOpensSearchAndVideos() throws Exception {
		MainActivity a = launchMain();
		PagerAdapter pages = ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pages.getCount(); i++) {
			titles.add(pages.getPageTitle(i).toString());
		}
		// The last title comes from R.string.videos, so this also checks that string resource.
		assertEquals(Arrays.asList("Taldenor", "Valrorel", "Obdebex", "Dalvezo", "Videos"), titles);
		final ListView list = (ListView) page(a, 0, TaldenorFragment.class).findViewById(R.id.list);
		waitFor(() -> header(list, R.id.title) != null);
		// The header shows the first blog item's title with " >>" appended.
		assertEquals(feed("taldenor", "blogs").get(0).getString("title") + " >>", text(header(list, R.id.title), R.id.title));

		// This reads the service intent that onCreate queued with startService.
		assertEquals(MySoccerLocalService.class.getName(),
				shadowOf(a).getNextStartedService().getComponent().getClassName());

		// setQuery with submit set to true calls onQueryTextSubmit, the same path as the user
		// pressing search.
		Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
		((SearchView) toolbar.getMenu().findItem(R.id.options_menu_main_search).getActionView())
				.setQuery("harbour bridge", true);
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("harbour bridge", search.getStringExtra("search"));

		// clickMenuItem goes through onOptionsItemSelected.
		shadowOf(a).clickMenuItem(R.id.menu_videos);
		assertEquals(YoutubeActivityWide.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
