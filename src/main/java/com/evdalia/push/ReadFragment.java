/*
 * Shows one article from a shared list as a swipeable page, counts launches in a local database
 * and offers a share action. onCreate restores the index and list when the system recreates the
 * page and records a launch. onCreateView sets up the image loader, picks a font from the stored
 * font choice, and fills the image, title and a WebView with the article HTML. It then starts a
 * comment fetch: a CommentThread posted to the main-thread Handler launches a CommentTask. Sharing
 * runs IDTask, which fetches an id and then opens a share chooser; LoadNews instead loads the
 * article page remotely, with UriWebViewClient and UriChromeClient handling navigation, pop-up
 * windows and progress.
 */
package com.evdalia.push;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalia.epl.font.Font;
import com.evdalia.epl.font.FontDataSource;
import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldenor.Articles;

import theme.ThemeDataSource;

public class ReadFragment extends Fragment {

	/**
	 * item and ln always hold the same position; onCreateView reads item and the share menu reads
	 * ln.
	 */
	public int item = 0;
	public int ln;
	private boolean isLoading;
	public ProgressDialog pDialog;
	public ProgressDialog pDialog1;
	private Handler myHandler;
	private String topic;
	private String fontHead;
	private Typeface tf;
	private LayoutInflater inf;
	private Button loginButton;
	/**
	 * Every access indexes this list by item or ln, so a missing list or a bad index shows up as a
	 * NullPointerException or IndexOutOfBoundsException, which each caller catches on its own.
	 */
	public ArrayList<Articles> parser;
	private FirebaseAnalytics firebaseAnalytics;
	private FontDataSource fs = null;
	private ThemeDataSource ts = null;
	private LaunchDataSource ls = null;

	private String head = "<html><head><style>img{max-width: 100%; width:auto; height: auto; text-align:justify;}</style><style type=\"text/css\">@font-face {font-family: sans-serif; src: url(\"file:///android_asset/hand.ttf\")}body {font-family: Arial;font-size: medium; }</style></head><body>";
	/**
	 * Closes the document that fontHead opens in onCreateView.
	 */
	private String tail = "</body></html>";

	public ReadFragment() {

	}

	/**
	 * Only the position goes into the arguments; the list is read back from the activity intent in
	 * onCreate when the page is recreated.
	 */
	@SuppressLint("ValidFragment")
	public ReadFragment(int position, ArrayList<Articles> articles) {
		item = position;
		parser = articles;
		ln = position;
		Bundle args = new Bundle();
		args.putInt("item", position);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page the system recreates through the empty constructor takes its index back from the
		// arguments and the article list from the activity's intent.
		if (parser == null && getArguments() != null) {
			item = getArguments().getInt("item");
			ln = item;
			parser = getActivity().getIntent().getParcelableArrayListExtra("parser");
		}
		// The three data sources are created once here, and each use below opens and closes its
		// source.
		fs = new FontDataSource(getActivity());
		ts = new ThemeDataSource(getActivity());
		ls = new LaunchDataSource(getActivity());
		myHandler = new Handler();
		inf = this.getLayoutInflater(savedInstanceState);
		// Adds a launch row one above the last row's value: if the last row holds 4 it adds 5, and
		// an empty table gets 1. Database and lookup failures are swallowed, and the finally block
		// closes the source in every case.
		try {
			ls.open();
			List<Launch> count = ls.readAll();
			int n = count.size();
			if (n == 0) {
				ls.addCount(1);
			} else {
				int itm = count.get(n - 1).getLaunch();			
				ls.addCount(itm + 1);
			}

		} catch (SQLException | ArrayIndexOutOfBoundsException
				| NullPointerException e) {

		} finally {
			ls.close();
		}

		// Without this the fragment's share item is never added to the menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.share, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for any other item so the host activity can handle it.
		boolean cmd = false;
		String url;
		switch (item.getItemId()) {
		case R.id.menuitem_share:
			// Runs of whitespace become single underscores before URL encoding, so "Big  match
			// today" becomes "Big_match_today".
			String topic = Uri.encode(parser.get(ln).getTitle()
					.replaceAll("\\s+", "_"));
			url = "http://www.newsdesk-api.example/app/json/id.php?" + "topic="
					+ topic;
			if (isNetworkAvailable()) {
				// IDTask shows a progress dialog and opens the share chooser when the id arrives.
				// The comment request posted next carries the same topic, with user, logo, comment
				// and time all set to "NA".
				IDTask t = new IDTask(parser, ln);
				t.execute(url);
				String time ="NA";
				String logo="NA";
				String user="NA";
				String comment_txt="NA";
				String link = "http://www.newsdesk-api.example/app/comments/share_index.php?user=" +
						user + "&logo=" + logo + "&comment=" + comment_txt + "&topic=" +
						topic + "&time=" + time;		
				CommentThread ct = new CommentThread(link);
				myHandler.post(ct);		
			} else {
				// When offline only a toast appears, but the item is still reported as handled.
				Toast.makeText(getActivity(), "Sorry, No Internet Connection ",
						Toast.LENGTH_LONG).show();
			}
			cmd = true;
			break;
		}
		return cmd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.article, container, false);

