/*
 * Shows a news feed in a list. ObdebexTask downloads the JSON "blogs" array off the main thread
 * and hands the holder back through the MicRes callback ProcessObdebex. That callback builds a
 * top-story header, an ad header, a video-strip header and a NewsAdapter for the other articles,
 * then replaces the rows in the local article table. The last good holder stays in micObj, so a
 * re-created view is rebuilt from memory in onCreateView without fetching. Pull to refresh runs
 * ObdebexUpdateTask, which rewrites the existing header views, while UpdTask swaps in new headers.
 * Local font, theme and launch-count tables choose the fonts, the header and the kind of ad.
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

import valrorel.ValrorelDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.Theme;
import theme.ThemeDataSource;

import tv.Video;
import tv.VideoDataSource;

/**
 * Fragment for Valrorel news. The first article is shown as a header and the rest in the list,
 * with an optional video strip and ad headers. Each successful fetch is also written to the local
 * table through kitsource.
 */
public class ValrorelFragment extends Fragment implements MicRes{

    /**
     * Last holder from a successful fetch. ProcessObdebex, ObdebexUpdateTask and UpdTask set it
     * through setObdebexObj, and onCreateView reads it. While this fragment instance lives on, a
     * non-null value lets the view be rebuilt without a network call.
     */
    public ArticlesHolder micObj = null;
    /**
     * Local article table. Each successful fetch deletes all stored rows and then inserts every
     * fetched article in feed order, so after a refresh it matches the latest fetch. It is opened
     * and closed around each use.
     */
    ValrorelDataSource kitsource = null;
    /**
     * Static, so every instance shares it. It is loaded in onCreate and used only on top-story
     * titles.
     */
    static Typeface topfont;
    /**
     * Body font, also static. onCreateView sets it from the newest row of the font table: 0 gives
     * arial.ttf and any other number gives hand.ttf.
     */
    static Typeface tf;
    LayoutInflater inf;
    /**
     * Created in onCreate on the main thread. TaskThread posts therefore run FillVideo on that
     * thread once the work that posted them has returned.
     */
    private static Handler myHandler;
    /**
     * Kept in a field so the banner's load listener can remove and re-add this same AdView.
     */
    private AdView ADView;
    private RelativeLayout b_panel;
    public SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Reassigned with identical settings in onCreateView and FillVideo. Every header and video
     * image is loaded through this loader and these options.
     */
    static ImageLoader imageLoader;
    static DisplayImageOptions options;

    VideoDataSource vsource = null;

    /**
     * Launch-counter table. onCreate appends one row for each fragment creation, and the ad choice
     * reads its newest row.
     */
    private LaunchDataSource ls = null;
    /**
     * When the newest launch count is a multiple of this value, a native ad header is requested
     * instead of a banner. With 10, launches 10, 20 and 30 get the native ad and launch 23 gets
     * the banner.
     */
    private int MAXNATIVE = 10;


