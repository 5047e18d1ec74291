/*
 * Shows a swipeable reader over a list of articles passed in the launching intent, opened at a
 * chosen position, and uses launch counts stored through FSDataSource to decide when to show a
 * full-screen ad. onCreate builds the toolbar and pager, then reads the stored launch records,
 * saves the next count, and on every fifth count shows a progress bar and requests an Audience
 * Network interstitial. If that request errors, an AdMob interstitial is loaded instead, and its
 * InterstitialAdListener hides the bar and shows the ad once it has loaded, or returns to Audience
 * Network if loading fails. The banner helpers follow the same AdMob-first, Audience
 * Network-fallback order into a given container.
 */
package com.evdalia.push;

import android.annotation.TargetApi;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.util.Link;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import oblevo.FSDataSource;

import java.util.ArrayList;
import java.util.List;

import taldenor.Articles;

public class ReadActMain extends AppCompatActivity {

    private RelativeLayout adViewContainer;
    /**
     * Position of the article to open first; ln is given the same starting value.
     */
    public int item;
    /**
     * Article count handed to the pager adapter; it stays 0 when the intent carries no extras.
     */
    private int length;
    public int ln;
    private ViewPager viewPager;
    private ReadPagerAdapter mAdapter;
    private ArrayList<Articles> parser;
    private Toolbar toolbar;
    /**
     * AdMob interstitial unit used only by the fallback path in loadFBInterstitialAd.
     */
    private final String
            AD_UNIT = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    /**
     * Opened and closed within onCreate, only for the launch counter.
     */
    private FSDataSource fs = null;
    private String LOG_TAG = "FullScreenAd";
    /**
     * Assigned only after an Audience Network interstitial error; until then it is null, and
     * LoadAd swallows the resulting NullPointerException.
     */
    private PublisherInterstitialAd interstitial;
    private ProgressBar bar;
    @TargetApi(14)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_article);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Extras are expected to carry the "parser" article list and the "item" index; without
        // extras, parser stays null and length stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            parser = extras.getParcelableArrayList("parser");
            item = extras.getInt("item");
            length = parser.size();
            ln = item;

        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new ReadPagerAdapter(getSupportFragmentManager(),parser,length);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {



            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });
        // Jumps straight to the requested article instead of the first page.
        viewPager.setCurrentItem(item);

        // n and itm are declared outside the try so the finally block can still test them after an
        // early return.
        int n = 0;
        int itm = 0;
        List<Launch> lnchs = new ArrayList<Launch>();
        try{

            fs = new FSDataSource(this);
            fs.open();
            lnchs = fs.readAll();
            n = lnchs.size();
            // With no records yet, this launch is counted as 1; otherwise counting continues from
            // the last record, so a last stored launch of 9 gives itm 10.
            if(n==0){
                itm=1;
                fs.addCount(itm);

            }else{
                itm=lnchs.get(n-1).getLaunch()+1;
                fs.addCount(itm);
            }

        }catch(SQLException e){
            // Returning from either catch still runs the finally block, which then decides on the
            // ad using whatever values n and itm had reached.
            return;
        }catch(NullPointerException e){
            return;
        }finally{
            fs.close();
            // Show a full-screen ad on every fifth recorded launch
            if(n > 0 && itm % 5 == 0){
                // For example, a last stored launch of 4 gives itm 5, so the bar appears and the
                // ad is requested; the first launch leaves n at 0 and shows nothing.
                bar = (ProgressBar)findViewById(R.id.progressBar);
                bar.setVisibility(View.VISIBLE);
                // The bar stays visible until one of the ad callbacks hides it.
                loadFBInterstitialAd(bar);
            }

        }




    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home/up closes the reader in the same way as the navigation click listener.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Loads an Audience Network 50-high banner and adds it to container only once it has loaded; a
     * NullPointerException, IllegalStateException or other RuntimeException during setup is
     * swallowed, leaving no banner.
     */
    public void AudienceNetwork(final RelativeLayout container){
        String FBAD_FORMAT_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";
        try {
            final AdView adView = new AdView(this, FBAD_FORMAT_BANNER, AdSize.BANNER_HEIGHT_50);

            adView.setAdListener(new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Removing the view first keeps it from being added to container twice if the
                    // load callback fires again.
                    if (container != null) {
                        container.removeView(adView);
                    }
                    container.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Request an ad
            adView.loadAd();
        } catch (NullPointerException n) {
        } catch (IllegalStateException e) {
        } catch (RuntimeException r) {
        }
    }

    /**
     * Requests an AdMob smart banner for container; if loading fails, the same container is handed
     * to AudienceNetwork so an Audience Network banner is tried next.
     */
    public void Adsense(final RelativeLayout container){
        String AD_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";

        try {
            final com.google.android.gms.ads.AdView adview = new com.google.android.gms.ads.AdView(this);
            adview.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adview.setAdUnitId(AD_UNIT_ID);
            String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
            // Requests from the registered test devices receive AdMob test ads instead of live
            // ones.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(TEST_DEVICE_ID)
                    .addTestDevice(TEST_DEVICE_ID)
                    .build();

            adview.setAdListener(new com.google.android.gms.ads.AdListener(){
                @Override
                public void onAdLoaded() {
                    Log.d("Adsense : ","Ad loaded");
                    if(container!=null){
                        container.removeView(adview);
                    }
                    container.addView(adview);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("Adsense : ", "Adfailed, Load AudienceNetwork");

                    AudienceNetwork(container);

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
                    Log.d("Adsense : ","Left application");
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
     * Called from InterstitialAdListener.onAdLoaded; it hides the progress bar whether or not the
     * interstitial is ready, and shows the ad only when isLoaded reports true.
     */
    public void LoadAd(ProgressBar bar){
        try{
            if(interstitial.isLoaded()){
                bar.setVisibility(View.GONE);
                interstitial.show();

            }else
                bar.setVisibility(View.GONE);

        }catch(NullPointerException e){
        }
    }

    /**
     * Creates and loads an Audience Network interstitial; pBar is hidden and the ad shown as soon
     * as it loads, while an error switches to loading an AdMob interstitial.
     */
    public void loadFBInterstitialAd(final ProgressBar pBar){
        final String FS_FBAD = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
        final InterstitialAd iAd = new InterstitialAd(this,FS_FBAD);
        iAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override

            public void onInterstitialDisplayed(Ad ad) {
                Log.d("AudienceNetwork", "onAdDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d("AudienceNetwork", "onAdClosed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("AudienceNetwork","onError");
                // Fall back to an AdMob interstitial
                interstitial = new PublisherInterstitialAd(ReadActMain.this);
                interstitial.setAdUnitId(AD_UNIT);
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .addTestDevice(Link.TEST_DEVICE)
                        .build();
                interstitial.loadAd(adRequest);
                // Passes the activity's bar field rather than pBar; for the calls shown, both
                // refer to the same progress bar set in onCreate.
                interstitial.setAdListener(new InterstitialAdListener(bar));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A NullPointerException here is ignored, so a missing bar or ad does not end the
                // callback with a crash.
                try {
                    Log.d("AudienceNetwork", "onAdLoaded");
                    pBar.setVisibility(View.GONE);
                    iAd.show();
                }catch(NullPointerException e){
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        iAd.loadAd();
    }
    /**
     * Listener for the AdMob fallback interstitial; it keeps the progress bar so the bar can be
     * hidden when loading finishes or fails.
     */
    public class InterstitialAdListener extends com.google.android.gms.ads.AdListener {
        ProgressBar bar;
        public InterstitialAdListener(ProgressBar pBar){
            bar = pBar;
        }

        @Override
        public void onAdLoaded() {
            Log.d(LOG_TAG, "onAdLoaded");
            LoadAd(bar);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed AdMob load starts the Audience Network interstitial again, and that
            // interstitial's own error handler returns to AdMob.
            loadFBInterstitialAd(bar);
            bar.setVisibility(View.GONE);
        }
        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            Log.d(LOG_TAG, "onAdOpened");
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when when the interstitial ad is closed.
            Log.d(LOG_TAG, "onAdClosed");
        }

        @Override
        public void onAdLeftApplication() {
            // Code to be executed when the user has left the app.
            Log.d(LOG_TAG, "onAdLeftApplication");
        }
    }

}
