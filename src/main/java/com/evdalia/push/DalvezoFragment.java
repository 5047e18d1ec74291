/*
 * Shows a news section as a swipe-to-refresh list. The first article becomes a header card and the
 * rest become list rows, with headers above them for section videos and an ad. On first display
 * ObdebexTask fetches the feed JSON and hands the result to ProcessObdebex through the MicRes
 * delegate. That result is kept in micObj, so a later onCreateView on the same instance rebuilds
 * from memory, and each successful fetch also replaces the rows held by kitsource. Pull to refresh
 * runs ObdebexUpdateTask, which refills the existing header card and rows, while UpdTask rebuilds
 * every header; video thumbnails come from rows read through vsource and are laid out by FillVideo
 * on a later pass of the main-thread Handler.
 */
package com.evdalia.push;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalvezo.DalvezoDataSource;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldenor.Articles;

import theme.Theme;
import theme.ThemeDataSource;

import tv.Video;
import tv.VideoDataSource;

public class DalvezoFragment extends Fragment implements MicRes{
	/**
	 * Created in onCreate on the main thread, so runnables posted to it, such as TaskThread, run
	 * on the UI thread after the current call returns. Being static, the newest fragment instance
	 * replaces it for all instances.
	 */
	private static Handler myHandler;
	public SwipeRefreshLayout mySwipeRefreshLayout;
	/**
	 * Last feed result that had no error. It stays null until the first fetch finishes, and
	 * onCreateView uses that null to choose between fetching and rebuilding from memory. It is set
	 * by ProcessObdebex, ObdebexUpdateTask and UpdTask.
	 */
	public ArticlesHolder micObj=null;
	/**
	 * Local article table. Every successful fetch deletes its rows and inserts the fetched
	 * articles, storing six fields per article; comment, share and view counts are not written.
	 */
	DalvezoDataSource kitsource=null;
	VideoDataSource vsource=null;
	private LaunchDataSource ls=null;
	private AdView ADView;
	private RelativeLayout b_panel;
	/**
	 * Launch counts divisible by this value get the native ad layout, and all others get the
	 * banner. With 10, launches 10, 20 and 30 show the native ad, while launch 23 shows the
	 * banner.
	 */
	private int MAXNATIVE=10;
	/**
	 * Static fields are shared by every instance of this fragment. They are reassigned on each
	 * onCreate or onCreateView, so the values from the latest instance apply to all.
	 */
	static FontDataSource fs=null;
	LayoutInflater inf;
	/**
	 * Heavy face loaded from the assets in onCreate and used only for the top story title.
	 */
	static Typeface topfont;
	static ThemeDataSource ts=null;
	/**
	 * Body face picked in onCreateView from the saved font choice; it is used for the age and
	 * section labels.
	 */
	static Typeface tf;
	/**
	 * Saved theme number read in onCreateView; it stays 0 when nothing is stored or the read
	 * fails.
	 */
	int sel=0;
	static ImageLoader imageLoader=null ;
	static DisplayImageOptions options;
		
	

