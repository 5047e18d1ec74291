/*
 * Fills one list row per Tube with a YouTube thumbnail, a title with any prefix before the first
 * colon removed, and how long ago the item was posted, in a font picked from the stored font
 * setting. Building the adapter also configures the shared ImageLoader singleton. getView then
 * uses that singleton to load each row's thumbnail asynchronously, with placeholder images. Item
 * ids are row positions, so callers index the backing list by the id.
 */
package com.evdalia.push;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalia.epl.font.Font;
import com.evdalia.epl.font.FontDataSource;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import theme.ThemeDataSource;

public class VideoAdapter extends BaseAdapter{
	

	private Activity activity;
	private ArrayList<Tube> tubes;
	/**
	 * Static, so each new adapter replaces the inflater held for every instance.
	 */
	private static LayoutInflater inflater = null;
	private FontDataSource fs=null;
	private ThemeDataSource ts=null;
	
	
	public VideoAdapter(Activity a, ArrayList<Tube> t){
		
		activity=a;
		tubes=t;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fs=new FontDataSource(activity);
		ts=new ThemeDataSource(activity);
		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
        .displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
        .defaultDisplayImageOptions(defaultOptions)
        .memoryCache(new WeakMemoryCache())
        .discCacheSize(100 * 1024 * 1024)
        .build();
 
		// Reconfigures the process-wide loader each time an adapter is built; the defaults set
		// here include a 100 MB disc cache and a 300 ms fade-in.
		ImageLoader.getInstance().init(config);
		
	}

	@Override
	public int getCount() {
		
		// Stays 0 when the list is null, because the NullPointerException thrown by size() is
		// caught.
		int len=0;
	try{
			len=tubes.size();
		}catch(NullPointerException e){
			
			e.printStackTrace();
		}
		return len;
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		// The id equals the position; click handlers use it as an index into the same list that
		// was given to the adapter.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;
    	int selected=0;
    	
    	try{
    		
    		
    			// A recycled row is reused as it is; only a missing row is inflated.
    			if(convertView==null){
    				
    				vi = inflater.inflate(R.layout.video_item, null);
    			}
		
    			
    	String imageURL="http://img.youtube.com/vi/"+tubes.get(position).getTubeID()+"/hqdefault.jpg";
    	
    	try{
    		
    		fs.open();
    		
    		List<Font> font=new ArrayList<Font>();
    		
    		font=fs.readType();
    		
    		int n=font.size();
    		
    		// With no stored font rows, selected stays 0; otherwise the last row wins.
    		if(n==0){
    		
    		}else{
    			
    			String itm=font.get(n-1).getType();
    			
    			selected=Integer.parseInt(itm);
    		}
    		
    	}catch ( SQLException | ArrayIndexOutOfBoundsException | NullPointerException e){
    		
    		
    	}finally{
    		
    		fs.close();
    	}
    	
       Typeface tf;
    	
    	// 0 selects arial.ttf, and any other parsed value selects hand.ttf.
    	if(selected==0){
    		
    		 tf=Typeface.createFromAsset(activity.getAssets(), "arial.ttf");
    	}else{
    		
    		 tf=Typeface.createFromAsset(activity.getAssets(), "hand.ttf");
    	}
    	ImageLoader imageLoader = ImageLoader.getInstance();
    	
    	// Per-row options show the h drawable while loading, for an empty URI and on failure. They
    	// also clear the view first, so a recycled row does not keep showing the previous
    	// thumbnail.
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.h)
        .showImageOnFail(R.drawable.h)
        .resetViewBeforeLoading(true)
        .cacheOnDisc(true)
        .showImageOnLoading(R.drawable.h)
        .cacheInMemory(true)
        .build();
    	
    	
    	TextView text=(TextView)vi.findViewById(R.id.text);
    	TextView tm1=(TextView)vi.findViewById(R.id.tm1);
    	TextView cat1=(TextView)vi.findViewById(R.id.cat1);
    	ImageView image=(ImageView)vi.findViewById(R.id.image);
    	
    	String title="";
    	if(tubes.get(position).getTitle().contains(":")){
    		
    		// With limit -1 every segment is kept, but only the second is shown: "A: B: C" becomes
    		// "B".
    		title=tubes.get(position).getTitle().split(":", -1)[1].trim();
    		
    	}else{
    		
    		title=tubes.get(position).getTitle();
    	}
    	text.setText(Html.fromHtml(title));
    	text.setTypeface(tf);
    	
    	
    	SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        
    	String tm="";
    	Date dateOne = df.parse(tubes.get(position).getTime());
        Date dateTwo = new Date(System.currentTimeMillis());
        
        // The difference is absolute, so a time in the future also gives a positive age.
        long sec=(int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000);
        
        long min=sec/60;
        long hr=min/60;
        long d=hr/24;
        long w=d/7;
        // A month counts as 4 weeks (28 days) and a year as 12 such months (336 days), which
        // matches the thresholds below.
        long m=w/4;
        long y=m/12;
        
        // Each range starts where the previous one ends, so exactly one branch sets tm. For
        // example, sec = 90000 gives hr = 25 and d = 1; that falls in the day range, so the row
        // shows "1d ago".
        if(sec<=60){
        	tm=sec+"s";
        }
        
        if((sec>60)&&(sec<=60*60)){
        	
        	tm=min+"m";
        	
        }
        
        if((sec>3600)&&(sec<=24*3600)){
        	
        	tm=hr+"h";
        	
        }
        
        if((sec>86400)&&(sec<=7*86400)){
        	
        	tm=d+"d";
        	
        }
        
        if((sec>604800)&&(sec<=4*604800)){
        	
        	tm=w+"w";
        	
        }
        
        if((sec>2419200)&&(sec<=12*2419200)){
        	
        	tm=m+"month";
        	
        }
        
        if(sec>29030400){
        	
        	tm=y+"y";
        }
    	
    	
    
    	tm1.setText(tm+" ago");
    	tm1.setTypeface(tf);
    	cat1.setText("");
    	cat1.setTypeface(tf);
    	
    	imageLoader.displayImage(imageURL, image, options);
    	
    	}catch(NullPointerException e){
    		
    	}  catch (ParseException e) {
			
			// A time that doesn't match dd-MM-yyyy HH:mm ends the row here, before the age,
			// category and thumbnail are set. A NullPointerException likewise leaves the row
			// partly filled.
			e.printStackTrace();
		}
    	return vi;
	}
}
