/*
 * Shows a news feed, fetched as JSON from Link.OBDEBEX, in a pull-to-refresh ListView. The first
 * article becomes a top-story header, the remaining ones go through NewsAdapter, and further
 * headers hold a strip of locally stored videos and an ad. onCreate bumps a launch counter that
 * later picks the ad kind, and onCreateView reads the font and theme settings, then either renders
 * the ArticlesHolder cached in micObj or starts ObdebexTask. ObdebexTask hands a clean result to
 * ProcessObdebex through the MicRes delegate, which caches it, builds the list and replaces the
 * stored article table. ObdebexUpdateTask (swipe refresh) and UpdTask repeat that fetch: the first
 * rewrites the existing header views, while UpdTask removes them and builds new ones. The image
 * loader, its options, both typefaces and the main-thread Handler are static and shared by every
 * instance.
 */
package com.evdalia.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalia.epl.font.Font;
import com.evdalia.epl.font.FontDataSource;
import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;
import com.evdalia.epl.util.Link;
import com.evdalia.epl.util.SECTION;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obdebex.ObdebexDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldenor.Articles;

import theme.Theme;
import theme.ThemeDataSource;

import tv.Video;
import tv.VideoDataSource;

public class ObdebexFragment extends Fragment implements MicRes {

	/**
	 * Last successfully fetched holder. When it is non-null at onCreateView, the list is rebuilt
	 * from it with no network call. ProcessObdebex, ObdebexUpdateTask and UpdTask set it.
	 */
	public ArticlesHolder micObj = null;
	/**
	 * Local article table. It is opened and closed around each use, and after every successful
	 * fetch its rows are deleted and the fetched articles are written again.
	 */
	ObdebexDataSource kitsource = null;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it (TaskThread) run later on
	 * that thread's looper, after the current view-building method has returned.
	 */
	private static Handler myHandler;
	VideoDataSource vsource = null;
	private LaunchDataSource ls=null;
	/**
	 * Launch-count divisor that picks the ad kind. A count of 20 or 30 gives the native ad layout,
	 * and 21 gives the banner path.
	 */
	private int MAXNATIVE=10;
	/**
	 * Shared across instances. FillVideo reassigns imageLoader and options with the same settings
	 * each time it runs.
	 */
	static ImageLoader imageLoader;
	static DisplayImageOptions options;
	/**
	 * tf is the body face chosen from the font setting. topfont is the bold face used only for the
	 * top-story title.
	 */
	static Typeface tf,topfont;
	static FontDataSource fs=null;
	static ThemeDataSource ts=null;
	LayoutInflater inf;
	private AdView ADView;
	private RelativeLayout b_panel;
	/**
	 * Theme value read from the last stored theme row. Both branches that test it inflate the same
	 * header layout, so it does not change the output.
	 */
	int sel=0;
	public SwipeRefreshLayout mySwipeRefreshLayout;
	  
