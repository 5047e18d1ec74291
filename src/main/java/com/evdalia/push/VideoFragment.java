/*
 * Shows stored videos in a swipe-to-refresh ListView and opens the player for a tapped item,
 * passing its YouTube id as the "video" extra. On creation it bumps a launch counter and reads
 * cached videos from VideoDataSource into Tube objects. A swipe starts VideoUpdateTask, which
 * downloads and filters the JSON feed. On success the task replaces the stored videos, rebuilds
 * the adapter and rebinds the click handler to the new list.
 */
package com.evdalia.push;

import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;
import com.evdalia.epl.util.SECTION;
import com.evdalia.epl.util.VidLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.Video;
import tv.VideoDataSource;

public class VideoFragment extends Fragment{
	
	private LaunchDataSource ls=null;
	private VideoDataSource vsource=null;
	private String video_url=VidLink.VIDEO;
	/**
	 * Null if reading the video store fails before the list is created, which the adapter shows as
	 * an empty list. It is not updated by a refresh.
	 */
	private ArrayList<Tube> parser;
public SwipeRefreshLayout mySwipeRefreshLayout;

@Override
public void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	
	ls=new LaunchDataSource(getActivity());
	
	try{
		
		ls.open();
		
		List<Launch> values = new ArrayList<Launch>();
		
		values=ls.readAll();
		
		// Appends a row holding the last stored count plus 1, or 1 when the table is empty, so the
		// newest row always carries the launch count.
		int n=values.size();
		
		if(n==0){
			
			ls.addCount(1);
		}else{
			
			int itm=values.get(n-1).getLaunch();
			
			ls.addCount(itm+1);
			
		}
		
	}catch ( SQLException | ArrayIndexOutOfBoundsException | NullPointerException e){
		
		
	}finally{
		
		ls.close();
	}
	
	vsource=new VideoDataSource(getActivity());
	
	try{
		
		List<Video> v=new ArrayList<Video>();
		
		vsource.open();
		
		v=vsource.ReadVideo();
		
		int n=v.size();
		
		parser = new ArrayList<Tube>();
		
		for(int i=0;i<=n-1;i++){
			
			String title="";
			
			if(v.get(i).getTitle().contains(":")){
				
				// Same rule as the adapter: only the segment after the first colon is kept,
				// trimmed.
				title=v.get(i).getTitle().split(":", -1)[1].trim();
				
			}else{
				
				title=v.get(i).getTitle();
			}
			
			String id=v.get(i).GetYoutubeID();
			
			String time=v.get(i).getTime();
				
			// Only the title, YouTube id and time are kept; the adapter builds the thumbnail URL
			// from the id.
			parser.add(new Tube(title, id, time));
		}
		
	}catch(SQLException | NullPointerException e){
		
		
	}finally{
		
		vsource.close();
	}
	
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	View vi = inflater.inflate(R.layout.h_main, container, false);
	
	final ListView list=(ListView)vi.findViewById(R.id.list);
	
	mySwipeRefreshLayout = (SwipeRefreshLayout)vi.findViewById(R.id.swiperefresh);
	
	final VideoAdapter adapter=new VideoAdapter(getActivity(), parser);
	
	

	list.setAdapter(adapter);
	
	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
	 @Override
	 	public void onItemClick(AdapterView<?> adapter, View view,
				int position, long arg) {
			
			
			
			// The adapter's id is the position, so this indexes parser directly.
			final int item=(int) list.getItemIdAtPosition(position);
			
			Intent i=new Intent(getActivity(),YoutubeActivityPlayer.class);
			i.putExtra("video", parser.get(item).getTubeID());
			startActivity(i);
		
		}
	 
 });
	
	mySwipeRefreshLayout.setOnRefreshListener(
	        new SwipeRefreshLayout.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	                Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");

	                // Reloads the video list; the task stops the refresh indicator when the update ends.
	                VideoUpdateTask dashUpdateTask = new VideoUpdateTask(list, mySwipeRefreshLayout);
	                dashUpdateTask.execute(video_url);
	            }
	        }
	);
	
	
	return vi;
}

/**
 * Downloads the video JSON and keeps only entries whose title prefix before the first colon equals
 * SECTION.OBDEBEX, ignoring case.
 */
public class VideoUpdateTask extends AsyncTask<String, Integer, VideoHolder>
{
	private ListView list;
	/**
	 * 0 means success. It is set to 1 on any JSON or runtime failure and reaches onPostExecute
	 * through VideoHolder.
	 */
	int ERROR=0;
	/**
	 * Holds Video objects; it is separate from the fragment's list of Tube objects with the same
	 * name.
	 */
	ArrayList<Video> parser=new ArrayList<Video>();
	SwipeRefreshLayout swipeview;
	
	public VideoUpdateTask(ListView l, SwipeRefreshLayout swipe){
		
		list=l;
		
		swipeview=swipe;
	}
	