	/**
	 * Prepares the data sources and appends a new row to the launch counter, which later decides
	 * the ad format. This runs before onCreateView, so every field used there is ready by then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myHandler = new Handler();
		ls=new LaunchDataSource(getActivity());
		kitsource=new DalvezoDataSource(getActivity());
		ts=new ThemeDataSource(getActivity());
		vsource=new VideoDataSource(getActivity());
		
		// Kept in a field because headers are also inflated later, in callbacks such as
		// ProcessObdebex and UpdTask.onPostExecute, after onCreateView has returned.
		inf=getLayoutInflater(savedInstanceState);
		
		topfont=Typeface.createFromAsset(getActivity().getAssets(), "raleblack.ttf");
		
		// The counter keeps one row per launch, and the newest value is in the last row. With rows
		// 1 to 7 stored, 8 is added; an empty table starts at 1. Database errors are swallowed, so
		// that launch goes uncounted, and close runs in every case.
		try{
			ls.open();
			List<Launch> count=new ArrayList<Launch>();
			count=ls.readAll();
			int n=count.size();
			if(n==0){
				ls.addCount(1);
			}else{
				int itm=count.get(n-1).getLaunch();
				ls.addCount(itm+1);
			}
		}catch(SQLException ex){
		}catch(ArrayIndexOutOfBoundsException k){
		}catch(NullPointerException l){
		}finally{
			ls.close();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		// Defaults for any display call made without its own options: images are cached on disk
		// and in memory, scaled to the exact view size, and faded in over 300 ms.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();


		// Weak references let the memory cache drop bitmaps under memory pressure. The disk cache
		// limit is 100*1024*1024 = 104,857,600 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(100 * 1024 * 1024).build();

		// getInstance is static, so this call works even while the field is still null. The shared
		// loader must be configured before any displayImage call below.
		imageLoader.getInstance().init(config);
		
		fs=new FontDataSource(getActivity());

		// start ti open database content
		// determine if person selected huruf mbali or what.
		int selected=0;
		// Font choice: the newest row's type is parsed as a number. 0, or no row at all, selects
		// the default face; any other number selects the handwriting face. Read errors leave the
		// choice at 0.
		try{
			fs.open();
			List<Font> font=new ArrayList<Font>();
			font=fs.readType();
			int n=font.size();
			//after check if every thing is alright!
			if(n!=0){
				String itm=font.get(n-1).getType();
				selected=Integer.parseInt(itm);
			}
		}catch(SQLException ex){

		}catch(ArrayIndexOutOfBoundsException k){

		}catch(NullPointerException l){

		}finally{
			fs.close();
		}
		if(selected==0){
			tf=Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");
		}else{
			tf=Typeface.createFromAsset(getActivity().getAssets(), "hand.ttf");
		}
	
		// check if person selected other theme
		try{
			ts.open();
			List<Theme> th=new ArrayList<Theme>();
			th=ts.readType();
			int n=th.size();
			if(n!=0){
				String itm=th.get(n-1).getType();
				sel=Integer.parseInt(itm);
			}
		}catch(SQLException ex){

		}catch(ArrayIndexOutOfBoundsException k){

		}catch(NullPointerException l){

		}finally{
			ts.close();
		}
		
		imageLoader=ImageLoader.getInstance();
		
		

		// Per-call options for feed images. Drawable h is shown while loading, when the URL is
		// empty and when loading fails. resetViewBeforeLoading clears a recycled view, so an old
		// picture does not flash first.
		options=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.h)
				.showImageOnFail(R.drawable.h).showImageOnLoading(R.drawable.h)
				.build();

		View rootView=inflater.inflate(R.layout.main, container, false);

		mySwipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh);

		//cleate a list view for storing articles more than first article
		final ListView list=(ListView)rootView.findViewById(R.id.list);

		ProgressBar progress=(ProgressBar) rootView.findViewById(R.id.progress);

		String url=Link.DALVEZO;

		// Non-null only when this fragment instance has already completed a fetch earlier.
		final ArticlesHolder h=getObdebexObj();
		// With no cached holder the feed is fetched, and ProcessObdebex builds the view. Otherwise
		// the view is built from the cached articles with no network call.
		if(h==null){
			//check if every thing is correct when calling class
			try{
				// The spinner stays visible until ObdebexTask.onPostExecute hides it.
				progress.setVisibility(View.VISIBLE);
				ObdebexTask task=new ObdebexTask(list,progress);
				task.execute(url);
				// The delegate is assigned after execute() and is still in place in time.
				// onPostExecute is posted to this same main thread and cannot run until
				// onCreateView has returned, so ProcessObdebex always finds it set.
				task.delegate=DalvezoFragment.this;
			}catch(SQLException e){
			}catch(ArrayIndexOutOfBoundsException e){
			}catch(NullPointerException ex){
			}
		}else{
			try{
				NewsAdapter adapter;
				int ln=h.getArticles().size();
				ArrayList<Articles> c=new ArrayList<Articles>();
				// Article 0 goes into the header card, so the adapter gets indexes 1 to ln-1. A
				// feed of 5 articles yields 4 rows, and a single-article feed yields none.
				for(int i=1;i<=ln-1;i++){
					String author=h.getArticles().get(i).getAuthor();
					String title=h.getArticles().get(i).getTitle();
					String content=h.getArticles().get(i).getContent();
					String img=h.getArticles().get(i).getImageURL();
					String time=h.getArticles().get(i).getTime();
					String sec=h.getArticles().get(i).getSection();
					String comment=h.getArticles().get(i).getPostComments();
					String share=h.getArticles().get(i).getPostShare();
					String view=h.getArticles().get(i).getPostView();
					c.add(new Articles(author, title, content, img, time,sec,comment,share,view));
				}
				adapter = new NewsAdapter(getActivity(), c);
				LinearLayout topstoryHeaderView;

				if(sel==0){
					topstoryHeaderView=(LinearLayout) inf.inflate(R.layout.header, null);
				}else{
					topstoryHeaderView=(LinearLayout) inf.inflate(R.layout.header, null);
				}
				ImageView img=(ImageView)topstoryHeaderView.findViewById(R.id.img);
				final TextView tt=(TextView)topstoryHeaderView.findViewById(R.id.title);
				final TextView tm=(TextView)topstoryHeaderView.findViewById(R.id.tm);
				final TextView cat=(TextView)topstoryHeaderView.findViewById(R.id.cat);
				// Concatenation turns the rendered Spanned back into a plain String. Only the
				// decoded text is shown, with entities resolved and tags dropped, followed by '
				// >>'.
				tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
				tt.setTypeface(topfont);
				// The publication date is read from the author field, because the fetch tasks
				// store the feed's pubdate there. It must match dd-MM-yyyy HH:mm and is read in
				// the device time zone.
				SimpleDateFormat df=new SimpleDateFormat("dd-MM-yyyy HH:mm");
				String t="";
				try {
					Date dateOne=df.parse(h.getArticles().get(0).getAuthor());

					Date dateTwo=new Date(System.currentTimeMillis());
					// Difference in whole seconds, taken as an absolute value, so a date in the
					// future also reads as an age.
					long sec=(int)(Math.abs(dateOne.getTime()-dateTwo.getTime())/1000);

					// Each unit is integer-divided from the one before it. A month is taken as 4
					// weeks and a year as 12 such months, which is 336 days.
					long min=sec/60;

					long hr=min/60;

					long d=hr/24;

					long w=d/7;

					long m=w/4;

					long y=m/12;
					// Only one of the ranges below matches. Example: 90,000 s gives 1,500 min, 25
					// h and 1 d, and falls in (86,400, 604,800], so the label is '1d'. 3,000,000 s
					// gives 34 d, 4 w and 1 month, so it shows '1month'.
					if(sec<=60){
						t=sec+"s";
					}

					if(sec>60&&sec<=3600){
						t=min+"m";
					}

					if(sec>3600&&sec<=86400){
						t=hr+"h";
					}
					if(sec>86400&&sec<=604800){
						t=d+"d";
					}

					if(sec>604800&&sec<=2419200){
						t=w+"w";
					}

					if(sec>2419200&&sec<=29030400){
						t=m+"month";
					}

					if(sec>29030400){
						t=y+"y";
					}
				} catch (ParseException e) {
				}	
				// If parsing fails, t stays empty and the label reads only ' ago'.
				tm.setText(t+" ago");
				tm.setTypeface(tf);
				// The section label is fixed text, not the article's own section value.
				cat.setText("Dalvezo");
				cat.setTypeface(tf);
				imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img,
						options);
				
				
				// The ad choice uses the launch counter written in onCreate: the newest value
				// modulo MAXNATIVE. Launch 20 gives 0 and the native layout; launch 23 gives 3 and
				// the banner. No ad is requested offline, and errors while reading the counter
				// skip the ad.
				try{
					List<Launch> count=new ArrayList<Launch>();
					ls.open();
					count=ls.readAll();
					int cn=count.size();
					Log.v("ObdebexFragment : ", "Number of counts : "+count.get(cn-1).getLaunch());
					if(cn>0&&((count.get(cn-1).getLaunch())%MAXNATIVE==0)){
						if(isNetworkAvailable()){
							RelativeLayout adHeader=(RelativeLayout)inf.inflate(R.layout.adlayout, null);
							// The ad header is attached later, from the ad callback, and only once
							// an ad has loaded.
							Native_AD(list, adHeader);
						}
					}else{
						if(isNetworkAvailable()){
							RelativeLayout adHeader=(RelativeLayout)inf.inflate(R.layout.ad, null);
							AudienceNetwork(list, adHeader);
						}
					}
				}catch(SQLException e){

				}catch(ArrayIndexOutOfBoundsException e){

				}catch(NullPointerException e){

				}finally{
					ls.close();
				}
				
			
				// Headers go in before setAdapter below, which ListView on older platform versions
				// requires. The order of the addHeaderView calls is the order of the headers on
				// screen.
				list.addHeaderView(topstoryHeaderView);
				
				// Video strip header: three stacked rows of titles, thumbnails and ages, filled by
				// FillVideo.
				RelativeLayout vh=(RelativeLayout) inf.inflate(R.layout.video_header, null);
				final LinearLayout imgLayout=(LinearLayout)vh.findViewById(R.id.imglinear);
				final LinearLayout titleLayout=(LinearLayout)vh.findViewById(R.id.titlelinear);
				final LinearLayout dateLayout=(LinearLayout)vh.findViewById(R.id.datelinear);

				try{
					List<Video> v1=new ArrayList<Video>();
					vsource.open();
					v1=vsource.ReadVideo();
					int length=v1.size();
					if(length>0){
						String s=v1.get(length-1).getTitle();
						// Titles are expected as "<section>: <name>", and only the last title is
						// checked for a colon before all are split. Only entries whose section
						// matches SECTION.DALVEZO, ignoring case, become thumbnails.
						if(s.contains(":")){
							ArrayList<Tube> vidtube=new ArrayList<Tube>();
							for(int i=0;i<=length-1;i++){
								String[] all=v1.get(i).getTitle().split(":", -1);
								String k=all[0].trim();
								if(k.equalsIgnoreCase(SECTION.DALVEZO)){
									String name=all[1].trim();
									String video=v1.get(i).GetYoutubeID();
									String time=v1.get(i).getTime();
									vidtube.add(new Tube(name, video, time));
								}
							}
							TaskThread task=new TaskThread(titleLayout, imgLayout, dateLayout, vidtube);
							// Posting defers FillVideo to a later pass of the main loop. The
							// header is added now, and its rows are filled when that runnable
							// runs.
							myHandler.post(task);
							list.addHeaderView(vh);
						}
					}
				}catch(SQLException e){
					// Any failure while reading videos hides the strip. When the newest title has
					// no colon, the strip is never added.
					vh.setVisibility(View.GONE);
				}catch(NullPointerException e){
					vh.setVisibility(View.GONE);
				}
				catch(NumberFormatException e){
					vh.setVisibility(View.GONE);
				}
				catch(Exception d){
					vh.setVisibility(View.GONE);
				}finally{
					vsource.close();
				}
				// Pull to refresh reuses this header card's views, so ObdebexUpdateTask only
				// refills them and the rows; it adds no headers.
				mySwipeRefreshLayout.setOnRefreshListener(
					    new SwipeRefreshLayout.OnRefreshListener() {  
					        @Override
					        public void onRefresh() {      
					            Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
					            new ObdebexUpdateTask(list,img, tt, tm, cat,mySwipeRefreshLayout).execute(url);
					        }
					    }
					);
				
				
				
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				try{
					list.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> adapter, View view, int position,long arg3) {
							// getItemIdAtPosition maps the list position, headers included, to the
							// adapter's id for that row. That id is used as an index into the
							// adapter rows, which begin at article 1, so adding 1 gives the index
							// into the full list sent as parser.
							int item=(int) list.getItemIdAtPosition(position);
							Intent i=new Intent(getActivity(),ReadActMain.class);
							i.putParcelableArrayListExtra("parser",h.getArticles());
							i.putExtra("item", item+1);
							startActivity(i);
						}

					});
				}catch(ArrayIndexOutOfBoundsException e){

				}

				// Tapping the header card's image or title opens article 0 of the same list.
				img.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent i=new Intent(getActivity(), ReadActMain.class);
						i.putParcelableArrayListExtra("parser",h.getArticles());
						i.putExtra("item", 0);
						startActivity(i);
					}
				});
				tt.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent i=new Intent(getActivity(), ReadActMain.class);
						i.putParcelableArrayListExtra("parser",h.getArticles());
						i.putExtra("item", 0);
						startActivity(i);
					}
				});
			}catch(SQLException ex){

			}catch(NullPointerException r){

			}catch(ArrayIndexOutOfBoundsException y){

			}

		}
		return rootView;		
	}
	/**
	 * Called from ObdebexTask.onPostExecute, on the main thread, after a fetch without error. It
	 * caches the holder and builds the header card, ad, video strip and rows the same way
	 * onCreateView does for a cached holder. It then replaces the stored articles with the fetched
	 * ones. Any SQL, index or null failure ends the whole method silently, so the later steps,
	 * including the database write, are skipped.
	 */
	@Override
	public void ProcessObdebex(final ArticlesHolder h,final ListView l) {
		try{
			// Caching comes first, so a later onCreateView on this instance skips the network even
			// if a step below fails.
			setObdebexObj(h);
			// next also update the Kitsource!
			int ln=h.getArticles().size();
			ArrayList<Articles> p=new ArrayList<Articles>();
			// Same split as in onCreateView: article 0 feeds the header card and articles 1 to
			// ln-1 become rows.
			for(int j=1;j<=ln-1;j++){
				String author=h.getArticles().get(j).getAuthor();
				String title=h.getArticles().get(j).getTitle();
				String content=h.getArticles().get(j).getContent();
				String img=h.getArticles().get(j).getImageURL();
				String sec=h.getArticles().get(j).getSection();
				String time=h.getArticles().get(j).getTime();
				String comment=h.getArticles().get(j).getPostComments();
				String share=h.getArticles().get(j).getPostShare();
				String view=h.getArticles().get(j).getPostView();
				p.add(new Articles(author, title, content, img, time,sec, comment, share, view));
			}
			NewsAdapter adapter = new NewsAdapter(getActivity(), p);

			LinearLayout topstoryHeaderView;

			if(sel==0){
				topstoryHeaderView=(LinearLayout) inf.inflate(R.layout.header, null);
			}else{
				topstoryHeaderView=(LinearLayout) inf.inflate(R.layout.header, null);
			}
			final ImageView img=(ImageView)topstoryHeaderView.findViewById(R.id.img);
			final TextView tt=(TextView)topstoryHeaderView.findViewById(R.id.title);
			final TextView tm=(TextView)topstoryHeaderView.findViewById(R.id.tm);
			final TextView cat=(TextView)topstoryHeaderView.findViewById(R.id.cat);
			tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
			tt.setTypeface(topfont);
			SimpleDateFormat df=new SimpleDateFormat("dd-MM-yyyy HH:mm");
			String t="";
			try {
				Date dateOne=df.parse(h.getArticles().get(0).getAuthor());

				Date dateTwo=new Date(System.currentTimeMillis());
				long sec=(int)(Math.abs(dateOne.getTime()-dateTwo.getTime())/1000);

				long min=sec/60;

				long hr=min/60;

				long d=hr/24;

				long w=d/7;

				long m=w/4;

				long y=m/12;
				if(sec<=60){
					t=sec+"s";
				}

				if(sec>60&&sec<=3600){
					t=min+"m";
				}

				if(sec>3600&&sec<=86400){
					t=hr+"h";
				}
				if(sec>86400&&sec<=604800){
					t=d+"d";
				}

				if(sec>604800&&sec<=2419200){
					t=w+"w";
				}

				if(sec>2419200&&sec<=29030400){
					t=m+"month";
				}

				if(sec>29030400){
					t=y+"y";
				}
			} catch (ParseException e) {
			}	
			tm.setText(t+" ago");
			tm.setTypeface(tf);
			cat.setText("Dalvezo");
			cat.setTypeface(tf);
			imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img,
					options);
			// Same ad choice as in onCreateView, driven by the newest launch count.
			try{
				List<Launch> count=new ArrayList<Launch>();
				ls.open();
				count=ls.readAll();
				int cn=count.size();
				Log.v("ValrorelFragment : ", "Number of counts : "+count.get(cn-1).getLaunch());
				if(cn>0&&((count.get(cn-1).getLaunch())%MAXNATIVE==0)){
				if(isNetworkAvailable()){
						RelativeLayout adHeader=(RelativeLayout)inf.inflate(R.layout.adlayout, null);
						Native_AD(l, adHeader);
					}
				}else{
					if(isNetworkAvailable()){
						RelativeLayout adHeader=(RelativeLayout)inf.inflate(R.layout.ad, null);
						AudienceNetwork(l, adHeader);
					}
				}
			}catch(SQLException e){

			}catch(ArrayIndexOutOfBoundsException e){

			}catch(NullPointerException e){

			}finally{
				ls.close();
			}
			
			
			l.addHeaderView(topstoryHeaderView);
			
			RelativeLayout vh=(RelativeLayout) inf.inflate(R.layout.video_header, null);
			LinearLayout imgLayout=(LinearLayout)vh.findViewById(R.id.imglinear);
			LinearLayout titleLayout=(LinearLayout)vh.findViewById(R.id.titlelinear);
			LinearLayout dateLayout=(LinearLayout)vh.findViewById(R.id.datelinear);

			try{
				List<Video> v1=new ArrayList<Video>();
				vsource.open();
				v1=vsource.ReadVideo();
				int length=v1.size();
				if(length>0){
					String s=v1.get(length-1).getTitle();
					
					ArrayList<Tube> vidtube=new ArrayList<Tube>();
					// Only the newest title is checked for a colon. Each title is split at colons:
					// the part before the first colon is the section, and the next part is the
					// name. Only entries whose section matches become thumbnails.
					if(s.contains(":")){
						for(int i=0;i<=length-1;i++){
							String[] all=v1.get(i).getTitle().split(":", -1);
							String k=all[0].trim();
							if(k.equalsIgnoreCase(SECTION.DALVEZO)){
								String name=all[1].trim();
								String video=v1.get(i).GetYoutubeID();
								String time=v1.get(i).getTime();
								vidtube.add(new Tube(name, video, time));
							}
						}
						TaskThread task=new TaskThread(titleLayout, imgLayout, dateLayout, vidtube);
						myHandler.post(task);
						l.addHeaderView(vh);
					}
				}

			}catch(SQLException e){
				vh.setVisibility(View.GONE);
			}catch(NullPointerException e){
				vh.setVisibility(View.GONE);
			}
			catch(NumberFormatException e){
				vh.setVisibility(View.GONE);
			}
			catch(Exception d){
				vh.setVisibility(View.GONE);
			}finally{
				vsource.close();
			}
			mySwipeRefreshLayout.setOnRefreshListener(
				    new SwipeRefreshLayout.OnRefreshListener() {  
				        @Override
				        public void onRefresh() {      
				            Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
				            new ObdebexUpdateTask(l,img, tt, tm, cat,mySwipeRefreshLayout).execute(Link.DALVEZO);
				        }
				    }
				);
			// The adapter is set after all headers the method adds directly are in place.
			l.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			try{
				l.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position,long arg3) {
						int item=(int) l.getItemIdAtPosition(position);
						Intent i=new Intent(getActivity(),ReadActMain.class);
						i.putParcelableArrayListExtra("parser",h.getArticles());
						i.putExtra("item", item+1);
						startActivity(i);
					}

				});
			}catch(ArrayIndexOutOfBoundsException e){

			}
			
			img.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent i=new Intent(getActivity(), ReadActMain.class);
					i.putParcelableArrayListExtra("parser",h.getArticles());
					i.putExtra("item", 0);
					startActivity(i);
				}
			});
			tt.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent i=new Intent(getActivity(), ReadActMain.class);
					i.putParcelableArrayListExtra("parser",h.getArticles());
					i.putExtra("item", 0);
					startActivity(i);
				}
			});
			// Stored articles are replaced as a whole. If the table is empty, every fetched
			// article is inserted; otherwise each existing row is deleted by id and then all are
			// inserted. Either way the table ends with all ln articles, including article 0.
			kitsource.open();
			List<taldenor.Articles> a=kitsource.readArticles();
			int n=a.size();

			if(n==0){
				for(int j=0;j<=ln-1;j++){
					String author=h.getArticles().get(j).getAuthor();
					String title=h.getArticles().get(j).getTitle();
					String content=h.getArticles().get(j).getContent();
					String im=h.getArticles().get(j).getImageURL();
					String sec=h.getArticles().get(j).getSection();
					String time=h.getArticles().get(j).getTime();
					kitsource.addArticle(author, title, content, im, time, sec);
				}
			}else{
				// delete all fields.
				for(int j=0;j<=n-1;j++){
					// Only the id is needed for the delete, so a bare Articles(id) is built for
					// each row.
					int id=a.get(j).getId();
					Articles at=new Articles(id);
					kitsource.deleteArticle(at);
				}
			
			// then start new batch of feeding array to database
			for(int j=0;j<=ln-1;j++){
				String author=h.getArticles().get(j).getAuthor();
				String title=h.getArticles().get(j).getTitle();
				String content=h.getArticles().get(j).getContent();
				String im=h.getArticles().get(j).getImageURL();
				String sec=h.getArticles().get(j).getSection();
				String time=h.getArticles().get(j).getTime();
				kitsource.addArticle(author, title, content, im, time, sec);
			}
			}
		}catch(SQLException ex){

		}catch(ArrayIndexOutOfBoundsException f){

		}catch(NullPointerException r){

		}finally{
			kitsource.close();
		}

	}
	/**
	 * Accessors for micObj. A null result is what makes onCreateView start a fetch.
	 */
	public ArticlesHolder getObdebexObj(){
		return micObj;
	}
	public void setObdebexObj(ArticlesHolder p){
		micObj=p;
	}
	
	/**
	 * Builds one column per video across three rows: a title cell, a thumbnail with a play icon on
	 * top, and an age cell. It then wires every view in a column to open that video's id in
	 * YoutubeActivityPlayer. It runs on the main thread through TaskThread. An empty list leaves
	 * the rows empty apart from their background colour.
	 */
	public void FillVideo(LinearLayout titleLayout,LinearLayout imgLayout,LinearLayout dateLayout,final ArrayList<Tube> parser){

		titleLayout.setBackgroundColor(Color.rgb(51, 102, 255));
		dateLayout.setBackgroundColor(Color.rgb(51, 102, 255));
		// Sizes are raw pixels, not density-independent units. Each thumbnail's container shares
		// imgParams with the image inside it.
		RelativeLayout.LayoutParams imgParams=new RelativeLayout.LayoutParams(300, 150);
		LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(290, 80);
		LinearLayout.LayoutParams dateParams=new LinearLayout.LayoutParams(290, 50);

		titleParams.setMargins(5, 0, 5, 5);
		dateParams.setMargins(5, 0, 5, 5);

		ArrayList<ImageView> imgList=new ArrayList<ImageView>();
		ArrayList<TextView> titleList=new ArrayList<TextView>();
		ArrayList<TextView> dateList=new ArrayList<TextView>();
		ArrayList<ImageView> btnList=new ArrayList<ImageView>();
		
		// Resets the shared static loader and options; the options match those built in
		// onCreateView.
		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.h)
				.showImageOnFail(R.drawable.h)
				.showImageOnLoading(R.drawable.h).build();

		// The four lists are filled in step, so index i refers to the same video in each; the
		// second loop relies on that.
		for(int i=0;i<parser.size();i++){
			TextView titleView=new TextView(getActivity());
			titleView.setId(i);
			titleView.setText(parser.get(i).getTitle());
			titleView.setTextColor(Color.BLACK);
			titleView.setTypeface(null, Typeface.BOLD);
			titleView.setBackgroundColor(Color.rgb(51, 102, 255));
			titleView.setTextSize(14);
			titleView.setGravity(Gravity.CENTER);
			titleView.setLayoutParams(titleParams);
			titleList.add(titleView);
			titleLayout.addView(titleView);

			ImageView	imageView=new ImageView(getActivity());
			imageView.setId(i);
			imageView.setPadding(5, 0, 5, 5);
			// The thumbnail is fetched from YouTube's public image host by video id.
			imageLoader.displayImage("http://img.youtube.com/vi/"+parser.get(i).getTubeID()+"/hqdefault.jpg", imageView,
					options);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(imgParams);
			imgList.add(imageView);
			
			ImageView	videoBtn=new ImageView(getActivity());
			videoBtn.setId(i);
			videoBtn.setPadding(30, 5, 5, 5);
			btnList.add(videoBtn);
			// drawable resource shown on top of the thumbnail
			imageLoader.displayImage("drawable://" + R.drawable.play, videoBtn,
					options);
			videoBtn.setScaleType(ImageView.ScaleType.FIT_XY);
	
			// The thumbnail and play icon share one RelativeLayout. The icon is added second, so
			// it draws on top.
			RelativeLayout rl=new RelativeLayout(getActivity());
			rl.setLayoutParams(imgParams);
			rl.addView(imageView);
			rl.addView(videoBtn);
			imgLayout.addView(rl);
			// computing time!
			SimpleDateFormat df=new SimpleDateFormat("dd-MM-yyyy HH:mm");
			String t="";
			try {
				// Same age label as for articles, computed from the video's time in dd-MM-yyyy
				// HH:mm; an unparsable time shows only ' ago'.
				Date dateOne=df.parse(parser.get(i).getTime());

				Date dateTwo=new Date(System.currentTimeMillis());
				long sec=(int)(Math.abs(dateOne.getTime()-dateTwo.getTime())/1000);

				long min=sec/60;

				long hr=min/60;

				long d=hr/24;

				long w=d/7;

				long m=w/4;

				long y=m/12;
				if(sec<=60){
					t=sec+"s";
				}

				if(sec>60&&sec<=3600){
					t=min+"m";
				}

				if(sec>3600&&sec<=86400){
					t=hr+"h";
				}
				if(sec>86400&&sec<=604800){
					t=d+"d";
				}

				if(sec>604800&&sec<=2419200){
					t=w+"w";
				}

				if(sec>2419200&&sec<=29030400){
					t=m+"month";
				}

				if(sec>29030400){
					t=y+"y";
				}
			} catch (ParseException e) {
				
			}	
			TextView txtView=new TextView(getActivity());
			txtView.setId(i);
			txtView.setText(t+" ago");
			txtView.setTextColor(Color.BLACK);
			txtView.setTypeface(null, Typeface.BOLD);
			dateList.add(txtView);

			LinearLayout ll=new LinearLayout(getActivity());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setLayoutParams(dateParams);
			ll.setBackgroundColor(Color.rgb(51, 102, 255));
			ll.addView(txtView);
			ll.setGravity(Gravity.CENTER);
			dateLayout.addView(ll);
		}

		// Listeners are attached only after all views exist. The thumbnail, play icon, title and
		// age of a column all open the same video.
		for(int i=0;i<imgList.size();i++){
			ImageView imageView=imgList.get(i);
			ImageView btnView=btnList.get(i);
			TextView dateView=dateList.get(i);
			TextView titleView=titleList.get(i);

			// Copy of the loop index into a final local, which the anonymous listeners need to
			// capture it; each column captures its own value.
			final int j=i;
			imageView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(getActivity(),YoutubeActivityPlayer.class);
					i.putExtra("video", parser.get(j).getTubeID());
					startActivity(i);
				}
			});
			dateView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(getActivity(),YoutubeActivityPlayer.class);
					i.putExtra("video", parser.get(j).getTubeID());
					startActivity(i);
				}
			});
			titleView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(getActivity(),YoutubeActivityPlayer.class);
					i.putExtra("video", parser.get(j).getTubeID());
					startActivity(i);
				}
			});
			btnView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent i=new Intent(getActivity(),YoutubeActivityPlayer.class);
					i.putExtra("video", parser.get(j).getTubeID());
					startActivity(i);
				}
			});
		}}
				
	
	/**
	 * True only when an active network exists and reports itself connected. Callers request no ad
	 * otherwise.
	 */
	public boolean isNetworkAvailable(){
		ConnectivityManager connectivityManager=(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo!=null&&activeNetworkInfo.isConnected();
	}
	
	/**
	 * Requests a Facebook Audience Network native ad. Once it loads, the views of the inflated
	 * adlayout are filled with its title, body, icon, media, social context and call to action,
	 * and the layout is added as a list header. A failed load is only logged, so no header
	 * appears. Exceptions while creating or loading the ad are swallowed.
	 */
	public void Native_AD(final ListView list,final RelativeLayout adcontainer){
		final String FBAD_FORMAT_NATIVE="YOUR_FB_NATIVE_PLACEMENT_ID";
		try{
		final NativeAd nativeAd=new NativeAd(getActivity(), FBAD_FORMAT_NATIVE);
		nativeAd.setAdListener(new AdListener(){

			@Override
			public void onError(Ad ad, AdError error) {
			Log.d("NativeADs : ", error.getErrorMessage().toString());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Callbacks for any other ad object are ignored.
				if(ad!=nativeAd){
					return;
				}
				ImageView nativeAdIcon=(ImageView)adcontainer.findViewById(R.id.native_ad_icon);
				LinearLayout adchoicecontainer=(LinearLayout)adcontainer.findViewById(R.id.adchoice);
				TextView nativeAdTitle=(TextView)adcontainer.findViewById(R.id.native_ad_title);
				TextView nativeAdBody=(TextView)adcontainer.findViewById(R.id.native_ad_body);
				MediaView nativeAdMedia=(MediaView)adcontainer.findViewById(R.id.native_ad_media);
				TextView nativeAdSocialContext=(TextView)adcontainer.findViewById(R.id.native_ad_social_context);
				Button nativeAdCallToAction=(Button)adcontainer.findViewById(R.id.native_ad_call_to_action);
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdBody.setText(nativeAd.getAdBody());
				NativeAd.Image adIcon=nativeAd.getAdIcon();
				NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
				
				nativeAd.getAdCoverImage();
				nativeAdMedia.setNativeAd(nativeAd);
				
				boolean adchoicesview=false;
				if(!adchoicesview){
					// The AdChoices view is placed first in its container, at index 0.
					AdChoicesView adChoicesView=new AdChoicesView(getActivity(),nativeAd,true);
					adchoicecontainer.addView(adChoicesView,0);
				}
				
				// Registering the whole container makes taps anywhere in it count as ad
				// interaction. The header is added only after all views are filled.
				nativeAd.registerViewForInteraction(adcontainer);
				list.addHeaderView(adcontainer);
			}

			@Override
			public void onAdClicked(Ad arg0) {
			}

			@Override
			public void onLoggingImpression(Ad arg0) {
			}
			
		});
		nativeAd.loadAd();
		}catch(NullPointerException n){
		}catch(IllegalStateException p){
		}catch(RuntimeException r){
		}

	}
	
	/**
	 * Requests a 250-high rectangle banner from Audience Network into the adViewContainer of the
	 * inflated ad layout. On error it falls back to AdsenseNative_W with the same list and layout.
	 * The banner is kept in ADView, so a newer request replaces that field.
	 */
	public void AudienceNetwork(final ListView list,final RelativeLayout mainLayout){
		final String FBAD_FORMAT_BANNER="YOUR_FB_BANNER_PLACEMENT_ID";
		final RelativeLayout container=(RelativeLayout)mainLayout.findViewById(R.id.adViewContainer);
		try{
			ADView=new AdView(getActivity(), FBAD_FORMAT_BANNER, AdSize.RECTANGLE_HEIGHT_250);
		ADView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded(Ad ad) {
				// Ad was loaded, add it to your view hierarchy
				try{
					// The banner and header are removed first so that a repeated onAdLoaded
					// re-adds them instead of failing. Adding a view that already has a parent
					// throws IllegalStateException, which is caught here.
					if(container!=null){
						container.removeView(ADView);
						list.removeHeaderView(mainLayout);
					}
					container.addView(ADView);
					list.addHeaderView(mainLayout);
				}catch(IllegalStateException c){
				}
			}

			@Override
			public void onAdClicked(Ad arg0) {
			}

			// Errors of any kind, including having no ad to serve, switch to the Google native
			// express unit in the same layout.
			@Override
			public void onError(Ad arg0, AdError arg1) {
				// Now load adsense banner.
				AdsenseNative_W(list, mainLayout);
			}

			@Override
			public void onLoggingImpression(Ad arg0) {
			}
			
		});	
		
		ADView.loadAd();
		}catch(NullPointerException b){
		}catch(IllegalStateException v){
		}catch(RuntimeException e){
		}
	}
	
	/**
	 * Loads a Google Mobile Ads native express ad, full width and 300 dp high, into the same
	 * container. The layout is added as a list header when the ad loads. A failure is only logged,
	 * so no ad header appears.
	 */
	public void AdsenseNative_W(final ListView list,final RelativeLayout mainLayout){
		final String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
		final RelativeLayout container=(RelativeLayout)mainLayout.findViewById(R.id.adViewContainer);
		try{
			final NativeExpressAdView adview=new NativeExpressAdView(getActivity());	
			com.google.android.gms.ads.AdSize adSize=new com.google.android.gms.ads.AdSize(com.google.android.gms.ads.AdSize.FULL_WIDTH, 300);
			adview.setAdSize(adSize);
			adview.setAdUnitId(AD_UNIT_ID);
			// Link.TEST_DEVICE is registered as a test device, and that device receives test ads.
			AdRequest adRequest=new AdRequest.Builder().addTestDevice(Link.TEST_DEVICE).build();
		adview.setAdListener(new com.google.android.gms.ads.AdListener(){
			@Override
			public void onAdLoaded() {
				Log.d("Adsense : ","Ad loaded");
				// Same remove-then-add as the banner path, so a reload of this view replaces the
				// header instead of duplicating it.
				if(container!=null){
					container.removeView(adview);
					list.removeHeaderView(mainLayout);
				}
				container.addView(adview);
				list.addHeaderView(mainLayout);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("Adsense : ","Adfailed, Load AudienceNetwork");
			}

			@Override
			public void onAdOpened() {
				Log.d("Adsense","Ad opened");
			}

			@Override
			public void onAdClosed() {
				Log.d("Adsense","Ad closed");
			}

			@Override
			public void onAdLeftApplication() {
				Log.d("Adsense : ","Left application");
			}
		});
		adview.loadAd(adRequest);
		}catch(NullPointerException ne){
			ne.printStackTrace();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Runnable that starts an UpdTask with the stored views and URL. Posting it to a main-thread
	 * Handler keeps AsyncTask.execute on the UI thread, as AsyncTask requires.
	 */
	public class UpdThread implements Runnable{
		private ListView list;
		private ProgressBar progress;
		private String url;
		private LinearLayout topHeader;
		private RelativeLayout videoHeader;
		private RelativeLayout adHeader;

		public UpdThread(ListView l,LinearLayout th,RelativeLayout vh,RelativeLayout ah,ProgressBar pb,String link) {
			list=l;
			progress=pb;
			url=link;
			topHeader=th;
			videoHeader=vh;
			adHeader=ah;
		}

		@Override
		public void run() {
			new UpdTask(list, topHeader, videoHeader, adHeader, progress).execute(url);
		}
	}
	
	/**
	 * Reads the saved theme number through its own ThemeDataSource for the given activity; the
	 * newest row wins. It returns 0 when the table is empty or the read fails. The local ts hides
	 * the static field of the same name.
	 */
	public int getTheme(Activity a){
		int theme=0;
		ThemeDataSource ts=new ThemeDataSource(a);
		try{
			ts.open();
			List<Theme> th=new ArrayList<Theme>();
			th=ts.readType();
			int n=th.size();
			if(n!=0){
				String itm=th.get(n-1).getType();
				theme=Integer.parseInt(itm);
			}
		}catch(SQLException ex){
		}catch(ArrayIndexOutOfBoundsException k){
		}catch(NullPointerException l){
		}finally{
			ts.close();
		}
		return theme;
	}
	
	/**
	 * Returns the MD5 of s as 32 lowercase hex digits, or an empty string if the platform has no
	 * MD5. The bytes come from s.getBytes(), which uses the platform default charset, so non-ASCII
	 * input can hash differently on platforms with different charsets.
	 */
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			//create Md5 hash
			MessageDigest digest=MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[]=digest.digest();

			//create hex string
			StringBuilder hexString=new StringBuilder();
			// Masking with 0xFF stops sign extension: byte -1 would give 'ffffffff' unmasked but
			// gives 'ff' masked. Single digits are left-padded, so 0x0A becomes '0a' and every
			// byte adds exactly two characters.
			for(byte aMessageDigest:messageDigest){
				String h=Integer.toHexString(0xFF & aMessageDigest);
				while(h.length()<2){
					h="0"+h;
				}
				hexString.append(h);
			}
			return hexString.toString();
		}catch(NoSuchAlgorithmException ignored){
		}
		return "";
	}
	
	/**
	 * Runnable that calls FillVideo with the layouts and list it was built with, so the strip can
	 * be filled on a later main-loop pass through myHandler.
	 */
	public class TaskThread implements Runnable{
		private LinearLayout titleLayout;
		private LinearLayout imgLayout;
		private LinearLayout dateLayout;
		private ArrayList<Tube> parser;

		public TaskThread(LinearLayout tl,LinearLayout il,LinearLayout dl,ArrayList<Tube> p) {
			titleLayout=tl;
			imgLayout=il;
			dateLayout=dl;
			parser=p;
		}

		@Override
		public void run() {
			FillVideo(titleLayout, imgLayout, dateLayout, parser);
		}	
	}

	/**
	 * Pull-to-refresh fetch that reuses the header card views passed in. On success it caches the
	 * result, rewrites the stored articles, sets a new adapter and rebinds the header and row
	 * clicks. It adds and removes no headers, so the video strip and ad stay as they were.
	 */
	public class ObdebexUpdateTask extends AsyncTask<String, Integer, ArticlesHolder> {
		int ERROR=0;
		ArrayList<Articles> parser=new ArrayList<Articles>();
		ListView list;
		TextView tt;
		ImageView img;
		TextView tm;
		TextView cat;
		SwipeRefreshLayout swipetorefresh;

		public ObdebexUpdateTask(ListView l,ImageView img,TextView tt,TextView tm,TextView cat,SwipeRefreshLayout sref) {
			list=l;
			this.tt=tt;
			this.img=img;
			this.tm=tm;
			this.cat=cat;
			swipetorefresh=sref;
		}

		@Override
		protected ArticlesHolder doInBackground(String... params) {
			// Only the first URL argument is used.
			String link=params[0];

			try{

				// Every entry must have all nine keys as strings. A missing key throws
				// JSONException, which sets ERROR to 1 while articles parsed before it stay in
				// parser. No id is read here, unlike in ObdebexTask and UpdTask.
				JSONObject json=JSONParser.readJsonFromUrl(link);
				JSONArray blogsArray=json.getJSONArray("blogs");
				ArrayList<JSONObject> blg=new ArrayList<JSONObject>();
				int blgLen=blogsArray.length();
				for(int i=0;i<=blgLen-1;i++){
					JSONObject j=blogsArray.getJSONObject(i);
					blg.add(j);
				}
				int ln=blgLen;
				for(int i=0;i<=ln-1;i++){
					// pubdate is stored in the author slot, which is why the age labels parse
					// getAuthor().
					String author=blg.get(i).getString("pubdate");
					String title=blg.get(i).getString("title");
					String content=blg.get(i).getString("content");
					String cat=blg.get(i).getString("section");
					String img=blg.get(i).getString("imageLink");
					String time=blg.get(i).getString("time");
					String comment=blg.get(i).getString("comment");
					String share=blg.get(i).getString("share");
					String view=blg.get(i).getString("view");
					parser.add(new Articles(author, title, content, img, time, cat,comment, share, view));
				}

			}catch(JSONException e){
				ERROR=1;
			}catch(RuntimeException r){
				ERROR=1;
			}
			// Error 1 means the fetch or parse failed part-way through; callers act on the
			// articles only when it is 0.
			return new ArticlesHolder(parser,ERROR);
		}

		/**
		 * Runs on the main thread. On error nothing changes except that the refresh spinner stops,
		 * and the previous content stays on screen.
		 */
		@Override
		protected void onPostExecute(final ArticlesHolder h) {
			super.onPostExecute(h);
			try{
				if(h.getError()==0){
				setObdebexObj(h);
				try{
					kitsource.open();
					List<taldenor.Articles> a=kitsource.readArticles();
					int n=a.size();
					int ln=h.getArticles().size();

					// Same replace-all as ProcessObdebex: everything is inserted into an empty
					// table; otherwise each stored row is deleted by id and the fetched ones are
					// inserted. A database failure here is swallowed, and the screen is still
					// refreshed below.
					if(n==0){
						for(int i=0;i<=ln-1;i++){

							String author=h.getArticles().get(i).getAuthor();
							String title=h.getArticles().get(i).getTitle();
							String content=h.getArticles().get(i).getContent();
							String cat=h.getArticles().get(i).getSection();
							String img=h.getArticles().get(i).getImageURL();
							String time=h.getArticles().get(i).getTime();
							kitsource.addArticle(author, title, content, img, time, cat);
						}

					}else {
						// delete all fields.
						for(int i=0;i<=n-1;i++){
							int id=a.get(i).getId();
							Articles at=new Articles(id);
							kitsource.deleteArticle(at);
						}

						// then start new batch of feeding array to database
						for(int i=0;i<=ln-1;i++){

							String author=h.getArticles().get(i).getAuthor();
							String title=h.getArticles().get(i).getTitle();
							String content=h.getArticles().get(i).getContent();
							String cat=h.getArticles().get(i).getSection();
							String img=h.getArticles().get(i).getImageURL();
							String time=h.getArticles().get(i).getTime();
							kitsource.addArticle(author, title, content, img, time, cat);
						}

					}

				}catch(SQLException e){
				}catch(NullPointerException e){
				}finally{
					kitsource.close();
				}
				// Rows again skip article 0, which the header card shows.
				int ln=h.getArticles().size();
				ArrayList<Articles> c=new ArrayList<Articles>();
				for(int i=1;i<=ln-1;i++){
					String author=h.getArticles().get(i).getAuthor();
					String title=h.getArticles().get(i).getTitle();
					String content=h.getArticles().get(i).getContent();
					String img=h.getArticles().get(i).getImageURL();
					String time=h.getArticles().get(i).getTime();
					String sec=h.getArticles().get(i).getSection();
					String comment=h.getArticles().get(i).getPostComments();
					String share=h.getArticles().get(i).getPostShare();
					String view=h.getArticles().get(i).getPostView();
					c.add(new Articles(author, title, content, img, time, sec,comment, share, view));
				}
				NewsAdapter adapter = new NewsAdapter(getActivity(), c);

				// The header card now shows the new article 0, with its age computed the same way
				// as in onCreateView.
				tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
				tt.setTypeface(topfont);
				SimpleDateFormat df=new SimpleDateFormat("dd-MM-yyyy HH:mm");
				String t="";
				try {
					Date dateOne=df.parse(h.getArticles().get(0).getAuthor());

					Date dateTwo=new Date(System.currentTimeMillis());
					long sec=(int)(Math.abs(dateOne.getTime()-dateTwo.getTime())/1000);

					long min=sec/60;

					long hr=min/60;

					long d=hr/24;

					long w=d/7;

					long m=w/4;

					long y=m/12;
					if(sec<=60){
						t=sec+"s";
					}

					if(sec>60&&sec<=3600){
						t=min+"m";
					}

					if(sec>3600&&sec<=86400){
						t=hr+"h";
					}
					if(sec>86400&&sec<=604800){
						t=d+"d";
					}

					if(sec>604800&&sec<=2419200){
						t=w+"w";
					}

					if(sec>2419200&&sec<=29030400){
						t=m+"month";
					}

					if(sec>29030400){
						t=y+"y";
					}
				} catch (ParseException e) {
				}	
				tm.setText(t+" ago");
				tm.setTypeface(tf);
				cat.setText(Html.fromHtml("Dalvezo"));
				cat.setTypeface(tf);
				imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img,
						options);
				
				this.img.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent i=new Intent(getActivity(), ReadActMain.class);
						i.putParcelableArrayListExtra("parser",h.getArticles());
						i.putExtra("item", 0);
						startActivity(i);
					}
				});
				tt.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent i=new Intent(getActivity(), ReadActMain.class);
						i.putParcelableArrayListExtra("parser",h.getArticles());
						i.putExtra("item", 0);
						startActivity(i);
					}
				});
				// A new adapter replaces the old one, so the rows reflect only this fetch.
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				list.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position,long arg3) {
						int item=(int) list.getItemIdAtPosition(position);
						Intent i=new Intent(getActivity(),ReadActMain.class);
						i.putParcelableArrayListExtra("parser",h.getArticles());
						i.putExtra("item", item+1);
						startActivity(i);
					}

				});
			}
				// Stops the spinner for both outcomes, unless an exception above skipped this
				// line.
				swipetorefresh.setRefreshing(false);
				Log.v("Spotika : ", "Habari za Obdebex tayari..");
			}catch(NullPointerException e){
				e.printStackTrace();
			}catch(RuntimeException ex){
				ex.printStackTrace();
			}
		}

	}
	
	/**
	 * First fetch for a fresh view. It downloads the feed, ids included, then passes a result
	 * without error to delegate, which is this fragment through MicRes. On error it arms pull to
	 * refresh to retry with a new task that shares the same delegate. The delegate must be set
	 * before onPostExecute runs.
	 */
	public class ObdebexTask extends AsyncTask<String, Integer, ArticlesHolder> {
		int ERROR=0;
		ArrayList<Articles> parser=new ArrayList<Articles>();
		public MicRes delegate = null;
		ListView list;
		/**
		 * 0 while fetching. The success path and both catch blocks set it to 1, so the loop below
		 * runs one pass.
		 */
		private int progress_status;
		private ProgressBar progress;

		public ObdebexTask(ListView l,ProgressBar bar) {
			list=l;
			progress=bar;
		}

		@Override
		protected ArticlesHolder doInBackground(String... arg0) {
			String link=arg0[0];

			while(progress_status!=1){
				publishProgress(progress_status);
				try{

					JSONObject json=JSONParser.readJsonFromUrl(link);
					JSONArray blogsArray=json.getJSONArray("blogs");
					ArrayList<JSONObject> blg=new ArrayList<JSONObject>();
					int blgLen=blogsArray.length();
					for(int i=0;i<=blgLen-1;i++){
						JSONObject j=blogsArray.getJSONObject(i);
						blg.add(j);
					}
					int ln=blgLen;
					for(int i=0;i<=ln-1;i++){
						// The id must be a numeric string. Anything else throws
						// NumberFormatException, a RuntimeException, which marks the result as an
						// error.
						int id=Integer.parseInt(blg.get(i).getString("id"));
						String author=blg.get(i).getString("pubdate");
						String title=blg.get(i).getString("title");
						String content=blg.get(i).getString("content");
						String cat=blg.get(i).getString("section");
						String img=blg.get(i).getString("imageLink");
						String time=blg.get(i).getString("time");
						String comment=blg.get(i).getString("comment");
						String share=blg.get(i).getString("share");
						String view=blg.get(i).getString("view");
						parser.add(new Articles(id, author, title, content, img, time, cat,comment, share, view));
					}
					// Set only after every entry has parsed; a failure part-way through goes
					// through the catch blocks instead.
					progress_status=1;

				}catch(JSONException e){
					progress_status=1;
					ERROR=1;
				}catch(RuntimeException r){
					progress_status=1;
					ERROR=1;
				}
			}// end of while loop
			return new ArticlesHolder(parser,ERROR);
		}

		/**
		 * Hides the spinner and stops any pull-refresh indicator before acting on the result.
		 */
		@Override
		protected void onPostExecute(ArticlesHolder h) {
			super.onPostExecute(h);
			progress.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
			try{
			// Only a clean fetch reaches ProcessObdebex. On error the list stays empty and a pull
			// to refresh fetches the feed again.
			if(h.getError()==0){					
					delegate.ProcessObdebex(h,list);
				}else{
					mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
						@Override
						public void onRefresh() {
							ObdebexTask retry=new ObdebexTask(list,progress);
							retry.delegate=delegate;
							retry.execute(Link.DALVEZO);
						}
					});
				}
			}catch(NullPointerException m){
				m.printStackTrace();
			}catch(RuntimeException r){
				r.printStackTrace();
			}
		}

	}
	
	/**
	 * Fetches a JSON object and returns its status string. It returns null when the request or
	 * parse fails with a caught exception. The result is only logged.
	 */
	public class HitTask extends AsyncTask<String, Void, String>{
		String status;
		int i=0;
		@Override
		protected String doInBackground(String... params) {
			String link=params[0];
			try{
				JSONObject json=JSONParser.readJsonFromUrl(link);
				String st=json.getString("status");
				status=st;
			}catch(JSONException j){

			}catch(NullPointerException h){

			}
			return status;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.v("SokaTz : ","Counting : "+s);
		}

	}
	
	/**
	 * Wraps one HitTask, created at construction. An AsyncTask can execute only once, so running
	 * the same HitThread a second time throws IllegalStateException.
	 */
	public class HitThread implements Runnable{
		public String url;
		HitTask task;
		public HitThread(String url) {
			this.url=url;
			task=new HitTask();	
		}

		@Override
		public void run() {
			task.execute(url);
		}	
	}
	
	/**
	 * Full refresh that rebuilds every header. It removes the top, video and ad headers it was
	 * given, then adds a fresh header card, video strip and ad, and sets a new adapter and
	 * listeners. It acts only when the fetch had no error, returned articles and the table already
	 * holds rows; otherwise only the progress bar is hidden.
	 */
	public class UpdTask extends AsyncTask<String, Integer, ArticlesHolder> {
		int ERROR=0;
		ArrayList<Articles> parser=new ArrayList<Articles>();
		ListView list;
		ProgressBar progress;
		private LinearLayout topHeader;
		private RelativeLayout videoHeader;
		private RelativeLayout adHeader;

		public UpdTask(ListView l,LinearLayout th,RelativeLayout vh,RelativeLayout ah,ProgressBar pb) {
			list=l;
			progress=pb;
			topHeader=th;
			videoHeader=vh;
			adHeader=ah;
		}

		@Override
		protected ArticlesHolder doInBackground(String... params) {
			String link=params[0];
			try{
				JSONObject json=JSONParser.readJsonFromUrl(link);
				JSONArray blogsArray=json.getJSONArray("blogs");
				ArrayList<JSONObject> blg=new ArrayList<JSONObject>();
				int blgLen=blogsArray.length();
				for(int i=0;i<=blgLen-1;i++){
					JSONObject j=blogsArray.getJSONObject(i);
					blg.add(j);
				}
				int ln=blgLen;
				for(int i=0;i<=ln-1;i++){
					int id=Integer.parseInt(blg.get(i).getString("id"));
					String author=blg.get(i).getString("pubdate");
					String title=blg.get(i).getString("title");
					String content=blg.get(i).getString("content");
					String cat=blg.get(i).getString("section");
					String img=blg.get(i).getString("imageLink");
					String time=blg.get(i).getString("time");
					String comment=blg.get(i).getString("comment");
					String share=blg.get(i).getString("share");
					String view=blg.get(i).getString("view");
					parser.add(new Articles(id, author, title, content, img, time, cat,comment, share, view));
				}
				Log.v("Habari 247 : ", "Habari za taldenor : UPDATED");
			}catch(JSONException e){
				ERROR=1;
				Log.v("Habari 247 : ", "Habari za taldenor : ERROR OCCURED");
			}
			catch(RuntimeException e){
				ERROR=1;
				Log.v("Habari 247 : ", "Habari za taldenor : ERROR OCCURED");
			}catch(OutOfMemoryError e){
				ERROR=1;
				Log.v("Habari 247 : ", "Habari za taldenor : ERROR OCCURED");
			}
			return new ArticlesHolder(parser,ERROR);
		}

		@Override
		protected void onPostExecute(final ArticlesHolder h) {
			super.onPostExecute(h);
			progress.setVisibility(View.GONE);
			Log.v("Habari 247 : ","Habari za taldenor : ONPOSTEXCUTE CALLED");	
			if(h.getError()==0){
				try{
					int ln=h.getArticles().size();
					kitsource.open();
					List<taldenor.Articles> v=kitsource.readArticles();
					int n=v.size();

					// Both counts must be positive. An empty table or an empty feed leaves the
					// screen and the database untouched.
					if(n>0&&ln>0){
							for(int j=0;j<=n-1;j++){
								int id=v.get(j).getId();
								Articles at=new Articles(id);
								kitsource.deleteArticle(at);
							}
							for(int j=0;j<=ln-1;j++){
								String author=h.getArticles().get(j).getAuthor();
								String title=h.getArticles().get(j).getTitle();
								String content=h.getArticles().get(j).getContent();
								String img=h.getArticles().get(j).getImageURL();
								String sec=h.getArticles().get(j).getSection();
								String time=h.getArticles().get(j).getTime();
								kitsource.addArticle(author, title, content, img, time, sec);
							}

							// Caching comes after the database write, so a write failure, which
							// jumps to the catch below, leaves micObj and the screen unchanged.
							setObdebexObj(h);
							Log.v("Habari 247 : ","Habari za taldenor : PRINT TO SCREEN STARTED");
							ArrayList<Articles> p=new ArrayList<Articles>();
							for(int j=1;j<=ln-1;j++){
								String author=h.getArticles().get(j).getAuthor();
								String title=h.getArticles().get(j).getTitle();
								String content=h.getArticles().get(j).getContent();
								String img=h.getArticles().get(j).getImageURL();
								String sec=h.getArticles().get(j).getSection();
								String time=h.getArticles().get(j).getTime();
								String comment=h.getArticles().get(j).getPostComments();
								String share=h.getArticles().get(j).getPostShare();
								String view=h.getArticles().get(j).getPostView();
								p.add(new Articles(author, title, content, img, time,sec, comment, share, view));
							}
							NewsAdapter adapter = new NewsAdapter(getActivity(), p);
							LinearLayout topstoryHeaderView;

							if(sel==0){
								topstoryHeaderView=(LinearLayout) inf.inflate(R.layout.header, null);
							}else{
								topstoryHeaderView=(LinearLayout) inf.inflate(R.layout.header, null);
							}
							final ImageView img=(ImageView)topstoryHeaderView.findViewById(R.id.img);
							final TextView tt=(TextView)topstoryHeaderView.findViewById(R.id.title);
							final TextView tm=(TextView)topstoryHeaderView.findViewById(R.id.tm);
							final TextView cat=(TextView)topstoryHeaderView.findViewById(R.id.cat);
							tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
							tt.setTypeface(topfont);
							SimpleDateFormat df=new SimpleDateFormat("dd-MM-yyyy HH:mm");
							String t="";
							try {
								Date dateOne=df.parse(h.getArticles().get(0).getAuthor());

								Date dateTwo=new Date(System.currentTimeMillis());
								long sec=(int)(Math.abs(dateOne.getTime()-dateTwo.getTime())/1000);

								long min=sec/60;

								long hr=min/60;

								long d=hr/24;

								long w=d/7;

								long m=w/4;

								long y=m/12;
								if(sec<=60){
									t=sec+"s";
								}

								if(sec>60&&sec<=3600){
									t=min+"m";
								}

								if(sec>3600&&sec<=86400){
									t=hr+"h";
								}
								if(sec>86400&&sec<=604800){
									t=d+"d";
								}

								if(sec>604800&&sec<=2419200){
									t=w+"w";
								}

								if(sec>2419200&&sec<=29030400){
									t=m+"month";
								}

								if(sec>29030400){
									t=y+"y";
								}
							} catch (ParseException e) {
							}	
							tm.setText(t+" ago");
							tm.setTypeface(tf);
							cat.setText(Html.fromHtml("Dalvezo"));
							cat.setTypeface(tf);
							imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img,
									options);

							// Old headers are removed before new ones go in, so repeated refreshes
							// do not stack duplicate headers; null arguments are skipped.
							if(topHeader!=null){
								list.removeHeaderView(topHeader);
							}
							if(videoHeader!=null){
								list.removeHeaderView(videoHeader);
							}
							if(adHeader!=null){
								list.removeHeaderView(adHeader);
							}				

							list.addHeaderView(topstoryHeaderView);

							RelativeLayout vh=(RelativeLayout) inf.inflate(R.layout.video_header, null);
							final LinearLayout imgLayout=(LinearLayout)vh.findViewById(R.id.imglinear);
							final LinearLayout titleLayout=(LinearLayout)vh.findViewById(R.id.titlelinear);
							final LinearLayout dateLayout=(LinearLayout)vh.findViewById(R.id.datelinear);

							try{
								List<Video> v1=new ArrayList<Video>();
								vsource.open();
								v1=vsource.ReadVideo();
								int length=v1.size();
								if(length>0){
									String s=v1.get(length-1).getTitle();
									if(s.contains(":")){
										ArrayList<Tube> vidtube=new ArrayList<Tube>();
										for(int i=0;i<=length-1;i++){
											String[] all=v1.get(i).getTitle().split(":", -1);
											String k=all[0].trim();
											if(k.equalsIgnoreCase(SECTION.DALVEZO)){
												String name=all[1].trim();
												String video=v1.get(i).GetYoutubeID();
												String time=v1.get(i).getTime();
												vidtube.add(new Tube(name, video, time));
											}
										}
										TaskThread task=new TaskThread(titleLayout, imgLayout, dateLayout, vidtube);
										myHandler.post(task);
										list.addHeaderView(vh);
									}
								}


							}catch(SQLException e){
								vh.setVisibility(View.GONE);
							}catch(NullPointerException e){
								vh.setVisibility(View.GONE);
							}
							catch(NumberFormatException e){
								vh.setVisibility(View.GONE);
							}
							catch(Exception d){
								vh.setVisibility(View.GONE);
							}finally{
								vsource.close();
							}

							try{
								List<Launch> count=new ArrayList<Launch>();
								ls.open();
								count=ls.readAll();
								int cn=count.size();
								Log.v("ObdebexFragment : ", "Number of counts : "+count.get(cn-1).getLaunch());
								// Same launch-count ad choice as elsewhere; the new ad header is
								// added by its callback once an ad loads.
								if(cn>0&&((count.get(cn-1).getLaunch())%MAXNATIVE==0)){
										if(isNetworkAvailable()){
											RelativeLayout AdContainer=(RelativeLayout)inf.inflate(R.layout.adlayout, null);
											Native_AD(list, AdContainer);
										}
									}else{
										if(isNetworkAvailable()){
											RelativeLayout AdContainer=(RelativeLayout)inf.inflate(R.layout.ad, null);
											AudienceNetwork(list, AdContainer);
										}
									}
							}catch(SQLException e){
							}catch(ArrayIndexOutOfBoundsException e){
							}catch(NullPointerException e){
							}finally{
								ls.close();
							}
							// Later pulls run ObdebexUpdateTask against the header views just
							// built.
							mySwipeRefreshLayout.setOnRefreshListener(
								    new SwipeRefreshLayout.OnRefreshListener() {  
								        @Override
								        public void onRefresh() {      
								            Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
								            new ObdebexUpdateTask(list,img, tt, tm, cat,mySwipeRefreshLayout).execute(Link.DALVEZO);
								        }
								    }
								);
							list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							try{
								list.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{

									@Override
									public void onItemClick(AdapterView<?> adapter, View view,
											int position, long arg3) {
										int item=(int) list.getItemIdAtPosition(position);
										Intent i=new Intent(getActivity(),ReadActMain.class);
										i.putParcelableArrayListExtra("parser",h.getArticles());
										i.putExtra("item", item+1);
										startActivity(i);
									}

								});
							}catch(ArrayIndexOutOfBoundsException e){

							}

							img.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									Intent i=new Intent(getActivity(), ReadActMain.class);
									i.putParcelableArrayListExtra("parser",h.getArticles());
									i.putExtra("item", 0);
									startActivity(i);
								}
							});
							tt.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									Intent i=new Intent(getActivity(), ReadActMain.class);
									i.putParcelableArrayListExtra("parser",h.getArticles());
									i.putExtra("item", 0);
									startActivity(i);
								}
							});

					}
				}catch(SQLException ex){
				}catch(IndexOutOfBoundsException e){
				}catch(NumberFormatException e){
				}catch(RuntimeException e){
				}finally{
					kitsource.close();
				}
			}

		}	

	}
	
}