		// The loader is a process-wide singleton, so these options act as defaults for every later
		// displayImage call. The disc cache limit works out to 100 × 1024 × 1024 = 104,857,600
		// bytes.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024  * 1024).build();

		ImageLoader.getInstance().init(config);

		// selected stays 0 when the font table is empty or the read fails. Otherwise the last
		// row's type is parsed, and any non-zero value picks the hand font.
		int selected = 0;
		try {
			fs.open();
			List<Font> font = fs.readType();
			int n = font.size();
			if (n != 0) {
				String itm = font.get(n - 1).getType();				
				selected = Integer.parseInt(itm);
			}

		} catch (SQLException | ArrayIndexOutOfBoundsException
				| NullPointerException e) {

		} finally {
			fs.close();
		}

		// The one choice sets both the CSS font in the WebView header and the Typeface kept in tf,
		// so the two stay in step.
		if (selected == 0) {
			fontHead = "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style><style type=\"text/css\">@font-face {font-family: Arial; src: url(\"file:///android_asset/arial.ttf\")}body {font-family: Arial;font-size: medium; }</style></head><body>";
			tf = Typeface.createFromAsset(getActivity().getAssets(),
					"arial.ttf");
		} else {
			fontHead = "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style><style type=\"text/css\">@font-face {font-family: Hand;src: url(\"file:///android_asset/hand.ttf\")}body {font-family: Hand;font-size: medium; }</style></head><body>";
			tf = Typeface.createFromAsset(getActivity().getAssets(), "hand.ttf");
		}

