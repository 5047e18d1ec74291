/*
 * Runs a topic search against a JSON feed, lists the matching articles, and opens ReadActMain at
 * the tapped one. A query arrives either in the launching intent's "search" extra or from the
 * toolbar SearchView. Either path builds a URL from a randomly chosen SEARCH.Query base plus the
 * encoded topic and, when a network is connected, starts SearchTask. SearchTask parses the feed in
 * the background, shows a progress dialog meanwhile, then binds a NewsAdapter on the main thread
 * and stores the result through setSearchObj. HitThread wraps a HitTask so that fetching a URL and
 * logging its "status" field can run as a Runnable.
 */
package com.evdalia.push;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldenor.Articles;

public class SearchActivity extends AppCompatActivity {

    
    /**
     * Latest search text, taken from the intent extra or from the last query submitted in the
     * SearchView.
     */
    private String query;
    /**
     * Created in SearchTask.onPreExecute, shown on each progress update and dismissed in
     * onPostExecute, so it belongs to whichever task started last.
     */
    private ProgressDialog pDialog;
    /**
     * Holder from the last error-free SearchTask, set in onPostExecute; null until such a task
     * finishes.
     */
    private ArticlesHolder sObj = null;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper.
     */
    private Handler myHandler; 
    private Toolbar toolbar;
	/**
	 * Sets up the toolbar with an up arrow that finishes the screen. Only when the intent carries
	 * extras does it read the "search" string, which it then expects to be present. It either
	 * starts a fetch or binds already held results.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_search);
        
        myHandler = new Handler();
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });

        Bundle e = getIntent().getExtras();
        if (e != null) {
            query = e.getString("search");
            
            
            // Each run of whitespace becomes one underscore, e.g. "premier  league news" becomes
            // "premier_league_news", and the topic is URL-encoded.
            String topic = Uri.encode(query.replaceAll("\\s+","_"));
            
            final ListView list =(ListView)findViewById(R.id.list); 
            // nextInt(length) picks an index from 0 to length minus one; with a single entry in
            // SEARCH.Query that is index 0, giving the base URL followed by "premier_league_news".
            String url = SEARCH.Query[new Random().nextInt(SEARCH.Query.length)]+topic;
            // A non-null holder means results are already held, so the list is bound from it and
            // no request is made.
            final ArticlesHolder h = getSearchObj();
            if (h==null) {
            
            // Without a connected network no task starts; only a toast appears and the list keeps
            // its contents.
            if (isNetworkAvailable()) {
                SearchTask task =new SearchTask(list);
                task.execute(url);
                }
            else{
                Toast.makeText(SearchActivity.this, "No netwaork coverage..", Toast.LENGTH_SHORT).show();
                }
            }
                
                else {
                    NewsAdapter adapter = new NewsAdapter(SearchActivity.this, h.getArticles());
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    
                    try {
                    // The adapter's row id for the tapped position, cast to int, travels as "item"
                    // together with the whole article list, so ReadActMain receives every article
                    // plus the one to open.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
                            @Override
                            public void onItemClick(AdapterView<?> adapter,android.view.View view, int position, long arg) {
                                ArticlesHolder holder = h;
                                int item = (int) list.getItemIdAtPosition(position);
                                Intent i = new Intent(SearchActivity.this, ReadActMain.class); 
                                i.putParcelableArrayListExtra("parser", holder.getArticles());
                                i.putExtra("item", item);
                                startActivity(i);                          
                            }
                             
                    });
                    }
                    catch (ArrayIndexOutOfBoundsException ab) {}
                    
                }
            
            }
        
	}

	
    /**
     * Inflates the search menu and links the SearchView to this activity's searchable
     * configuration. Each submitted query then starts a fresh SearchTask on the same list.
     */
    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the options menu from XML
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.search, menu);

            // Get the SearchView and set the searchable configuration
            SearchManager searchManager =
               (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final SearchView searchView =
                (SearchView) menu.findItem(R.id.options_menu_main_search).getActionView();
            if (searchView != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

                searchView.setIconifiedByDefault(true);
            }
            
            SearchView.OnQueryTextListener queryTextListener = 
                new SearchView.OnQueryTextListener() {
                    
                    // Returning true marks each keystroke as handled, so the SearchView takes no
                    // default action until submit.
                    public boolean onQueryTextChange(String newText) {
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String q) {
                        // Each submit overwrites query. Earlier results stay on screen until the
                        // new task's onPostExecute rebinds the list, and an error result never
                        // rebinds it.
                        query = q;
                        
                        String topic = Uri.encode(query.replaceAll("\\s+","_"));

                        ListView list =(ListView)findViewById(R.id.list); 
                        String url = SEARCH.Query[new Random().nextInt(SEARCH.Query.length)]+topic;
                        
                        if (isNetworkAvailable()) {
                        SearchTask task = new SearchTask(list);
                        task.execute(url); 
                        }
                        else {
                            Toast.makeText(SearchActivity.this, "No network coverage..",Toast.LENGTH_SHORT).show();
                        }
                        
                        // Returning true tells the SearchView that the submit was handled, so it
                        // sends no search intent of its own.
                        return true;
                        }
                };
                
            searchView.setOnQueryTextListener(queryTextListener);

            return true;
            }
    	
	
    /**
     * Refresh finishes this screen and restarts it with the same intent, so the search in its
     * extras runs again from onCreate. Home acts like back, and any other item returns false so
     * the framework can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                finish();
                startActivity(getIntent());
	    break;
            case android.R.id.home:
                onBackPressed();
	    break;
	    default:
            result = false;
            break;
        }
        return result;
    }

    
    public ArticlesHolder getSearchObj() {
        return sObj;
    }

    public void setSearchObj(ArticlesHolder h) {
        sObj = h;
    }
    
    
    /**
     * Fetches one URL on a background thread and parses its "blogs" array into Articles. On the
     * main thread it then binds them to the ListView given at construction.
     */
    public class SearchTask extends AsyncTask<String,Integer,ArticlesHolder> {
        
        /**
         * 0 until the parse attempt ends, then 1; this stops the loop in doInBackground after one
         * pass, whether the attempt succeeded or failed.
         */
        int progress_status; 
        /**
         * Set to 1 when parsing throws; onPostExecute binds results only when it is still 0.
         */
        int ERROR = 0;
        ArrayList<Articles> parser = new ArrayList<Articles>();
        public KitRes delegate=null;
        ListView list;
        
        public SearchTask(ListView l) {
            list=l;
        }
                
        
                @Override
        protected void onPreExecute() {
                super.onPreExecute();
              
                progress_status = 0; 
               
                // The dialog is only built here; it first appears when onProgressUpdate shows it.
                pDialog = new ProgressDialog(SearchActivity.this);
                pDialog.setTitle("Searching");
                pDialog.setMessage("Please wait..");
                pDialog.setCancelable(true);
        }
        
        
        @Override
        protected ArticlesHolder doInBackground(String... params) {
            
            String link = params[0];   
             
            // Both the success path and the catch set progress_status to 1, so the loop body runs
            // exactly once.
            while (progress_status!=1) {
                // Sends 0 to onProgressUpdate on the main thread, which is what makes the dialog
                // visible.
                publishProgress(progress_status);
                
                try {
                JSONObject json = JSONParser.readJsonFromUrl(link);
                    // A missing "blogs" key throws JSONException, which ends the attempt with
                    // ERROR set to 1.
                    JSONArray blogsArray = json.getJSONArray("blogs"); 
                    ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
                    int blgLen = blogsArray.length();
                    
                    for (int i=0; i<=blgLen-1; i++) {
                        JSONObject j = blogsArray.getJSONObject(i);
                       
                        blg.add(j);
                        
                    }
                    
                    int ln = blgLen;
                    for (int i=0; i<=ln-1; i++) {
                        // id must be a numeric string, or NumberFormatException, a
                        // RuntimeException, flags the whole result as an error. Here author is
                        // read from "pubdate" and cat from "id".
                        int id = Integer.parseInt(blg.get(i).getString("id"));
                        String author = blg.get(i).getString("pubdate");
                        String title = blg.get(i).getString("title");
                        String content = blg.get(i).getString("content");
                        String cat = blg.get(i).getString("id");
                        String img = blg.get(i).getString("imageLink");
                        String time = blg.get(i).getString("time");

                        parser.add(new Articles(id,author,title,content,img,time,cat));
                    }
                    
                    
                    
                    
                progress_status = 1;
            }
            catch (JSONException | RuntimeException e) {
                progress_status = 1;
                ERROR = 1;
                
            }
                
            }
            
                // On failure the holder still carries any articles parsed before the exception,
                // flagged with ERROR 1.
                return new ArticlesHolder(parser, ERROR);
        }
        
        /**
         * BadTokenException is caught because showing a dialog fails once the activity's window is
         * no longer valid.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            try {
                super.onProgressUpdate(values);
                pDialog.setProgress(values[0]);
                pDialog.show();
                
            }
            catch (WindowManager.BadTokenException e) {}
        }
        
        /**
         * Runs on the main thread. It always dismisses the dialog, and only for an error-free
         * result does it store the holder and rebind the list; on error nothing is reported to the
         * user.
         */
        @Override
        protected void onPostExecute(final ArticlesHolder h) {
                super.onPostExecute(h);
                pDialog.dismiss();
                try {
                if (h.getError() == 0) {
                      setSearchObj(h);
                      NewsAdapter adapter = new NewsAdapter(SearchActivity.this, h.getArticles());
                      list.setAdapter(adapter);
                      adapter.notifyDataSetChanged();
                      
                      try {
                      list.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
                              @Override
                              public void onItemClick(AdapterView<?> adapter,android.view.View view, int position, long arg) {
                                  int item = (int) list.getItemIdAtPosition(position);
                                  Intent i = new Intent(SearchActivity.this, ReadActMain.class); 
                                  // h is this task's own final parameter, so each listener keeps
                                  // the articles from the task that set it.
                                  i.putParcelableArrayListExtra("parser", h.getArticles());
                                  i.putExtra("item", item);
                                  startActivity(i);                          
                              }
                               
                      });
                      }
                      catch (ArrayIndexOutOfBoundsException ab) {}
                  }
                  

                  }
                
                catch (NullPointerException e) {} 
                catch (RuntimeException e) {}
            
            }
            
        }
    
    /**
     * True only when there is an active network that reports itself connected; with no active
     * network the info is null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager =
            (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected()) {
            return true;
        }
        return false;
    }
        
    /**
     * Builds its HitTask at construction and executes it when run, passing the stored url. An
     * AsyncTask can execute only once, so each HitThread can be run only once.
     */
    public class HitThread implements Runnable {

        public String url;
        HitTask task;
        public HitThread(String url) {

                this.url = url;

                task = new HitTask();
                
        }

        @Override
        public void run() {
            task.execute(url);
        }
   	 
    }
    
    /**
     * Fetches a URL in the background and returns its "status" string. On JSONException or
     * NullPointerException the status stays null, and null is what gets logged.
     */
    public class HitTask extends AsyncTask<String,Void,String> {
        
        String status;
        int i = 0;
        
        @Override
        protected String doInBackground(String... params) {
            
            String link = params[0];
                try {
                JSONObject json = JSONParser.readJsonFromUrl(link);
                    String st = json.getString("status");
                    status = st;
                    }
                catch (JSONException | NullPointerException e) {}
                return status;
            }
        
        @Override
        protected void onPostExecute(final String s) {
                super.onPostExecute(s);
                Log.v("NewsFeed : ", "Counting : " + s);
            }
        }
	
    /**
     * Up in the action bar behaves exactly like back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
