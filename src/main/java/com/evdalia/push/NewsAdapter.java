/*
 * Feeds a list view with article rows and interleaved ad rows. Positions 5, 10 and so on up to 35
 * are ad rows; they request an Audience Network banner and fall back to an AdMob native express ad
 * when that fails. Every other position shows an article's HTML title, its relative age, compacted
 * comment, share and view counts, and an image loaded through the shared ImageLoader that the
 * constructor configures. format turns counts into short strings such as 1.5k, and the runnable
 * and task pairs fetch comment and hit counts from a URL into a given TextView.
 */
package com.evdalia.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalia.epl.util.Link;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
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
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldenor.Articles;

public class NewsAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Articles> articles; 
	/**
	 * Static, so all adapters share it, and each construction replaces it with the inflater of the
	 * latest activity.
	 */
	private static LayoutInflater inflater=null;
	/**
	 * Thresholds for format. floorEntry picks the largest key not above the value, so 1500 maps to
	 * 1000 and "k".
	 */
	private static final NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();
	static {
		suffixes.put(1_000L, "k");
		suffixes.put(1_000_000L, "m");
		suffixes.put(1_000_000_000L, "g");
		suffixes.put(1_000_000_000_000L, "t");
		suffixes.put(1_000_000_000_000_000L, "p");
		suffixes.put(1_000_000_000_000_000_000L, "e");
	}
	private Handler myHandler;
	
	public NewsAdapter(Activity a, ArrayList<Articles> articles) {
		activity = a;
		this.articles = articles;
	
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		 // Defaults for images loaded without per-call options: memory and disc caching, exact
		 // scaling and a 300 ms fade-in.
		 DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		// Uses a weakly referenced memory cache and a disc cache capped at 100 MB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
		.defaultDisplayImageOptions(options)
		.memoryCache(new WeakMemoryCache()) 
		.discCacheSize(100 * 1024 * 1024)
		.build();
		
		ImageLoader.getInstance().init(config);
		myHandler = new Handler();
	}

	/**
	 * Returns 0 while the article list is null.
	 */
	public int getCount() { 
		int len = 0;
		try
		{
			 len = articles.size();
		}catch(NullPointerException ex){ex.printStackTrace();}
		return len;
	}

	/**
	 * Returns the position itself, not the article.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Ad rows and article rows are two view types, so an ad row's holder is never handed to an
	 * article row or the reverse.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Marks positions 5, 10, 15, 20, 25, 30 and 35, and any negative position, as ad rows.
		// This is the same set getView checks, so a recycled view's tag always matches the branch
		// that reads it.
		return (position < 0 || (position >= 5 && position <= 35 && position % 5 == 0)) ? 1 : 0;
	}
	
	@SuppressLint("SimpleDateFormat")
	public View getView(final int position, View convertView, ViewGroup parent) { 
		View vi=convertView; NewsHolder holder;
		
		if((position < 0) || (position == 5) || (position == 10) || (position == 15) || (position == 20) || (position == 25) || (position == 30) || (position == 35) )
		{
			if(convertView==null)
			{
				vi = inflater.inflate(R.layout.ad, null);
				RelativeLayout AdContainer = (RelativeLayout) vi.findViewById(R.id.adViewContainer); 
				holder=new NewsHolder(AdContainer);
				vi.setTag(holder);
			}
			else
				holder=(NewsHolder)vi.getTag();
			final RelativeLayout container = holder.getAd(); 
			// The container from the tag is reused, but each bind starts a new ad request into it.
			AudienceNetwork(container);
		}
		else {
			
		
		try
		{		 
		if(convertView==null)
		{
			vi = inflater.inflate(R.layout.item, null);
			TextView text = (TextView)vi.findViewById(R.id.text);;
			TextView tm1 = (TextView)vi.findViewById(R.id.tm1);
			TextView cat1 = (TextView)vi.findViewById(R.id.cat1);
			TextView comment = (TextView)vi.findViewById(R.id.comment);
			TextView view = (TextView)vi.findViewById(R.id.view);
			ImageView image=(ImageView)vi.findViewById(R.id.image);

			holder=new NewsHolder(text,tm1,cat1,comment,view,image);
			vi.setTag(holder);
		}
		else
			holder=(NewsHolder)vi.getTag();
		
		ImageLoader imageLoader = ImageLoader.getInstance(); 
		
		// Per-row options clear the image before loading and show drawable h while loading, when
		// the URL is empty, or when loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true) 
		.resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.h)
		.showImageOnFail(R.drawable.h)
		.showImageOnLoading(R.drawable.h) 
		.build();
		
		
		holder.getText().setText(Html.fromHtml(articles.get(position).getTitle()));
		
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");  
	     Date dateOne;
	     Date dateTwo;
 
		// The author field is parsed as a "dd-MM-yyyy HH:mm" timestamp. If it does not parse, the
		// ParseException skips the rest of the row and leaves age, counts and image as they were.
		dateOne = df.parse(articles.get(position).getAuthor());
		dateTwo = new Date(System.currentTimeMillis());
		// Uses the absolute gap in seconds, so a future timestamp reads like a past one of the
		// same distance.
		long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);   
		long min = sec/60;
		long hr = min/60;
		long d = hr/24;
		long w = d/7;
		// A month counts as four weeks and a year as twelve such months, which is why the bounds
		// below are 2419200 (28 days) and 29030400 (336 days).
		long m = w/4;
		long y = m/12;
		String tm ="";
		// Picks one unit by range. For 90000 seconds, min is 1500, hr is 25 and d is 1, so the row
		// shows "1d".
		if(sec<=60)
		{
			tm = sec+"s";
		}
		if(sec>60 && sec<=3600)
		{
			tm = min+"m";
		}
		if(sec>3600 && sec<=86400)
		{
			tm = hr+"h";
		}
		if(sec>86400 && sec<=604800)
		{
			tm = d+"d";
		}
		if(sec>604800 && sec<=2419200)
		{
			tm = w+"w";
		}
		if(sec>2419200 && sec<=29030400)
		{
			tm = m+"month";
		}
		if(sec>29030400)
		{
			tm = y+"y"; 
		}
		holder.getTm1().setText(tm);
		
		try
		{
		// A count of "0" shows nothing, and any other numeric text is shortened by format. A null
		// or non-numeric value leaves the field untouched.
		if(articles.get(position).getPostComments().equalsIgnoreCase("0"))
			holder.getCat1().setText("");
		else
			holder.getCat1().setText(format(Long.parseLong(articles.get(position).getPostComments())));  
		}
		catch(NullPointerException e){} catch(NumberFormatException e){}
		
		try
		{
		if(articles.get(position).getPostShare().equalsIgnoreCase("0"))
			holder.getComment().setText("");
		else
			holder.getComment().setText(format(Long.parseLong(articles.get(position).getPostShare())));  
		}
		catch(NullPointerException e){} catch(NumberFormatException e){}
		
		try{
		if(articles.get(position).getPostView().equalsIgnoreCase("0"))
			holder.getViewCount().setText("");
		else
			holder.getViewCount().setText(format(Long.parseLong(articles.get(position).getPostView()))); 
		 }
		catch(NullPointerException e){} catch(NumberFormatException e){}
		
		imageLoader.displayImage(articles.get(position).getImageURL(), holder.getImg(), options);
		}
		catch(NullPointerException e){ }
		catch(ParseException p){ }
		
		
		}
		return vi;
	}

	public void AdsenseNative_W(RelativeLayout container)
	{
		final RelativeLayout containerd = container;
	 String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
		try
		{
			NativeExpressAdView adview = new NativeExpressAdView(activity);
			// Requests a full-width ad 250 dp tall.
			AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 250 );
			adview.setAdSize(adSize);
			adview.setAdUnitId(AD_UNIT_ID);
			
			// Link.TEST_DEVICE is registered as a test device on every request.
			AdRequest adRequest = new AdRequest.Builder()
	      .addTestDevice(Link.TEST_DEVICE)
	      .build();
			final NativeExpressAdView adviewI = adview;
			adview.setAdListener(new AdListener(){
				@Override 
				public void onAdLoaded() {
				Log.d("Adsense : ", "Ad loaded");
					// Any earlier ad in the container is removed first, so a rebound row shows one.
					if(containerd!=null)
						containerd.removeAllViews();
					containerd.addView(adviewI);  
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
			adview.loadAd( adRequest);
		} 
		catch (NullPointerException e){e.printStackTrace();}
		catch(IllegalStateException e) { e.printStackTrace(); }
	}

	public void AudienceNetwork(RelativeLayout container)
	{
		final RelativeLayout containerD = container;
	
		try
		{
			String FBAD_FORMAT_BANNER = "YOUR_PLACEMENT_ID";
			final AdView ADView = new AdView(activity,FBAD_FORMAT_BANNER,com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);

			// On error the banner is removed and an AdMob native ad is requested into the same
			// container instead.
			ADView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError arg1) {  
					if(containerD!=null)
					{
					containerD.removeView(ADView);
					AdsenseNative_W(containerD);
					}
				}  

				@Override
				public void onAdLoaded(Ad ad) {
					try
					{
					if(containerD!=null)
					{
						// Clears whatever the container held before adding the loaded banner.
						containerD.removeAllViews();
					}
					containerD.addView(ADView);
					}
					catch(IllegalStateException e){}
				}

				@Override
				public void onAdClicked(Ad arg0) {
					// Ad Was Clicked
				}

				@Override
				public void onLoggingImpression(Ad arg0) {
				}
			}); 
			ADView.loadAd();
		}
		catch(NullPointerException ex){ } catch(IllegalStateException e){} catch(RuntimeException re){}
	}

	/**
	 * Returns the 32 lowercase hex digits of the MD5 of the string's bytes in the platform default
	 * charset, or an empty string if MD5 is unavailable.
	 */
	public final static String md5(final String s) { 
		final String MD5 = "MD5";
		try {
			MessageDigest digest = MessageDigest 
					.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit bytes: 0x0A gives "a", which is appended as "0a".
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
		}
		return "";
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static String format(long value) {
		//Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
		if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
		// A negative value formats its magnitude with a leading minus.
		if (value < 0) return "-" + format(-value);
		if (value < 1000) return Long.toString(value); //deal with easy case

		Map.Entry<Long, String> e = suffixes.floorEntry(value);
		Long divideBy = e.getKey();
		String suffix = e.getValue();
		// Keeps one decimal digit: 1500 with divisor 1000 gives 15, and 123456 gives 1234.
		long truncated = value / (divideBy / 10); //the number part of the output times 10
		// A decimal is shown only below 10 units and only when it is nonzero: 15 gives "1.5k", 20
		// gives "2k" and 1234 gives "123k".
		boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
		return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
	}

	/**
	 * Starts a CommentTask from run, so the comment download can be scheduled through a Handler;
	 * the task writes its result into the given TextView.
	 */
	public class CommentThread implements Runnable
	{
		private TextView comment_txt;
		public String	url;
		public CommentThread(String url,TextView comment_txt)
		{ 
			this.url = url;
			this.comment_txt = comment_txt;
		}
		public void run()
		{
			CommentTask task = new CommentTask(comment_txt);
			task.execute(new String[] { url });
		}
	}
	public class CommentTask extends AsyncTask<String, Void, CommentHolder> {
		private TextView comment_txt;
		/**
		 * Set to 1 after any failure; the TextView is then left unchanged.
		 */
		int ERROR = 0;
		ArrayList<Comment> parser = new ArrayList<Comment>();

		public CommentTask(TextView comment_txt)
		{
			this.comment_txt = comment_txt;
		}
		@Override 
		protected CommentHolder doInBackground(String... params) {
			String link = params[0]; 
			try {
				JSONObject json = JSONParser.readJsonFromUrl(link);
				JSONArray blogsArray = json.getJSONArray("comment");
				ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
				int blgLen = blogsArray.length(); 
				for(int i=0;i<=blgLen-1; i++)
				{
					JSONObject j = blogsArray.getJSONObject(i);
					blg.add(j);
				}
				for(int i=0; i<=blgLen-1; i++)
				{ 
					String id = blg.get(i).getString("id");
					String user = blg.get(i).getString("user");
					String logo = blg.get(i).getString("logo");
					String comment = blg.get(i).getString("com");
					String topic = blg.get(i).getString("topic");
					String time = blg.get(i).getString("time"); 
					parser.add(new Comment(id, user, logo, comment, topic, time));
				}  
			} catch (JSONException e) {
				ERROR =1;
			}
			catch (RuntimeException ex){
				ERROR =1;
			}
			catch (Exception e1){
				ERROR = 1;		
			}
			return new CommentHolder(parser,ERROR);
		}

		@Override
		protected void onPostExecute(CommentHolder holder)
		{ 
			super.onPostExecute(holder); 
			try
			{
				if(holder.getError() == 0)
				{
					int	ln = holder.getComments().size();
					Log.v("Spotika : ", "Number of comments : "+ln);
					// Zero comments shows nothing; otherwise the count is formatted, so 1200
					// becomes "1.2k".
					if(ln == 0 ) { comment_txt.setText(""); }
					else { comment_txt.setText(format(ln)); }
				}
			}
			catch(NullPointerException e){}
		}
	}

	public class HitsThread implements Runnable
	{	
		private String url;
		private TextView view_txt;

		public HitsThread(String url,TextView view_txt)
		{
			this.url = url;
			this.view_txt = view_txt;
		}

		public void run()
		{ 
			HitsTask task = new HitsTask(view_txt);
			task.execute(new String[] { url });
		}
	}
	public class HitsTask extends AsyncTask<String, Integer, String>
	{   
		/**
		 * Stays empty when the request or parse fails. Long.parseLong then rejects the empty
		 * string in onPostExecute, and the view keeps its old text.
		 */
		String count = "";
		TextView view;

		public HitsTask(TextView view)
		{
			this.view = view;
		}

		@Override
		protected String doInBackground(String... params)
		{ 
			String link = params[0]; 
			try { 

				JSONObject json = JSONParser.readJsonFromUrl(link); 
				count = json.getString("count");

			} catch (JSONException e) {}
			catch (NullPointerException ex){}
			return count;
		}
		@Override
		protected void onPostExecute( String result  )
		{
			super.onPostExecute(result);
			try{
			view.setText(format(Long.parseLong(result)));
			}
			catch(NumberFormatException e) {}
			catch(NullPointerException ex){}
		}
	}



}