		final TextView timeview = (TextView) rootView.findViewById(R.id.time);
		final ImageView image = (ImageView) rootView.findViewById(R.id.image);
		final TextView title = (TextView) rootView.findViewById(R.id.title);
		final FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.webview_frame);
		final WebView text = (WebView) rootView.findViewById(R.id.text);

		// A missing list or an out-of-range index leaves the views unfilled instead of crashing
		// the page. ArrayList.get throws IndexOutOfBoundsException, which the second catch
		// handles.
		try {

			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.showImageForEmptyUri(R.drawable.h)
					.showImageOnFail(R.drawable.h)
					.showImageOnLoading(R.drawable.h).build();
			
			imageLoader.displayImage(
					parser.get(item).getImageURL(), image,
					options);
			title.setText(parser.get(item).getTitle());
			timeview.setText("By NewsDesk");
			
			// The stored content is an HTML body fragment placed between the font header and the
			// closing tags.
			String customHtml = fontHead + parser.get(item).getContent()
					+ tail;
			text.loadDataWithBaseURL(null, customHtml, "text/html", "UTF-8",
					null);
			text.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			WebSettings webSettings = text.getSettings();
			// Sets the WebView's default font size to 21.
			webSettings.setDefaultFontSize(21);
			webSettings.setJavaScriptEnabled(true);

		} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {

		} catch (IndexOutOfBoundsException e) {

		}
		
		// The underscore topic is also kept in the topic field. The comment request is sent only
		// when a network is up, and any failure here is swallowed so the view is still returned.
		try {
			String topic = parser.get(item).getTitle().replaceAll("\\s+", "_");
			this.topic = topic;
			String url = "http://www.newsdesk-api.example/app/comments/comment_index.php?topic="
					+ Uri.encode(topic);
			
			if (isNetworkAvailable()) {
				CommentThread ct = new CommentThread(url);
				myHandler.post(ct);
			}

		} catch (SQLException | NullPointerException e) {

		}catch(Exception e){
			
		}
		
		return rootView;
	}

	/**
	 * Records the loading flag and shows the bar while loading; otherwise it removes the bar from
	 * the layout with GONE.
	 */
	private void setLoading(boolean isLoading, ProgressBar bar) {
		this.isLoading = isLoading;
		if (isLoading) {
			bar.setVisibility(View.VISIBLE);
		} else {
			bar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the page URL from the article's section and underscore title, then configures the
	 * WebView for JavaScript, DOM storage, app cache and pop-up windows. A bad index throws before
	 * any view is touched. After loading it logs an analytics select-content event, swallowing any
	 * failure there.
	 */
	public void LoadNews(FrameLayout mContainer,WebView text,ProgressBar progress, int index, ArrayList<Articles> articles) throws NullPointerException, IndexOutOfBoundsException{
		String topic = articles.get(index).getTitle().replaceAll("\\s+", "_");
		String url = "http://www.newsdesk-api.example/home/mobile.php?id="
				+ articles.get(index).getSection()
				+ "/" + topic + ".html";
		
		text.setWebViewClient(new UriWebViewClient());
		text.setWebChromeClient(new UriChromeClient(mContainer,text,progress));
		text.getSettings().setJavaScriptEnabled(true); 
		text.getSettings().setAppCacheEnabled(true);
		text.getSettings().setDomStorageEnabled(true);
		text.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		text.getSettings().setSupportMultipleWindows(true);
		text.getSettings().setSupportZoom(true);
		text.getSettings().setBuiltInZoomControls(false);
		CookieManager.getInstance().setAcceptCookie(true);
		// setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, hence the
		// guard.
		if (Build.VERSION.SDK_INT >= 21) {
			text.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW );
			CookieManager.getInstance().setAcceptThirdPartyCookies(text,true);
		}
		
		text.loadUrl(url);
		text.setMinimumHeight(200);
		try {
			
			firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
			Bundle bundle = new Bundle();
			bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 2);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
					articles.get(index).getTitle());
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
					bundle);
			firebaseAnalytics.setAnalyticsCollectionEnabled(true);
			// A minimum session of 10,000 ms (10 s) and a timeout of 300,000 × 6 = 1,800,000 ms
			// (30 minutes).
			firebaseAnalytics.setMinimumSessionDuration(10000);
			firebaseAnalytics.setSessionTimeoutDuration(300000 * 6);
			firebaseAnalytics.setUserId("" + 2);
			firebaseAnalytics.setUserProperty("Spotika : ", articles.get(index).getTitle() );
			
		} catch (NullPointerException e) {

		}catch(Exception e){
			
		}
	}

	/**
	 * Shows a modal alert that back or outside taps cannot cancel; its only button just dismisses
	 * it.
	 */
	public void Dialog(final String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
		alertDialogBuilder.setTitle("Taarifa");

		alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, and that case counts as
	 * offline.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Parses "dd-MM-yyyy HH:mm" and formats the absolute gap to now, so future dates are also
	 * positive. The units are coarse: a month is 4 weeks and a year is 12 such months (336 days).
	 * An unparseable date returns "".
	 */
	public String TimeEllapsed(String date) {
		Date dateOne;
		Date dateTwo;
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		String t = "";

		try {
			dateOne = df.parse(date);
			dateTwo = new Date(System.currentTimeMillis());
			long msec = Math.abs(dateOne.getTime() - dateTwo.getTime());
			long sec = (int) (msec / 1000);
			long min = sec / 60;
			long hr = min / 60;
			long d = hr / 24;
			long w = d / 7;
			long m = w / 4;
			long y = m / 12;
			// The ranges do not overlap, so at most one branch sets t. Exactly 60 s gives "60s";
			// 90 s gives min 1, so "1m"; 5,400 s gives hr 1, so "1h"; 2,419,200 s is the 28-day
			// edge of weeks, giving "4w".
			if (sec <= 60) {
				t = sec + "s";
			}

			if (sec > 60 && sec <= 3600) {
				t = min + "m";
			}

			if (sec > 3600 && sec <= 86400) {
				t = hr + "h";
			}

			if (sec > 86400 && sec <= 604800) {
				t = d + "d";
			}

			if (sec > 604800 && sec <= 2419200) {
				t = w + "w";
			}

			if (sec > 2419200 && sec <= 29030400) {
				t = m + "month";
			}

			if (sec > 29030400) {
				t = y + "y";
			}
		} catch (ParseException e) {

		}
		return t;

	}

	/**
	 * Same calendar day gives "Today, 1h ago", using TimeEllapsed; the previous day gives
	 * "Yesterday 14:30", the time being the text after the first space; anything else returns the
	 * input unchanged. Parse failures and null return "".
	 */
	public String Date(String date) {
		String dt = "";
		try {

			Calendar c1 = Calendar.getInstance();

			String[] splited = date.split(" ");
			String myTime = splited[1];
			Calendar c2 = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm",
					java.util.Locale.ENGLISH);
			c2.setTime(df.parse(date));
			if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
					&& c1.get(Calendar.DAY_OF_YEAR) == c2
							.get(Calendar.DAY_OF_YEAR)
					&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
				dt = "Today, " + TimeEllapsed(date) + " ago";
			} else {
				// Stepping back one day through Calendar crosses year boundaries correctly, so 1
				// January compares against 31 December of the year before.
				c1.add(Calendar.DAY_OF_YEAR, -1);
				if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
						&& c1.get(Calendar.DAY_OF_YEAR) == c2
								.get(Calendar.DAY_OF_YEAR)
						&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
					dt = "Yesterday " + myTime;
				} else {
					dt = date;
				}
			}

			return dt;
		} catch (ParseException | NullPointerException e) {

		}

		return dt;
	}

	/**
	 * Fetches the comment JSON for a topic in the background and wraps the comments with an error
	 * flag; onPostExecute only logs how many arrived when the flag is 0.
	 */
	public class CommentTask extends AsyncTask<String, Void, CommentHolder> {
		int ERROR = 0;
		private View root;
		private LinearLayout panel;
		private int ver;

		/**
		 * This list belongs to the task; inside the class it shadows the fragment's article list
		 * of the same name.
		 */
		ArrayList<Comment> parser = new ArrayList<Comment>();

		@Override
		protected CommentHolder doInBackground(String... params) {
			String link = params[0];
			
			try {
				JSONArray blogsArray = JSONParser.readJsonFromUrl(link)
						.getJSONArray("comment");

				ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
				int blgLen = blogsArray.length();
				for (int i = 0; i <= blgLen - 1; i++) {
					JSONObject j = blogsArray.getJSONObject(i);
					blg.add(j);

				}
				// Each entry must have all six keys; a missing key throws JSONException, which
				// ends parsing but keeps the comments already added.
				for (int i = 0; i <= blgLen - 1; i++) {
					String id = blg.get(i).getString("id");
					String user = blg.get(i).getString("user");
					String logo = blg.get(i).getString("logo");
					String comment = blg.get(i).getString("com");
					String topic = blg.get(i).getString("topic");
					String time = blg.get(i).getString("time");					
					parser.add(new Comment(id, user, logo, comment, topic, time));

				}

			} catch (JSONException | RuntimeException e) {
				// On failure the holder still carries whatever was parsed before the error,
				// flagged with 1.
				ERROR = 1;
			}catch (Exception e) {
				ERROR = 1;
			}
			return new CommentHolder(parser, ERROR);
		}

		@Override
		protected void onPostExecute(CommentHolder h) {
			super.onPostExecute(h);
			try {
				if (h.getError() == 0) {
					final int ln = h.getComments().size();
					Log.v("YangaDamu : ", "Number of comments : " + ln);
				}

			} catch (NullPointerException e) {

			}

		}

	}

	/**
	 * The Runnable is posted to a Handler created in onCreate, so run executes on the main thread,
	 * where AsyncTask.execute must be called.
	 */
	public class CommentThread implements Runnable {
		private String url;

		public CommentThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			CommentTask task = new CommentTask();
			task.execute(url);
		}
	}

	/**
	 * Loads a bitmap for a ScrollView background. It tries the file cache first; on a miss it
	 * downloads into that cache file and decodes it.
	 */
	public class LoadImage extends AsyncTask<String, Void, Bitmap> {
		ScrollView bmImage;

		public LoadImage(ScrollView img) {
			this.bmImage = img;

		}

		@Override
		protected Bitmap doInBackground(String... URL) {
			String imageURL = URL[0];
			Bitmap bitmap = null;
			File f = new FileCache(getActivity()).getFile(imageURL);
			bitmap = decodeFile(f);

			if (bitmap != null)
				return bitmap;

			try {
				URL imageUrl = new URL(imageURL);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				// Connect and read each time out after 30,000 ms.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				// try-with-resources closes both streams, and the finally block disconnects even
				// when copying fails.
				try (InputStream is = conn.getInputStream();
						OutputStream os = new FileOutputStream(f)) {
					Utils.CopyStream(is, os);
				} finally {
					conn.disconnect();
				}
				bitmap = decodeFile(f);

			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}

			return bitmap;                                    

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			BitmapDrawable drawableBitmap = new BitmapDrawable(result);
			bmImage.setBackgroundDrawable(drawableBitmap);

		}

		/**
		 * Decodes in two passes: the first reads only the bounds, the second decodes with a
		 * power-of-two sample size. The scale doubles while both halved sides stay at least 70.
		 * For 1000×600 it goes 500×300, 250×150, 125×75, then stops because 62 < 70, giving scale
		 * 8. A missing file throws FileNotFoundException, caught as IOException, so the result is
		 * null.
		 */
		private Bitmap decodeFile(File f) {
			Bitmap b = null;
			try {

				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				int IMAGE_MAX_SIZE = 70;
				int scale = 1;
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				while (true) {
					if (width_tmp / 2 < IMAGE_MAX_SIZE
							|| height_tmp / 2 < IMAGE_MAX_SIZE)
						break;
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				fis = new FileInputStream(f);
				b = BitmapFactory.decodeStream(fis, null, o2);
				fis.close();
			} catch (IOException e) {
			}
			return b;
		}

	}

	/**
	 * Downloads an image straight from its URL, with no cache, and sets it on the ImageView; any
	 * failure is logged and the bitmap stays null.
	 */
	private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public LoadProfileImage(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}
	
	/**
	 * Fetches the share id for an article, showing an indeterminate progress dialog meanwhile. It
	 * then shares the first part of the content with a read link built from the id and underscore
	 * title.
	 */
	public class IDTask extends AsyncTask<String, Integer, String> {
		ArrayList<Articles> parse;
		String ID = "";
		int itm;
		int progress_status;

		public IDTask(ArrayList<Articles> articles, int index) {
			parse = articles;
			itm = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress_status = 0;
			pDialog1 = ProgressDialog.show(getActivity(), "",
					"Preparing for sharing, please wait... ", true);

			pDialog1.setCancelable(true);

		}

		@Override
		protected String doInBackground(String... params) {
			String link = params[0];

			// Success and both caught exception types all set progress_status to 1, so the body
			// runs once.
			while (progress_status != 1) {

				publishProgress(progress_status);
				try {

					JSONArray blogsArray = JSONParser.readJsonFromUrl(link)
							.getJSONArray("id");
					
					ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
					int blgLen = blogsArray.length();
					for (int i = 0; i <= blgLen - 1; i++) {
						JSONObject j = blogsArray.getJSONObject(i);
						blg.add(j);
					}
					int ln = blgLen-1;
					for (int i = 0; i <= ln; i++) {
						// Each pass overwrites ID, so the last entry's id wins; an empty array or
						// a failure leaves "".
						ID = blg.get(i).getString("id");
						
					}
					progress_status = 1;
				} catch (JSONException | RuntimeException e) {
					progress_status = 1;
					
				}
			}

			return ID;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The dialog is indeterminate, and the value published is always 0.
			pDialog1.setProgress(values[0]);
			pDialog1.show();

		}
		
		@Override
		protected void onPostExecute(final String id) {
			super.onPostExecute(id);
			pDialog1.dismiss();
			try {
				Log.v("NewsDesk Sharing ID :", id);
				String topic = parse.get(itm).getTitle().replaceAll("\\s+", "_");
				String url = "http://www.newsdesk.example/read.php?id="
						+ id
						+ "/" + topic + ".html";
				// Math.min bounds the excerpt: content of 100 characters is used whole, while 500
				// characters are cut to the first 170.
				String message = parse.get(itm).getContent().substring(0, Math.min(parse.get(itm).getContent().length(), 170)) + ".. \n"+"Soma zaidi hapa : " + url;
				Intent si = new Intent(android.content.Intent.ACTION_SEND);
				si.setType("text/plain");
				si.putExtra(android.content.Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(si, parse.get(itm).getTitle()));
			} catch (NullPointerException e) {

			} catch (StringIndexOutOfBoundsException e){
				Toast.makeText(getActivity(), "Sorry, Sharing failed",Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Pop-up windows opened by the page become new WebViews that fill the given frame layout. This
	 * client also drives the progress bar from page load progress.
	 */
	private class UriChromeClient extends WebChromeClient {
		WebView wView;
		FrameLayout flayout;
		ProgressBar bar;
		UriChromeClient(FrameLayout fl,WebView wv,ProgressBar bar) {
			wView = wv;
			flayout = fl;
			this.bar = bar;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
				Message resultMsg) {
			wView = new WebView(getActivity());
			wView.setVerticalScrollBarEnabled(false);
			wView.setHorizontalScrollBarEnabled(false);
			wView.setWebViewClient(new UriWebViewClient());
			// Reusing this client means windows opened from a pop-up also nest in the same frame
			// and share the bar.
			wView.setWebChromeClient(this);
			wView.getSettings().setJavaScriptEnabled(true); 
			wView.getSettings().setDomStorageEnabled(true);
			wView.getSettings().setSupportZoom(true);
			wView.getSettings().setBuiltInZoomControls(false);
			wView.getSettings().setSupportMultipleWindows(true);
			wView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
		            FrameLayout.LayoutParams.MATCH_PARENT));
			flayout.addView(wView);
			// The new view must be set on the transport before sendToTarget, which tells the
			// opener that the window exists.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(wView);
	        resultMsg.sendToTarget();
	        
	        return true;
		}
		
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		    Log.i("Spotika", "onConsoleMessage: " + consoleMessage.message());
		    // Returning true marks the console message as handled after it is logged.
		    return true;
		}

		@Override
		public void onCloseWindow(WebView w) {
		}
		
		@Override
	    public void onProgressChanged(WebView view, int newProgress) {
			bar.setProgress(newProgress);
			// The bar hides only at exactly 100 and reappears for any later load below that.
			if(newProgress==100){
				bar.setVisibility(View.GONE);
			}else{
				bar.setVisibility(View.VISIBLE);
			}
	    }
	}
	
	/**
	 * Every link is loaded in the same view, and returning true marks the navigation as handled
	 * here rather than by another app.
	 */
	private class UriWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