	/**
	 * Opens the data sources used later and records one more launch. With stored counts 1..7 the
	 * last row reads 7 and 8 is added; an empty table starts at 1. Database and lookup failures
	 * are swallowed, so a bad counter never stops the fragment from being created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler binds to the thread that runs onCreate, which is the main thread, so posts
		// to it can touch views.
		myHandler = new Handler();
		ls = new LaunchDataSource(getActivity());
		kitsource = new ObdebexDataSource(getActivity());
		ts = new ThemeDataSource(getActivity());
		vsource = new VideoDataSource(getActivity());
		// Kept in a field because header and ad layouts are also inflated outside onCreateView, in
		// ProcessObdebex and the async tasks.
		inf = getLayoutInflater(savedInstanceState);
		topfont = Typeface.createFromAsset(getActivity().getAssets(), "raleblack.ttf");
		try {
			ls.open();
			List<Launch> count = new ArrayList<Launch>();
			count = ls.readAll();
			int n = count.size();
			if (n == 0) {
				ls.addCount(1);
			} else {
				// The newest count is the last row returned by readAll.
				int itm = count.get(n - 1).getLaunch();
				ls.addCount(itm + 1);
			}
		} catch (SQLException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		} catch (NullPointerException e) {
		} finally {
			// Runs on success and on every caught failure, so the table is not left open.
			ls.close();
		}
	}

	/**
	 * Sets up the global image loader, resolves font and theme, inflates the layout, then picks
	 * one of two paths: start a fetch when nothing is cached, or build the whole list at once from
	 * the cached holder.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Universal
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// Memory cache entries are weak references the garbage collector may drop, and the disc
		// cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();
		// Initialises the process-wide singleton that imageLoader later obtains with getInstance.
		ImageLoader.getInstance().init(config);

		// DB Source
		fs = new FontDataSource(getActivity());

		// Stays 0, giving arial.ttf, when no font row exists or when reading fails.
		int selected = 0;
		try {
			fs.open();
			List<Font> font = new ArrayList<Font>();
			font = fs.readType();
			int n = font.size();

			if (n != 0) {
				// The last stored row is the current font choice, and its type string holds an
				// integer.
				String itm = font.get(n - 1).getType();
				selected = Integer.parseInt(itm);
			}
		} catch (SQLException e) {

		} catch (ArrayIndexOutOfBoundsException e) {

		} catch (NullPointerException e) {

		} finally {
			fs.close();
		}

		// Only the value 0 selects arial.ttf; any other stored number selects hand.ttf.
		if (selected == 0) {
			tf = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");
		} else {
			tf = Typeface.createFromAsset(getActivity().getAssets(), "hand.ttf");
		}

		try {
			ts.open();
			List<Theme> th = new ArrayList<Theme>();
			th = ts.readType();
			int n = th.size();

			if (n != 0) {
				String itm = th.get(n - 1).getType();
				// Same last-row rule as the font, stored in the field sel.
				sel = Integer.parseInt(itm);
			}
		} catch (SQLException e) {
		} catch (ArrayIndexOutOfBoundsException e) {

		} catch (NullPointerException e) {
		} finally {
			ts.close();
		}

		imageLoader = ImageLoader.getInstance();
		// R.drawable.h is shown while loading, for an empty URI and on failure.
		// resetViewBeforeLoading clears a recycled view so it does not flash its previous picture.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.h).showImageOnFail(R.drawable.h)
				.showImageOnLoading(R.drawable.h).build();

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.main, container,false);

			mySwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
			

			final ListView list = (ListView) rootView.findViewById(R.id.list);
			ProgressBar progress = (ProgressBar) rootView
					.findViewById(R.id.progress);
			String url = Link.OBDEBEX;
		// A non-null holder means a fetch already succeeded for this fragment, for example when
		// only the view is being recreated.
		ArticlesHolder h = getObdebexObj();
			if (h == null) {
				try {
					progress.setVisibility(View.VISIBLE);
					// The delegate is assigned after execute, but onPostExecute is posted to the
					// main thread, which is busy running this method, so the delegate is in place
					// before the callback can read it.
					ObdebexTask task = new ObdebexTask(list, progress);
					task.execute(url);
					task.delegate = this;
				} catch (SQLException e) {
				} catch (ArrayIndexOutOfBoundsException e) {
				} catch (NullPointerException e) {
				}

			} else {
				try {
					NewsAdapter adapter = null;
					int ln = h.getArticles().size();
					ArrayList<Articles> c = new ArrayList<Articles>();
					// Starts at index 1 because index 0 is the top story shown in the header. With
					// 10 articles the adapter gets 9 rows, indexes 1 to 9.
					for (int i = 1; i <= ln - 1; i++) {
						String author = h.getArticles().get(i).getAuthor();
						String title = h.getArticles().get(i).getTitle();
						String content = h.getArticles().get(i).getContent();
						String img = h.getArticles().get(i).getImageURL();
						String time = h.getArticles().get(i).getTime();
						String sec = h.getArticles().get(i).getSection();
						String comment = h.getArticles().get(i).getPostComments();
						String share = h.getArticles().get(i).getPostShare();
						String view = h.getArticles().get(i).getPostView();
						
						c.add(new Articles(author, title, content,img, time, sec,comment,share,view));
					}
					adapter = new NewsAdapter(getActivity(), c);

					try {
						LinearLayout topstoryHeaderView = null;
						if(sel==0){
							topstoryHeaderView = (LinearLayout) inf
									.inflate(com.evdalia.push.R.layout.header, null);
						}else{
							topstoryHeaderView = (LinearLayout) inf
									.inflate(com.evdalia.push.R.layout.header, null);
						}
						ImageView img = (ImageView) topstoryHeaderView
								.findViewById(R.id.img);
						
						TextView tt = (TextView) topstoryHeaderView.findViewById(R.id.title);
						TextView tm = (TextView) topstoryHeaderView.findViewById(R.id.tm);
						TextView cat = (TextView) topstoryHeaderView.findViewById(R.id.cat);

						// Html.fromHtml decodes markup and entities in the title. Concatenating "
						// >>" turns the Spanned into a plain String, so any styling is dropped.
						tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
						tt.setTypeface(topfont);

						// The pubdate field, stored in the author slot, uses this day-month-year
						// 24-hour pattern. If parsing fails, t stays empty and the label reads
						// just " ago".
						SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
						String t="";
						try {
							Date dateOne = df.parse(h.getArticles().get(0).getAuthor());
							Date dateTwo = new Date(System.currentTimeMillis());

							// Absolute value, so a date in the future also yields a positive age,
							// measured in whole seconds.
							long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
							
							// Each unit is the previous one divided down with integer division,
							// with a month taken as 4 weeks and a year as 12 such months
							// (29,030,400 s). For example, 90,000 s gives 1,500 min, 25 h and 1 d.
							long min = sec / 60;
							long hr = min / 60;
							long d = hr / 24;
							long w = d / 7;
							long m = w / 4;
							long y = m / 12;

							// The ranges do not overlap, so exactly one branch sets t. The 90,000
							// s example falls in the 86,400 to 604,800 range and shows "1d ago";
							// 3,000 s shows "50m ago".
							if(sec<=60){
								t = sec +"s";
							}
							if(sec>60 && sec<=3600){
								t = min +"m";
							}
							if(sec>3600 && sec<=86400){
								t = hr +"h";
							}
							if(sec>86400 && sec<=604800){
								t = d +"d";
							}
							if(sec>604800 && sec<=2419200){
								t = w +"w";
							}
							if(sec>2419200 && sec<=29030400){
								t = m +"month";
							}
							if(sec>29030400){
								t = y +"y";
							}
						} catch (ParseException e) {
							
						}		
						tm.setText(t + " ago");
						tm.setTypeface(tf);

						cat.setText("Obdebex");
						cat.setTypeface(tf);
						
						// Loads the top story's image with the shared options, so the placeholder
						// appears until it arrives.
						imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img, options);

						try {
							List<Launch> count = new ArrayList<Launch>();
							ls.open();
							count = ls.readAll();
							int cn = count.size();
							Log.v("ObdebexFragment : ",
									"Number of counts : "
											+ count.get(cn - 1).getLaunch());

							// A launch count divisible by MAXNATIVE gets the native ad, and any
							// other count gets the banner, in both cases only while a network is
							// connected. Both ad methods add their header only in a later load
							// callback, so the ad row lands after the headers added below.
							if (cn > 0 && count.get(cn - 1).getLaunch() % MAXNATIVE == 0) {
								if (isNetworkAvailable()) {
									RelativeLayout AdContainer=(RelativeLayout) inf
								            .inflate(R.layout.adlayout, null);
									Native_AD(list,AdContainer);
								}
							} else {

								if (isNetworkAvailable()) {
									RelativeLayout AdContainer=(RelativeLayout) inf
								            .inflate(R.layout.ad, null);
									AudienceNetwork(list,AdContainer);
								}
							}
						} catch (SQLException e) {
						} catch (ArrayIndexOutOfBoundsException e) {
						} catch (NullPointerException e) {
						} finally {
							ls.close();
						}

						// added top headers
						list.addHeaderView(topstoryHeaderView);
						// Video strip header. It is filled later by the posted TaskThread and
						// added to the list only when the newest stored video title contains a
						// colon.
						RelativeLayout vh = (RelativeLayout) inf.inflate(
								R.layout.video_header, null);
						LinearLayout imgLayout = (LinearLayout) vh
								.findViewById(R.id.imglinear);
						LinearLayout titleLayout = (LinearLayout) vh
								.findViewById(R.id.titlelinear);

						LinearLayout dateLayout = (LinearLayout) vh
								.findViewById(R.id.datelinear);

						try {
							List<Video> v = new ArrayList<Video>();
							vsource.open();
							v = vsource.ReadVideo();
							int length = v.size();
							if (length > 0) {
								// The newest video is the last element returned by ReadVideo.
								String s = v.get(length - 1).getTitle();

								// The strip is built only when the newest video title has the
								// "SECTION:name" form. Each title is split on ":", and rows whose
								// key equals SECTION.OBDEBEX (case ignored) become Tubes. The name
								// is the text between the first and second colon.
								if (s.contains(":")) {
									String name = "",video = "",time = "";
									ArrayList<Tube> vidtube = new ArrayList<Tube>();
									for (int i = 0; i <= length - 1; i++) {
										// The limit of -1 keeps trailing empty parts, so "KEY:"
										// still yields an empty name in all[1]. "KEY:Name:x" gives
										// key "KEY" and name "Name".
										String all[] = v.get(i).getTitle().split(":", -1);
										String k = all[0].trim();

										if (k.equalsIgnoreCase(SECTION.OBDEBEX)) {
											name = all[1].trim();
											video = v.get(i).GetYoutubeID();
											time = v.get(i).getTime();
											vidtube.add(new Tube(name, video, time));
										}
										
									}

									// FillVideo is posted instead of being called directly, so the
									// strip is filled on the main looper after this method
									// returns. The header itself is added right away with empty
									// layouts.
									TaskThread task = new TaskThread(titleLayout,imgLayout, dateLayout, vidtube);

									myHandler.post(task);

									// Header View state : ADD
									list.addHeaderView(vh);

								}
								 
							}
						} catch (SQLException e) {
							// Any failure while reading videos hides the strip instead of aborting
							// the rest of the list setup.
							vh.setVisibility(View.GONE);
						} catch (NullPointerException e) {
							vh.setVisibility(View.GONE);
						} catch (NumberFormatException e) {
							vh.setVisibility(View.GONE);
						} catch (Exception e) {
							vh.setVisibility(View.GONE);
						} finally {
							// Closed on every path, including the hidden-strip cases.
							vsource.close();
						}
						
						// The refresh task gets the header views built here, so a pull rewrites
						// them in place instead of stacking new headers.
						mySwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {  
					        @Override
					        public void onRefresh() {
					            Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
					        	
					 
					            // This method performs the actual data-refresh operation.
					        	// The method calls setRefreshing(false) when it's finished.
					        	new ObdebexUpdateTask(list,img,tt,tm,cat,mySwipeRefreshLayout).execute(url);
					        	
					        }
					    }
					);
						
						// The adapter is set after the headers, because a ListView on older
						// platform levels accepts header views only before setAdapter.
						list.setAdapter(adapter);
						adapter.notifyDataSetChanged();

						try {
							list.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> adapter,
										View view, int position, long arg) {

									// The adapter list begins at article 1, so an id counted from
									// the adapter's first row needs + 1 to point into
									// h.getArticles(), which still holds the top story at 0.
									int item = (int) list
											.getItemIdAtPosition(position);
									Intent i = new Intent(getActivity(),
											ReadActMain.class);
									// ReadActMain receives the whole article list plus the index
									// to open, under the keys "parser" and "item".
									i.putParcelableArrayListExtra("parser",
											h.getArticles());
									i.putExtra("item", item + 1);
									startActivity(i);

								}

							});
						} catch (ArrayIndexOutOfBoundsException e) {
						}

						// The header image and title both open article 0, the top story.
						img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(getActivity(),
										ReadActMain.class);
								i.putParcelableArrayListExtra("parser",
										h.getArticles());
								i.putExtra("item", 0);
								startActivity(i);

							}
						});

						tt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(getActivity(),
										ReadActMain.class);
								i.putParcelableArrayListExtra("parser",
										h.getArticles());
								i.putExtra("item", 0);
								startActivity(i);

							}
						});

					} catch (SQLException e) {
					} catch (NullPointerException e) {
					} catch (ArrayIndexOutOfBoundsException e) {

					}
				} catch (SQLException e) {
				} catch (NullPointerException e) {
				} catch (ArrayIndexOutOfBoundsException e) {

				}
			}
		return rootView;
	}

	/**
	 * MicRes callback that ObdebexTask calls after a clean fetch. It caches the holder, builds the
	 * same list and headers as the cached path in onCreateView, and then replaces the stored
	 * article table with the fetched articles.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public void ProcessObdebex(ArticlesHolder h, ListView l) {
		try {
			// Cached first, so a later onCreateView takes the no-fetch path even if a step below
			// fails.
			setObdebexObj(h);
			int j;
			NewsAdapter adapter = null;
			int ln = h.getArticles().size();
			ArrayList<Articles> p = new ArrayList<Articles>();
			// Skips index 0 as in onCreateView. j is reused later for the database loops.
			for (j = 1; j <= ln - 1; j++) {
				String author = h.getArticles().get(j).getAuthor();
				String title = h.getArticles().get(j).getTitle();
				String content = h.getArticles().get(j).getContent();
				String img = h.getArticles().get(j).getImageURL();
				String sec = h.getArticles().get(j).getSection();
				String time = h.getArticles().get(j).getTime();
				String comment = h.getArticles().get(j).getPostComments();
				String share = h.getArticles().get(j).getPostShare();
				String view = h.getArticles().get(j).getPostView();
				
				p.add(new Articles(author, title, content, img,time, sec,comment, share,view));
			}
			adapter = new NewsAdapter(getActivity(), p);
			LinearLayout topstoryHeaderView = null;
			if(sel==0){
				topstoryHeaderView = (LinearLayout) inf
						.inflate(com.evdalia.push.R.layout.header, null);
			}else{
				topstoryHeaderView = (LinearLayout) inf
						.inflate(com.evdalia.push.R.layout.header, null);
			}
			ImageView img = (ImageView) topstoryHeaderView
					.findViewById(R.id.img);
			TextView tt = (TextView) topstoryHeaderView.findViewById(R.id.title);
			TextView tm = (TextView) topstoryHeaderView.findViewById(R.id.tm);
			TextView cat = (TextView) topstoryHeaderView.findViewById(R.id.cat);

			tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
			tt.setTypeface(topfont);

			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
			String t="";
			try {
				Date dateOne = df.parse(h.getArticles().get(0).getAuthor());
				Date dateTwo = new Date(System.currentTimeMillis());

				long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
				
				long min = sec / 60;
				long hr = min / 60;
				long d = hr / 24;
				long w = d / 7;
				long m = w / 4;
				long y = m / 12;

				if(sec<=60){
					t = sec +"s";
				}
				if(sec>60 && sec<=3600){
					t = min +"m";
				}
				if(sec>3600 && sec<=86400){
					t = hr +"h";
				}
				if(sec>86400 && sec<=604800){
					t = d +"d";
				}
				if(sec>604800 && sec<=2419200){
					t = w +"w";
				}
				if(sec>2419200 && sec<=29030400){
					t = m +"month";
				}
				if(sec>29030400){
					t = y +"y";
				}
			} catch (ParseException e) {
				
			}		
			tm.setText(t + " ago");
			tm.setTypeface(tf);

			cat.setText("Obdebex");
			cat.setTypeface(tf);
			
			imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img, options);

			try {
				List<Launch> count = new ArrayList<Launch>();
				ls.open();
				count = ls.readAll();
				int cn = count.size();
				Log.v("ValrorelFragment : ",
						"Number of counts : "
								+ count.get(cn - 1).getLaunch());

				// Same ad rule as in onCreateView: native on multiples of MAXNATIVE, banner
				// otherwise, both only with a connection.
				if (cn > 0 && count.get(cn - 1).getLaunch() % MAXNATIVE == 0) {
					if (isNetworkAvailable()) {
						RelativeLayout AdContainer=(RelativeLayout) inf
					            .inflate(R.layout.adlayout, null);
						Native_AD(l,AdContainer);
					}
				} else {

					if (isNetworkAvailable()) {
						RelativeLayout AdContainer=(RelativeLayout) inf
					            .inflate(R.layout.ad, null);
						AudienceNetwork(l,AdContainer);
					}
				}
			} catch (SQLException e) {
			} catch (ArrayIndexOutOfBoundsException e) {
			} catch (NullPointerException e) {
			} finally {
				ls.close();
			}

			// added top headers
			l.addHeaderView(topstoryHeaderView);
			RelativeLayout vh = (RelativeLayout)inf.inflate(
					R.layout.video_header, null);
			LinearLayout imgLayout = (LinearLayout) vh
					.findViewById(R.id.imglinear);
			LinearLayout titleLayout = (LinearLayout) vh
					.findViewById(R.id.titlelinear);

			LinearLayout dateLayout = (LinearLayout) vh
					.findViewById(R.id.datelinear);

			try {
				List<Video> v = new ArrayList<Video>();
				vsource.open();
				v = vsource.ReadVideo();
				int length = v.size();
				if (length > 0) {
					String s = v.get(length - 1).getTitle();

					ArrayList<Tube> vidtube = new ArrayList<Tube>();

					// The strip is built only when the newest title is in "SECTION:name" form;
					// rows whose key matches SECTION.OBDEBEX, ignoring case, become Tubes.
					if (s.contains(":")) {
						String name = "",video = "",time = "";
						

						for (int k = 0; k <= length - 1; k++) {
							String all[] = v.get(k).getTitle().split(":", -1);
							String key = all[0].trim();

							if (key.equalsIgnoreCase(SECTION.OBDEBEX)) {
								name = all[1].trim();
								video = v.get(k).GetYoutubeID();
								time = v.get(k).getTime();
								vidtube.add(new Tube(name, video, time));
							}

						}

						TaskThread task = new TaskThread(titleLayout,imgLayout, dateLayout, vidtube);

						myHandler.post(task);

						// Header View state : ADD
						l.addHeaderView(vh);
					}
				}
			} catch (SQLException e) {
				vh.setVisibility(View.GONE);
			} catch (NullPointerException e) {
				vh.setVisibility(View.GONE);
			} catch (NumberFormatException e) {
				vh.setVisibility(View.GONE);
			} catch (Exception e) {
				vh.setVisibility(View.GONE);
			} finally {
				vsource.close();
			}
			// This refresh listener replaces any listener set before it and refreshes the header
			// views created in this call.
			mySwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {  
		        @Override
		        public void onRefresh() {
		            Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
		        	
		 
		            // This method performs the actual data-refresh operation.
		        	// The method calls setRefreshing(false) when it's finished.
		        	new ObdebexUpdateTask(l,img,tt,tm,cat,mySwipeRefreshLayout).execute(Link.OBDEBEX);
		        	
		        }
		    }
		);
			
			l.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			try {
				l.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long arg) {

						int item = (int) l.getItemIdAtPosition(position);
						Intent i = new Intent(getActivity(), ReadActMain.class);
						i.putParcelableArrayListExtra("parser",	h.getArticles());
						i.putExtra("item", item + 1);
						startActivity(i);

					}

				});
			} catch (ArrayIndexOutOfBoundsException e) {
			}

			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), ReadActMain.class);
					i.putParcelableArrayListExtra("parser", h.getArticles());
					i.putExtra("item", 0);
					startActivity(i);
				}
			});
		
			tt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), ReadActMain.class);
					i.putParcelableArrayListExtra("parser", h.getArticles());
					i.putExtra("item", 0);
					startActivity(i);
				}
			});
			
			
			// Replaces the stored articles. An empty table just gets every fetched article
			// inserted. Otherwise each stored row is deleted by id and all fetched ones are
			// inserted, so 3 stored rows and 10 fetched end as 10 rows. Only six fields are
			// stored; comment, share and view counts are not.
			List<taldenor.Articles> a = new ArrayList<taldenor.Articles>();
			kitsource.open();
			a = kitsource.readArticles();
			int n = a.size();

			if (n == 0) {
				// Unlike the adapter loop, this starts at 0, so the top story is stored too.
				for (j = 0; j <= ln - 1; j++) {

					String author = h.getArticles().get(j).getAuthor();
					String title = h.getArticles().get(j).getTitle();
					String content = h.getArticles().get(j).getContent();
					String im = h.getArticles().get(j).getImageURL();
					String sec = h.getArticles().get(j).getSection();
					String time = h.getArticles().get(j).getTime();
					kitsource.addArticle(author, title, content,
							im, time,sec);

				}
			} else {

				for (j = 0; j <= n - 1; j++) {

					int rm_id = a.get(j).getId();
					// An Articles carrying only the row id serves as the delete key.
					Articles at = new Articles(rm_id);

					kitsource.deleteArticle(at);

				}
				for (j = 0; j <= ln - 1; j++) {

					String author = h.getArticles().get(j).getAuthor();
					String title = h.getArticles().get(j).getTitle();
					String content = h.getArticles().get(j).getContent();
					String im = h.getArticles().get(j).getImageURL();
					String sec = h.getArticles().get(j).getSection();
					String time = h.getArticles().get(j).getTime();
					kitsource.addArticle(author, title, content,
							im, time,sec);

				}
			}

		} catch (SQLException e) {
		} catch (ArrayIndexOutOfBoundsException e) {

		} catch (NullPointerException e) {

		} finally {
			// Runs whether or not the replacement finished, so the table is never left open.
			kitsource.close();
		}
	}

	/**
	 * May return null until a fetch has succeeded.
	 */
	public ArticlesHolder getObdebexObj() {

		return micObj;

	}

