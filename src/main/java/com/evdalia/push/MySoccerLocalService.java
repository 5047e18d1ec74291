/*
 * On each start with a connected network, the service posts two jobs to a main-thread Handler. One
 * downloads a JSON "video" list and replaces every stored video row with it. The other counts how
 * many fetched "blogs" titles come before the title of the first stored article, and when that
 * count is above zero it opens UpdateActivity with it. The count passes from the background step
 * to the callback through the shared info string. Both data sources are created once in onCreate
 * and are opened and closed around each use.
 */
package com.evdalia.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.evdalia.epl.util.Link;

import java.util.ArrayList;
import java.util.List;

import obdebex.ObdebexDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.Video;
import tv.VideoDataSource;

public class MySoccerLocalService extends Service {

	/**
	 * Created in onCreate on the main thread, so the posted runnables and the AsyncTasks they
	 * start all begin on that thread.
	 */
	Handler myHandler;
	public final IBinder mBinder = new MyBinder();
	/**
	 * Holds the last news count as text. It starts empty, so a news check that fails before any
	 * count is stored reports an empty string.
	 */
	public String info = "";
	ObdebexDataSource msource = null;
	VideoDataSource vsource = null;

	@Override
	public void onCreate() {
		super.onCreate(); 
		myHandler = new Handler();
		msource = new ObdebexDataSource(this);
		vsource = new VideoDataSource(this);
		Log.v("Habari247 : ", "On create Initialized");
	}

	@SuppressLint("Wakelock")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		Log.v("Habari 247 : ", "On StartCommand is Called");
		String taldenor_url = Link.TALDENOR, video_url = Link.VIDEO;

