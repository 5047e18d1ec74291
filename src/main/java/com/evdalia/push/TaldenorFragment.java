/*
 * Fetches the Taldenor feed as JSON, shows article 0 in a tappable top-story header and the
 * remaining articles in a ListView, and adds a video strip header built from locally stored videos
 * plus an ad header. On first display ObdebexTask downloads the feed and hands the result to
 * ProcessObdebex through the MicRes delegate. Pull to refresh runs ObdebexUpdateTask, which
 * rewrites the existing header widgets in place. UpdTask rebuilds all headers after a refresh.
 * Every successful path keeps the parsed holder in micObj and replaces the article rows cached in
 * TaldenorDataSource. A launch counter kept in LaunchDataSource decides whether the ad header is a
 * native ad or a banner, and the banner falls back to a Google native express ad when it fails.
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

import taldenor.Articles;

import taldenor.TaldenorDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.Theme;
import theme.ThemeDataSource;

import tv.Video;
import tv.VideoDataSource;

/**
 * Shows the Taldenor feed: article 0 in a header, the rest in a list, a video strip header and an
 * ad header. It implements MicRes so ObdebexTask can hand back its result through ProcessObdebex.
 */
public class TaldenorFragment extends Fragment implements MicRes{
  
	/**
	 * Created from the layout in onCreateView and shared with every refresh listener, so the task
	 * that finishes last decides which OnRefreshListener is active.
	 */
	public SwipeRefreshLayout mySwipeRefreshLayout;
  /**
   * Last successfully fetched feed. onCreateView rebuilds the list from it without a network call
   * when the same fragment instance creates its view again.
   */
  public ArticlesHolder micObj = null;
  /**
   * Static, so every instance shares it; FillVideo rebuilds it with the same settings each time it
   * runs.
   */
  static  DisplayImageOptions options; 
  static  ImageLoader imageLoader;   
  LayoutInflater inf;
  /**
   * Local article cache. Each success path opens it, deletes every stored row and re-inserts the
   * whole feed, then closes it.
   */
  TaldenorDataSource kitsource               = null;
  VideoDataSource    vsource                = null;
  /**
   * Launch counter store: onCreate appends one row per creation, and the ad code reads the last
   * row back.
   */
  private LaunchDataSource ls               = null;
  /**
   * Body typeface chosen in onCreateView from the last FontDataSource record, and used for the
   * time and category labels.
   */
  static Typeface tf                        = null;
  /**
   * Heavy typeface loaded once in onCreate, used only for the top-story title.
   */
  static Typeface topfont                   = null;
  static FontDataSource fs                  = null;
  static ThemeDataSource ts                 = null;
  
  private AdView ADView;
  /**
   * Every launch count divisible by this value, such as the 10th or 20th, gets a native ad header;
   * other counts get the banner path.
   */
  private int MAXNATIVE = 10;
  /**
   * Theme type read from the last ThemeDataSource record in onCreateView; it stays 0 when there is
   * no record.
   */
  int sel = 0;
  
  
  /**
   * Static and replaced on every onCreate. It is bound to the main looper, so TaskThread runs
   * FillVideo on the UI thread after the current view setup returns.
   */
  private static Handler myHandler; 
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Handler() binds to the calling thread's looper; onCreate runs on the main thread, so
		// posted tasks may touch views.
		myHandler  = new Handler();
	  ls         = new LaunchDataSource(getActivity());
	  kitsource  = new TaldenorDataSource(getActivity());
	  ts         = new ThemeDataSource(getActivity());
	  vsource    = new VideoDataSource(getActivity());
	  
