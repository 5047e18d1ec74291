/*
 * Builds the start screen. The toolbar becomes the action bar, and a ViewPager gets a
 * SectionsPagerAdapter. MySoccerLocalService is started on every onCreate. A submitted search
 * opens SearchActivity with the query in the "search" extra, and the videos menu item opens
 * YoutubeActivityWide.
 */
package com.evdalia.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.evdalia.epl.util.SECTION;

/**
 * The start screen: the four news sections and the video list as pages. It starts the refresh
 * service, and its menu searches and opens the video screen.
 */
public class MainActivity extends AppCompatActivity {

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// This must come before the menu is inflated, because onCreateOptionsMenu fills this
		// toolbar and reads the search view from it.
		setSupportActionBar(toolbar);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

		// A recreated activity, for example after a rotation, sends this start request again.
		startService(new Intent(this, MySoccerLocalService.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.options_menu_main_search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				Intent i = new Intent(MainActivity.this, SearchActivity.class);
				i.putExtra("search", query);
				startActivity(i);
				// Returning true marks the submit as handled, so SearchView does not also run its
				// default action.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// False leaves text changes to SearchView, so nothing searches while the user
				// types.
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_videos) {
			startActivity(new Intent(this, YoutubeActivityWide.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One page per news section, then the video list.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The page order here must match the switch in getItem, and getCount comes from this
		 * array. A sixth title with no case would get another VideoFragment through default.
		 */
		private String[] titles = { SECTION.TALDENOR, SECTION.VALROREL, SECTION.OBDEBEX,
				SECTION.DALVEZO, getString(R.string.videos) };

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			switch (index) {
			case 0:
				return new TaldenorFragment();
			case 1:
				return new ValrorelFragment();
			case 2:
				return new ObdebexFragment();
			case 3:
				return new DalvezoFragment();
			default:
				// Index 4, the "Videos" page, lands here, as would any index above it.
				return new VideoFragment();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