	@Override
	protected VideoHolder doInBackground(String... params) {
		
		String link=params[0];
		
		
		
		try{
			JSONObject json = JSONParser.readJsonFromUrl(link);
			
			// Requires a top-level "video" array; a missing key throws JSONException and marks the
			// update as failed.
			JSONArray blogsArray=json.getJSONArray("video");
			  
		int blgLen=blogsArray.length();
		
		ArrayList<JSONObject> blg=new ArrayList<JSONObject>();
		
		
		
		for(int i=0;i<=blgLen-1;i++){
			JSONObject j=blogsArray.getJSONObject(i);
			
			blg.add(j);
		}
		int ln=blgLen;
		
		
		// The first pass only counts matches so that pos can be sized; the second pass records
		// their indices in feed order.
		int count=0;
		
		 for(int i=0;i<=ln-1;i++){
			 
			 String title= blg.get(i).getString("title");
			 
			 if(title.contains(":")){ 
			 
				
				
				// Titles without a colon are skipped, and the stored title keeps its full text
				// including the prefix.
				String cat=title.split(":")[0].trim();
				 if(cat.equalsIgnoreCase(SECTION.OBDEBEX)){
				
				count++;}}
				 
			
		 }
		 
		  
		  int [] pos=new int[count];
		  
		  int c=0;
		  
		  for(int i=0;i<=ln-1;i++){
				 
				 String title= blg.get(i).getString("title");
				 
				 if(title.contains(":")){ 
				
					 String cat=title.split(":")[0].trim();
					 if(cat.equalsIgnoreCase(SECTION.OBDEBEX)){
					
				 pos[c]=i;
				 c++;}}
		  }
		  
		 
		 
		  
		  for(int i=0;i<=c-1;i++){
				 
				 String title = blg.get(pos[i]).getString("title");
				 
				String youtubeid = blg.get(pos[i]).getString("youtubeid");
				
				String imageurl = blg.get(pos[i]).getString("imageurl");
			
				// The feed's id field is stored as the time, which the adapter later parses as
				// dd-MM-yyyy HH:mm.
				String time = blg.get(pos[i]).getString("id");
				
				
				parser.add(new Video(title, youtubeid, imageurl, time));
				
			}
		 
		  
		
		}catch(JSONException | RuntimeException e){
			
			// Videos added before the failure stay in parser, but onPostExecute ignores them
			// because the flag is 1.
			ERROR=1;
			
		}
		
		
	VideoHolder holder=new VideoHolder(parser, ERROR);
		
		return holder;
	}
	
	@Override
	protected void onPostExecute(VideoHolder holder) {
		super.onPostExecute(holder);
		
		try{
			
			// On failure the stored rows and the shown list stay as they were.
			if(holder.getError()==0){
			
				
				
			try{
			
				List<Video> p=new ArrayList<Video>();
				
				vsource.open();
				
				p=vsource.ReadVideo();
				
				int n=p.size();
				
				int ln=holder.getVideo().size();
				
					// When rows exist, each is deleted by ID before the download is inserted, so
					// the store ends up holding only the filtered download. An exception partway
					// through leaves whatever was deleted or added up to that point.
					if(n==0){
						
						for(int i=0;i<=ln-1;i++){
							
							String title=holder.getVideo().get(i).getTitle();
							
							String youtubeid= holder.getVideo().get(i).GetYoutubeID();
							
							 String imageurl=holder.getVideo().get(i).getImageURL();
							 
							 String time=holder.getVideo().get(i).getTime();
							 
							 vsource.AddVideo(title, youtubeid, imageurl, time);
						}
						
						
					}else{
						
						for(int i=0;i<=n-1;i++){
							
							int id=p.get(i).getID();
							
							Video at=new Video(id);
							
							vsource.DeleteVideo(at);
						}
						
						for(int i=0;i<=ln-1;i++){
							
							String title=holder.getVideo().get(i).getTitle();
							
							String youtubeid= holder.getVideo().get(i).GetYoutubeID();
							
							 String imageurl=holder.getVideo().get(i).getImageURL();
							 
							 String time=holder.getVideo().get(i).getTime();
							 
							 vsource.AddVideo(title, youtubeid, imageurl, time);
						}
					}
					}catch(SQLException | NullPointerException e){
						
						
					}finally{
						
						vsource.close();
					}
				
				
				
				
			// Titles still carry their prefix here; the adapter strips it when drawing.
			final ArrayList<Tube> p=new ArrayList<Tube>();
			
			int ln=holder.getVideo().size();
			
			for(int i=0;i<=ln-1;i++){
				
			
			
		Tube t=new Tube(holder.getVideo().get(i).getTitle(), holder.getVideo().get(i).GetYoutubeID(), holder.getVideo().get(i).getTime());
			
			
			p.add(t);
			
			}
			
			

			VideoAdapter adapter=new VideoAdapter(getActivity(),p);
				
			
			
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Rebinds clicks to p, because the fragment's parser still holds the older list.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 	public void onItemClick(AdapterView<?> adapter, View view,
						int position, long arg) {
					
					
					
					final int item=(int) list.getItemIdAtPosition(position);
					
					Intent i=new Intent(getActivity(),YoutubeActivityPlayer.class);
					i.putExtra("video", p.get(item).getTubeID());
					startActivity(i);
				
				}
			 
			 });
				
				
				
		}
			// This sits outside the error check, so the refresh spinner stops after a failed
			// download too.
			swipeview.setRefreshing(false);
			Log.v("Spotika : ", "Video tayari..");}
		catch(NullPointerException e){
	e.printStackTrace();			
			  
			   
		  }catch(RuntimeException e){
	e.printStackTrace();			
		  }}
		
	}

}