		// Nothing is fetched without a connection. The video job is posted before the news job, so
		// it runs first on the handler's queue.
		if (isNetworkAvailable()) {myHandler.post(new VideoThread(video_url)); myHandler.post(new NewsThread(taldenor_url));}
		// With START_NOT_STICKY, the system does not restart the service after killing it until it
		// is started again.
		return START_NOT_STICKY;
	} 

	public class VideoThread implements Runnable
	{
		public String url;

		public VideoThread(String url)
		{
			this.url = url;
		}
		public void run()
		{
			VideoUpdateTask task = new VideoUpdateTask();
			task.execute(new String[] { url });
		} 
	}

	public class VideoUpdateTask extends AsyncTask<String, Integer, VideoHolder> {
		/**
		 * Set to 0 when the download and parse succeed and to 1 after any JSON or runtime failure.
		 * onPostExecute writes to storage only on 0, so a partly filled list is discarded.
		 */
		int ERROR = 0;
		ArrayList<Video> parser = new ArrayList<Video>();

		@Override 
		protected VideoHolder doInBackground(String... params) {
			String link = params[0]; 
			try {
				JSONObject json = JSONParser.readJsonFromUrl(link);
				JSONArray blogsArray = json.getJSONArray("video");
				ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
				int blgLen = blogsArray.length(); 
				for(int i=0;i<=blgLen-1; i++)
				{
					JSONObject j = blogsArray.getJSONObject(i);
					blg.add(j);
				}
				for(int i=0;i<=blg.size()-1;i++)
				{
					String title = blg.get(i).getString("title");
					String youtubeid = blg.get(i).getString("youtubeid");
					String imageurl = blg.get(i).getString("imageurl"); 
					// The entry's "id" value is what gets stored as the video's time.
					String time = blg.get(i).getString("id");

					parser.add(new Video(title,youtubeid,imageurl,time));
				} 
			} catch (JSONException e) {
				ERROR =1;
			}
			catch (RuntimeException ex){
				ERROR =1;
			}
			return new VideoHolder(parser,ERROR);
		}

		@Override
		protected void onPostExecute(VideoHolder holder)
		{
			super.onPostExecute(holder);
			try
			{
				if(holder.getError() == 0)
				{
					try
					{ 
						List<Video> myvideo_list = new ArrayList<Video>();
						vsource.open();
						myvideo_list = vsource.ReadVideo(); 
						int n = myvideo_list.size();
						int ln = holder.getVideo().size();
						// Both branches end by adding every fetched video, and the else branch
						// first deletes each stored row by id, so the table ends up holding
						// exactly the fetched list. A successful fetch with an empty array
						// therefore clears all stored videos.
						if(n==0)
						{
							for(int i=0 ;i<=ln-1;i++)
							{
								String title = holder.getVideo().get(i).getTitle();
								String youtubeid = holder.getVideo().get(i).GetYoutubeID();
								String imageurl = holder.getVideo().get(i).getImageURL();
								String time = holder.getVideo().get(i).getTime();
								vsource.AddVideo(title, youtubeid, imageurl, time);
							}
						}
						else
						{
							for (int i=0;i<=n-1;i++)
							{
								int id = myvideo_list.get(i).getID();
								Video video = new Video(id);
								vsource.DeleteVideo(video);
							}
							for (int i=0 ;i<=ln-1;i++)
							{
								String title = holder.getVideo().get(i).getTitle();
								String youtubeid = holder.getVideo().get(i).GetYoutubeID();
								String imageurl = holder.getVideo().get(i).getImageURL();
								String time = holder.getVideo().get(i).getTime();
								vsource.AddVideo(title, youtubeid, imageurl, time);
							}
						}  
					}
					catch(SQLException ex){ ex.getStackTrace(); }
					catch (NullPointerException e) { }
					finally
					{
						// Closes the source even when a query throws; SQL and null-pointer
						// failures above are swallowed.
						vsource.close();
					}
				}
				Log.v("Habari247 : ","Video tayari..");
			}
			catch (NullPointerException e) { e.printStackTrace(); }
			catch (RuntimeException ex){ ex.printStackTrace(); }
		}
	}


	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	public class MyBinder extends Binder {
		/**
		 * Lets a bound client reach this service instance directly.
		 */
		MySoccerLocalService getService() {
			return MySoccerLocalService.this;
		}
	}

	public void setInfo(String i)
	{
		info = i;
	}
	public String getInfo()
	{
		return info;
	}

	public class NewsThread implements Runnable,AsyncResponse
	{
		public String url;
		public NewsThread(String url)
		{
			this.url = url;
		} 
		public void run()
		{
			NewsTask task = new NewsTask();
			task.execute(new String[] { url });
			// Setting the delegate after execute still works: onPostExecute is delivered on the
			// main thread, and that thread is busy in this run method until it returns.
			task.delegate = this;
		}


		@Override
		public void processFinish(String output)
		{
			setInfo(output); 
			int n;
			// A count above zero launches UpdateActivity with the count as the "msg" extra. Zero,
			// or non-numeric text such as the initial empty info, only logs.
			try{ n = Integer.parseInt(output);
			if(n>0)
			{
				Intent i = new Intent(MySoccerLocalService.this,UpdateActivity.class);
				// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("msg", output);
				startActivity(i);
			}
			}catch(NumberFormatException e){ Log.v("Habari247 : ", "NumberFormatException : "+output+" Articles."); }
			catch(RuntimeException e){ Log.v("Habari 247 : ", "RuntimeException : "+output+" Articles.");}
		}
	}

	public class NewsTask extends AsyncTask<String, Void, String
	> {
		public AsyncResponse delegate = null;

		@Override 
		public String doInBackground(String... params) {
			String link = params[0]; 
			int count = 0;
			
			try {
				List<taldenor.Articles> old_content = new ArrayList<taldenor.Articles>(); 
				ArrayList<JSONObject> blg = new ArrayList<JSONObject>();
				msource.open();
				old_content = msource.readArticles(); 
				// With no stored articles or no connection, the count stays 0 and "0" is stored.
				if(old_content.size()>0)
				{
					if(isNetworkAvailable())
					{
					String title = old_content.get(0).getTitle();
					JSONObject json = JSONParser.readJsonFromUrl(link);
					JSONArray blogsArray = json.getJSONArray("blogs");
					int blgLen = blogsArray.length(); 
					for(int i=0;i<=blgLen-1; i++)
					{
						JSONObject j = blogsArray.getJSONObject(i);
						blg.add(j);
					}
					// Counts fetched titles until one matches the stored title, ignoring case. For
					// a stored title "B" and fetched titles A, C, B, D the count is 2; with no
					// match, every fetched title is counted.
					loop:
					for(int i=0;i<=blg.size()-1;i++)
					{
						String t = blg.get(i).getString("title");
						if(t.equalsIgnoreCase(title))
						{
							break loop;
						}
						else
						{
							count++;	
						}
					}
					}
				}
				
				// This is the try block's last step, so any exception above leaves info unchanged
				// and its previous value is returned.
				setInfo(Integer.toString(count));
			} catch (JSONException e) {}
			catch (android.database.SQLException ex){}
			catch (IndexOutOfBoundsException y){}
			catch (NumberFormatException p){}
			catch (RuntimeException r){}
			finally
			{
				msource.close();
			}
			return getInfo();
		}

		@Override
		protected void onPostExecute(String result)
		{
			delegate.processFinish(result);
			Log.v("Habari247 : ", "Availabe news : "+result);

		}
	}
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
