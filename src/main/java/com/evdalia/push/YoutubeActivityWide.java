/*
 * Shows a list of videos stored in VideoDataSource, and each row opens YoutubeActivityPlayer with
 * that row's YouTube id. onCreate does the startup work in order: it adds a row to the launch
 * counter, starts a banner ad, builds the first rows from storage and wires pull-to-refresh to
 * VideoUpdateTask. The task downloads and filters JSON on a worker thread. Its onPostExecute then
 * rewrites the stored rows through the activity's vsource and swaps in a new adapter and click
 * listener. vsource is opened and closed around each use, both in onCreate and in the task.
 */
package com.evdalia.push;

import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;
import com.evdalia.epl.util.SECTION;
import com.evdalia.epl.util.VidLink;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.Video;
import tv.VideoDataSource;

/**
 * Shows the stored video list and, on pull-to-refresh, fetches JSON from VidLink.VIDEO. Only
 * entries in the SECTION.OBDEBEX section are kept, and they replace the stored rows.
 */
public class YoutubeActivityWide extends AppCompatActivity {

	private Toolbar toolbar;
	LayoutInflater inf;

	private RelativeLayout adViewContainer;

	/**
	 * Rows built from storage in onCreate. The first click listener indexes into this list. After
	 * a refresh the list is backed by a separate list, so this field keeps the startup rows.
	 */
	private ArrayList<Tube> parser;

	public SwipeRefreshLayout mySwipeRefreshLayout;

	/**
	 * Passed as the single parameter of each VideoUpdateTask.
	 */
	private String video_url = VidLink.VIDEO;

