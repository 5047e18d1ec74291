/*
 * Offers to download newly published articles and, on confirmation, replaces the locally stored
 * articles with them before returning to MainActivity. onCreate reads a "msg" extra and shows a
 * dialog with no way out but its buttons: Cancel finishes the screen, and Download starts NewsTask
 * on MicLink.NEWS with this activity as its delegate. NewsTask parses the "blogs" array in the
 * background and, on success, calls ProcessArticles. ProcessArticles opens ObdebexDataSource,
 * deletes the stored articles, adds the new ones and closes the source. MainActivity starts only
 * when saving completes; otherwise a toast reports the failure.
 */
package com.evdalia.push;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.evdalia.epl.util.MicLink;

import java.util.ArrayList;
import java.util.List;

import obdebex.ObdebexDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taldenor.Articles;

public class UpdateActivity extends AppCompatActivity implements NewsUpdResponse{
	
	/**
	 * Created in onCreate but opened only inside ProcessArticles, which closes it in its finally
	 * block.
	 */
	ObdebexDataSource asource = null;
	public String msg;
	public ProgressDialog pDialog;
	private String url = MicLink.NEWS;
	private Toolbar toolbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_bar_update);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {   
            @Override
            public void onClick(View view) {
                UpdateActivity.this.finish();
            }
        });
		
        asource = new ObdebexDataSource(this);
        Bundle e = getIntent().getExtras();
		if (e != null) {
		   msg = e.getString("msg");
		}
	    // Without extras msg stays null, and string concatenation then puts the text "null" into
	    // the message.
	    Dialog("Kuna habari mpya " + msg + " zilizochapishwa karibuni..");
	}
	
	/**
	 * setCancelable(false) keeps back presses and outside taps from dismissing the dialog, so the
	 * user must pick one of its two buttons.
	 */
	public void Dialog(String msg) {
    	 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder (UpdateActivity.this);
		alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
		alertDialogBuilder.setTitle("Habari Mpya");
		alertDialogBuilder.setMessage(msg).setCancelable(false).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			  // close this screen
			  try { 
		        UpdateActivity.this.finish();
			  } 
			  catch (Exception e) {}
			}
		  })
		
		.setPositiveButton("Download",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    // download the latest articles
		    try {
		    	NewsTask task = new NewsTask();
		    task.execute(url);
		    // Setting delegate after execute() still works: onPostExecute is posted to the main
		    // thread, which is busy running this click handler until the assignment is done.
		    task.delegate = UpdateActivity.this;  
		    }
		    catch(Exception e) {}
		      
	        }
	      });
    
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	
	}
	
	public class NewsTask extends AsyncTask<String,Integer,ArticlesHolder> {
        
		/**
		 * 0 until the single parse attempt ends, then 1, which ends the loop in doInBackground.
		 */
		int progress_status; 
		/**
		 * Becomes 1 when parsing throws; onPostExecute hands results to the delegate only when it
		 * is 0.
		 */
		int ERROR = 0;
		ArrayList<Articles> parser = new ArrayList<Articles>();
		public NewsUpdResponse delegate=null;
		
		
		@Override
        protected void onPreExecute() {
            	super.onPreExecute();
            	progress_status = 0; 
            	pDialog = new ProgressDialog(UpdateActivity.this);
            	pDialog.setTitle("Dowloading");
       		    pDialog.setMessage("Please wait..");
       		    // The transparent background leaves only the custom layout visible, because
       		    // onProgressUpdate replaces the dialog's content with R.layout.progress.
       		    pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       		    pDialog.setIndeterminate(false);
        	    pDialog.setCancelable(false);
        }
		
		
		
		@Override
		protected ArticlesHolder doInBackground(String... params) {
			
			String link = params[0];	
			// Both the success path and the catch set progress_status to 1, so this loop body runs
			// exactly once.
			while (progress_status!=1) {
				publishProgress(progress_status);
				
				try {
				JSONObject json = JSONParser.readJsonFromUrl(link);
				    JSONArray blogsArray = json.getJSONArray("blogs"); 
				    ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
				    int blgLen = blogsArray.length();
					
				    for (int i=0; i<=blgLen-1; i++) {
					    JSONObject j = blogsArray.getJSONObject(i);
					   
					    blg.add(j);
					    
					}
					
					int ln = blgLen;
				    for (int i=0; i<=ln-1; i++) {
				        int id = Integer.parseInt(blg.get(i).getString("id"));
				        // Here author comes from "author".
				        String author = blg.get(i).getString("author");
				        String title = blg.get(i).getString("title");
				        String content = blg.get(i).getString("content");
				        // The category comes from "section" in this feed.
				        String cat = blg.get(i).getString("section");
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
			return new ArticlesHolder(parser, ERROR);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			try {
			    super.onProgressUpdate(values);
			    pDialog.setProgress(values[0]);
			    pDialog.show();
			    // The content is swapped only after show(), because the dialog's window builds its
			    // default content when it is first shown.
			    pDialog.setContentView(R.layout.progress);
			}
			catch (Exception e) {}
		}
		
		@Override
		protected void onPostExecute(ArticlesHolder h) {
            	super.onPostExecute(h);
            	pDialog.dismiss();
            	try { 
            	// The result is stored only when there was no error. Otherwise nothing is saved
            	// and this screen stays with the dialog closed.
            	if (h.getError() == 0) {
		             delegate.ProcessArticles(h);
		        }
            	//Return to main screen
            	} 
            	
            	catch (NullPointerException e) {
            		// A null delegate or a null holder lands here; the failure is only printed,
            		// and the user sees no message.
            		e.printStackTrace(); 
            	} 
            	catch (RuntimeException e) {
            		e.printStackTrace();
            	}
            }
	}

	/**
	 * Replaces the stored articles with the downloaded ones. If the store is empty it only adds
	 * them; otherwise it first deletes each stored article by id, then adds the same way.
	 * Downloaded ids are not passed to addArticle, and only the remaining fields are stored.
	 */
	@Override
	public void ProcessArticles(ArticlesHolder h) {

		boolean saved = false;
		try {
	        asource.open();
	        @SuppressWarnings("unchecked")
			List<taldenor.Articles> a = asource.readArticles();
		
	        int n = a.size();
		    int ln = h.getArticles().size();
		
		    if (n == 0) {
			   for (int i=0; i<=ln-1; i++) {
		         String author = h.getArticles().get(i).getAuthor();
		         String title = h.getArticles().get(i).getTitle();
			     String content = h.getArticles().get(i).getContent();
			     String img = h.getArticles().get(i).getImageURL();
			     String time = h.getArticles().get(i).getTime();
			     String cat = h.getArticles().get(i).getSection();
					
			     asource.addArticle(author, title, content, img, time, cat);
			   }
		    }
		    else {		
			    for (int i=0; i<=n-1; i++) {
			       int id = a.get(i).getId(); 
                   // Deleting needs only the id, so a bare Articles(id) is built for each stored
                   // row.
                   Articles at=new Articles(id);
                   asource.deleteArticle(at);
			    }
			   
			    for (int i=0; i<=ln-1; i++) {
                   String author = h.getArticles().get(i).getAuthor();
                   String title = h.getArticles().get(i).getTitle();
                   String content = h.getArticles().get(i).getContent();
                   String img = h.getArticles().get(i).getImageURL();
                   String time = h.getArticles().get(i).getTime();
                   String cat = h.getArticles().get(i).getSection();
                    
                   asource.addArticle(author, title, content, img, time, cat);
                }
		    }
		    // Reached only after every delete and add has succeeded. A SQLException or
		    // NullPointerException midway leaves it false, and any rows already deleted or added
		    // stay that way.
		    saved = true;
		}
		catch (SQLException e) {}
		catch(NullPointerException e) {}
		finally {
			// finally runs after success and after a swallowed failure alike, so the source is
			// always closed. MainActivity opens only once the articles are saved.
			asource.close();
			if (saved) {
			// Close activity here
   	        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TOP finishes the activities above an existing MainActivity in the task, this
            // screen included, rather than stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);	
			} else {
				Toast.makeText(this, "Sorry, saving the news failed", Toast.LENGTH_LONG).show();
			}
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