	  // Kept in a field because headers are inflated later, both in task callbacks and in
	  // ProcessObdebex, where no inflater parameter is at hand.
	  inf        = getLayoutInflater(savedInstanceState);
	  topfont    = Typeface.createFromAsset(getActivity().getAssets(),
        "raleblack.ttf");
	  
	  
	  // Increments the launch counter: with no rows it stores 1, otherwise it stores the last
	  // stored value plus one, so rows 1, 2, 3... accumulate across creations. Database and lookup
	  // failures are swallowed, and the connection is closed in every case.
	  try{ 
      ls.open();
      
      List<Launch> count = new ArrayList<Launch>();
      count = ls.readAll();
      int n = count.size();
      
      
      if(n==0){
        ls.addCount(1);
      }
      else{
        // Only the last record matters; its value goes through String.valueOf and parseInt, so a
        // stored 9 is written back as 10.
        String itm = String.valueOf(count.get(n-1).getLaunch());
        int Count =  Integer.parseInt(itm);
        ls.addCount(Count +1);
      }
    
    }
    catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException es){
       ;
    }
    
    finally{
        ls.close();
    }
	  
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	  
	  // IMAGE LOADER DISPLAY OPTIONS
	  DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
      .cacheOnDisc(true).cacheInMemory(true)
      .imageScaleType(ImageScaleType.EXACTLY)
      .displayer(new FadeInBitmapDisplayer(300)).build();

    // Disc cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes. The weak memory cache lets
    // decoded bitmaps be reclaimed under memory pressure.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
        getActivity()).defaultDisplayImageOptions(defaultOptions)
        .memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();

    ImageLoader.getInstance().init(config);
    
    
    fs = new FontDataSource(getActivity());
    // Stays 0 when the font table is empty or unreadable, which selects arial.ttf below.
    int selected = 0;
    
    try{ 
      fs.open();

      List<Font> font = new ArrayList<Font>();
      font = fs.readType();
      int n = font.size();

      // Only the most recent font record is used; any value other than 0 switches to hand.ttf.
      if(n!=0){
        String itm = String.valueOf(font.get(n-1).getType());
        selected =  Integer.parseInt(itm);
      }

    }
    catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException es){
       ;
    }
    
    finally{
        fs.close();
    }
    
    
    if(selected==0){
        tf = Typeface.createFromAsset(getActivity().getAssets(),
        "arial.ttf");
    }
    else{
        tf = Typeface.createFromAsset(getActivity().getAssets(),
        "hand.ttf");
    }
    
    
    //GET THEME
    try{ 
      ts.open();
      
      List<Theme> th = new ArrayList<Theme>();
      th             = ts.readType();
      int n          = th.size();

      // As with fonts, the last theme record wins; an empty table leaves sel at its previous
      // value.
      if(n!=0){
        String itm = String.valueOf(th.get(n-1).getType());
        sel = Integer.parseInt(itm);
      }
    }
    catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException es){
       ;
    }
    
    finally{ts.close();}
    
    
    //IMAGE LOAD OPTIONS
    
    imageLoader = ImageLoader.getInstance();
  
    // Drawable h is shown while loading, for an empty URL and on failure. resetViewBeforeLoading
    // clears the previous bitmap so a reused ImageView never shows a stale picture.
    options = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisc(true)
      .resetViewBeforeLoading(true)
      .showImageForEmptyUri(R.drawable.h)
      .showImageOnFail(R.drawable.h)
      .showImageOnLoading(R.drawable.h)
      .build();
    
    
    
    
    // INFLATE ROOT VIEW
		
  
   
		View rootView = inflater.inflate(R.layout.main, container,
				false);
		

    // Looked up before the branch below because both the first-fetch path and the cached path
    // attach refresh listeners to it.
    mySwipeRefreshLayout =
        (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
		final ListView list = (ListView)rootView.findViewById(R.id.list);
		final ProgressBar progress =(ProgressBar)rootView.findViewById(R.id.progress);
		String url = Link.TALDENOR;
		// Non-null only after a successful fetch on this same fragment instance, because the
		// holder is kept in an instance field.
		ArticlesHolder h = getObdebexObj();
		
		
		// No cached holder means the feed is fetched; ProcessObdebex then builds the list when the
		// fetch succeeds.
		if(h==null){
		  try{
		    // The spinner becomes visible before the task starts; ObdebexTask.onPostExecute hides
		    // it on both success and failure.
		    progress.setVisibility(View.VISIBLE);
		    ObdebexTask task = new  ObdebexTask(list,progress);
	      task.execute(new String[] {url});
	      // Assigned after execute, which still works: onPostExecute is delivered on the main
	      // thread, so it cannot run until this method has returned and the delegate is set.
	      task.delegate = this;
		  }
      catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException se){;}
		}
		else{
  
		  // LOAD ALL DATA EXCEPT FIRST ARTICL
		  NewsAdapter adapter;
		  
  	  try{
  	    int ln = h.getArticles().size();
        ArrayList<Articles> c = new ArrayList<Articles>();
        
        // Starts at 1 because article 0 goes in the header. For a feed of 5 articles, indexes 1 to
        // 4 become the 4 list rows; for a single article the list is empty.
        for (int i = 1; i <= ln-1; i++) {
          String author   = h.getArticles().get(i).getAuthor();
          String title    = h.getArticles().get(i).getTitle();
          String content  = h.getArticles().get(i).getContent();
          String img      = h.getArticles().get(i).getImageURL();
          String time     = h.getArticles().get(i).getTime();
          String sec      = h.getArticles().get(i).getSection();
          String comment  = h.getArticles().get(i).getPostComments();
          String view     = h.getArticles().get(i).getPostView();
          String share    = h.getArticles().get(i).getPostShare();
          
          

            // The nine-argument constructor copies the display fields without the id, matching the
            // copies made in ProcessObdebex and the update tasks.
            c.add(new Articles(author, title, content, img, time,sec,comment, share, view));

        }
        
        adapter = new NewsAdapter(getActivity(), c);
    
      
      }
  	  catch(SQLException|NullPointerException|ArrayIndexOutOfBoundsException se){
  	  // If copying the cached feed fails, the bare layout is returned with no adapter or headers,
  	  // so nothing else in this branch runs.
  	  return rootView;
  	  }
  	  
  	  
      try{
        // LOAD FIRST ARTICLE (ID 0)
        //HEADER LAYOUTS
        LinearLayout topstoryHeaderView;
        
        if(sel==0){
          topstoryHeaderView=  (LinearLayout)inf.inflate(
           R.layout.header, null);
        }
        else{
          topstoryHeaderView=  (LinearLayout)inf.inflate(
           R.layout.header, null);
        }
        
        //TOP STORY WIDGETS
        ImageView img                   =(ImageView)topstoryHeaderView.findViewById(R.id.img);
        TextView tt                     =(TextView)topstoryHeaderView.findViewById(R.id.title);
        TextView tm                     =(TextView)topstoryHeaderView.findViewById(R.id.tm);
        TextView cat                     =(TextView)topstoryHeaderView.findViewById(R.id.cat);
        tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle())+" >>");
        tt.setTypeface(topfont);

        // Pattern day-month-year with 24-hour time, so "05-03-2017 14:30" parses. Any other shape
        // throws ParseException and leaves t empty.
        SimpleDateFormat df  = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String t = "";
        
        try {
          // The "author" field holds the feed's "pubdate" string (see ObdebexTask), so it is
          // parsed as the publish time. It is parsed in the device's default time zone.
          Date dateOne = df.parse(h.getArticles().get(0).getAuthor());
          Date dateTwo = new Date(System.currentTimeMillis());
          // Absolute difference in seconds, so a time in the future is rendered the same way as
          // one that far in the past.
          long sec     = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
          long min     = sec / 60;
          long hr      = min / 60;
          long d       = hr / 24;
          long w       = d / 7;
          long m       = w / 4;
          long y       = m / 12;

                  // Exactly one range matches. 45 s gives "45s"; 90 s gives "1m"; 10,000 s gives
                  // min 166 and hr 2, so "2h"; 30 days is 2,592,000 s, above 4 weeks (2,419,200
                  // s), so w is 4 and m is 1, giving "1month". A month is 4 weeks, and a year is
                  // 12 such months.
                  if(sec<=60){
                    t = sec+"s";
                  }
                  if(sec> 60 && sec <= 60*60 ){t = min +"m";}
                  if(sec > 60*60 && sec <= 24*60*60 ){t = hr +"h"; }
                  if(sec>24*60*60 && sec <= 7*24*60*60){t = d +"d"; }
                  if(sec > 7*24*60*60 && sec <=4*7*24*60*60){t = w+"w";}
                  if(sec > 4*7*24*60*60 && sec <=12*4*7*24*60*60){t = m +"month";}
                  if(sec>12*4*7*24*60*60){t = y +"y";}

          
        } catch (ParseException e) {}  
        // When parsing fails this shows just " ago", because t is still empty.
        tm.setText(t+" ago");
        tm.setTypeface(tf);
        cat.setText("Taldenor");
        cat.setTypeface(tf);
        // Loaded asynchronously by the shared loader, with the drawable h placeholder until the
        // bitmap arrives.
        imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img,
            options);
        
        try{
      
          List<Launch> count = new ArrayList<Launch>();
          ls.open();
          count   = ls.readAll();
          int cn = count.size();
          // Logs the most recent launch count. It reads the last row, so an empty table throws
          // before the branch below, and the catch then skips the ad.
          Log.v("ObdebexFragment : ","Number of counts : "+count.get(cn-1).getLaunch());
          
          
          
          // Launch counts divisible by MAXNATIVE (10, 20, 30...) request a native ad into
          // adlayout. Every other count requests a banner into the ad layout. Neither is attempted
          // without an active connection.
          if(cn>0&&(count.get(cn-1).getLaunch()) % MAXNATIVE==0){
            if(isNetworkAvailable()){
              RelativeLayout AdContainer  =
                  (RelativeLayout)inf.inflate(R.layout.adlayout, null);
              Native_AD(list,AdContainer);
            }
          }
        
          else{
            if(isNetworkAvailable()){
              RelativeLayout AdContainer  =
                  (RelativeLayout)inf.inflate(R.layout.ad, null);
              AudienceNetwork(list,AdContainer);
            }
          }
      
        }
        catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException es){
           ;
        }
        
        finally{
            ls.close();
        }
        
        
        // Headers appear in the order they are added. The top story comes first, then the video
        // strip; the ad header is added later by its load callback, so it lands after them.
        list.addHeaderView(topstoryHeaderView);
        
        //VIDEO LAYOUT
        RelativeLayout vh = (RelativeLayout)
            inf.inflate(R.layout.video_header, null);
        LinearLayout imgLayout = (LinearLayout)vh.findViewById(R.id.imglinear);
        LinearLayout titleLayout = (LinearLayout)vh.findViewById(R.id.titlelinear);
        LinearLayout dateLayout = (LinearLayout)vh.findViewById(R.id.datelinear);
        
        
        try{
          List<Video> videos = new ArrayList<Video>();
          vsource.open();
          videos   = vsource.ReadVideo();
          
        
          // Both the table and the last video title are checked. Titles shaped "Section: name" are
          // expected, and the strip is built only when the newest title contains a colon.
          int length = videos.size();
          if(length >0){
            String s =  videos.get(length-1).getTitle();
        
            if(s.contains(":")){
              ArrayList<Tube> vidtube = new ArrayList<Tube>();
            
              for(int i=0;i<=length-1;i++){
                // With limit -1 trailing empty pieces are kept. "Taldenor: Goal of the week" gives
                // k "Taldenor" and name "Goal of the week". A matching title with no colon makes
                // all[1] throw; the catch-all below then hides vh, which has not been added to the
                // list at that point.
                String all[]    = videos.get(i).getTitle().split(":", -1);
                String k        = all[0].trim();
              
                // Only videos whose prefix equals SECTION.TALDENOR, ignoring case, go into the
                // strip.
                if(k.equalsIgnoreCase(SECTION.TALDENOR)){
                  String name       = all[1].trim();
                  String video      = videos.get(i).GetYoutubeID();
                  String time       = videos.get(i).getTime();
                  vidtube.add(new Tube(name, video, time));
                }
              
              }
              
              // Filling is posted rather than run inline, so the strip's views are created on the
              // main looper after this setup returns. vh is added as a header right away and fills
              // in moments later.
              TaskThread task = new TaskThread(titleLayout,imgLayout,dateLayout, vidtube);
              myHandler.post(task);
            
              list.addHeaderView(vh);
            }
          }
        }
        catch(SQLException se){
          // Any failure while reading videos hides the strip. vh is added to the list only as the
          // last step of the try, so a failure before that keeps it out of the list.
          vh.setVisibility(View.GONE);
          
        }
        
        catch(NullPointerException ne){
          vh.setVisibility(View.GONE);
           
        }
        
        catch(NumberFormatException ne){
          vh.setVisibility(View.GONE);
        }
        
        catch(Exception e){
          vh.setVisibility(View.GONE);
        }
        
        
        finally{vsource.close();}
        
        
        // The listener captures this header's widgets, so a refresh updates the same title, time,
        // category and image views instead of inflating a new header.
        mySwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
             
              @Override
              public void onRefresh() {
                Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
                ObdebexUpdateTask micT = new ObdebexUpdateTask(list,img,tt,tm,cat,mySwipeRefreshLayout);
                micT.execute(new String[] {url});
              }
            }
        );
        
        
        
        
        // Set after addHeaderView, so the adapter is wrapped together with the headers added so
        // far.
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        
        //LIST ONCLICK
        try{
          list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
              // The returned id plus one is used as the index into the full article list passed
              // along. The adapter holds articles from index 1 onward, while the extras carry the
              // whole list starting at article 0.
              int item = (int)list.getItemIdAtPosition(position);

              Intent i = new Intent(getActivity(), ReadActMain.class);
              // The whole holder list goes to the reader as a parcelable list, so it can page
              // across articles; "item" selects which one opens first.
              i.putParcelableArrayListExtra("parser", h.getArticles());
              i.putExtra("item", item+1);
              startActivity(i);
            }
            });
          
        }catch(ArrayIndexOutOfBoundsException se){;}
        
        
        // Both the image and the title open article 0, the top story.
        img.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
          Intent i = new Intent(getActivity(), ReadActMain.class);
          i.putParcelableArrayListExtra("parser", h.getArticles());
          i.putExtra("item", 0);
          startActivity(i);
          
          }
          });
        tt.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
          Intent i = new Intent(getActivity(), ReadActMain.class);
          i.putParcelableArrayListExtra("parser", h.getArticles());
          i.putExtra("item", 0);
          startActivity(i);
          }
          });
      }
      
      catch(SQLException se){;}
      
      catch(NullPointerException ne){;}
      
      catch(ArrayIndexOutOfBoundsException be){;}
	      
	
	  }
		
		
		return rootView;
	} 
	
  
  /**
   * Called through MicRes when ObdebexTask succeeds. It shows article 0 in the header, the rest in
   * the list, then the ad and video headers, and then caches the feed in TaldenorDataSource.
   */
  public void ProcessObdebex(ArticlesHolder h, ListView l){
  	  // The holder is stored before any view work, so a later failure here still leaves the cache
  	  // in micObj for the next onCreateView.
  	  try{
  	  setObdebexObj(h);
  	    int ln = h.getArticles().size();
        ArrayList<Articles> p = new ArrayList<Articles>();
        
        // Same copy as the cached path: index 0 is left for the header and indexes 1 to ln-1
        // become list rows.
        for (int j = 1; j <= ln-1; j++) {
          String author   = h.getArticles().get(j).getAuthor();
          String title    = h.getArticles().get(j).getTitle();
          String content  = h.getArticles().get(j).getContent();
          String img      = h.getArticles().get(j).getImageURL();
          String sec      = h.getArticles().get(j).getSection();
          String time     = h.getArticles().get(j).getTime();
          String comment  = h.getArticles().get(j).getPostComments();
          String share    = h.getArticles().get(j).getPostShare();
          String view     = h.getArticles().get(j).getPostView();

          p.add(new Articles(author, title, content, img, time,sec,comment, share, view));

        }
        
        NewsAdapter adapter = new NewsAdapter(getActivity(), p);
         
        //HEADER CREATE
        LinearLayout topstoryHeaderView;
        
        // Inflated with a null parent, so the layout's root LayoutParams are not applied until the
        // list attaches it as a header.
        if(sel==0){
          topstoryHeaderView=  (LinearLayout)inf.inflate(
           R.layout.header, null);
        }
        else{
          topstoryHeaderView=  (LinearLayout)inf.inflate(
           R.layout.header, null);
        }
        
        
        //TOP STORY WIDGETS
        ImageView img                   =(ImageView)topstoryHeaderView.findViewById(R.id.img);
        TextView tt                     =(TextView)topstoryHeaderView.findViewById(R.id.title);
        TextView tm                     =(TextView)topstoryHeaderView.findViewById(R.id.tm);
        TextView cat                     =(TextView)topstoryHeaderView.findViewById(R.id.cat);
        
        tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle())+" >>");
        tt.setTypeface(topfont);

        SimpleDateFormat df  = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String t = "";
        
        try {
          // Parsed and formatted exactly as in onCreateView; see the ranges traced there.
          Date dateOne = df.parse(h.getArticles().get(0).getAuthor());
          Date dateTwo = new Date(System.currentTimeMillis());
          long sec     = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
          long min     = sec / 60;
          long hr      = min / 60;
          long d       = hr / 24;
          long w       = d / 7;
          long m       = w / 4;
          long y       = m / 12;

                  if(sec<=60){
                    t = sec+"s";
                  }
                  if(sec> 60 && sec <= 60*60 ){t = min +"m";}
                  if(sec > 60*60 && sec <= 24*60*60 ){t = hr +"h"; }
                  if(sec>24*60*60 && sec <= 7*24*60*60){t = d +"d"; }
                  if(sec > 7*24*60*60 && sec <=4*7*24*60*60){t = w+"w";}
                  if(sec > 4*7*24*60*60 && sec <=12*4*7*24*60*60){t = m +"month";}
                  if(sec>12*4*7*24*60*60){t = y +"y";}

          
        } catch (ParseException e) {}  
        
        tm.setText(t+" ago");
        tm.setTypeface(tf);
        cat.setText("Taldenor");
        cat.setTypeface(tf);
        imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img,
            options);
        
        
        //GET COUNT FROM  LAUNCH DATABASE
        try{
            // Same launch-count ad choice as in onCreateView, but the ad header attaches to the
            // list passed in by ObdebexTask.
            List<Launch> count = new ArrayList<Launch>();
            ls.open();
            count   = ls.readAll();
            int cn = count.size();
            Log.v("ValrorelFragment : ","Number of counts : "+count.get(cn-1).getLaunch());
            
            
            if(cn>0&&(count.get(cn-1).getLaunch()) % MAXNATIVE==0){
              if(isNetworkAvailable()){
                RelativeLayout AdContainer  =
                    (RelativeLayout)inf.inflate(R.layout.adlayout, null);
                Native_AD(l,AdContainer);
              }
            }
          
            else{
              if(isNetworkAvailable()){
                RelativeLayout AdContainer  =
                    (RelativeLayout)inf.inflate(R.layout.ad, null);
                AudienceNetwork(l,AdContainer);
              }
            }
        
          }
          catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException se){
             ;
          }
          
          finally{
              ls.close();
          }
        
        // The top story is added before the video strip, so it stays first among the headers.
        l.addHeaderView(topstoryHeaderView);
        
        
        //VIDEO LAYOUT AND WIDGETS
        RelativeLayout vh = (RelativeLayout)
            inf.inflate(R.layout.video_header, null);
        LinearLayout imgLayout = (LinearLayout)vh.findViewById(R.id.imglinear);
        LinearLayout titleLayout = (LinearLayout)vh.findViewById(R.id.titlelinear);
        LinearLayout dateLayout = (LinearLayout)vh.findViewById(R.id.datelinear);
        
        
        //GET VIDEO LIST FROM VIDEO DATABASE
        try{
          List<Video> videos = new ArrayList<Video>();
          vsource.open();
          videos   = vsource.ReadVideo();
          
        
          // Unlike onCreateView, vidtube is created before the colon check; it is still used only
          // when the newest title contains a colon.
          int length = videos.size();
          if(length >0){
              String s =  videos.get(length-1).getTitle();
              ArrayList<Tube> vidtube = new ArrayList<Tube>();
          
              if(s.contains(":")){
            
                for(int i=0;i<=length-1;i++){
                  String all[]    = videos.get(i).getTitle().split(":", -1);
                  String k        = all[0].trim();
              
                  if(k.equalsIgnoreCase(SECTION.TALDENOR)){
                    String name       = all[1].trim();
                    String video      = videos.get(i).GetYoutubeID();
                    String time       = videos.get(i).getTime();
                    vidtube.add(new Tube(name, video, time));
                  }
              
                }
                
                TaskThread task = new TaskThread(titleLayout,imgLayout,dateLayout, vidtube);
                myHandler.post(task);
              
                l.addHeaderView(vh);
              }
          }
        
        }
        catch(SQLException se){
          vh.setVisibility(View.GONE);
          
        }
        
        catch(NullPointerException ne){
          vh.setVisibility(View.GONE);
           
        }
        
        catch(NumberFormatException ne){
          vh.setVisibility(View.GONE);
        }
        
        catch(Exception e){
          vh.setVisibility(View.GONE);
        }
        
        
        finally{vsource.close();}
        
        
        // This listener replaces any retry listener that ObdebexTask installed after an earlier
        // failed fetch.
        mySwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
             
              @Override
              public void onRefresh() {
                Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
                ObdebexUpdateTask micT = 
                    new ObdebexUpdateTask(l,img,tt,tm,cat,mySwipeRefreshLayout);
                micT.execute(new String[] {Link.TALDENOR});
              }
            }
        );
        
        
        
        
        
        // The adapter is attached only after the header views, so the list shows the top story,
        // the video strip and then the articles.
        l.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        try{
          l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                    int item = (int)l.getItemIdAtPosition(position);

                    Intent i = new Intent(getActivity(), ReadActMain.class);
                    i.putParcelableArrayListExtra("parser", h.getArticles());
                    i.putExtra("item", item+1);
                    startActivity(i);
             }
             });
      
        }catch(ArrayIndexOutOfBoundsException se){;}
        
        
        img.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
          Intent i = new Intent(getActivity(), ReadActMain.class);
          i.putParcelableArrayListExtra("parser", h.getArticles());
          i.putExtra("item", 0);
          startActivity(i);
          
          }
          });
        
        tt.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
          Intent i = new Intent(getActivity(), ReadActMain.class);
          i.putParcelableArrayListExtra("parser", h.getArticles());
          i.putExtra("item", 0);
          startActivity(i);
          }
          });
        
        
        
        //ADD ARTICLES DATA TO SQL DATABASE
        List<taldenor.Articles> stored = new ArrayList<taldenor.Articles>();
 
        // Refreshes the local cache with the whole feed, including article 0. An empty table gets
        // every article. Otherwise every stored row is deleted by id and the feed re-inserted, so
        // the table never mixes old and new feeds. Only six fields are stored; comments, shares
        // and views are not.
        kitsource.open();
        stored = kitsource.readArticles();
        int n = stored.size();
        
         if(n==0){
           for (int j = 0; j <= ln-1; j++) {
               String author   = h.getArticles().get(j).getAuthor();
               String title    = h.getArticles().get(j).getTitle();
               String content  = h.getArticles().get(j).getContent();
               String im      =  h.getArticles().get(j).getImageURL();
               String sec      = h.getArticles().get(j).getSection();
               String time     = h.getArticles().get(j).getTime();
             
               // A failure partway through leaves a partly written table, because the catch below
               // only swallows and the finally closes.
               kitsource.addArticle(author, title, content, im, time,sec);
           }
         }
         else{
           for(int j= 0;j<=n-1; j++){
             int id = stored.get(j).getId();
             // A row is deleted by id alone, so the one-argument constructor is enough for
             // deleteArticle.
             taldenor.Articles at = new taldenor.Articles(id);
             kitsource.deleteArticle(at);
          }
        
           for (int j = 0; j <= ln-1; j++) {
               String author   = h.getArticles().get(j).getAuthor();
               String title    = h.getArticles().get(j).getTitle();
               String content  = h.getArticles().get(j).getContent();
               String im      =  h.getArticles().get(j).getImageURL();
               String sec      = h.getArticles().get(j).getSection();
               String time     = h.getArticles().get(j).getTime();
              
               kitsource.addArticle(author, title, content, im, time,sec);
          }
        }
      
      
      }
      catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException se){;}
      
      finally{kitsource.close();}
  	
     }
  
  
    // GET HABARI ZA OBDEBEX
      public ArticlesHolder getObdebexObj() {
          return micObj;
      }

      // SET HABARI ZA OBDEBEX
      public void setObdebexObj(ArticlesHolder h) {
          micObj = h;
      }


      /**
       * First-load fetch. doInBackground parses every entry of the "blogs" array into Articles,
       * including the numeric id, and onPostExecute either forwards the holder to the delegate or
       * arms a retry on pull to refresh.
       */
      public class ObdebexTask extends
      AsyncTask<String, Integer, ArticlesHolder> {
        int progress_status;

        /**
         * 0 means the whole array was parsed; 1 means a JSON or runtime failure happened at some
         * point.
         */
        int ERROR = 0;
        
        ArrayList<Articles> parser = new ArrayList<Articles>();
        
        public MicRes delegate=null;
        ListView list ;
        ProgressBar progress;
        
        public ObdebexTask(ListView l,ProgressBar bar) {
          list      = l;
          progress  = bar;
        
        }

        @Override
        protected ArticlesHolder doInBackground(String... params) {
        String link = params[0];

        // Both the success path and the catch set progress_status to 1, so the body runs once. The
        // publishProgress call reports status 0 before the fetch.
        while (progress_status != 1) {
          publishProgress(progress_status);


          try {
            JSONObject json = JSONParser.readJsonFromUrl(link);
            JSONArray blogsArray = json.getJSONArray("blogs");

            ArrayList<JSONObject> blg = new
            ArrayList<JSONObject>();

              int blgLen = blogsArray.length();
              for (int i = 0; i <= blgLen - 1; i++) {
                JSONObject j = blogsArray.getJSONObject(i);
                blg.add(j);
            }

            int ln = blgLen;
            for (int i = 0; i <= ln - 1; i++) {
             // The id arrives as a string and is parsed. A non-numeric value throws
             // NumberFormatException, which is caught below as a RuntimeException and marks the
             // holder as failed.
             int id        = Integer.parseInt(blg.get(i).getString("id"));
             // getString throws when a key is missing, so one incomplete entry fails the whole
             // fetch. Entries parsed before it stay in parser, but the holder carries ERROR 1.
             String author = blg.get(i).getString("pubdate");
             String title  = blg.get(i).getString("title");
             String content= blg.get(i).getString("content");
             String cat    =  blg.get(i).getString("section");
             String img    = blg.get(i).getString("imageLink");
             String time   = blg.get(i).getString("time");
             String comment   = blg.get(i).getString("comment");
             String share     = blg.get(i).getString("share");
             String view     = blg.get(i).getString("view");
  
          
           parser.add(new Articles(id,author, title, content, img,time,cat,comment, share, view));
         }
         progress_status = 1;
  
        }
        catch (JSONException|RuntimeException e) {
        progress_status = 1;
        ERROR= 1;
        }
       }
        // A holder is returned on both paths; callers must check getError before using its list.
        return new ArticlesHolder(parser, ERROR);
        }
        
  
  
       @Override
       protected void onPostExecute(ArticlesHolder h) {
        super.onPostExecute(h);
        progress.setVisibility(View.GONE);
        // The refresh spinner is stopped as well, because a retry started from the listener below
        // also ends here.
        mySwipeRefreshLayout.setRefreshing(false);
        
        try{
          // doInBackground always returns a holder, so h is non-null. On error the progress bar is
          // hidden and a pull to refresh fetches the feed again.
          if(h.getError()==0 ){
            delegate.ProcessObdebex(h, list);
      
          }
          else{
            mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                  @Override
                  public void onRefresh() {
                    ObdebexTask retry = new ObdebexTask(list,progress);
                    // The delegate is copied, so a retry that succeeds still reaches
                    // ProcessObdebex and builds the list.
                    retry.delegate = delegate;
                    retry.execute(new String[] {Link.TALDENOR});
                  }
                }
            );
          }
        }catch(NullPointerException e){e.printStackTrace();}
         catch(RuntimeException e){e.printStackTrace();}
      }
    }
      
    /**
     * Fetches JSON from the given link and returns its "status" string. The result is null when
     * the request or lookup fails, and it is only logged.
     */
    public class HitTask extends AsyncTask<String, Void, String> {
      String status;
      int i = 0;
        
      @Override
      protected String doInBackground(String...params) { 
        String link = params[0];
      
        try {
          JSONObject json = JSONParser.readJsonFromUrl(link);
          String st = json.getString("status");
          status = st;
 
        } catch (JSONException|NullPointerException e) {}
        
        return status;
      }

      @Override
      protected void onPostExecute(String s) {
          super.onPostExecute(s);
          Log.v("SokaTz : ", "Counting : "+s);
      
      }
  }
    
    
    /**
     * Wraps a HitTask so it can be posted as a Runnable. An AsyncTask executes once, so calling
     * run a second time on the same instance throws IllegalStateException.
     */
    public class HitThread implements Runnable{
      public String url;
      HitTask task;
      public HitThread(String url){
        this.url   = url;
        task     = new HitTask();
       
      }
      
      @Override
      public void run() {
        task.execute(new String[] {url});
        
      }
      
    }
  
    /**
     * Pull-to-refresh fetch. It parses the feed without ids and, on success, updates the cache,
     * the top-story widgets it was given and the list adapter, then stops the refresh spinner.
     */
    public class ObdebexUpdateTask extends
        AsyncTask<String, Integer, ArticlesHolder> {

      int ERROR = 0;

      ArrayList<Articles> parser = new ArrayList<Articles>();

      ListView list;
      TextView tt, tm, cat;
      ImageView img;
      SwipeRefreshLayout swipetorefresh;
      
      public ObdebexUpdateTask(ListView l, 
          ImageView img, TextView tt, TextView tm, TextView cat, SwipeRefreshLayout sref) {
        list = l;
        this.tt = tt;
        this.img = img;
        this.tm = tm;
        this.cat = cat;
        swipetorefresh = sref;
      }

      @Override
      protected ArticlesHolder doInBackground(String... params) {
        String link = params[0];


        try {
          JSONObject json = JSONParser.readJsonFromUrl(link);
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
            String comment   = blg.get(i).getString("comment");
            String share     = blg.get(i).getString("share");
            String view     = blg.get(i).getString("view");


            // There is no id here: this constructor takes no id, unlike the one in ObdebexTask.
            parser.add(new Articles(author, title, content, img, time,cat,comment, share, view));
          }


        }

         catch (JSONException|RuntimeException e) {
          // Any entry missing a key, or any runtime failure, marks the holder as failed;
          // onPostExecute then only stops the spinner.
          ERROR = 1;
        }

        return new ArticlesHolder(parser, ERROR);
      }

      @Override
      protected void onPostExecute(ArticlesHolder h) {
        super.onPostExecute(h);
        
        try{
        // Everything below runs only for an error-free holder; the refresh spinner stops either way.
        if(h.getError()==0){
          // PREPARE DATABASE
            setObdebexObj(h);
            List<taldenor.Articles> stored = new ArrayList<taldenor.Articles>();

           try{
             kitsource.open();
             stored = kitsource.readArticles();
             int n = stored.size();
             int ln = h.getArticles().size();

              // Same replace-all cache update as ProcessObdebex: insert straight away when empty,
              // otherwise delete each stored row by id first.
              if(n==0){
                for (int i = 0; i <= ln-1; i++) {
                   String author   = h.getArticles().get(i).getAuthor();
                   String title    = h.getArticles().get(i).getTitle();
                   String content  = h.getArticles().get(i).getContent();
                   String cat      =  h.getArticles().get(i).getSection();
                   String img      = h.getArticles().get(i).getImageURL();
                   String time     = h.getArticles().get(i).getTime();

                   kitsource.addArticle(author, title, content, img, time,cat);
                }
              }
              else{
                 for (int i = 0; i <= n-1; i++) {
                    int id = stored.get(i).getId();
                    taldenor.Articles at = new taldenor.Articles(id);
                    kitsource.deleteArticle(at);
                 }

                 for (int i = 0; i <= ln-1; i++) {
                    String author   = h.getArticles().get(i).getAuthor();
                    String title    = h.getArticles().get(i).getTitle();
                    String content  = h.getArticles().get(i).getContent();
                    String cat      =  h.getArticles().get(i).getSection();
                    String img      = h.getArticles().get(i).getImageURL();
                    String time     = h.getArticles().get(i).getTime();


                    kitsource.addArticle(author, title, content, img, time,cat);
                  }
              }

            }
            catch(SQLException|NullPointerException se ){;}
            
            finally{kitsource.close();}
            
            
            int ln = h.getArticles().size();
            ArrayList<Articles> c = new ArrayList<Articles>();
            // Article 0 is skipped because it is written into the existing header views below.
            for (int i = 1; i <= ln-1; i++) {
              String author = h.getArticles().get(i).getAuthor();
              String title = h.getArticles().get(i).getTitle();
              String content = h.getArticles().get(i).getContent();
              String img = h.getArticles().get(i).getImageURL();
              String time = h.getArticles().get(i).getTime();
              String sec = h.getArticles().get(i).getSection();
              String comment   = h.getArticles().get(i).getPostComments();
              String share     = h.getArticles().get(i).getPostShare();
              String view     = h.getArticles().get(i).getPostView();

               c.add(new Articles(author, title, content, img, time,sec, comment, share, view));
            }
          
          NewsAdapter adapter = new NewsAdapter(getActivity(), c);

          // The existing header views are rewritten in place; no header is added or removed, so
          // the list's header order is unchanged.
          tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle())+" >>");
          tt.setTypeface(topfont);

          SimpleDateFormat df  = new SimpleDateFormat("dd-MM-yyyy HH:mm");
          String t = "";
        
          try {
              // Same relative-time formatting as the other headers; a parse failure gives " ago".
              Date dateOne = df.parse(h.getArticles().get(0).getAuthor());
              Date dateTwo = new Date(System.currentTimeMillis());
              long sec     = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
              long min     = sec / 60;
              long hr      = min / 60;
              long d       = hr / 24;
              long w       = d / 7;
              long m       = w / 4;
              long y       = m / 12;

                            if(sec<=60){
                              t = sec+"s";
                           }
                          if(sec> 60 && sec <= 60*60 ){t = min +"m";}
                          if(sec > 60*60 && sec <= 24*60*60 ){t = hr +"h"; }
                          if(sec>24*60*60 && sec <= 7*24*60*60){t = d +"d"; }
                          if(sec > 7*24*60*60 && sec <=4*7*24*60*60){t = w+"w";}
                          if(sec > 4*7*24*60*60 && sec <=12*4*7*24*60*60){t = m +"month";}
                          if(sec>12*4*7*24*60*60){t = y +"y";}

          
        } catch (ParseException e) {}  
        

          tm.setText(t+" ago");
          tm.setTypeface(tf);
          cat.setText(Html.fromHtml("Taldenor"));
          cat.setTypeface(tf);

          imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img,
              options);
        
          // The click listeners are installed again so they capture the new holder h; the old
          // listeners captured the previous feed's list.
          img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            Intent i = new Intent(getActivity(), ReadActMain.class);
            i.putParcelableArrayListExtra("parser", h.getArticles());
            i.putExtra("item", 0);
            startActivity(i);
          
            }
          });
        
          tt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            Intent i = new Intent(getActivity(), ReadActMain.class);
            i.putParcelableArrayListExtra("parser", h.getArticles());
            i.putExtra("item", 0);
            startActivity(i);
          
            }
          });
      
          // A new adapter replaces the old one, and the item click listener is replaced too, so
          // row positions map into the new feed.
          list.setAdapter(adapter);
          adapter.notifyDataSetChanged();
          
          list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
              int item = (int)list.getItemIdAtPosition(position);

              Intent i = new Intent(getActivity(), ReadActMain.class);
              i.putParcelableArrayListExtra("parser", h.getArticles());
              i.putExtra("item", item+1);
              startActivity(i);
            }
            });
        }
        // Reached for both success and error holders; an exception thrown in the success block
        // skips it.
        swipetorefresh.setRefreshing(false);
        
        Log.v("Spotika : ","Habari za Obdebex tayari..");
        
       }
       
       catch (NullPointerException e){e.printStackTrace();} 
       
       catch(RuntimeException e){e.printStackTrace();}
      }
    }
    
    
    /**
     * Builds the video strip in three parallel rows: titles in titleLayout, thumbnails with a play
     * icon in imgLayout, and relative times in dateLayout. The entries share the same index i, so
     * column i of every row belongs to parser.get(i). The four views of each entry open the same
     * video.
     */
    public void FillVideo(LinearLayout titleLayout, LinearLayout imgLayout, LinearLayout dateLayout,
         ArrayList<Tube> parser){
      
      titleLayout.setBackgroundColor(Color.rgb(51, 102, 255));
      dateLayout.setBackgroundColor(Color.rgb(51, 102, 255));
      
      // Sizes are raw pixels: each thumbnail cell is 300x150, and each title and date cell is 290
      // wide with 5-pixel margins on the left, right and bottom, so the columns line up.
      RelativeLayout.LayoutParams imgParams  = new RelativeLayout.LayoutParams(300,150);
      LinearLayout.LayoutParams titleParams  = new LinearLayout.LayoutParams(290,80);
      LinearLayout.LayoutParams dateParams   = new LinearLayout.LayoutParams(290,50);
      titleParams.setMargins(5, 0, 5, 5);
      dateParams.setMargins(5, 0, 5, 5);
      
      
      ArrayList<ImageView> imgList = new ArrayList<ImageView>();
      ArrayList<TextView> titleList = new ArrayList<TextView>();
      ArrayList<TextView> dateList = new ArrayList<TextView>();
      ArrayList<ImageView> btnList = new ArrayList<ImageView>();
      
      
      //UNIVERSAL LOADER
    imageLoader = ImageLoader.getInstance();
  
    options = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisc(true)
      .resetViewBeforeLoading(true)
      .showImageForEmptyUri(R.drawable.h)
      .showImageOnFail(R.drawable.h)
      .showImageOnLoading(R.drawable.h)
      .build();
    
      // An empty parser adds no views, leaving only the coloured backgrounds of the title and date
      // rows.
      for(int i=0;i<parser.size();i++){
        //titles
        TextView titleView = new TextView(getActivity());
        // The same id i is given to the title, thumbnail, button and date views of one entry.
        // Nothing here looks them up by id.
        titleView.setId(i);
        titleView.setText(parser.get(i).getTitle());
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(null,Typeface.BOLD);
        titleView.setBackgroundColor(Color.rgb(51, 102, 255));
        titleView.setTextSize(14);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(titleParams);
        titleList.add(titleView);
        titleLayout.addView(titleView);
        
        //images 
        ImageView imageView = new ImageView(getActivity());
        imageView.setId(i);
        imageView.setPadding(5, 0, 5, 5);
        // The thumbnail is the hqdefault.jpg image of the YouTube video id, loaded with the shared
        // options, so the h drawable appears while loading or on failure.
        imageLoader.displayImage("http://img.youtube.com/vi/"
            +parser.get(i).getTubeID()+"/hqdefault.jpg"  , imageView, options);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(imgParams);
        imgList.add(imageView);
        
        //button
        ImageView videoBtn = new ImageView(getActivity());
        videoBtn.setId(i);
        videoBtn.setPadding(30, 5,5, 5);
        btnList.add(videoBtn);
        imageLoader.displayImage("drawable://" + R.drawable.play, videoBtn, options);
        videoBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        
        // The thumbnail and the play icon share one RelativeLayout cell with the thumbnail's size,
        // so the icon is drawn on top of the picture.
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(imgParams);
        rl.addView(imageView);
        rl.addView(videoBtn);
        imgLayout.addView(rl);
        
        //time
        
        SimpleDateFormat df  = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String t = "";
        
        try {
          // Uses the video's own time field, not an article field, with the same dd-MM-yyyy HH:mm
          // pattern and ranges as the article headers.
          Date dateOne = df.parse(parser.get(i).getTime());
          Date dateTwo = new Date(System.currentTimeMillis());
          long sec     = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
          long min     = sec / 60;
          long hr      = min / 60;
          long d       = hr / 24;
          long w       = d / 7;
          long m       = w / 4;
          long y       = m / 12;

                  if(sec<=60){
                    t = sec+"s";
                  }
                  if(sec> 60 && sec <= 60*60 ){t = min +"m";}
                  if(sec > 60*60 && sec <= 24*60*60 ){t = hr +"h"; }
                  if(sec>24*60*60 && sec <= 7*24*60*60){t = d +"d"; }
                  if(sec > 7*24*60*60 && sec <=4*7*24*60*60){t = w+"w";}
                  if(sec > 4*7*24*60*60 && sec <=12*4*7*24*60*60){t = m +"month";}
                  if(sec>12*4*7*24*60*60){t = y +"y";}

          
        } catch (ParseException e) {}  
        
        TextView txtView = new TextView(getActivity());
        txtView.setId(i);
        txtView.setText(t+" ago");
        txtView.setTextColor(Color.BLACK);
        txtView.setTypeface(null,Typeface.BOLD);
        dateList.add(txtView);
        
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(dateParams);
        ll.setBackgroundColor(Color.rgb(51, 102, 255));
        ll.addView(txtView);
        ll.setGravity(Gravity.CENTER);
        dateLayout.addView(ll);
        
        
      }
      
      //MSETEMULIZAJI WA NON ITERATIVE LISTENER
      for(int i=0;i<imgList.size();i++){
        ImageView imageView = imgList.get(i);
        ImageView btnView = btnList.get(i);
        TextView dateView = dateList.get(i);
        TextView titleView = titleList.get(i);
        
        // Copied into a final local because the anonymous listeners must capture a value that does
        // not change as the loop advances.
        final int j = i;
        //SETUP IMG OCLICK
        imageView.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View arg0) {
            Intent i = new Intent(getActivity(),YoutubeActivityPlayer.class);
            i.putExtra("video", parser.get(j).getTubeID());
            startActivity(i);
            
          }
        });
        //SETUP DAY OCLICK
        dateView.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View arg0) {
            Intent i = new Intent(getActivity(),YoutubeActivityPlayer.class);
            i.putExtra("video", parser.get(j).getTubeID());
            startActivity(i);
            
          }
        });
        //SETUP TITLE OCLICK
        titleView.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View arg0) {
            Intent i = new Intent(getActivity(),YoutubeActivityPlayer.class);
            i.putExtra("video", parser.get(j).getTubeID());
            startActivity(i);
            
          }
        });
        //SETUP BTN OCLICK
        btnView.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View arg0) {
            Intent i = new Intent(getActivity(),YoutubeActivityPlayer.class);
            i.putExtra("video", parser.get(j).getTubeID());
            startActivity(i);
            
          }
        });
        
      }
      
    }
    
    /**
     * Carries the three layouts and the filtered videos to the main looper, so FillVideo can be
     * posted through myHandler instead of called during view setup.
     */
    public class TaskThread implements Runnable {
          private LinearLayout titleLayout,imgLayout,dateLayout;
          private ArrayList<Tube> parser = new ArrayList<Tube>();
  
      public TaskThread(LinearLayout tl, LinearLayout il, LinearLayout dl ,
          ArrayList<Tube> p) {
       
        titleLayout  = tl;
        imgLayout = il;
        dateLayout = dl;
        parser = p;
      }

      @Override
      public void run() {
        FillVideo(titleLayout, imgLayout, dateLayout, parser);
      }
    }

    
    /**
     * Full refresh that swaps the headers. After a successful fetch it replaces the cache, removes
     * the top, video and ad headers it was given, and adds new ones with a new adapter. Nothing on
     * screen changes unless both the cache and the new feed are non-empty.
     */
    public class UpdTask extends
    AsyncTask<String, Integer, ArticlesHolder> {

    int ERROR = 0;

    ArrayList<Articles> parser = new ArrayList<Articles>();

    ListView list;
    ProgressBar progress;
    private LinearLayout topHeader;
    private RelativeLayout videoHeader;
    private RelativeLayout adHeader;
    
    
    
    public UpdTask(ListView l, LinearLayout th, RelativeLayout vh, 
        RelativeLayout ah, ProgressBar pb) {
      list               = l;
      progress           = pb;
      topHeader          = th;
      videoHeader        = vh;
      adHeader           = ah;
    }


    @Override
    protected ArticlesHolder doInBackground(String... params) {
      String link = params[0];
      
      try {
        JSONObject json      = JSONParser.readJsonFromUrl(link);
        JSONArray blogsArray = json.getJSONArray("blogs");

        ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
        int blgLen = blogsArray.length();

        for (int i = 0; i <= blgLen - 1; i++) {
          JSONObject j = blogsArray.getJSONObject(i);
          blg.add(j);
        }

        int ln = blgLen;
        for (int i = 0; i <= ln - 1; i++) {
        // Like ObdebexTask, it keeps the server id, so a bad id fails the whole fetch.
        int id          = Integer.parseInt(blg.get(i).getString("id"));
        String author   = blg.get(i).getString("pubdate");
        String title    = blg.get(i).getString("title");
        String content  = blg.get(i).getString("content");
        String cat      =  blg.get(i).getString("section");
        String img      = blg.get(i).getString("imageLink");
        String time     = blg.get(i).getString("time");
        String comment  = blg.get(i).getString("comment");
        String share    = blg.get(i).getString("share");
        String view     = blg.get(i).getString("view");
        

            parser.add(new Articles(id, author, title, content, img, time,cat,
                comment, share, view));
            }
          Log.v("Habari 247 : ","Habari za taldenor : UPDATED");

        }


        catch(JSONException |  RuntimeException e) {
               ERROR = 1;
               Log.v("Habari 247 : ","Habari za taldenor : ERROR OCCURED");
        }

        catch(OutOfMemoryError ce){
              ERROR = 1;
              Log.v("Habari 247 : ","Habari za taldenor : ERROR OCCURED");
        }

      
      return new ArticlesHolder(parser, ERROR);
      }

        @Override
        protected void onPostExecute(ArticlesHolder h) {
          super.onPostExecute(h);
          // The progress bar is hidden before the error check, so it disappears even when nothing
          // is shown.
          progress.setVisibility(View.GONE);
          Log.v("Habari 247 : ","Habari za taldenor : ONPOSTEXCUTE CALLED");
      
            
            if(h.getError()==0 ){
          try{
            int ln = h.getArticles().size();
            List<taldenor.Articles> stored = new ArrayList<taldenor.Articles>();
          
          
            kitsource.open();
            stored = kitsource.readArticles();
            int n = stored.size();
            
            // Requires existing cached rows as well as new articles. With an empty cache or an
            // empty feed, nothing is stored, micObj stays unchanged and the list is left as it
            // was.
            if(n>0 && ln>0){
                  for(int j= 0;j<=n-1; j++){
                    int id = stored.get(j).getId();
                    taldenor.Articles at = new taldenor.Articles(id);
                    kitsource.deleteArticle(at);
                 }
              
                for(int j= 0;j<=ln-1; j++){
                  String author  = h.getArticles().get(j).getAuthor();
                  String title   = h.getArticles().get(j).getTitle();
                  String content = h.getArticles().get(j).getContent();
                  String im      = h.getArticles().get(j).getImageURL();
                  String sec     = h.getArticles().get(j).getSection();
                  String time    = h.getArticles().get(j).getTime();
              
                  kitsource.addArticle(author, title, content, im, time,sec);
                 }
          
            
                // micObj is set only after the database rewrite, so a failure during that rewrite
                // leaves the previous holder in place.
                setObdebexObj(h);
                Log.v("Habari 247 : ","Habari za taldenor : PRINT TO SCREEN STARTED");
                ArrayList<Articles> p = new ArrayList<Articles>();
            
                for (int j = 1; j <= ln-1; j++) {
                  String author   = h.getArticles().get(j).getAuthor();
                  String title    = h.getArticles().get(j).getTitle();
                  String content  = h.getArticles().get(j).getContent();
                  String img      = h.getArticles().get(j).getImageURL();
                  String sec      = h.getArticles().get(j).getSection();
                  String time     = h.getArticles().get(j).getTime();
                  String comment  = h.getArticles().get(j).getPostComments();
                  String share    = h.getArticles().get(j).getPostShare();
                  String view     = h.getArticles().get(j).getPostView();

                  p.add(new Articles(author, title, content, img, time,
                      sec, comment, share, view));
                }
            
                NewsAdapter adapter = new NewsAdapter(getActivity(), p);
            
            
                //TASK WIDGETS
                LinearLayout topstoryHeaderView;
            
                if(sel==0){
                  topstoryHeaderView=  (LinearLayout)inf.inflate(
                      R.layout.header, null);
                }
                else{
                  topstoryHeaderView=  (LinearLayout)inf.inflate(
                   R.layout.header, null);
                }
           
                 //TOP STORY WIDGETS
                 ImageView img           =(ImageView)topstoryHeaderView.findViewById(R.id.img);
                 TextView tt             =(TextView)topstoryHeaderView.findViewById(R.id.title);
                 TextView tm             =(TextView)topstoryHeaderView.findViewById(R.id.tm);
                 TextView cat            =(TextView)topstoryHeaderView.findViewById(R.id.cat);
               
           
                 tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle())+" >>");
                 tt.setTypeface(topfont);

                 SimpleDateFormat df  = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                 String t = "";
        
                   try {
                      Date dateOne = df.parse(h.getArticles().get(0).getAuthor());
                      Date dateTwo = new Date(System.currentTimeMillis());
                      long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
                      long min = sec / 60;
                      long hr = min / 60;
                      long d = hr / 24;
                      long w = d / 7;
                      long m = w / 4;
                      long y   = m / 12;

                      if (sec <= 60) {
                         t = sec + "s";
                    }
                       if (sec > 60 && sec <= 60 * 60) {
                         t = min + "m";}
                       if (sec > 60 * 60 && sec <= 24 * 60 * 60) {
                         t = hr + "h"; }
                       if (sec > 24 * 60 * 60 && sec <= 7 * 24 * 60 * 60) {
                         t = d + "d"; }
                       if (sec > 7 * 24 * 60 * 60 && sec <= 4 * 7 * 24 * 60 * 60) {
                         t = w + "w";
                        }
                     if (sec > 4 * 7 * 24 * 60 * 60
                        && sec <= 12 * 4 * 7 * 24 * 60 * 60) {
                         t = m + "month";
                          }
                     if (sec > 12 * 4 * 7 * 24 * 60 * 60) {
                         t = y + "y";
                        }
                   
                 } catch (ParseException e) {}
               
                   tm.setText(t + " ago");
                   tm.setTypeface(tf);
                   cat.setText(Html.fromHtml("Taldenor"));
                   cat.setTypeface(tf);

                   imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img,
                   options);
                   
                   // Each header passed in is removed when non-null before the new top story is
                   // added, so a refresh does not stack a second copy of any header.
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
                   
                   //VIDEO LAYOUT
                   RelativeLayout vh = (RelativeLayout)
                       inf.inflate(R.layout.video_header, null);
                   LinearLayout imgLayout = (LinearLayout)vh.findViewById(R.id.imglinear);
                   LinearLayout titleLayout = (LinearLayout)vh.findViewById(R.id.titlelinear);
                   LinearLayout dateLayout = (LinearLayout)vh.findViewById(R.id.datelinear);
                   
                   try{
                     List<Video> videos = new ArrayList<Video>();
                     vsource.open();
                     videos   = vsource.ReadVideo();
                     
                   
                     int length = videos.size();
                     if(length >0){
                       String s =  videos.get(length-1).getTitle();
                   
                       if(s.contains(":")){
                         ArrayList<Tube> vidtube = new ArrayList<Tube>();
                       
                         for(int i=0;i<=length-1;i++){
                           String all[]    = videos.get(i).getTitle().split(":", -1);
                           String k        = all[0].trim();
                         
                           if(k.equalsIgnoreCase(SECTION.TALDENOR)){
                             String name       = all[1].trim();
                             String video      = videos.get(i).GetYoutubeID();
                             String time       = videos.get(i).getTime();
                             vidtube.add(new Tube(name, video, time));
                           }
                         
                         }
                         
                         TaskThread task = new TaskThread(titleLayout,imgLayout,dateLayout, vidtube);
                         myHandler.post(task);
                       
                         // As elsewhere, the strip header is added only when the newest video
                         // title has a colon; its contents arrive later through the posted
                         // TaskThread.
                         list.addHeaderView(vh);
                       }
                     }
                   }
                   
                   catch(SQLException se){
                     vh.setVisibility(View.GONE);
                     
                   }
                   
                   catch(NullPointerException ne){
                     vh.setVisibility(View.GONE);
                      
                   }
                   
                   catch(NumberFormatException ne){
                     vh.setVisibility(View.GONE);
                   }
                   
                   catch(Exception e){
                     vh.setVisibility(View.GONE);
                   }
                   
                   
                   finally{vsource.close();}
                   
                   //GET COUNT FROM  LAUNCH DATABASE
                   try{
                       List<Launch> count = new ArrayList<Launch>();
                       ls.open();
                       count   = ls.readAll();
                       int cn = count.size();
                       Log.v("ObdebexFragment : ","Number of counts : "+count.get(cn-1).getLaunch());
                       
                       
                       // The ad choice is made again for the new headers; the ad header is added
                       // from its load callback, so it ends up after the top story and the video
                       // strip.
                       if(cn>0&&(count.get(cn-1).getLaunch()) % MAXNATIVE==0){
                         if(isNetworkAvailable()){
                           RelativeLayout AdContainer  =
                               (RelativeLayout)inf.inflate(R.layout.adlayout, null);
                           Native_AD(list,AdContainer);
                         }
                       }
                     
                       else{
                         if(isNetworkAvailable()){
                           RelativeLayout AdContainer  =
                               (RelativeLayout)inf.inflate(R.layout.ad, null);
                           AudienceNetwork(list,AdContainer);
                         }
                       }
                   
                     }
                     catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException se){
                        ;
                     }
                     
                     finally{
                         ls.close();
                     }
                   
                   
                   
                   // The refresh listener is re-armed with the newly inflated widgets, so later
                   // pulls update this header rather than one that was removed.
                   mySwipeRefreshLayout.setOnRefreshListener(
                            new SwipeRefreshLayout.OnRefreshListener() {
                             
                              @Override
                              public void onRefresh() {
                                Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
                                ObdebexUpdateTask micT = new ObdebexUpdateTask
                                    (list,img,tt,tm,cat,mySwipeRefreshLayout);
                                micT.execute(new String[] {Link.TALDENOR});
                              }
                            }
                        );
                   
                   
                   
                   
                   list.setAdapter(adapter);
                   adapter.notifyDataSetChanged();
                   
                   
                   try{
                      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> adapter, 
                            View view, int position, long arg) {
                          int item = (int)list.getItemIdAtPosition(position);

                          Intent i = new Intent(getActivity(), ReadActMain.class);
                          i.putParcelableArrayListExtra("parser", h.getArticles());
                          i.putExtra("item", item+1);
                          startActivity(i);
                        }
                        });
                      
                   } catch(ArrayIndexOutOfBoundsException se){;}
                   
                   
                   img.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                     Intent i = new Intent(getActivity(), ReadActMain.class);
                     i.putParcelableArrayListExtra("parser", h.getArticles());
                     i.putExtra("item", 0);
                     startActivity(i);
                     
                     }
                     });
                   tt.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                     Intent i = new Intent(getActivity(), ReadActMain.class);
                     i.putParcelableArrayListExtra("parser", h.getArticles());
                     i.putExtra("item", 0);
                     startActivity(i);
                     }
                     });
                   
                  }
            }
          catch(SQLException|IndexOutOfBoundsException|NumberFormatException se){;}
  
          catch(RuntimeException e) {;}
           finally{kitsource.close();}
              
            }
      }

     }
    
    
    /**
     * Runnable wrapper that starts a new UpdTask with the given views and link each time it runs.
     * UpdTask's onPostExecute touches views, so it is meant to run from a thread with a looper,
     * such as the main thread.
     */
    public class UpdThread implements Runnable {
      private ListView list;
      private LinearLayout topHeader;
      private RelativeLayout videoHeader;
      private RelativeLayout adHeader;
      private ProgressBar progress;
      private String url;
    
    
    public UpdThread(ListView l, LinearLayout th, RelativeLayout vh, 
        RelativeLayout ah, ProgressBar pb, String link) {
        list               = l;
        progress           = pb;
        url                = link;
        topHeader          = th;
        videoHeader        = vh;
        adHeader           = ah;
    }

    @Override
    public void run() {
        new UpdTask(list,topHeader,videoHeader,adHeader,progress)
            .execute(new String[] {url});

      }
    }
    
    /**
     * True only when there is an active network and it reports itself connected. Both ad paths
     * skip the request otherwise.
     */
    public boolean isNetworkAvailable() {
      ConnectivityManager connectivityManager 
            = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    /**
     * Requests a native ad and, once it loads, fills the title, body, social context, call to
     * action, icon and media views of adcontainer, then adds that container as a list header. Load
     * errors are only logged, so no ad header appears in that case.
     */
    public void Native_AD(final ListView list,final RelativeLayout adcontainer) {
        String FBAD_FORMAT_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID"; 
        try{
          final NativeAd nativeAd = new NativeAd(getActivity(), FBAD_FORMAT_NATIVE);
          nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
               Log.d("NativeADs : ",error.getErrorMessage().toString());
            }

            @Override
            public void onLoggingImpression(Ad ad) {;}
          
          @Override
          public void onAdLoaded(Ad ad) {
              // Ignores load callbacks that come from any ad object other than the one created
              // here.
              if (ad != nativeAd) { return; }

              ImageView nativeAdIcon       = (ImageView)adcontainer.findViewById(R.id.native_ad_icon);
              LinearLayout adchoicecontainer = (LinearLayout)adcontainer.findViewById(R.id.adchoice);
              
              TextView nativeAdTitle       = (TextView)              adcontainer.findViewById(R.id.native_ad_title);
              TextView nativeAdBody        = (TextView)              adcontainer.findViewById(R.id.native_ad_body);
              MediaView nativeAdMedia      = (MediaView)             adcontainer.findViewById(R.id.native_ad_media);
              TextView nativeAdSocialContext = (TextView)               adcontainer.findViewById(R.id.native_ad_social_context);
              Button nativeAdCallToAction    = (Button)                 adcontainer.findViewById(R.id.native_ad_call_to_action);
              nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
              nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
              nativeAdTitle.setText(nativeAd.getAdTitle());
              nativeAdBody.setText(nativeAd.getAdBody());

              NativeAd.Image adIcon = nativeAd.getAdIcon();
              NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
              

              NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        
              nativeAdMedia.setNativeAd(nativeAd);
            
              if (true) {
              // The ad choices view is inserted at index 0 of the adchoice container, so it sits
              // before any views the layout already holds there.
              AdChoicesView entryPointAdChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
              adchoicecontainer.addView(entryPointAdChoicesView,0);
            }
            
            // The whole container is registered, so a tap anywhere in it is reported as an ad
            // interaction.
            nativeAd.registerViewForInteraction(adcontainer);
            list.addHeaderView(adcontainer);
            
          }

          @Override
          public void onAdClicked(Ad ad) { }
          
        
        });
        nativeAd.loadAd();

      }
      catch(NullPointerException | IllegalStateException ne){}
      catch(RuntimeException e){}

    }
    
    /**
     * Requests a 250-pixel-high banner into the adViewContainer of mainLayout and adds mainLayout
     * as a list header when it loads. On error it passes the same list and layout to
     * AdsenseNative_W.
     */
    public void AudienceNetwork(final ListView list,final RelativeLayout mainLayout){
      String FBAD_FORMAT_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID"; 
      final RelativeLayout container = (RelativeLayout)mainLayout.findViewById(R.id.adViewContainer);
      try{
        // The AdView goes into a field, so each call replaces the view the listener callbacks
        // refer to.
        ADView = new AdView(getActivity(), FBAD_FORMAT_BANNER, AdSize.RECTANGLE_HEIGHT_250); 
        ADView.setAdListener(new AdListener() {

             @Override
            public void onError(Ad ad, AdError error) {
              // The fallback receives the same mainLayout, so its ad lands in the same container
              // slot the banner would have used.
              AdsenseNative_W(list,mainLayout);
            }

          @Override
          public void onAdLoaded(Ad ad) {
            try{
              // The view and the header are removed first, so a repeated load callback does not
              // add the same child twice; adding a view that still has a parent throws
              // IllegalStateException, which the catch below absorbs.
              if(container!=null){
                container.removeView(ADView);
                list.removeHeaderView(mainLayout);
              }
              
                container.addView(ADView);
                list.addHeaderView(mainLayout);
          
              }
              catch(IllegalStateException e){}
              
          }

          @Override
          public void onAdClicked(Ad ad) { }
          @Override
          public void onLoggingImpression(Ad ad) {;}

        });
        ADView.loadAd();

        }
        catch(NullPointerException | IllegalStateException ne){}
        catch(RuntimeException e){}
        
    }
    
    /**
     * Fallback ad that loads a native express ad into the same adViewContainer. On success it
     * re-adds mainLayout as a list header; on failure it only logs.
     */
    public void AdsenseNative_W(final ListView list, final RelativeLayout mainLayout){
      String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
      final RelativeLayout container = (RelativeLayout)mainLayout.findViewById(R.id.adViewContainer);
      try{
      final NativeExpressAdView adview  = new NativeExpressAdView(getActivity());
      // Width -1 is the Google Mobile Ads value for full width, and the height is 250 dp, matching
      // the banner height requested in AudienceNetwork.
      adview.setAdSize(new com.google.android.gms.ads.AdSize(-1,250));
      adview.setAdUnitId(AD_UNIT_ID);
      
      // The request marks the device in Link.TEST_DEVICE as a test device, so that device receives
      // test ads.
      AdRequest adRequest = new AdRequest.Builder().addTestDevice(Link.TEST_DEVICE).build();
      
      adview.setAdListener(new com.google.android.gms.ads.AdListener() {
          
          @Override
          public void onAdLoaded() {
              // Code to be executed when an ad finishes loading.
          Log.d("Adsense : ", "Ad loaded");
           // Same remove-then-add order as the banner path, so a second load does not leave two
           // copies of the view or of the header.
           if(container!=null){
              container.removeView(adview);
              list.removeHeaderView(mainLayout);
            }
          
          container.addView(adview);
          list.addHeaderView(mainLayout);
          
          }
         
         
          @Override
          public void onAdFailedToLoad(int errorCode) {
            // Code to be executed when an ad request fails.
            Log.d("Adsense : ", "Adfailed, Load AudienceNetwork");
            
          }

          @Override
          public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            Log.d("Adsense", "Ad opened");
          }

          @Override
          public void onAdLeftApplication() {
             // Code to be executed when the user has left the app.
            Log.d("Adsense : ", "Left application");
            
          }

          @Override
          public void onAdClosed() {
            // Code to be executed when when the user is about to return
            // to the app after tapping on an ad.
            Log.d("Adsense", "Ad closed");
          }
      });
      adview.loadAd(adRequest);
    }
    catch(NullPointerException e){e.printStackTrace();}
    catch(IllegalStateException e){e.printStackTrace();}
  }
    
    
  /**
   * Reads the theme type the same way as onCreateView but returns it instead of setting sel. It
   * opens its own ThemeDataSource for the given activity and returns 0 when the table is empty or
   * unreadable.
   */
  public int getTheme(Activity a){
    int theme = 0;
    

    ThemeDataSource ts   = new ThemeDataSource(a);
    
    
    try{ 
      ts.open();
      
      List<Theme> th = new ArrayList<Theme>();
      th             = ts.readType();
      int n          = th.size();

      if(n!=0){
        String itm = String.valueOf(th.get(n-1).getType());
        theme   = Integer.parseInt(itm);
      }
    }
    catch(SQLException|ArrayIndexOutOfBoundsException|NullPointerException es){
       ;
    }
    
    finally{ts.close();}
    
    return theme;
  }
  
/**
 * Hashes the bytes of s with MD5 and returns the digest as 32 lower-case hex characters, two per
 * byte. It returns an empty string if MD5 is unavailable.
 */
public final static String md5(final String s) {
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
            // Masking with 0xFF turns a negative byte into 0-255, so byte -1 becomes "ff" instead
            // of a sign-extended value. A value below 16, such as 10, gives "a" and is padded to
            // "0a" below.
            String h = Integer.toHexString(0xFF & messageDigest[i]);
            while (h.length() < 2)
                h = "0" + h;
            hexString.append(h);
        }
        return hexString.toString();
        
    } catch (NoSuchAlgorithmException e) {
    }
    // Reached only when getInstance throws NoSuchAlgorithmException.
    return "";
}
    
}