	/**
	 * Created in onCreate and reused by VideoUpdateTask.onPostExecute, which reaches it as an
	 * inner class of this activity.
	 */
	private VideoDataSource vsource = null;
	private LaunchDataSource ls = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_bar_mwide);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ls = new LaunchDataSource(this);
		inf = getLayoutInflater();

		adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

		AudienceNetwork(adViewContainer);

		// Launch counter: the last stored value plus one is added as a new row, or 1 when the
		// table is empty. For example, if the last row holds 4, a row with 5 is added. Database
		// and null failures are swallowed, and ls is still closed in finally.
		try {
			ls.open();
			List<Launch> count = new ArrayList<Launch>();
			count = ls.readAll();
			int n = count.size();

			if (n == 0) {
				ls.addCount(1);
			} else {
				int itm = count.get(n - 1).getLaunch();
				ls.addCount(itm + 1);
			}

		} catch (SQLException e) {

		} catch (ArrayIndexOutOfBoundsException e) {

		} catch (NullPointerException e) {

		} finally {
			ls.close();
		}


		vsource = new VideoDataSource(this);
		try {
			List<Video> videos = new ArrayList<Video>();
			int n = 0;
			vsource.open();
			videos = vsource.ReadVideo();
			n = videos.size();
			// Created inside the try, so if ReadVideo fails first, parser stays null.
			// YoutubeAdapter.getCount catches the resulting NullPointerException and reports 0
			// rows.
			parser = new ArrayList<Tube>();
			for (int i = 0; i <= n - 1; i++) {
				String title;
				// Titles with ":" show only the text between the first and second colon, trimmed,
				// so "OBDEBEX: Goal" becomes "Goal" and "A: B: C" becomes "B".
				if (videos.get(i).getTitle().contains(":")) {
					String[] s = videos.get(i).getTitle().split(":", -1);
					title = s[1].trim();
				} else {
					title = videos.get(i).getTitle();
				}
				String id = videos.get(i).GetYoutubeID();
				String time = videos.get(i).getTime();
				// The title stored in the Tube is already cut. YoutubeAdapter splits on ":" again
				// when drawing, which leaves a colon-free title such as "Goal" unchanged.
				Tube tb = new Tube(title, id, time);
				parser.add(tb);
			}
		} catch (SQLException ex) {

		} catch (NullPointerException e) {

		} finally {
			vsource.close();
		}

		final ListView list = (ListView) findViewById(R.id.list);

		mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

		YoutubeAdapter adapter = new YoutubeAdapter(this, parser);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
				// YoutubeAdapter.getItemId returns the position itself, so item is the row index
				// into parser.
				final int item = (int) list.getItemIdAtPosition(position);
				Intent i = new Intent(getApplicationContext(), YoutubeActivityPlayer.class);
				i.putExtra("video", parser.get(item).getTubeID());
				startActivity(i);
			}
		});

		mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
				// Each pull starts a new task. The refresh indicator is cleared in onPostExecute.
				new VideoUpdateTask(list, mySwipeRefreshLayout).execute(video_url);

			}
		});


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a 50dp Audience Network banner for the given container. On an error it falls back to
	 * Adsense with the same container. loadAd returns at once, and the result arrives through the
	 * listener callbacks.
	 */
	public void AudienceNetwork(RelativeLayout container) {
		final RelativeLayout vcontainer = container;
		String FBAD_FORMAT_BANNER = "YOUR_PLACEMENT_ID";
		try {
			final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, FBAD_FORMAT_BANNER, AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new com.facebook.ads.AdListener() {
				                     @Override
				                     public void onError(Ad ad, AdError error) {
					                     Adsense(vcontainer);
				                     }

				                     @Override
				                     public void onAdLoaded(Ad ad) {
					                     // Removing the view before adding it keeps a single copy
					                     // attached if onAdLoaded fires more than once. addView
					                     // refuses a view that already has a parent.
					                     if (vcontainer != null) {
						                     vcontainer.removeView(adView);
					                     }
					                     vcontainer.addView(adView);
				                     }

				                     @Override
				                     public void onAdClicked(Ad ad) {

				                     }

				                     @Override
				                     public void onLoggingImpression(Ad ad) {

				                     }


			                     });

			adView.loadAd();

		} catch (NullPointerException e) {

		} catch (IllegalStateException ex) {

		} catch (RuntimeException ex) {

		}

	}

	/**
	 * Fallback banner using the Google ads SDK with SMART_BANNER size. A failed load only logs, so
	 * no further ad source is tried.
	 */
	public void Adsense(RelativeLayout container) {
		final RelativeLayout _container = container;
		String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
		try {
			final com.google.android.gms.ads.AdView adview = new com.google.android.gms.ads.AdView(this);
			adview.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adview.setAdUnitId(AD_UNIT_ID);

			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
					.addTestDevice("YOUR_TEST_DEVICE_ID")
					.addTestDevice("YOUR_TEST_DEVICE_ID")
					.build();
			adview.setAdListener(new com.google.android.gms.ads.AdListener() {
				                     @Override
				                     public void onAdLoaded() {
					                     Log.d("Adsense : ", "Ad loaded");
					                     if (_container != null) {
						                     _container.removeView(adview);
					                     }
					                     // Same remove-then-add order as the Audience Network
					                     // banner, so a repeated load never attaches the view
					                     // twice.
					                     _container.addView(adview);
				                     }

				                     public void onAdFailedToLoad(int errorCode) {
					                     Log.d("Adsense : ", "Adfailed, Load AudienceNetwork");
				                     }

				                     public void onAdOpened() {
					                     Log.d("Adsense", "Ad opened");

				                     }

				                     public void onAdClosed() {
					                     Log.d("Adsense", "Ad closed");
				                     }

				                     @Override
				                     public void onAdLeftApplication() {
					                     Log.d("Adsense : ", "Left application");
				                     }
			                     }

			);

			adview.loadAd(adRequest);

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}


	/**
	 * doInBackground runs on a worker thread and returns a VideoHolder carrying the filtered
	 * videos and an error flag (0 success, 1 failure). onPostExecute runs on the UI thread and
	 * acts on that holder.
	 */
	public class VideoUpdateTask extends AsyncTask<String, Integer, VideoHolder> {
		private ListView list;
		SwipeRefreshLayout swipeview;
		int ERROR = 0;

		/**
		 * Shadows the activity's parser field. It collects Video objects, not Tube rows.
		 */
		ArrayList<Video> parser = new ArrayList<Video>();

		public VideoUpdateTask(ListView l, SwipeRefreshLayout swipe) {
			list = l;
			swipeview = swipe;
		}

		@Override
		protected VideoHolder doInBackground(String... params) {
			String link = params[0];

			try {

				// Expects a top-level object with a "video" array. Each kept entry must have
				// title, youtubeid, imageurl and id, or getString throws JSONException and ERROR
				// becomes 1.
				JSONObject json = JSONParser.readJsonFromUrl(link);
				JSONArray blogsArray = json.getJSONArray("video");
				ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
				int blgLen = blogsArray.length();
				for (int i = 0; i <= blgLen - 1; i++) {
					JSONObject j = blogsArray.getJSONObject(i);
					blg.add(j);
				}
				int ln = blg.size();
				// Keep only the videos whose title is prefixed with the OBDEBEX section
				int count = 0;
				// The first pass only counts matches so pos can be sized. The match is
				// case-insensitive on the trimmed prefix. For "OBDEBEX: a", "News: b" and "obdebex
				// : c", count is 2 and pos becomes {0, 2}.
				for (int i = 0; i <= ln - 1; i++) {

					String title = blg.get(i).getString("title");
					if (title.contains(":")) {
						String[] str = title.split(":");
						String cat = str[0].trim();
						if (cat.equalsIgnoreCase(SECTION.OBDEBEX)) {
							count++;
						}
					}

				}

				// Sized from the first pass. The second pass applies the same test, so c ends
				// equal to count.
				int pos[] = new int[count];
				int c = 0;
				for (int i = 0; i <= ln - 1; i++) {

					String title = blg.get(i).getString("title");
					if (title.contains(":")) {
						String[] str = title.split(":");
						String cat = str[0].trim();
						if (cat.equalsIgnoreCase(SECTION.OBDEBEX)) {
							pos[c] = i;
							c++;
						}
					}

				}


				for (int i = 0; i <= c - 1; i++) {
					String title = blg.get(pos[i]).getString("title");
					String youtubeid = blg.get(pos[i]).getString("youtubeid");
					String imageurl = blg.get(pos[i]).getString("imageurl");
					// The entry's "id" field becomes the video's time. YoutubeAdapter later parses
					// that time with the pattern "dd-MM-yyyy HH:mm".
					String time = blg.get(pos[i]).getString("id");
					Video vds = new Video(title, youtubeid, imageurl, time);
					parser.add(vds);
				}
			} catch (JSONException e) {
				// An error in the last loop can leave a partial list in parser. onPostExecute
				// ignores that list because the flag is nonzero.
				ERROR = 1;
			} catch (RuntimeException ex) {
				ERROR = 1;
			}

			return new VideoHolder(parser, ERROR);


		}


		@Override
		protected void onPostExecute(VideoHolder holder) {
			super.onPostExecute(holder);

			try {

				// On error the stored rows and the shown list stay as they were, and only the
				// refresh indicator is cleared.
				if (holder.getError() == 0) {
					try {
						List<Video> videos = new ArrayList<Video>();
						vsource.open();
						videos = vsource.ReadVideo();
						int n = videos.size();
						int ln = holder.getVideo().size();
						// Both branches end by adding every fetched row. When rows already exist,
						// each is first deleted by its id, so the table holds only this fetch. A
						// successful fetch with no matches therefore empties the table.
						if (n == 0) {
							for (int i = 0; i <= ln - 1; i++) {
								String title = holder.getVideo().get(i).getTitle();
								String youtubeid = holder.getVideo().get(i).GetYoutubeID();
								String imageurl = holder.getVideo().get(i).getImageURL();
								String time = holder.getVideo().get(i).getTime();
								vsource.AddVideo(title, youtubeid, imageurl, time);
							}
						} else {
							for (int i = 0; i <= n - 1; i++) {
								int id = videos.get(i).getID();
								Video at = new Video(id);
								vsource.DeleteVideo(at);
							}
							for (int i = 0; i <= ln - 1; i++) {
								String title = holder.getVideo().get(i).getTitle();
								String youtubeid = holder.getVideo().get(i).GetYoutubeID();
								String imageurl = holder.getVideo().get(i).getImageURL();
								String time = holder.getVideo().get(i).getTime();
								vsource.AddVideo(title, youtubeid, imageurl, time);
							}
						}
					} catch (SQLException e) {

					} catch (NullPointerException e) {

					} finally {
						vsource.close();
					}
					// Built from the full titles, unlike onCreate. The adapter cuts the colon
					// prefix when drawing, so both paths show the same text.
					ArrayList<Tube> tubes = new ArrayList<Tube>();
					int ln = holder.getVideo().size();
					for (int i = 0; i <= ln - 1; i++) {
						Tube t = new Tube(holder.getVideo().get(i).getTitle(), holder.getVideo().get(i).GetYoutubeID(), holder.getVideo().get(i).getTime());
						tubes.add(t);
					}


					YoutubeAdapter adapter = new YoutubeAdapter(YoutubeActivityWide.this, tubes);
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Replaces the earlier listener, so clicks now index into tubes instead of the
					// activity's parser.
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
							final int item = (int) list.getItemIdAtPosition(position);
							Intent i = new Intent(getApplicationContext(), YoutubeActivityPlayer.class);
							i.putExtra("video", tubes.get(item).getTubeID());
							startActivity(i);
						}
					});

				}
				// Reached whether or not the holder reports an error, so the spinner stops in both
				// cases.
				swipeview.setRefreshing(false);
				Log.v("Habari 247 : ", "Video tayari..");
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}

	}
}