    /**
     * Creates the data sources, the handler and the title font, then records a launch. The new row
     * holds one more than the newest row's count, or 1 when the table is empty, so rows holding 1,
     * 2 and 3 are followed by a row holding 4. SQL, index and null errors are swallowed, and the
     * finally block still closes the table.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        myHandler = new Handler();
        ls = new LaunchDataSource(getActivity());
        kitsource = new ValrorelDataSource(getActivity());
        ts = new ThemeDataSource(getActivity());
        vsource = new VideoDataSource(getActivity());

        // Kept in a field because ProcessObdebex and UpdTask inflate headers later, outside
        // onCreateView, where no inflater parameter is available.
        inf = getLayoutInflater(savedInstanceState);

        topfont = Typeface.createFromAsset(getActivity().getAssets(), "raleblack.ttf");

        try {
            ls.open();
            List<Launch> count = new ArrayList<Launch>();
            count.clear();
            count = ls.readAll();
            int n = count.size();
            // An empty table means this is the first recorded launch, so counting starts at 1.
            if (n == 0) {
                ls.addCount(1);
            } else {
                int itm = count.get(n - 1).getLaunch();
                ls.addCount(itm + 1);
            }
        } catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e) {

        } finally {
            ls.close();
        }

    }

    /**
     * Sets up the image loader and reads the font and theme settings. With no cached holder it
     * starts a fetch and leaves the view building to ProcessObdebex. With a cached holder it
     * builds the headers, adapter and listeners itself. That branch does the same view work as
     * ProcessObdebex but writes nothing to the local table.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Global defaults: cache images in memory and on disc, scale them to the exact view size
        // and fade them in over 300 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The weak memory cache lets the runtime reclaim bitmaps under memory pressure. The disc
        // cache is capped at 100 * 1024 * 1024 = 104857600 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity())
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        ImageLoader.getInstance().init(config);

        // Static font source, shared by all instances and opened only for this read.
        fs = new FontDataSource(getActivity());

        int selected = 0;

        try {
            fs.open();
            List<Font> font = new ArrayList<Font>();
            font.clear();
            font = fs.readType();
            int n = font.size();
            // Only the newest row counts, and its type string is parsed as an int. The n != 0
            // check keeps get(n - 1) off an empty table, which leaves selected at 0.
            if(n!=0){
                String itm = font.get(n-1).getType();
                selected = Integer.parseInt(itm);
            }
        } catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e) {

        } finally {
            fs.close();
        }
        // 0 selects arial.ttf. This is also the result of an empty table or a caught read error.
        // Every other value selects hand.ttf.
        if(selected==0){
            tf = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");
        }else {
            tf = Typeface.createFromAsset(getActivity().getAssets(), "hand.ttf");
        }

        try {
            ts.open();
            List<Theme> th = new ArrayList<Theme>();
            th.clear();
            // The theme number goes into sel the same way, taken from the newest row and 0 when
            // the table is empty. Both values of sel inflate the same header layout.
            th = ts.readType();
            int n = th.size();
            if(n!=0){
                String itm = th.get(n-1).getType();
                sel = Integer.parseInt(itm);
            }
        } catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e) {

        } finally {
            ts.close();
        }


        imageLoader = ImageLoader.getInstance();
        // Per-view options. resetViewBeforeLoading clears a reused ImageView before its new image
        // arrives. One drawable is shown while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.h)
                .showImageOnFail(R.drawable.h)
                .showImageOnLoading(R.drawable.h)
                .build();

        View rootView = inflater.inflate(R.layout.main, container, false);
        mySwipeRefreshLayout = (SwipeRefreshLayout)
                rootView.findViewById(R.id.swiperefresh);

        // Declared final because the refresh and click listeners created below capture it.
        final ListView list = (ListView)rootView.findViewById(R.id.list);
        final ProgressBar progress = (ProgressBar)rootView.findViewById(R.id.progress);
        final String url = Link.VALROREL;

        // A non-null holder means an earlier fetch for this fragment instance already succeeded.
        final ArticlesHolder h = getObdebexObj();

        // No cached holder: show the spinner and fetch. ObdebexTask hides the spinner when it
        // finishes and calls ProcessObdebex only on success.
        if (h == null) {

            try {
                progress.setVisibility(View.VISIBLE);
                ObdebexTask task = new ObdebexTask(list, progress);
                task.execute(url);
                // Setting delegate after execute still works. onPostExecute is delivered on the
                // main thread, which is busy in this method until it returns.
                task.delegate = this;
            } catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e) {

            }

        } else {

            NewsAdapter adapter = null;

                try {
                    final int ln = h.getArticles().size();

                    String author;
                    String title;
                    String content;
                    String img;
                    String cat;
                    String time;
                    String comment;
                    String share;
                    String view;
                    ArrayList<Articles> c = new ArrayList<Articles>();
                    // Index 0 is the top story and goes into the header, so the adapter gets
                    // articles 1 to ln - 1. With 12 fetched articles the list holds 11. With one
                    // article the loop does not run and the list is empty.
                    for(int i=1;i<=ln-1;i++){
                        author = h.getArticles().get(i).getAuthor();
                        title = h.getArticles().get(i).getTitle();
                        content = h.getArticles().get(i).getContent();
                        img = h.getArticles().get(i).getImageURL();
                        time = h.getArticles().get(i).getTime();
                        cat = h.getArticles().get(i).getSection();
                        comment = h.getArticles().get(i).getPostComments();
                        share = h.getArticles().get(i).getPostShare();
                        view = h.getArticles().get(i).getPostView();
                        c.add(new Articles(author, title, content, img, time, cat, comment, share, view));
                    }

                    adapter = new NewsAdapter(getActivity(), c);

                } catch (SQLException | NullPointerException | ArrayIndexOutOfBoundsException e) {
                    // If building the adapter fails, the view is returned with an empty list, no
                    // headers and no refresh listener.
                    return rootView;

                }

            LinearLayout topstoryHeaderView = null;

            try {

                // Both theme values inflate R.layout.header.
                if (sel == 0) {
                    topstoryHeaderView = (LinearLayout) inf.inflate(R.layout.header, null);
                } else {
                    topstoryHeaderView = (LinearLayout) inf.inflate(R.layout.header, null);
                }

                ImageView img = (ImageView) topstoryHeaderView.findViewById(R.id.img);
                TextView tt = (TextView) topstoryHeaderView.findViewById(R.id.title);
                TextView tm = (TextView) topstoryHeaderView.findViewById(R.id.tm);
                TextView cat = (TextView) topstoryHeaderView.findViewById(R.id.cat);

                // Html.fromHtml turns markup and entities in the title into styled text. Appending
                // " >>" makes the result a plain String, so only the decoded characters remain.
                tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
                tt.setTypeface(topfont);

                // Pattern for the pubdate string, for example 05-03-2017 14:30. SimpleDateFormat
                // uses the device's default time zone, and that zone applies to both ends of the
                // age computed below.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                String t = "";
                try {
                    Date dateOne, dateTwo;
                    // The author slot carries the feed's "pubdate" string (ObdebexTask reads
                    // "pubdate" into it), so this parses a date, not a name. A string not in
                    // dd-MM-yyyy HH:mm leaves t empty and the label reads " ago".
                    dateOne = df.parse(h.getArticles().get(0).getAuthor());
                    dateTwo = new Date(System.currentTimeMillis());

                    // The difference is absolute, so a pubdate in the future reads the same as one
                    // in the past. Each unit is an integer division of the one before, and the
                    // bands below do not overlap, so exactly one of them sets t. For example, 7200
                    // s gives 120 min and "2h", and 3000000 s gives 34 days, 4 weeks and "1month".
                    // Here a month is 4 weeks and a year is 12 such months, 336 days.
                    final long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
                    final long min = sec / 60;
                    final long hr = min / 60;
                    final long d = hr / 24;
                    final long w = d / 7;
                    final long m = w / 4;
                    final long y = m / 12;

                    // Boundary values fall into the lower band: exactly 60 s reads "60s", 61 s
                    // reads "1m", and exactly 3600 s reads "60m".
                    if (sec <= 60) {
                        t = sec + "s";
                    }
                    if (sec > 60l && sec <= 3600) {
                        t = min + "m";
                    }
                    if (sec > 3600l && sec <= 86400) {
                        t = hr + "h";
                    }
                    if (sec > 86400l && sec <= 604800) {
                        t = d + "d";
                    }
                    if (sec > 604800l && sec <= 2419200) {
                        t = w + "w";
                    }
                    if (sec > 2419200l && sec <= 29030400) {
                        t = m + "month";
                    }
                    // Anything beyond 336 days is shown in years. For example, 30000000 s gives
                    // 347 days, 49 weeks, 12 months and "1y".
                    if (sec > 29030400l) {
                        t = y + "y";
                    }
                } catch (ParseException e) {

                }
                tm.setText(t + " ago");
                tm.setTypeface(tf);
                // The section label is this fixed text, not the article's section field.
                cat.setText("Valrorel");
                cat.setTypeface(tf);
                // The header image is the top story's imageLink, loaded with the shared
                // placeholder options.
                imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img, options);

                try {

                    // Reads the launch rows again to choose the ad. A newest count divisible by
                    // MAXNATIVE loads a native ad into adlayout, and any other count loads a
                    // banner into ad. For example, count 30 gives the native ad and 31 gives the
                    // banner. Nothing is requested while offline. The ad view adds itself as a
                    // list header only after it has loaded.
                    ls.open();
                    List<Launch> count = ls.readAll();
                    int cn = count.size();
                    Log.v("ObdebexFragment : ", "Number of counts : " + count.get(cn - 1).getLaunch());

                    if (cn > 0 && (count.get(cn - 1).getLaunch() % MAXNATIVE) == 0) {
                        if (isNetworkAvailable()) {
                            RelativeLayout AdContainer = null;
                            AdContainer = (RelativeLayout) inf.inflate(R.layout.adlayout, null);
                            Native_AD(list, AdContainer);

                        }
                    } else {
                        if (isNetworkAvailable()) {
                            RelativeLayout AdContainer = null;
                            AdContainer = (RelativeLayout) inf.inflate(R.layout.ad, null);
                            AudienceNetwork(list, AdContainer);
                        }
                    }

                } catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e) {

                } finally {
                    ls.close();
                }

                // Before API level 19, ListView accepts addHeaderView only before setAdapter, so
                // the headers built here are added before the adapter is set further down.
                list.addHeaderView(topstoryHeaderView);

                // The video strip is always inflated, but it joins the list only when the newest
                // stored video title contains a colon.
                final RelativeLayout vh = (RelativeLayout) inf.inflate(R.layout.video_header, null);
                final LinearLayout imgLayout = (LinearLayout) vh.findViewById(R.id.imglinear);
                final LinearLayout titleLayout = (LinearLayout) vh.findViewById(R.id.titlelinear);
                final LinearLayout dateLayout = (LinearLayout) vh.findViewById(R.id.datelinear);

                try {

                    vsource.open();
                    List<Video> v = vsource.ReadVideo();
                    final int length = v.size();
                    if (length > 0) {
                        final String s = v.get(length - 1).getTitle();
                        // Video titles take the form "section:name". Only the newest row is
                        // checked for a colon, and then every row whose part before the colon
                        // matches SECTION.VALROREL, ignoring case, is kept. A matching title with
                        // nothing after the colon has no all[1], and the catch hides the strip.
                        if (s.contains(":")) {
                            ArrayList<Tube> vidtub = new ArrayList<Tube>();
                            vidtub.clear();
                            for (int i = 0; i <= length - 1; i++) {
                                // A limit of -1 keeps trailing empty strings, so "Section:" splits
                                // into the section and an empty name. A title with no colon gives
                                // a single element. If such a title equals the section name,
                                // reading all[1] throws, and the catch below hides the strip.
                                String all[] = v.get(i).getTitle().split(":", -1);
                                String k = all[0].trim();
                                if (k.equalsIgnoreCase(SECTION.VALROREL)) {
                                    String name = all[1].trim();
                                    String video = v.get(i).GetYoutubeID();
                                    String time = v.get(i).getTime();
                                    vidtub.add(new Tube(name, video, time));
                                }
                            }
                            // FillVideo runs later through the main-thread handler, so the strip
                            // is filled after it has been attached. An empty match list still adds
                            // the strip, with no entries in it.
                            TaskThread task = new TaskThread(titleLayout, imgLayout, dateLayout, vidtub);
                            myHandler.post(task);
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


                // Each pull starts a new ObdebexUpdateTask that rewrites these same header views
                // in place rather than adding new headers.
                mySwipeRefreshLayout.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
                                new ObdebexUpdateTask(list, img, tt, tm, cat, mySwipeRefreshLayout).execute(url);
                            }
                        }
                );

                // The adapter holds only articles 1 onward. notifyDataSetChanged makes the list
                // draw the new rows at once.
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                try {

                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

                            // The extra adds one because the list starts at article 1, while the
                            // "parser" extra carries the full list that includes article 0.
                            int item = (int) list.getItemIdAtPosition(position);

                            Intent i = new Intent(getActivity(), ReadActMain.class);
                            i.putParcelableArrayListExtra("parser", h.getArticles());
                            i.putExtra("item", item + 1);
                            startActivity(i);

                        }
                    });
                } catch (ArrayIndexOutOfBoundsException e) {

                }

                // Tapping the header image or the title opens the reader at item 0, the top story,
                // with the whole fetched list.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(getActivity(), ReadActMain.class);
                        i.putParcelableArrayListExtra("parser", h.getArticles());
                        i.putExtra("item", 0);
                        startActivity(i);

                    }
                });

                tt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(getActivity(), ReadActMain.class);
                        i.putParcelableArrayListExtra("parser", h.getArticles());
                        i.putExtra("item", 0);
                        startActivity(i);

                    }
                });


            } catch (SQLException e) {

            } catch (NullPointerException e) {

            } catch (ArrayIndexOutOfBoundsException e) {

            }


        }

        return rootView;
    }

    /**
     * Callback from ObdebexTask after an error-free fetch. It stores the holder and builds the
     * same headers, adapter and listeners as the cached branch of onCreateView. It then replaces
     * the local table with every fetched article, including the top story. A SQL, null or index
     * error stops the remaining steps silently, and the finally block closes the article table.
     */
    @Override
    public void ProcessObdebex(final ArticlesHolder h, final ListView l) {

        try {

            // Stored first, so a later onCreateView can reuse the holder even if building the view
            // fails below.
            setObdebexObj(h);
            NewsAdapter adapter = null;
            final int ln = h.getArticles().size();

                ArrayList<Articles> p = new ArrayList<Articles>();
                // Articles 1 to ln - 1 go to the list, and article 0 goes to the header.
                for(int j=1;j<=ln-1;j++){
                    String author = h.getArticles().get(j).getAuthor();
                    String title = h.getArticles().get(j).getTitle();
                    String content = h.getArticles().get(j).getContent();
                    String img =  h.getArticles().get(j).getImageURL();
                    String cat = h.getArticles().get(j).getSection();
                    String time = h.getArticles().get(j).getTime();
                    String comment = h.getArticles().get(j).getPostComments();
                    String share = h.getArticles().get(j).getPostShare();
                    String view = h.getArticles().get(j).getPostView();
                    p.add(new Articles(author, title, content, img, time, cat, comment, share, view));
                }
                adapter = new NewsAdapter(getActivity(), p);


            LinearLayout topstoryHeaderView = null;
            if(sel==0){
                topstoryHeaderView = (LinearLayout)  inf.inflate(R.layout.header, null);
            }else {
                topstoryHeaderView = (LinearLayout)  inf.inflate(R.layout.header, null);
            }

            ImageView img = (ImageView) topstoryHeaderView.findViewById(R.id.img);
             TextView tt = (TextView) topstoryHeaderView.findViewById(R.id.title);
            TextView tm = (TextView) topstoryHeaderView.findViewById(R.id.tm);
            TextView cat = (TextView) topstoryHeaderView.findViewById(R.id.cat);
            tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
            tt.setTypeface(topfont);

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String t = "";
            try {
                Date dateOne,dateTwo;
                // Uses the same pubdate-in-author parsing and the same age bands as the header in
                // onCreateView.
                dateOne = df.parse(h.getArticles().get(0).getAuthor());
                dateTwo = new Date(System.currentTimeMillis());

                final long sec = (int)(Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
                final long min = sec / 60;
                final long hr = min / 60;
                final long d = hr / 24;
                final long w = d / 7;
                final long m = w / 4;
                final long y = m / 12;

                if(sec <= 60) {
                    t = sec + "s";
                }
                if(sec > 60 && sec <= 3600){
                    t = min + "m";
                }
                if(sec > 3600 && sec <= 86400){
                    t = hr + "h";
                }
                if(sec > 86400 && sec <= 604800){
                    t = d + "d";
                }
                if(sec > 604800 && sec <= 2419200){
                    t = w + "w";
                }
                if(sec > 2419200 && sec <= 29030400){
                    t = m + "month";
                }
                if(sec > 29030400){
                    t = y + "y";
                }
            } catch (ParseException e) {

            }
            tm.setText(t + " ago");
            tm.setTypeface(tf);
            cat.setText("Valrorel");
            cat.setTypeface(tf);
            imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img, options);

            try {

                // Same launch-count ad choice as in onCreateView. An exception here is caught
                // locally, so the headers and adapter are still built.
                ls.open();
                List<Launch> count = ls.readAll();
                int cn = count.size();
                Log.v("ValrorelFragment : ", "Number of counts : " + count.get(cn - 1).getLaunch());

                if (cn > 0 && (count.get(cn - 1).getLaunch() % MAXNATIVE) == 0) {
                    if (isNetworkAvailable()) {
                        RelativeLayout AdContainer = null;
                        AdContainer = (RelativeLayout) inf.inflate(R.layout.adlayout, null);
                        Native_AD(l, AdContainer);

                    }
                } else {
                    if (isNetworkAvailable()) {
                        RelativeLayout AdContainer = null;
                        AdContainer = (RelativeLayout) inf.inflate(R.layout.ad, null);
                        AudienceNetwork(l, AdContainer);
                    }
                }

            } catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e) {

            } finally {
                ls.close();
            }

            // Added before setAdapter, for the same ListView rule as in onCreateView.
            l.addHeaderView(topstoryHeaderView);

            final RelativeLayout vh = (RelativeLayout) inf.inflate(R.layout.video_header, null);
            final LinearLayout imgLayout = (LinearLayout) vh.findViewById(R.id.imglinear);
            final LinearLayout titleLayout = (LinearLayout) vh.findViewById(R.id.titlelinear);
            final LinearLayout dateLayout = (LinearLayout) vh.findViewById(R.id.datelinear);

            try {

                vsource.open();
                List<Video> v = vsource.ReadVideo();
                final int length = v.size();
                if (length > 0) {
                    final String s = v.get(length - 1).getTitle();

                    // Here the match list is created before the colon check. The visible result is
                    // the same as in onCreateView.
                    ArrayList<Tube> vidtub = new ArrayList<Tube>();
                    vidtub.clear();
                    if (s.contains(":")) {
                        for (int i = 0; i <= length - 1; i++) {
                            String all[] = v.get(i).getTitle().split(":", -1);
                            String k = all[0].trim();
                            if (k.equalsIgnoreCase(SECTION.VALROREL)) {
                                String name = all[1].trim();
                                String video = v.get(i).GetYoutubeID();
                                String time = v.get(i).getTime();
                                vidtub.add(new Tube(name, video, time));
                            }
                        }
                        TaskThread task = new TaskThread(titleLayout, imgLayout, dateLayout, vidtub);
                        myHandler.post(task);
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


            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
                            // A pull fetches the same feed address the first fetch used, through
                            // ObdebexUpdateTask, which rewrites the header views built in this
                            // method.
                            new ObdebexUpdateTask(l, img, tt, tm, cat, mySwipeRefreshLayout).execute(Link.VALROREL);
                        }
                    }
            );

            l.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            try {

                // As in onCreateView, the chosen row plus one indexes the full article list sent
                // to ReadActMain.
                l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

                        int item = (int) l.getItemIdAtPosition(position);

                        Intent i = new Intent(getActivity(), ReadActMain.class);
                        i.putParcelableArrayListExtra("parser", h.getArticles());
                        i.putExtra("item", item + 1);
                        startActivity(i);

                    }
                });
            } catch (ArrayIndexOutOfBoundsException e) {

            }

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), ReadActMain.class);
                    i.putParcelableArrayListExtra("parser", h.getArticles());
                    i.putExtra("item", 0);
                    startActivity(i);

                }
            });

            tt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), ReadActMain.class);
                    i.putParcelableArrayListExtra("parser", h.getArticles());
                    i.putExtra("item", 0);
                    startActivity(i);

                }
            });

            // Replace strategy: every stored row is deleted by id, then all ln fetched articles
            // are inserted in feed order. For example, 8 stored rows and 12 fetched articles leave
            // 12 rows. Only author, title, content, image, time and section are stored. The
            // comment, share and view counts are not stored.
            List<taldenor.Articles> a = new ArrayList<taldenor.Articles>();
            kitsource.open();
            a = kitsource.readArticles();
            int n = a.size();

            // With an empty table only the insert loop is needed.
            if(n==0){
                for(int j=0;j<=ln-1;j++){
                    String author = h.getArticles().get(j).getAuthor();
                    String title = h.getArticles().get(j).getTitle();
                    String content = h.getArticles().get(j).getContent();
                    String im =  h.getArticles().get(j).getImageURL();
                    String section = h.getArticles().get(j).getSection();
                    String time = h.getArticles().get(j).getTime();
                    kitsource.addArticle(author, title, content, im, time, section);
                }

            }else {

                for(int j=0;j<=n-1;j++){
                    int id = a.get(j).getId();
                    // deleteArticle receives an Articles that carries only the stored row's id.
                    taldenor.Articles at = new taldenor.Articles(id);
                    kitsource.deleteArticle(at);
                }
                for(int j=0;j<=ln-1;j++){
                    String author = h.getArticles().get(j).getAuthor();
                    String title = h.getArticles().get(j).getTitle();
                    String content = h.getArticles().get(j).getContent();
                    String im =  h.getArticles().get(j).getImageURL();
                    String section = h.getArticles().get(j).getSection();
                    String time = h.getArticles().get(j).getTime();
                    kitsource.addArticle(author, title, content, im, time, section);
                }

            }

        }catch(SQLException |ArrayIndexOutOfBoundsException | NullPointerException e){

        }finally {
            kitsource.close();
        }
    }

    /**
     * Plain accessors for micObj. The MicRes callback and both refresh tasks write to it through
     * setObdebexObj.
     */
    public ArticlesHolder getObdebexObj(){
        return micObj;
    }

    public void setObdebexObj(ArticlesHolder h){
       micObj = h;
    }

    /**
     * Static font and theme sources shared by all instances. sel holds the parsed theme number, 0
     * when no theme row exists.
     */
    static FontDataSource fs = null;
    static ThemeDataSource ts =  null;
    int sel =  0;

    /**
     * Builds the horizontal video strip inside the three parallel layouts of video_header. For
     * each Tube, entry i gets a title cell in titleLayout, a thumbnail with a play overlay in
     * imgLayout and an age cell in dateLayout, so the three rows line up by index. Sizes are raw
     * pixels. Tapping any of the four views of an entry opens YoutubeActivityPlayer with that
     * entry's id. It touches views, so it must run on the main thread, which TaskThread provides
     * through myHandler.
     */
    public void FillVideo(final LinearLayout titleLayout, final LinearLayout imgLayout, final LinearLayout dateLayout, final ArrayList<Tube> parser){

        // Both cell rows share the title cells' background colour, so gaps between cells do not
        // show a different colour.
        titleLayout.setBackgroundColor(Color.rgb(51, 102, 255));
        dateLayout.setBackgroundColor(Color.rgb(51, 102, 255));



        // A 300 x 150 px box. The thumbnail and its RelativeLayout wrapper both use it, so the
        // play icon overlays the same area.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(

                300,
                150
        );

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(

                290,
                80
        );

        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(

                290,
                50
        );

        // Title and date cells are 290 px wide plus 5 px margins on each side, which makes 300 px
        // and matches the thumbnail width, so the three rows stay aligned.
        titleParams.setMargins(5, 0, 5, 5);
        dateParams.setMargins(5, 0, 5, 5);

        ArrayList<ImageView> imgList = new ArrayList<ImageView>();
        ArrayList<TextView> titleList = new ArrayList<TextView>();
        ArrayList<TextView> dateList = new ArrayList<TextView>();
        ArrayList<ImageView> btnList = new ArrayList<ImageView>();

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.h)
                .showImageOnFail(R.drawable.h)
                .showImageOnLoading(R.drawable.h)
                .build();

        for(int i=0;i<parser.size();i++){
            TextView txtView = null;

            TextView txtView1 = new TextView(getActivity());
            // Views in the same entry share the id i, and different entries get different ids.
            txtView1.setId(i);
            txtView1.setText(parser.get(i).getTitle());
            txtView1.setTextColor(Color.BLACK);
            txtView1.setTypeface(null,Typeface.BOLD);
            txtView1.setBackgroundColor(Color.rgb(51, 102, 255));
            txtView1.setTextSize(14);
            txtView1.setGravity(Gravity.CENTER);
            txtView1.setLayoutParams(titleParams);
            titleList.add(txtView1);
            titleLayout.addView(txtView1);


            ImageView img1 = new ImageView(getActivity());
            img1.setId(i);
            img1.setPadding(5,0,5,5);
            // The thumbnail URL is built from the entry's video id. A failed or empty load shows
            // the placeholder from options.
            imageLoader.displayImage("http://img.youtube.com/vi/" + parser.get(i).getTubeID() + "/hqdefault.jpg", img1, options);
            img1.setScaleType(ImageView.ScaleType.FIT_XY);
            img1.setLayoutParams(imgParams);
            imgList.add(img1);

            // The left padding of 30 px shifts the play icon inside the thumbnail box.
            ImageView imgBtn = new ImageView(getActivity());
            imgBtn.setId(i);
            imgBtn.setPadding(30,5,5,5);
            btnList.add(imgBtn);
            imageLoader.displayImage("drawable://" + R.drawable.play, imgBtn, options);
            imgBtn.setScaleType(ImageView.ScaleType.FIT_XY);

            // The thumbnail and play icon share one RelativeLayout, and the icon, added second,
            // draws on top.
            RelativeLayout rl = new RelativeLayout(getActivity());
            rl.setLayoutParams(imgParams);
            rl.addView(img1);
            rl.addView(imgBtn);
            imgLayout.addView(rl);

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String t = "";
            try {
                Date dateOne,dateTwo;
                // The age is measured from the Tube's own time field, with the same pattern and
                // bands as the header. A time in any other format leaves the label as " ago".
                dateOne = df.parse(parser.get(i).getTime());
                dateTwo = new Date(System.currentTimeMillis());

                final long sec = (int)(Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
                final long min = sec / 60;
                final long hr = min / 60;
                final long d = hr / 24;
                final long w = d / 7;
                final long m = w / 4;
                final long y = m / 12;

                if(sec <= 60) {
                    t = sec + "s";
                }
                if(sec > 60 && sec <= 3600){
                    t = min + "m";
                }
                if(sec > 3600 && sec <= 86400){
                    t = hr + "h";
                }
                if(sec > 86400 && sec <= 604800){
                    t = d + "d";
                }
                if(sec > 604800 && sec <= 2419200){
                    t = w + "w";
                }
                if(sec > 2419200 && sec <= 29030400){
                    t = m + "month";
                }
                if(sec > 29030400){
                    t = y + "y";
                }
            } catch (ParseException e) {

            }

            txtView = new TextView(getActivity());
            txtView.setId(i);
            txtView.setText(t + " ago");
            txtView.setTextColor(Color.BLACK);
            txtView.setTypeface(null,Typeface.BOLD);
            dateList.add(txtView);

            // Each age cell is wrapped in a fixed-size, centred row so it lines up under its
            // title.
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(dateParams);
            ll.setBackgroundColor(Color.rgb(51, 102, 255));
            ll.addView(txtView);
            ll.setGravity(Gravity.CENTER);
            dateLayout.addView(ll);
        }

        // Listeners are attached in a second pass over the lists filled above, which all have one
        // entry per Tube, so index i is valid in each. j is copied to a final local so each
        // listener keeps its own index.
        for(int i=0;i<imgList.size();i++) {

            ImageView imageView = imgList.get(i);

            final int j = i;

            ImageView btnView = btnList.get(i);

            TextView dateView = dateList.get(i);

            TextView titleView = titleList.get(i);

            imageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            Intent i = new Intent(getActivity(), YoutubeActivityPlayer.class);
                            i.putExtra("video", parser.get(j).getTubeID());
                            startActivity(i);

                        }
                    });

            dateView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            Intent i = new Intent(getActivity(), YoutubeActivityPlayer.class);
                            i.putExtra("video", parser.get(j).getTubeID());
                            startActivity(i);

                        }
                    });

            titleView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0){

                            Intent i = new Intent(getActivity(), YoutubeActivityPlayer.class);
                            i.putExtra("video", parser.get(j).getTubeID());
                            startActivity(i);

                        }
                    });

            btnView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0)  {

                            Intent i = new Intent(getActivity(), YoutubeActivityPlayer.class);
                            i.putExtra("video", parser.get(j).getTubeID());
                            startActivity(i);

                        }
                    });
        }
    }

    /**
     * First fetch. It downloads the feed URL passed to execute, parses every entry of the "blogs"
     * array into Articles with ids, and returns them with an error flag. delegate must be set
     * before onPostExecute runs. list and progress are the views the user sees.
     */
    public class ObdebexTask extends AsyncTask<String, Integer, ArticlesHolder> {

        int progress_status;
        /**
         * 0 for success. Any parse or network exception sets it to 1.
         */
        int ERROR= 0;
        ArrayList<Articles> parser = new ArrayList<Articles>();
        public MicRes delegate = null;
        ProgressBar progress;

        ListView list;

        public ObdebexTask(ListView l, ProgressBar bar ){
            this.list = l;
            this.progress = bar;
        }

        @Override
        protected ArticlesHolder doInBackground(String... params) {

            String link = params[0];

            // The loop body runs once, because the success path and the failure path both set
            // progress_status to 1.
            while (progress_status != 1) {
                publishProgress(progress_status);
                try{

                    // readJsonFromUrl does the network read, which is why it runs here in
                    // doInBackground and not on the main thread.
                    JSONObject json = JSONParser
                            .readJsonFromUrl(link);
                    JSONArray blogsArray = json
                            .getJSONArray("blogs");

                    ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
                    int blgLen = blogsArray.length();

                    for (int i = 0; i <= blgLen - 1; i++) {
                        JSONObject j = blogsArray
                                .getJSONObject(i);
                        blg.add(j);
                    }

                    final int ln = blgLen;

                    String author;
                    String title;
                    String content;
                    String cat;
                    String url;
                    String time;
                    String comment;
                    String share;
                    String view;
                    int id;

                    for (int i = 0; i <= ln - 1; i++) {
                        // The id arrives as a string and is parsed. A non-numeric id throws
                        // NumberFormatException, a RuntimeException, which marks the whole fetch
                        // as failed.
                        id = Integer.parseInt(blg.get(i).getString("id"));
                        author = blg.get(i).getString("pubdate");
                        title = blg.get(i).getString("title");
                        content = blg.get(i).getString("content");
                        cat = blg.get(i).getString("section");
                        url = blg.get(i).getString("imageLink");
                        time = blg.get(i).getString("time");
                        comment = blg.get(i).getString("comment");
                        share = blg.get(i).getString("share");
                        view = blg.get(i).getString("view");
                        parser.add(new Articles(id, author, title, content, url, time, cat, comment, share, view));
                    }

                    progress_status=1;

                }catch (JSONException | RuntimeException e) {
                    progress_status=1;
                    ERROR =1;
                }
            }

            return  new ArticlesHolder(parser, ERROR);
        }

        @Override
        protected void onPostExecute(ArticlesHolder h) {
            super.onPostExecute(h);
            // The spinner and the refresh indicator are cleared before the result is checked, so
            // they also stop on failure.
            progress.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);

            try{

                // Only an error-free fetch reaches ProcessObdebex. On error the progress bar is
                // still hidden, the list stays empty and a pull to refresh fetches the feed again.
                if(h.getError()==0) {
                    delegate.ProcessObdebex(h, list);
                } else {
                    // The retry is a full first fetch, because no header views exist yet for
                    // ObdebexUpdateTask to rewrite. It reuses the same delegate, list and progress
                    // bar. When it succeeds, ProcessObdebex installs the normal refresh listener
                    // in place of this one.
                    mySwipeRefreshLayout.setOnRefreshListener(
                            new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    ObdebexTask retry = new ObdebexTask(list, progress);
                                    retry.delegate = delegate;
                                    retry.execute(Link.VALROREL);
                                }
                            }
                    );
                }

            }catch(NullPointerException e){

               e.printStackTrace();

            }catch(RuntimeException e){

                e.printStackTrace();

            }

        }

    }

    /**
     * Runnable that carries the video layouts and matches to FillVideo so they can be posted to
     * myHandler.
     */
    public class TaskThread implements Runnable{
        private LinearLayout titleLayout;
        private LinearLayout imgLayout;
        private LinearLayout dateLayout;
        private ArrayList<Tube> parser;

        public TaskThread(LinearLayout tl, LinearLayout il, LinearLayout dl, ArrayList<Tube> p){
            this.titleLayout = tl;
            this.imgLayout = il;
            this.dateLayout = dl;
            this.parser = p;
        }

        public void run(){
            FillVideo(titleLayout, imgLayout, dateLayout, parser);
        }
    }

    /**
     * Pull-to-refresh fetch: parses the same fields as ObdebexTask but without ids. On success it
     * rewrites the cache, the header views it was given and the list adapter.
     */
    public class ObdebexUpdateTask extends AsyncTask<String, Integer, ArticlesHolder> {

        int ERROR= 0;
        ArrayList<Articles> parser = new ArrayList<Articles>();

        ListView list;
        TextView tt;
        ImageView img ;
        TextView tm ;
        TextView cat ;
        SwipeRefreshLayout swipetorefresh;

        public ObdebexUpdateTask(ListView l, ImageView img, TextView tt, TextView tm, TextView cat, SwipeRefreshLayout sref ){
            this.list = l;
            this.tt = tt;
            this.img = img;
            this.tm = tm;
            this.cat = cat;
            this.swipetorefresh = sref;
        }

        /**
         * Same parsing as ObdebexTask, but without ids and without the loop. An exception sets
         * ERROR to 1 and returns what was parsed up to that point.
         */
        @Override
        protected ArticlesHolder doInBackground(String... params) {

            String link = params[0];



                try {

                    JSONObject json = JSONParser
                            .readJsonFromUrl(link);
                    JSONArray blogsArray = json
                            .getJSONArray("blogs");

                    ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
                    int blgLen = blogsArray.length();

                    for (int i = 0; i <= blgLen - 1; i++) {
                        JSONObject j = blogsArray
                                .getJSONObject(i);
                        blg.add(j);
                    }

                    final int ln = blgLen;

                    String author;
                    String title;
                    String content;
                    String cat;
                    String url;
                    String time;
                    String comment;
                    String share;
                    String view;

                    for (int i = 0; i <= ln - 1; i++) {
                        author = blg.get(i).getString("pubdate");
                        title = blg.get(i).getString("title");
                        content = blg.get(i).getString("content");
                        cat = blg.get(i).getString("section");
                        url = blg.get(i).getString("imageLink");
                        time = blg.get(i).getString("time");
                        comment = blg.get(i).getString("comment");
                        share = blg.get(i).getString("share");
                        view = blg.get(i).getString("view");
                        parser.add(new Articles(author, title, content, url, time, cat, comment, share, view));
                    }

                } catch (JSONException | RuntimeException e) {
                    ERROR = 1;
                }

            return  new ArticlesHolder(parser, ERROR);
        }

        @Override
        protected void onPostExecute(ArticlesHolder h) {
            super.onPostExecute(h);
            try{

                if(h.getError()==0) {

                    setObdebexObj(h);

                    // The table rewrite has its own try, so a SQL or null error here still lets
                    // the list and header update below.
                    try {
                        List<taldenor.Articles> a = new ArrayList<taldenor.Articles>();
                        kitsource.open();
                        a = kitsource.readArticles();
                        int n = a.size();
                        int ln = h.getArticles().size();

                        // Same replace strategy as in ProcessObdebex: delete every stored row by
                        // id, then insert every fetched article.
                        if (n == 0) {

                            for (int i = 0; i <= ln - 1; i++) {
                                String author = h.getArticles().get(i).getAuthor();
                                String title = h.getArticles().get(i).getTitle();
                                String content = h.getArticles().get(i).getContent();
                                String cat = h.getArticles().get(i).getSection();
                                String img = h.getArticles().get(i).getImageURL();
                                String time = h.getArticles().get(i).getTime();
                                kitsource.addArticle(author, title, content, img, time, cat);
                            }

                        }else {
                            for(int i=0;i<=n-1;i++){
                                int id = a.get(i).getId();
                                taldenor.Articles at = new taldenor.Articles(id);
                                kitsource.deleteArticle(at);
                            }
                            for(int i=0;i<=ln-1;i++){
                                String author = h.getArticles().get(i).getAuthor();
                                String title = h.getArticles().get(i).getTitle();
                                String content = h.getArticles().get(i).getContent();
                                String cat = h.getArticles().get(i).getSection();
                                String img =  h.getArticles().get(i).getImageURL();
                                String time = h.getArticles().get(i).getTime();
                                kitsource.addArticle(author, title, content, img, time, cat);
                            }

                        }
                    } catch (SQLException | NullPointerException e) {

                    }finally {
                        kitsource.close();
                    }

                    NewsAdapter adapter = null;
                    final int ln = h.getArticles().size();

                    String author;
                    String title;
                    String content;
                    String cat;
                    String url2;
                    String time;
                    String comment;
                    String share;
                    String view;
                    ArrayList<Articles> c = new ArrayList<Articles>();
                    // Articles 1 onward go to the new adapter, and article 0 refreshes the header
                    // views that were passed in.
                    for(int i=1;i<=ln-1;i++){
                        author = h.getArticles().get(i).getAuthor();
                        title = h.getArticles().get(i).getTitle();
                        content = h.getArticles().get(i).getContent();
                        url2 = h.getArticles().get(i).getImageURL();
                        time = h.getArticles().get(i).getTime();
                        cat = h.getArticles().get(i).getSection();
                        comment = h.getArticles().get(i).getPostComments();
                        share = h.getArticles().get(i).getPostShare();
                        view = h.getArticles().get(i).getPostView();
                        c.add(new Articles(author, title, content, url2, time, cat, comment, share, view));
                    }

                    adapter = new NewsAdapter(getActivity(), c);

                    tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
                    tt.setTypeface(topfont);

                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    String t = "";
                    try {
                        Date dateOne,dateTwo;
                        // Same pubdate-in-author age computation as the first build.
                        dateOne = df.parse(h.getArticles().get(0).getAuthor());
                        dateTwo = new Date(System.currentTimeMillis());

                        final long sec = (int)(Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
                        final long min = sec / 60;
                        final long hr = min / 60;
                        final long d = hr / 24;
                        final long w = d / 7;
                        final long m = w / 4;
                        final long y = m / 12;

                        if(sec <= 60) {
                            t = sec + "s";
                        }
                        if(sec > 60 && sec <= 3600){
                            t = min + "m";
                        }
                        if(sec > 3600 && sec <= 86400){
                            t = hr + "h";
                        }
                        if(sec > 86400 && sec <= 604800){
                            t = d + "d";
                        }
                        if(sec > 604800 && sec <= 2419200){
                            t = w + "w";
                        }
                        if(sec > 2419200 && sec <= 29030400){
                            t = m + "month";
                        }
                        if(sec > 29030400){
                            t = y + "y";
                        }
                    } catch (ParseException e) {

                    }
                    tm.setText(t + " ago");
                    tm.setTypeface(tf);
                    this.cat.setText(Html.fromHtml("Valrorel"));
                    this.cat.setTypeface(tf);
                    imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img, options);

                    // setOnClickListener replaces the earlier listener, so taps open the new list
                    // instead of the one captured at first build.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getActivity(), ReadActMain.class);
                            i.putParcelableArrayListExtra("parser", h.getArticles());
                            i.putExtra("item", 0);
                            startActivity(i);

                        }
                    });

                    tt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getActivity(), ReadActMain.class);
                            i.putParcelableArrayListExtra("parser", h.getArticles());
                            i.putExtra("item", 0);
                            startActivity(i);

                        }
                    });

                    // The new adapter replaces the old one. The headers were added earlier and
                    // stay in place.
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Re-bound so taps use the new holder's articles, with the same plus-one
                    // offset.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

                            int item = (int) list.getItemIdAtPosition(position);

                            Intent i = new Intent(getActivity(), ReadActMain.class);
                            i.putParcelableArrayListExtra("parser", h.getArticles());
                            i.putExtra("item", item + 1);
                            startActivity(i);

                        }
                    });
                }
                swipetorefresh.setRefreshing(false);

                Log.v("Spotika : ", "Habari za Obdebex tayari..");

            }catch(NullPointerException e){

                e.printStackTrace();

            }catch(RuntimeException e){

                e.printStackTrace();

            }

        }

    }


    /**
     * Runnable that starts an UpdTask with the given list, old headers, progress bar and URL. Each
     * run creates a fresh task, so it can be posted more than once.
     */
    public class UpdThread implements Runnable{
        private ListView list;
        private ProgressBar progress;
        private String url;
        private LinearLayout topHeader;
        private RelativeLayout videoHeader;
        private RelativeLayout adHeader;

        public UpdThread(ListView l, LinearLayout th, RelativeLayout vh, RelativeLayout ah, ProgressBar pb, String link){
            this.list = l;
            this.progress = pb;
            this.url = link;
            this.topHeader = th;
            this.videoHeader = vh;
            this.adHeader = ah;
        }
        public void run(){
            new UpdTask(list, topHeader, videoHeader, adHeader, progress).execute(url);
        }
    }

    /**
     * Refresh task that, unlike ObdebexUpdateTask, rebuilds the headers instead of updating them in
     * place.
     */
    public class UpdTask extends AsyncTask<String, Integer, ArticlesHolder> {

        /**
         * 0 for success. A JSON error, a runtime exception or running out of memory sets it to 1.
         */
        int ERROR = 0;
        ArrayList<Articles> parser = new ArrayList<Articles>();
        ListView list;
        ProgressBar progress;
        private LinearLayout topHeader;
        private RelativeLayout videoHeader;
        private RelativeLayout adHeader;

        public UpdTask(ListView l, LinearLayout th, RelativeLayout vh, RelativeLayout ah, ProgressBar pb){
            this.list = l;
            this.progress = pb;
            this.topHeader = th;
            this.videoHeader = vh;
            this.adHeader = ah;
        }

        /**
         * Parses the feed like ObdebexTask, with ids. OutOfMemoryError is caught as well, so a
         * feed too large to parse sets ERROR instead of ending the process.
         */
        @Override
        protected ArticlesHolder doInBackground(String... params ) {

            String url = params[0];

                try {
                    JSONObject json = JSONParser.readJsonFromUrl(url);
                    JSONArray blogsArray = json.getJSONArray("blogs");

                    ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
                    int blgLen = blogsArray.length();

                    for (int i = 0; i <= blgLen - 1; i++) {
                        JSONObject j = blogsArray.getJSONObject(i);
                        blg.add(j);
                    }

                    String author;
                    String title;
                    String content;
                    String img;
                    String cat;
                    String time;
                    String comment;
                    String share;
                    String view;
                    int id;

                    final int ln = blgLen;

                    for (int i = 0; i <= ln - 1; i++) {
                        id = Integer.parseInt(blg.get(i).getString("id"));
                        author = blg.get(i).getString("pubdate");
                        title = blg.get(i).getString("title");
                        content = blg.get(i).getString("content");
                        cat = blg.get(i).getString("section");
                        img = blg.get(i).getString("imageLink");
                        time = blg.get(i).getString("time");
                        comment = blg.get(i).getString("comment");
                        share = blg.get(i).getString("share");
                        view = blg.get(i).getString("view");
                        parser.add(new Articles(id, author, title, content, img, time, cat, comment, share, view));
                    }

                    Log.v("Habari 247 : ", "Habari za taldenor : UPDATED");

                } catch (JSONException e) {
                    ERROR = 1;
                    Log.v("Habari 247 : ", "Habari za taldenor : ERROR OCCURED");
                } catch (RuntimeException e) {
                    ERROR = 1;
                    Log.v("Habari 247 : ", "Habari za taldenor : ERROR OCCURED");
                } catch (OutOfMemoryError e) {
                    ERROR = 1;
                    Log.v("Habari 247 : ", "Habari za taldenor : ERROR OCCURED");
                }

            return new ArticlesHolder(parser, ERROR);
        }

        /**
         * Acts only when the fetch succeeded and both the local table and the fetched list are
         * non-empty. Otherwise it only hides the progress bar and leaves the list as it was. When
         * it acts, the order is: replace the table, store the holder, build the adapter and a new
         * top header, remove the old headers, add the new top and video headers, request an ad,
         * then set the adapter and listeners.
         */
        @Override
        protected void onPostExecute(ArticlesHolder h) {
            super.onPostExecute(h);
            progress.setVisibility(View.GONE);

            Log.v("Habari 247 : ", "Habari za taldenor : ONPOSTEXCUTE CALLED");

            if(h.getError()==0){

            try {

                final int ln = h.getArticles().size();

                List<taldenor.Articles> a = new ArrayList<taldenor.Articles>();
                kitsource.open();
                a = kitsource.readArticles();
                final int n = a.size();

                // Needs existing stored rows as well as fetched ones. With 0 stored rows nothing
                // below runs and the table stays empty.
                if(n>0 && ln>0){
                    a.get(n-1).getTitle();
                    h.getArticles().get(ln-1).getTitle();

                    for(int i=0;i<=n-1;i++){
                        int id = a.get(i).getId();
                        taldenor.Articles at = new taldenor.Articles(id);
                        kitsource.deleteArticle(at);
                    }

                    for (int i = 0; i <= ln - 1; i++) {
                        String author = h.getArticles().get(i).getAuthor();
                        String title = h.getArticles().get(i).getTitle();
                        String content = h.getArticles().get(i).getContent();
                        String img = h.getArticles().get(i).getImageURL();
                        String cat = h.getArticles().get(i).getSection();
                        String time = h.getArticles().get(i).getTime();
                        kitsource.addArticle(author, title, content, img, time, cat);
                    }

                    // The holder is stored only after the table rewrite has gone through without
                    // throwing.
                    setObdebexObj(h);
                    Log.v("Habari 247 : ", "Habari za taldenor : PRINT TO SCREEN STARTED");
                    NewsAdapter adapter = null;

                    ArrayList<Articles> p = new ArrayList<Articles>();
                    for (int j = 1; j <= ln - 1; j++) {
                        String author = h.getArticles().get(j).getAuthor();
                        String title = h.getArticles().get(j).getTitle();
                        String content = h.getArticles().get(j).getContent();
                        String img = h.getArticles().get(j).getImageURL();
                        String cat = h.getArticles().get(j).getSection();
                        String time = h.getArticles().get(j).getTime();
                        String comment = h.getArticles().get(j).getPostComments();
                        String share = h.getArticles().get(j).getPostShare();
                        String view = h.getArticles().get(j).getPostView();
                        p.add(new Articles(author, title, content, img, time, cat, comment, share, view));
                    }
                    adapter = new NewsAdapter(getActivity(), p);


                    LinearLayout topstoryHeaderView = null;
                    if (sel == 0) {
                        topstoryHeaderView = (LinearLayout) inf.inflate(R.layout.header, null);
                    } else {
                        topstoryHeaderView = (LinearLayout) inf.inflate(R.layout.header, null);
                    }

                    final ImageView img2 = (ImageView) topstoryHeaderView.findViewById(R.id.img);
                    final TextView tt = (TextView) topstoryHeaderView.findViewById(R.id.title);
                    final TextView tm = (TextView) topstoryHeaderView.findViewById(R.id.tm);
                    final TextView cat2 = (TextView) topstoryHeaderView.findViewById(R.id.cat);
                    tt.setText(Html.fromHtml(h.getArticles().get(0).getTitle()) + " >>");
                    tt.setTypeface(topfont);

                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    String t = "";

                    try {
                        Date dateOne, dateTwo;
                        dateOne = df.parse(h.getArticles().get(0).getAuthor());
                        dateTwo = new Date(System.currentTimeMillis());

                        final long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
                        final long min = sec / 60;
                        final long hr = min / 60;
                        final long d = hr / 24;
                        final long w = d / 7;
                        final long m = w / 4;
                        final long y = m / 12;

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
                    tm.setText(t + " ago");
                    tm.setTypeface(tf);
                    cat2.setText(Html.fromHtml("Valrorel"));
                    cat2.setTypeface(tf);
                    imageLoader.displayImage(h.getArticles().get(0).getImageURL(), img2, options);

                    // Each old header is removed only when one was passed in. removeHeaderView on
                    // a view that is not a header returns false and changes nothing.
                    if (topHeader != null) {
                        list.removeHeaderView(topHeader);

                    }
                    if (videoHeader != null) {

                        list.removeHeaderView(videoHeader);

                    }
                    if (adHeader != null) {

                        list.removeHeaderView(adHeader);
                    }
                    // The new top header goes in after the old headers have been removed, so it
                    // becomes the first header.
                    list.addHeaderView(topstoryHeaderView);

                    final RelativeLayout vh = (RelativeLayout) inf.inflate(R.layout.video_header, null);
                    final LinearLayout imgLayout = (LinearLayout) vh.findViewById(R.id.imglinear);
                    final LinearLayout titleLayout = (LinearLayout) vh.findViewById(R.id.titlelinear);
                    final LinearLayout dateLayout = (LinearLayout) vh.findViewById(R.id.datelinear);


                    try {

                        vsource.open();
                        List<Video> v = vsource.ReadVideo();
                        final int length = v.size();
                        if (length > 0) {
                            final String s = v.get(length - 1).getTitle();
                            if (s.contains(":")) {
                                ArrayList<Tube> vidtub = new ArrayList<Tube>();
                                vidtub.clear();
                                for (int i = 0; i <= length - 1; i++) {
                                    String all[] = v.get(i).getTitle().split(":", -1);
                                    String k = all[0].trim();
                                    if (k.equalsIgnoreCase(SECTION.VALROREL)) {
                                        String name = all[1].trim();
                                        String video = v.get(i).GetYoutubeID();
                                        String time = v.get(i).getTime();
                                        vidtub.add(new Tube(name, video, time));
                                    }
                                }
                                TaskThread task = new TaskThread(titleLayout, imgLayout, dateLayout, vidtub);
                                myHandler.post(task);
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


                    // Same launch-count ad choice as elsewhere. The new ad header is appended once
                    // it loads.
                    try {

                        ls.open();
                        List<Launch> count = ls.readAll();
                        final int cn = count.size();
                        Log.v("ObdebexFragment : ", "Number of counts : " + count.get(cn - 1).getLaunch());

                        if (cn > 0 && (count.get(cn - 1).getLaunch() % MAXNATIVE) == 0) {
                            if (isNetworkAvailable()) {
                                RelativeLayout AdContainer = (RelativeLayout) inf.inflate(R.layout.adlayout, null);
                                Native_AD(list, AdContainer);
                            }
                        } else {
                            if (isNetworkAvailable()) {
                                RelativeLayout AdContainer = (RelativeLayout) inf.inflate(R.layout.ad, null);
                                AudienceNetwork(list, AdContainer);
                            }
                        }

                    } catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e) {

                    } finally {
                        ls.close();
                    }

                    // Final copy so the refresh listener can capture the new header image.
                    final ImageView finalImg1 = img2;

                    // Later pulls run ObdebexUpdateTask against the headers created here.
                    mySwipeRefreshLayout.setOnRefreshListener(
                            new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
                                    new ObdebexUpdateTask(list, finalImg1, tt, tm, cat2, mySwipeRefreshLayout).execute(Link.VALROREL);
                                }
                            }
                    );

                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                    try {

                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

                                int item = (int) list.getItemIdAtPosition(position);

                                Intent i = new Intent(getActivity(), ReadActMain.class);
                                i.putParcelableArrayListExtra("parser", h.getArticles());
                                i.putExtra("item", item + 1);
                                startActivity(i);

                            }
                        });
                    } catch (ArrayIndexOutOfBoundsException e) {

                    }

                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getActivity(), ReadActMain.class);
                            i.putParcelableArrayListExtra("parser", h.getArticles());
                            i.putExtra("item", 0);
                            startActivity(i);

                        }
                    });

                    tt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(getActivity(), ReadActMain.class);
                            i.putParcelableArrayListExtra("parser", h.getArticles());
                            i.putExtra("item", 0);
                            startActivity(i);

                        }
                    });

                }

            }catch(SQLException |IndexOutOfBoundsException | NumberFormatException e){

            }catch(RuntimeException e){

            }finally {
                kitsource.close();
            }

            }

        }

    }

    /**
     * True only when an active network exists and reports itself connected. getActiveNetworkInfo
     * needs the network-state permission.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Requests one native ad. When it loads, the listener fills the adlayout container's icon,
     * title, body, media, social context and call-to-action views, puts the AdChoices view first
     * in its container, registers the container for clicks and appends it as a list header. Load
     * errors are only logged, so no header is added. Exceptions while creating or loading the ad
     * are swallowed.
     */
    public void Native_AD(final ListView list, final RelativeLayout adcontainer){

        String FBAD_FORMAT_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID";

        try {

            final NativeAd nativeAd = new NativeAd(getActivity(), FBAD_FORMAT_NATIVE);

            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("NativeADs : ", adError.getErrorMessage().toString());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Identity check, so the views are filled only from the ad this listener was
                    // created for.
                    if (ad != nativeAd) {
                        return;
                    }

                    ImageView nativeAdIcon = (ImageView) adcontainer.findViewById(R.id.native_ad_icon);
                    LinearLayout adchoicecontainer = (LinearLayout) adcontainer.findViewById(R.id.adchoice);
                    TextView nativeAdTitle = (TextView) adcontainer.findViewById(R.id.native_ad_title);
                    TextView nativeAdBody = (TextView) adcontainer.findViewById(R.id.native_ad_body);
                    MediaView nativeAdMedia = (MediaView) adcontainer.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adcontainer.findViewById(R.id.native_ad_social_context);
                    Button nativeAdCallToAction = (Button) adcontainer.findViewById(R.id.native_ad_call_to_action);

                    // Setting the Text
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdBody.setText(nativeAd.getAdBody());

                    // Downloading and setting the ad icon.
                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    // The icon is downloaded and set by the ad library's own helper, not the image
                    // loader.
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    nativeAd.getAdCoverImage();

                    // The media view shows the ad's main image or video.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add adChoices icon
                    boolean flag = false;
                    // flag is false, so the AdChoices view is added at index 0 of its container on
                    // every load.
                    if (!flag) {
                        AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                        adchoicecontainer.addView(adChoicesView, 0);
                    }

                    // Register the ad container for clicks and show it as a list header.
                    nativeAd.registerViewForInteraction(adcontainer);
                    list.addHeaderView(adcontainer);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            nativeAd.loadAd();

        } catch (NullPointerException | IllegalStateException e) {

        } catch (RuntimeException e) {

        }

    }

    /**
     * Requests a rectangle banner of height 250 into the adViewContainer inside mainLayout, and
     * shows mainLayout as a list header once the banner loads. On any load error it passes the
     * same list and layout to AdsenseNative_W instead.
     */
    public void AudienceNetwork(final ListView list, final RelativeLayout mainLayout){

        String FBAD_FORMAT_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";

        final RelativeLayout container = (RelativeLayout) mainLayout.findViewById(R.id.adViewContainer);

        try {

            ADView = new AdView(getActivity(), FBAD_FORMAT_BANNER, AdSize.RECTANGLE_HEIGHT_250);
            ADView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // The fallback receives the same layout, so either network's ad ends up in one
                    // header slot.
                    AdsenseNative_W(list, mainLayout); //If Facebook ads fails, then Load Adsense Ads As Backup.
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    try {

                        if (container != null) {
                            // Removing first stops a repeated onAdLoaded from adding the same
                            // banner or header twice. addView on a view that already has a parent
                            // throws IllegalStateException, which the catch below absorbs.
                            container.removeView(ADView);
                            list.removeHeaderView(mainLayout);
                        }
                        container.addView(ADView);
                        list.addHeaderView(mainLayout);

                    } catch (IllegalStateException e ) {

                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Loading is asynchronous. The header is added only from onAdLoaded.
            ADView.loadAd();

        } catch (NullPointerException | IllegalStateException e) {

        } catch (RuntimeException e) {

        }

    }

    /**
     * Fallback ad: a full-width native express view, 300 high, loaded with a request that marks
     * Link.TEST_DEVICE as a test device. When it loads it takes the same container and header slot
     * as the banner. A failed load is only logged, so neither network shows an ad.
     */
    public void AdsenseNative_W(final ListView list, final RelativeLayout mainLayout){

        String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

        final RelativeLayout container = (RelativeLayout) mainLayout.findViewById(R.id.adViewContainer);

        try {

            final NativeExpressAdView adview = new NativeExpressAdView(getActivity());
            adview.setAdSize(new com.google.android.gms.ads.AdSize(com.google.android.gms.ads.AdSize.FULL_WIDTH, 300));
            adview.setAdUnitId(AD_UNIT_ID);

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(Link.TEST_DEVICE).build();

            adview.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("Adsense : ", "Ad loaded");
                    if (container != null) {
                        // Remove-then-add for the same reason as the banner: a second load must
                        // not attach the view or the header twice.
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

        } catch (NullPointerException e) {
            e.printStackTrace();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset. Each byte
     * is masked to 0-255 and left-padded to two lowercase hex digits, so byte 0x0A gives "a" and
     * then "0a". A successful digest therefore gives 32 characters. If MD5 is unavailable the
     * method returns an empty string.
     */
    public static final String md5(final String s) {

        String rt = "";

        try {
            final String MD5 = "MD5";
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The mask stops sign extension: byte -1 would otherwise format as ffffffff, and
                // masked it formats as ff.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            rt = hexString.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return rt;
    }

    /**
     * Reads the theme number for any activity the same way onCreateView sets sel: the newest row's
     * type parsed as an int, or 0 when the table is empty or a caught error occurs. It opens and
     * closes its own ThemeDataSource, separate from the static one.
     */
    public int getTheme(Activity a){

        int theme = 0;

        ThemeDataSource ts = new ThemeDataSource(a);

        try {
            ts.open();
            List<Theme> th = new ArrayList<Theme>();
            th.clear();
            th = ts.readType();
            int n = th.size();
            if(n!=0){
                String itm = th.get(n-1).getType();
                theme = Integer.parseInt(itm);
            }
        } catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e) {

        } finally {
            ts.close();
        }
        return theme;
    }

    /**
     * Fetches a JSON object from the URL and returns its "status" string for logging. A JSON or
     * null error leaves status null, which the log prints as "null".
     */
    public class HitTask extends AsyncTask<String,Void,String> {

        int i = 0;
        String status;

        @Override
        protected String doInBackground(String... params) {

            String link = params[0];

            JSONObject json;

            try {

                json = JSONParser
                        .readJsonFromUrl(link);

                String st = json.getString("status");

                status = st;

            }catch(JSONException |NullPointerException e){

            }
            return status;
        }

        @Override
        protected void onPostExecute(String s){
            super.onPostExecute(s);

                Log.v("SokaTz : ", "Counting : "+s);

        }

    }

    /**
     * Creates its HitTask once, at construction, and run executes it. An AsyncTask can execute
     * only once, so each HitThread can be run a single time.
     */
    public class HitThread implements Runnable{
        public String url;
        HitTask task;

        public HitThread(String url){
            this.url = url;
            task = new HitTask();
        }

        public void run(){
            task.execute(url);
        }

    }

}