	public void setObdebexObj(ArticlesHolder micObj) {

		this.micObj = micObj;

	}

	/**
	 * Builds the video strip as three parallel rows: for each Tube, a title in titleLayout, a
	 * thumbnail with a play overlay in imgLayout, and an age label in dateLayout, so column i
	 * lines up across the three layouts. Sizes are fixed pixel values, not dp.
	 */
	public void FillVideo(LinearLayout titleLayout,LinearLayout imgLayout,LinearLayout dateLayout,
			final ArrayList<Tube> parser) {

		titleLayout.setBackgroundColor(Color.rgb(51, 102, 255));
		dateLayout.setBackgroundColor(Color.rgb(51, 102, 255));
		
		// One params object is shared by every thumbnail and by its wrapping RelativeLayout, so
		// each column is 300 by 150 pixels.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(300,150);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(290,80);
		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(290,50);
		
		// Title and date cells are inset by 5 px left, right and bottom to match the thumbnail
		// padding.
		titleParams.setMargins(5, 0, 5, 5);
		dateParams.setMargins(5, 0, 5, 5);
		
		ArrayList<ImageView> imgList = new ArrayList<ImageView>();
		ArrayList<TextView> titleList = new ArrayList<TextView>();
		ArrayList<TextView> dateList = new ArrayList<TextView>();
		ArrayList<ImageView> btnList = new ArrayList<ImageView>();
		
		imageLoader = ImageLoader.getInstance();
		// Rebuilt with the same settings as in onCreateView, so images here do not depend on that
		// method having run first.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.h).showImageOnFail(R.drawable.h)
				.showImageOnLoading(R.drawable.h).build();
		
		 for(int i=0;i<parser.size();i++){
			 
			 // title
			 	TextView titleView = new TextView(getActivity());
				titleView.setId(i);
				titleView.setText(parser.get(i).getTitle());
				titleView.setTextColor(Color.BLACK);
				titleView.setTypeface(null, Typeface.BOLD);
				titleView.setBackgroundColor(Color.rgb(51, 102,255));
				titleView.setTextSize(14);
				titleView.setGravity(Gravity.CENTER);
				
				titleView.setLayoutParams(titleParams);
				titleList.add(titleView);
				titleLayout.addView(titleView);
			 
			 // endtitle
			 
			 
			 // image
			 
			 ImageView imageView = new ImageView(getActivity());
			 imageView.setId(i);
			 imageView.setPadding(5, 0, 5, 5);
			// The thumbnail URL is the public YouTube image path for the video id, using its
			// hqdefault size.
			imageLoader.displayImage("http://img.youtube.com/vi/"+parser.get(i).getTubeID()+"/hqdefault.jpg", imageView, options);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setLayoutParams(imgParams);
			imgList.add(imageView);
			
			// imageview 
			ImageView videoBtn = new ImageView(getActivity());
			videoBtn.setId(i);
			 videoBtn.setPadding(30, 5, 5, 5);
			btnList.add(videoBtn);
			imageLoader.displayImage("drawable://" + R.drawable.play, videoBtn, options);
			videoBtn.setScaleType(ScaleType.FIT_XY);

			// end imageview
			
			RelativeLayout rl = new RelativeLayout(getActivity()); 
			// The wrapper takes the thumbnail's size, and the play button is added after the
			// thumbnail, so it draws on top of it.
			rl.setLayoutParams(imgParams);
			rl.addView(imageView);
			rl.addView(videoBtn);
			
			imgLayout.addView(rl);
			// endimage
			
			// dates
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
			
			String t="";
			try {
				// The same age buckets as the header, applied to each video's time string in the
				// same date pattern.
				Date dateOne = df.parse(parser.get(i).getTime());
				Date dateTwo = new Date(System.currentTimeMillis());

				long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
				
				long min = sec / 60;
				long hr = min / 60;
				long d = hr / 24;
				long w = d / 7;
				long m = w / 4;
				long y = m / 12;

				if(sec<=60){
					t = sec +"s";
				}
				if(sec>60 && sec<=3600){
					t = min +"m";
				}
				if(sec>3600 && sec<=86400){
					t = hr +"h";
				}
				if(sec>86400 && sec<=604800){
					t = d +"d";
				}
				if(sec>604800 && sec<=2419200){
					t = w +"w";
				}
				if(sec>2419200 && sec<=29030400){
					t = m +"month";
				}
				if(sec>29030400){
					t = y +"y";
				}
			} catch (ParseException e) {
				
			}	
			
			TextView txtView = new TextView(getActivity());
			txtView.setId(i);
			txtView.setText(t+" ago");
			txtView.setTextColor(Color.BLACK);
			txtView.setTypeface(null, Typeface.BOLD);
			
			dateList.add(txtView);
			
			LinearLayout ll = new LinearLayout(getActivity());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setLayoutParams(dateParams);
			ll.setBackgroundColor(Color.rgb(51, 102, 255));
			ll.addView(txtView);
			ll.setGravity(Gravity.CENTER);
			// Each label sits in its own fixed-size blue box so the date row stays aligned with
			// the thumbnails above it.
			dateLayout.addView(ll);
			
			// enddates
			 
		 }
		 
		 // Listeners are attached in a second pass over the collected views. index is a final copy
		 // of j, so each closure opens its own video.
		 for(int j=0;j<imgList.size();j++){
			 
			 ImageView imageView = imgList.get(j);
			 
			 ImageView btnView = btnList.get(j);
				
			TextView dateView = dateList.get(j);
			
			TextView titleView = titleList.get(j);

			final int index = j;
			 
			 // The thumbnail, date, title and play button of a column all start
			 // YoutubeActivityPlayer with the video id under "video".
			 imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent i = new Intent(getActivity(),
								YoutubeActivityPlayer.class);
						i.putExtra("video",
								parser.get(index).getTubeID());
						startActivity(i);

					}

				});
			 
			 dateView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent i = new Intent(getActivity(),
								YoutubeActivityPlayer.class);
						i.putExtra("video",
								parser.get(index).getTubeID());
						startActivity(i);

					}

				});
			 
			 titleView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent i = new Intent(getActivity(),
								YoutubeActivityPlayer.class);
						i.putExtra("video",
								parser.get(index).getTubeID());
						startActivity(i);

					}

				});
			 
			 btnView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent i = new Intent(getActivity(),
								YoutubeActivityPlayer.class);
						i.putExtra("video",
								parser.get(index).getTubeID());
						startActivity(i);

					}

				});
			 
			 
			 
		 }

	}

	/**
	 * Runnable holding the three strip layouts and the Tube list, so FillVideo can be posted to
	 * myHandler. The constructor order is title, image, date.
	 */
	public class TaskThread implements Runnable {

		private LinearLayout imgLayout,titleLayout,dateLayout;
		private ArrayList<Tube> parser;

		public TaskThread(LinearLayout tl,LinearLayout il,LinearLayout dl,ArrayList<Tube> p) {

			this.titleLayout = tl;
			this.imgLayout = il;
			this.dateLayout = dl;
			this.parser = p;

		}

		@Override
		public void run() {

			FillVideo(this.titleLayout,this.imgLayout,this.dateLayout,this.parser);

		}
	}
	
		// network 
		public boolean isNetworkAvailable() {
			// Returns true only when an active network exists and reports itself connected. Every
			// ad request is gated on it.
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		// endnetwork

	public class ObdebexTask extends
			AsyncTask<String, Integer, ArticlesHolder> {

		/**
		 * Fetch task used when nothing is cached. ERROR becomes 1 on any JSON or runtime failure
		 * and travels to onPostExecute inside the ArticlesHolder. Every path through the loop sets
		 * progress_status to 1, so the loop makes exactly one attempt.
		 */
		int ERROR = 0, progress_status;

		/**
		 * Articles parsed before a failure stay in this list, but the holder's error flag keeps
		 * them from being used.
		 */
		ArrayList<Articles> parser = new ArrayList<Articles>();
		ListView list;
		ProgressBar progress;
		/**
		 * Set by the creator. onPostExecute hands a clean result to it.
		 */
		public MicRes delegate = null;

		public ObdebexTask(ListView l, ProgressBar bar) {

			this.list = l;
			this.progress = bar;

		}

		@Override
		protected ArticlesHolder doInBackground(String... params) {
			String link = params[0];
			JSONObject json;
			int id = 0;
			
			while (progress_status != 1) {

				try {
					publishProgress(progress_status);

					// The response must contain a "blogs" array, and each entry must have every
					// key read below; a missing key throws JSONException.
					json = JSONParser.readJsonFromUrl(link);
					JSONArray blogsArray = json.getJSONArray("blogs");
					ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
					int blgLen = blogsArray.length();
					for (int i = 0; i <= blgLen - 1; i++) {
						JSONObject j = blogsArray.getJSONObject(i);
						blg.add(j);
					}
					int ln = blgLen;
					for (int i = 0; i <= ln - 1; i++) {

						// A non-numeric id throws NumberFormatException, a RuntimeException, so it
						// is also caught below and sets ERROR to 1.
						id = Integer.parseInt(blg.get(i).getString("id"));
						// The pubdate is stored in the author slot, and that slot is what the
						// top-story age label parses.
						String author = blg.get(i).getString("pubdate");
						String title = blg.get(i).getString("title");
						String content = blg.get(i).getString("content");
						String cat = blg.get(i).getString("section");
						String img = blg.get(i).getString("imageLink");
						String time = blg.get(i).getString("time");
						String comment= blg.get(i).getString("comment");
						String share= blg.get(i).getString("share");
						String view= blg.get(i).getString("view");

						parser.add(new Articles(id, author, title,content, img,time, cat, comment, share, view));

					}
					progress_status = 1;
				} catch (JSONException e) {
					progress_status = 1;
					ERROR = 1;

				} catch (RuntimeException e) {
					progress_status = 1;
					ERROR = 1;
				}
			}
			return new ArticlesHolder(parser, ERROR);

		}

		@Override
		protected void onPostExecute(ArticlesHolder h) {

			super.onPostExecute(h);
			
			// Hides both the progress bar and the refresh spinner whatever the outcome.
			progress.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
			try {
				// A non-zero error leaves the list empty with the progress bar hidden, and a pull
				// to refresh fetches the feed again. ProcessObdebex runs only after a clean fetch.
				if (h.getError() == 0) {
					delegate.ProcessObdebex(h, list);
				} else {
					mySwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// The retry copies the delegate before executing, so its clean result
							// still reaches ProcessObdebex.
							ObdebexTask retry = new ObdebexTask(list, progress);
							retry.delegate = delegate;
							retry.execute(Link.OBDEBEX);
						}
					});
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * This is the swipe-refresh fetch. Unlike ObdebexTask it stores no ids in the Articles it
	 * builds, and it rewrites the header views it was given instead of adding new ones.
	 */
	public class ObdebexUpdateTask extends
			AsyncTask<String, Integer, ArticlesHolder> {

		/**
		 * Set to 1 on a JSON or runtime failure. A non-zero value skips every update in
		 * onPostExecute.
		 */
		int ERROR = 0;

		ArrayList<Articles> parser = new ArrayList<Articles>();
		ListView list;
		SwipeRefreshLayout swipetorefresh;
		TextView tt,tm,cat;
		ImageView img;

		/**
		 * Keeps references to header views already in the list, so the refresh rewrites their
		 * text, image and listeners.
		 */
		public ObdebexUpdateTask(ListView l,ImageView img,TextView tt,TextView tm,TextView cat,SwipeRefreshLayout sref) {

			this.list = l;
			this.tt=tt;
			this.img=img;
	    	this.tm=tm;
	    	this.cat=cat;
			this.swipetorefresh=sref;

		}

		@Override
		protected ArticlesHolder doInBackground(String... params) {
			String link = params[0];
			JSONObject json;
			// A single attempt with no retry loop. The articles carry no id here.
			try {

				json = JSONParser.readJsonFromUrl(link);
				JSONArray blogsArray = json.getJSONArray("blogs");
				ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
				int blgLen = blogsArray.length();
				for (int i = 0; i <= blgLen - 1; i++) {
					JSONObject j = blogsArray.getJSONObject(i);
					blg.add(j);
				}
				int ln = blgLen;
				for (int i = 0; i <= ln - 1; i++) {

					
					String author = blg.get(i).getString("pubdate");
					String title = blg.get(i).getString("title");
					String content = blg.get(i).getString("content");
					String cat = blg.get(i).getString("section");
					String img = blg.get(i).getString("imageLink");
					String time = blg.get(i).getString("time");
					String comment= blg.get(i).getString("comment");
					String share= blg.get(i).getString("share");
					String view= blg.get(i).getString("view");
					

					parser.add(new Articles(author, title,content,  img,time, cat,comment,share,view));

				}
			} catch (JSONException e) {
				ERROR = 1;

			} catch (RuntimeException e) {
				ERROR = 1;
			}
			
			return new ArticlesHolder(parser, ERROR);

		}

		@Override
		protected void onPostExecute(final ArticlesHolder h) {

			super.onPostExecute(h);
			  
			try {
				// A clean result is cached, written to the article table, rebuilt into a new
				// adapter, and written into the existing top-story views.
				if (h.getError() == 0) {
					
					// List UPD
					setObdebexObj(h);
					// UPD DB
					try {
						List<taldenor.Articles> a = new ArrayList<taldenor.Articles>();
						kitsource.open();
						a = kitsource.readArticles();
						int n = a.size();
						int ln = h.getArticles().size();

						// The same delete-then-insert replacement as ProcessObdebex. Here only
						// SQLException and NullPointerException are caught before the table is
						// closed.
						if (n == 0) {
							for (int j = 0; j <= ln - 1; j++) {

								String author = h.getArticles().get(j).getAuthor();
								String title = h.getArticles().get(j).getTitle();
								String content = h.getArticles().get(j).getContent();
								String cat = h.getArticles().get(j).getSection();
								String img = h.getArticles().get(j).getImageURL();
								String time = h.getArticles().get(j).getTime();
								kitsource.addArticle(author, title, content,img, time, cat);

							}
						} else {

							for (int j = 0; j <= n - 1; j++) {

								int rm_id = a.get(j).getId();
								Articles at = new Articles(rm_id);

								kitsource.deleteArticle(at);

							}
							for (int j = 0; j <= ln - 1; j++) {

								String author = h.getArticles().get(j).getAuthor();
								String title = h.getArticles().get(j).getTitle();
								String content = h.getArticles().get(j).getContent();
								String cat = h.getArticles().get(j).getSection();
								String img = h.getArticles().get(j).getImageURL();
								String time = h.getArticles().get(j).getTime();
								kitsource.addArticle(author, title,content, img, time,cat);

							}
						}

					} catch (SQLException e) {
					} catch (NullPointerException e) {
					} finally {
						kitsource.close();
					}
					// UPD GUI
					int ln = h.getArticles().size();
					ArrayList<Articles> c = new ArrayList<Articles>();
					// Index 0 goes to the header, as in the other list builders.
					for (int i = 1; i <= ln - 1; i++) {
						String author = h.getArticles().get(i).getAuthor();
						String title = h.getArticles().get(i).getTitle();
						String content = h.getArticles().get(i).getContent();
						String img = h.getArticles().get(i).getImageURL();
						String time = h.getArticles().get(i).getTime();
						String sec = h.getArticles().get(i).getSection();
						String comment = h.getArticles().get(i).getPostComments();
						String share = h.getArticles().get(i).getPostShare();
						String view = h.getArticles().get(i).getPostView();
						
						c.add(new Articles(author, title, content,img, time, sec,comment,share,view));
					}
					NewsAdapter adapter = new NewsAdapter(getActivity(), c);

					tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
					tt.setTypeface(topfont);

					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
					String t="";
					try {
						Date dateOne = df.parse(h.getArticles().get(0).getAuthor());
						Date dateTwo = new Date(System.currentTimeMillis());

						long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
						
						long min = sec / 60;
						long hr = min / 60;
						long d = hr / 24;
						long w = d / 7;
						long m = w / 4;
						long y = m / 12;

						if(sec<=60){
							t = sec +"s";
						}
						if(sec>60 && sec<=3600){
							t = min +"m";
						}
						if(sec>3600 && sec<=86400){
							t = hr +"h";
						}
						if(sec>86400 && sec<=604800){
							t = d +"d";
						}
						if(sec>604800 && sec<=2419200){
							t = w +"w";
						}
						if(sec>2419200 && sec<=29030400){
							t = m +"month";
						}
						if(sec>29030400){
							t = y +"y";
						}
					} catch (ParseException e) {
						
					}		
					tm.setText(t + " ago");
					tm.setTypeface(tf);

					// Html.fromHtml is applied to a fixed label here. Elsewhere the same text is
					// set directly.
					cat.setText(Html.fromHtml("Obdebex"));
					cat.setTypeface(tf);
					
					imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img, options);

					// Rebinding captures the new holder, so a tap opens the refreshed list instead
					// of the one from the first load.
					img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity(),
									ReadActMain.class);
							i.putParcelableArrayListExtra("parser",
									h.getArticles());
							i.putExtra("item", 0);
							startActivity(i);

						}
					});

					tt.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(getActivity(),
									ReadActMain.class);
							i.putParcelableArrayListExtra("parser",
									h.getArticles());
							i.putExtra("item", 0);
							startActivity(i);

						}
					});			
					// The new adapter replaces the old one, and the header views already in the
					// list are kept.
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					list.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapter,
								View view, int position, long arg) {

							int item = (int) list.getItemIdAtPosition(position);
							Intent i = new Intent(getActivity(), ReadActMain.class);
							i.putParcelableArrayListExtra("parser",	h.getArticles());
							i.putExtra("item", item + 1);
							startActivity(i);

						}

					});

				}
				// Runs after both the success and the error branch, so the spinner stops either
				// way.
				swipetorefresh.setRefreshing(false);
				
				Log.v("Spotika : ",
						"Habari za Obdebex tayari..");
			}catch (NullPointerException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

		}

	}
	
	/**
	 * Requests an Audience Network native ad. When it loads, the ad's text, icon and media go into
	 * adcontainer's views, an AdChoices view is added, the container is registered for clicks, and
	 * it is added as a list header. A load error is only logged, so the list stays unchanged.
	 */
	public void Native_AD(final ListView list,final RelativeLayout adcontainer) {
		
		final String FBAD_FORMAT_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID";
		
		try {
			
			final NativeAd nativeAd = new NativeAd(getActivity(), FBAD_FORMAT_NATIVE);
				
			nativeAd.setAdListener(new AdListener() {
				
				/**
				* User may want to use this method to update ui.
				*/
				@Override
				public void onError(Ad ad, AdError error) {
					// Show error
					Log.d("NativeADs : ",error.getErrorMessage().toString());
					}

				/**
				* User may want to use this method to update ui.
				*/
				@Override
				public void onAdLoaded(Ad ad) {
					
					// Acts only when the callback is for the instance created here.
					if (ad == nativeAd) {
						
						// Render native ad
						ImageView nativeAdIcon = (ImageView) adcontainer.findViewById(R.id.native_ad_icon);
						LinearLayout adchoicecontainer = (LinearLayout) adcontainer.findViewById(R.id.adchoice);
						TextView nativeAdTitle = (TextView) adcontainer.findViewById(R.id.native_ad_title);
						TextView nativeAdBody = (TextView) adcontainer.findViewById(R.id.native_ad_body);
						MediaView nativeAdMedia= (MediaView) adcontainer.findViewById(R.id.native_ad_media);
						TextView nativeAdSocialContext = (TextView) adcontainer.findViewById(R.id.native_ad_social_context);
						Button nativeAdCallToAction = (Button) adcontainer.findViewById(R.id.native_ad_call_to_action);
							

						nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
						
						nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
						
						nativeAdTitle.setText(nativeAd.getAdTitle());
						
						nativeAdBody.setText(nativeAd.getAdBody());
						
						NativeAd.Image adIcon = nativeAd.getAdIcon();
						// The icon is fetched and set by the ad library itself, not by the
						// Universal Image Loader.
						NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
							
						nativeAd.getAdCoverImage();
						
						nativeAdMedia.setNativeAd(nativeAd);
								
						// View add for AdChoices.
						 boolean addView = false;
						 if (!addView)
						   {
							     AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
							     // Inserted at index 0 so the AdChoices view comes before anything
							     // else in its container.
							     adchoicecontainer.addView(adChoicesView, 0);
							     addView = true;
						   }

						  // Makes the whole container the ad's clickable, tracked area.
						  nativeAd.registerViewForInteraction(adcontainer);

						list.addHeaderView(adcontainer);
						
						}
					
				}

				/**
				* User may want to use this method to update ui.
				*/
				@Override
				public void onAdClicked(Ad ad) {

					}

				/**
				* User may want to use this method to update ui.
				*/
				@Override
				public void onLoggingImpression(Ad ad) {
					
					}
				});

			// Loading is asynchronous. Everything above only registers what happens once the ad
			// loads.
			nativeAd.loadAd();
			} catch (NullPointerException e) {
			// NullPointerException
			
			} catch (IllegalStateException e) {
				// IllegalStateException
			
			} catch (RuntimeException e) {
			// RuntimeException.
		
			}

		}

    /**
     * Requests an Audience Network banner 250 high. On error it falls back to AdsenseNative_W with
     * the same list and layout. On load it places the banner in adViewContainer and adds the
     * layout as a header.
     */
    public void AudienceNetwork(final ListView list,final RelativeLayout mainLayout){

        final String FBAD_FORMAT_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";
        final RelativeLayout container = (RelativeLayout)mainLayout.findViewById(R.id.adViewContainer);

            try {

					// Reassigns the ADView field, so it always refers to the banner from the
					// latest call.
					ADView = new AdView(getActivity(), FBAD_FORMAT_BANNER, AdSize.RECTANGLE_HEIGHT_250);
		            ADView.setAdListener(new AdListener() {
		    			@Override
		    			public void onError(Ad ad, AdError error) {
		    				AdsenseNative_W(list,mainLayout);
		    			}

		    			@Override
		    			public void onAdLoaded(Ad ad) {
		    				try {
		    				if (container != null) {
			    					
		    					// Removing first means a repeated onAdLoaded re-adds the banner
		    					// instead of failing, since adding a view that already has a
		    					// parent throws IllegalStateException. Removing the header first
		    					// keeps it from appearing twice.
		    					container.removeView(ADView);
		    					list.removeHeaderView(mainLayout);
			    					
		    					}
		    				container.addView(ADView);
				    			
		    				list.addHeaderView(mainLayout);
				    			
		    				} catch (IllegalStateException e) {
		    				}
						
		    			}

		    			@Override
		    			public void onAdClicked(Ad ad) {
		    				
		    			}

		    			@Override
		    			public void onLoggingImpression(Ad ad) {
		    			}
		    		});

		            ADView.loadAd();
		        } catch (NullPointerException e) {
		            // NullPointerException
		        } catch (IllegalStateException e) {
		            // IllegalStateException
		        } catch (RuntimeException e) {
		            // RuntimeException.
		        }

    }
    
    /**
     * Fallback ad using a Google Mobile Ads NativeExpressAdView, placed in the same container with
     * the same remove-then-add step as the banner. A failed load is only logged.
     */
    public void AdsenseNative_W(final ListView list,final RelativeLayout mainLayout) {
    	
    	String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    	
		final RelativeLayout container = (RelativeLayout)mainLayout.findViewById(R.id.adViewContainer);
    	
		try{
		    final NativeExpressAdView adview = new NativeExpressAdView(getActivity());
	    	// Full width, 300 dp high.
	    	adview.setAdSize(new com.google.android.gms.ads.AdSize(com.google.android.gms.ads.AdSize.FULL_WIDTH,300));
	    	adview.setAdUnitId(AD_UNIT_ID);
	    	// Requests from the device named by Link.TEST_DEVICE are marked as test requests.
	    	AdRequest adRequest = new AdRequest.Builder().addTestDevice(Link.TEST_DEVICE).build();
	
	    	adview.setAdListener(new com.google.android.gms.ads.AdListener() {
	    		@Override
	    		public void onAdLoaded() {
	    		  Log.d("Adsense : ", "Ad loaded");
	    		  
	    		  if (container != null) {
		    		  // The same remove-before-add order as in AudienceNetwork, so a second load
		    		  // does not throw or duplicate the header.
		    		  container.removeView(adview);
		    			list.removeHeaderView(mainLayout);
		    		  }
	    		  container.addView(adview);
	    			
	    			list.addHeaderView(mainLayout);
	    			
	    		}
	    		@Override
	    		public void onAdFailedToLoad(int errorCode) {
	    		  Log.d("Adsense : ", "Adfailed, Load AudienceNetwork");
	    		}
	
	    		@Override
	    		public void onAdOpened() {
	    		Log.d("Adsense", "Ad opened");
	    		}
	
	    		@Override
	    		public void onAdClosed() {
	    		Log.d("Adsense", "Ad closed");
	    		}
	
	    		@Override
	    		public void onAdLeftApplication() {
	    		 Log.d("Adsense : ", "Left application");
	    		}
	    		});
	
	    		adview.loadAd(adRequest);
	    	
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} 

    }

		/**
		 * Reads the stored theme for any activity using a fresh ThemeDataSource; the local ts
		 * hides the static field. Returns 0 when no row exists or a caught error occurs.
		 */
		public int getTheme(Activity a) {
			int theme = 0;
			ThemeDataSource ts = new ThemeDataSource(a);
			try {
				ts.open();
				List<Theme> th = new ArrayList<Theme>();
				th = ts.readType();
				int n = th.size();

				if (n != 0) {
					String itm = th.get(n - 1).getType();
					theme = Integer.parseInt(itm);
				}
			} catch (SQLException e) {

			} catch (ArrayIndexOutOfBoundsException e) {

			} catch (NullPointerException e) {

			} finally {
				ts.close();
			}

			return theme;
		}

		/**
		 * Returns the MD5 digest of s as lowercase hex, 32 characters for the 16 digest bytes. The
		 * bytes come from the platform default charset. A null s throws NullPointerException,
		 * which is not caught, and a missing algorithm returns "".
		 */
		public static final String md5(final String s) {
			final String MD5 = "MD5";
			try {
				// Create MD5 Hash
				MessageDigest digest = java.security.MessageDigest
						.getInstance(MD5);
				digest.update(s.getBytes());
				byte messageDigest[] = digest.digest();

				// Create Hex String
				StringBuffer hexString = new StringBuffer();
				for (int i = 0; i < messageDigest.length; i++) {
					// Masking with 0xFF stops sign extension: byte -1 becomes 255, giving "ff".
					// Byte 10 gives "a", which the loop pads to "0a".
					String h = Integer.toHexString(0xFF & messageDigest[i]);
					while (h.length() < 2)
						h = "0" + h;
					hexString.append(h);
				}
				return hexString.toString();

			} catch (NoSuchAlgorithmException e) {

			}
			return "";
		}

	// class for hits

		public class HitThread implements Runnable {

			/**
			 * URL that the single HitTask requests when run.
			 */
			public String url;
			HitTask task;

			public HitThread(String url) {

				this.url = url;
				// An AsyncTask can execute only once, so each HitThread can run once; a second run
				// throws IllegalStateException.
				this.task = new HitTask();

			}

			@Override
			public void run() {

				// AsyncTask.execute belongs on the main thread, so this runnable is meant for a
				// main-thread Handler such as myHandler.
				task.execute(url);

			}
		}

		public class HitTask extends AsyncTask<String, Void, String> {

			/**
			 * Stays null when the request or the "status" lookup fails, and onPostExecute then
			 * logs null.
			 */
			String status;
			int i = 0;

			@Override
			protected String doInBackground(String... params) {
				String link = params[0];

				JSONObject json;
				try {

					json = JSONParser.readJsonFromUrl(link);

					status = json.getString("status");

				} catch (JSONException e) {

				} catch (NullPointerException e) {

				}

				// Returns whatever was assigned before any exception, or null.
				return status;

			}

			@Override
			protected void onPostExecute(String s) {

				super.onPostExecute(s);
				Log.v("SokaTz : ", "Counting : " + s);

			}

		}

		// end class for hits

		public class UpdThread implements Runnable {

			/**
			 * Carries the list, the header views to remove, the progress bar and the URL, so
			 * UpdTask can be started from a posted runnable.
			 */
			private ProgressBar progress;
			private ListView list;
			private String url;
			private LinearLayout topHeader;
			private RelativeLayout videoHeader, adHeader;

			public UpdThread(ListView l, LinearLayout th, RelativeLayout vh, RelativeLayout ah, ProgressBar pb,
					String link) {

				this.list = l;
				this.progress = pb;
				this.url = link;
				topHeader = th;
				videoHeader = vh;
				adHeader = ah;
			}

			@Override
			public void run() {

				// A new UpdTask is created on each run, so this runnable, unlike HitThread, can
				// run more than once.
				new UpdTask(this.list, topHeader, videoHeader, adHeader,
						this.progress).execute(this.url);

			}

		}

		
		/**
		 * Full reload. It fetches the feed, replaces the stored articles, caches the holder,
		 * removes the headers it was given, then builds a new top story, video strip and ad, and
		 * rebinds the refresh and click listeners. Nothing is rebuilt unless the table already
		 * held rows and the feed returned at least one article.
		 */
		public class UpdTask extends AsyncTask<String, Integer, ArticlesHolder> {

			/**
			 * 1 after a JSON, runtime or out-of-memory failure, which skips the whole rebuild.
			 */
			int ERROR = 0;

			ArrayList<Articles> parser = new ArrayList<Articles>();
			ListView list;
			ProgressBar progress;
			private LinearLayout topHeader;
			private RelativeLayout videoHeader, adHeader;

			public UpdTask(ListView l, LinearLayout th, RelativeLayout vh, RelativeLayout ah, ProgressBar pb) {

				this.list = l;
				this.progress = pb;
				topHeader = th;
				videoHeader = vh;
				adHeader = ah;

			}

			@Override
			protected ArticlesHolder doInBackground(String... params) {
				String link = params[0];

				JSONObject json;
				int id = 0;

				try {

					json = JSONParser.readJsonFromUrl(link);
					JSONArray blogsArray = json.getJSONArray("blogs");
					ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
					int blgLen = blogsArray.length();
					for (int i = 0; i <= blgLen - 1; i++) {
						JSONObject j = blogsArray.getJSONObject(i);
						blg.add(j);
					}
					int ln = blgLen;
					for (int i = 0; i <= ln - 1; i++) {

						id = Integer.parseInt(blg.get(i).getString("id"));
						String author = blg.get(i).getString("pubdate");
						String title = blg.get(i).getString("title");
						String content = blg.get(i).getString("content");
						String cat = blg.get(i).getString("section");
						String img = blg.get(i).getString("imageLink");
						String time = blg.get(i).getString("time");
						String comment= blg.get(i).getString("comment");
						String share= blg.get(i).getString("share");
						String view= blg.get(i).getString("view");

						parser.add(new Articles(id, author, title,content, img,time, cat,comment,share,view));

					}

					Log.v("Habari 247 : ",
							"Habari za taldenor : UPDATED");
				} catch (JSONException e) {
					ERROR = 1;
					Log.v("Habari 247 : ",
							"Habari za taldenor : ERROR OCCURED");
				} catch (RuntimeException e) {
					ERROR = 1;
					Log.v("Habari 247 : ",
							"Habari za taldenor : ERROR OCCURED");
				} catch (OutOfMemoryError e) {
					ERROR = 1;
					Log.v("Habari 247 : ",
							"Habari za taldenor : ERROR OCCURED");

				}

				return new ArticlesHolder(parser, ERROR);

			}

			@Override
			protected void onPostExecute(ArticlesHolder h) {

				super.onPostExecute(h);

				// Hidden before the error check, so the bar disappears even when nothing is
				// rebuilt.
				progress.setVisibility(View.GONE);

				Log.v("Habari 247 : ",
						"Habari za taldenor : ONPOSTEXCUTE CALLED");

				if (h.getError() == 0) {
					try {
						
						// UPD DB
						try {
							int ln = h.getArticles().size();
							List<taldenor.Articles> a = new ArrayList<taldenor.Articles>();
							kitsource.open();
							a = kitsource.readArticles();
							int n = a.size();

							// The rebuild needs existing stored rows and a non-empty feed; with an
							// empty table, the screen and the table are both left as they were.
							if (n > 0 && ln > 0) {

								a.get(n - 1).getTitle();

								h.getArticles().get(ln - 1).getTitle();

									for (int j = 0; j <= n - 1; j++) {

										int rm_id = a.get(j).getId();
										Articles at = new Articles(rm_id);

										kitsource.deleteArticle(at);

									}
									for (int j = 0; j <= ln - 1; j++) {

										String author = h.getArticles().get(j)
												.getAuthor();
										String title = h.getArticles().get(j)
												.getTitle();
										String content = h.getArticles().get(j)
												.getContent();
										String im = h.getArticles().get(j)
												.getImageURL();
										String sec = h.getArticles().get(j)
												.getSection();
										String time = h.getArticles().get(j)
												.getTime();
										kitsource.addArticle(author, title,
												content, im, time, sec);

									}

									// Cached after the table is rewritten, so a failure during the
									// writes leaves the previous holder in micObj.
									setObdebexObj(h);
									
									Log.v("Habari 247 : ",
											"Habari za taldenor : PRINT TO SCREEN STARTED");
									int j;
									NewsAdapter adapter = null;
									
									ArrayList<Articles> p = new ArrayList<Articles>();
									// Index 0 is kept for the new top-story header.
									for (j = 1; j <= ln - 1; j++) {
										String author = h.getArticles().get(j).getAuthor();
										String title = h.getArticles().get(j).getTitle();
										String content = h.getArticles().get(j).getContent();
										String img = h.getArticles().get(j).getImageURL();
										String sec = h.getArticles().get(j).getSection();
										String time = h.getArticles().get(j).getTime();
										String comment = h.getArticles().get(j).getPostComments();
										String share = h.getArticles().get(j).getPostShare();
										String view = h.getArticles().get(j).getPostView();
										
										p.add(new Articles(author, title, content,img, time, sec,comment,share,view));
									}
									adapter = new NewsAdapter(getActivity(), p);

									
									LinearLayout topstoryHeaderView = null;
									if(sel==0){
										topstoryHeaderView = (LinearLayout) inf
												.inflate(com.evdalia.push.R.layout.header, null);
									}else{
										topstoryHeaderView = (LinearLayout) inf
												.inflate(com.evdalia.push.R.layout.header, null);
									}
									ImageView img = (ImageView) topstoryHeaderView
											.findViewById(R.id.img);
									TextView tt = (TextView) topstoryHeaderView.findViewById(R.id.title);
									TextView tm = (TextView) topstoryHeaderView.findViewById(R.id.tm);
									TextView cat = (TextView) topstoryHeaderView.findViewById(R.id.cat);

									tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
									tt.setTypeface(topfont);

									SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
									String t="";
									try {
										Date dateOne = df.parse(h.getArticles().get(0).getAuthor());
										Date dateTwo = new Date(System.currentTimeMillis());

										long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
										
										long min = sec / 60;
										long hr = min / 60;
										long d = hr / 24;
										long w = d / 7;
										long m = w / 4;
										long y = m / 12;

										if(sec<=60){
											t = sec +"s";
										}
										if(sec>60 && sec<=3600){
											t = min +"m";
										}
										if(sec>3600 && sec<=86400){
											t = hr +"h";
										}
										if(sec>86400 && sec<=604800){
											t = d +"d";
										}
										if(sec>604800 && sec<=2419200){
											t = w +"w";
										}
										if(sec>2419200 && sec<=29030400){
											t = m +"month";
										}
										if(sec>29030400){
											t = y +"y";
										}
									} catch (ParseException e) {
										
									}		
									tm.setText(t + " ago");
									tm.setTypeface(tf);

									cat.setText(Html.fromHtml("Obdebex"));
									cat.setTypeface(tf);
									
									
									imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img, options);


									// Only the headers handed in at construction are removed.
									// Headers added later, such as a newly loaded ad, are not
									// tracked here.
									if (topHeader != null) {
										list.removeHeaderView(topHeader);
									}
									if (videoHeader != null) {
										list.removeHeaderView(videoHeader);
									}
									if (adHeader != null) {
										list.removeHeaderView(adHeader);
									}

									// Header View state : ADD
									list.addHeaderView(topstoryHeaderView);

									RelativeLayout vh = (RelativeLayout) inf.inflate(
											R.layout.video_header, null);
									LinearLayout imgLayout = (LinearLayout) vh
											.findViewById(R.id.imglinear);
									LinearLayout titleLayout = (LinearLayout) vh
											.findViewById(R.id.titlelinear);

									LinearLayout dateLayout = (LinearLayout) vh
											.findViewById(R.id.datelinear);

									try {
										List<Video> v = new ArrayList<Video>();
										vsource.open();
										v = vsource.ReadVideo();
										int length = v.size();
										if (length > 0) {

											String s = v.get(length - 1).getTitle();

											

											if (s.contains(":")) {
												String name = "",video = "",time = "";
												ArrayList<Tube> vidtube = new ArrayList<Tube>();
												for (int i = 0; i <= length - 1; i++) {
													String all[] = v.get(i).getTitle()
															.split(":", -1);
													String k = all[0].trim();

													if (k.equalsIgnoreCase(SECTION.OBDEBEX)) {
														name = all[1].trim();
														video = v.get(i).GetYoutubeID();
														time = v.get(i).getTime();
														
														vidtube.add(new Tube(name, video,time));
													}

												}

												TaskThread task = new TaskThread(titleLayout,imgLayout, dateLayout, vidtube);

												myHandler.post(task);

												// Header View state : ADD

												list.addHeaderView(vh);

											}

										}
									} catch (SQLException e) {
										vh.setVisibility(View.GONE);
									} catch (NullPointerException e) {
										vh.setVisibility(View.GONE);
									} catch (NumberFormatException e) {
										vh.setVisibility(View.GONE);
									} catch (Exception e) {
										vh.setVisibility(View.GONE);
									} finally {
										vsource.close();
									}
									try {
										List<Launch> count = new ArrayList<Launch>();
										ls.open();
										count = ls.readAll();
										int cn = count.size();
										Log.v("ObdebexFragment : ",
												"Number of counts : "
														+ count.get(cn - 1).getLaunch());

										// Reuses the launch-count rule, so a rebuild shows the
										// same ad kind as the first build of this launch.
										if (cn > 0 && count.get(cn - 1).getLaunch() % MAXNATIVE == 0) {
											if (isNetworkAvailable()) {
												RelativeLayout AdContainer=(RelativeLayout) inf
											            .inflate(R.layout.adlayout, null);
												Native_AD(list,AdContainer);
											}
										} else {
											if (isNetworkAvailable()) {
												RelativeLayout AdContainer=(RelativeLayout) inf
											            .inflate(R.layout.ad, null);
												AudienceNetwork(list,AdContainer);
											}
										}
									} catch (SQLException e) {
									} catch (ArrayIndexOutOfBoundsException e) {
									} catch (NullPointerException e) {
									} finally {
										ls.close();
									}
									// Points future pulls at the header views created by this
									// rebuild.
									mySwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {  
								        @Override
								        public void onRefresh() {
								            Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
								        	
								 
								            // This method performs the actual data-refresh operation.
								        	// The method calls setRefreshing(false) when it's finished.
								        	new ObdebexUpdateTask(list,img,tt,tm,cat,mySwipeRefreshLayout).execute(Link.OBDEBEX);
								        	
								        }
								    }
								);

									list.setAdapter(adapter);
									adapter.notifyDataSetChanged();

									try {
										// Rebound to the new holder h, with the same + 1 offset
										// for the top story held back from the adapter.
										list.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> adapter,
													View view, int position,
													long arg) {

												int item = (int) list
														.getItemIdAtPosition(position);
												Intent i = new Intent(
														getActivity(),
														ReadActMain.class);
												i.putParcelableArrayListExtra(
														"parser",
														h.getArticles());
												i.putExtra("item", item + 1);
												startActivity(i);

											}

										});
									} catch (ArrayIndexOutOfBoundsException e) {
									}

									img
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent i = new Intent(
															getActivity(),
															ReadActMain.class);
													i.putParcelableArrayListExtra(
															"parser",
															h.getArticles());
													i.putExtra("item", 0);
													startActivity(i);

												}
											});

									tt.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent i = new Intent(getActivity(),
													ReadActMain.class);
											i.putParcelableArrayListExtra("parser",
													h.getArticles());
											i.putExtra("item", 0);
											startActivity(i);

										}
									});	

							}

						} catch (SQLException e) {
						} catch (IndexOutOfBoundsException e) {

						} catch (NumberFormatException e) {

						} catch (RuntimeException e) {

						} finally {
							// Closed on every path through the rebuild.
							kitsource.close();
						}

					} catch (NullPointerException e) {

					} catch (RuntimeException e) {
					}

				}

			}

		}
}
