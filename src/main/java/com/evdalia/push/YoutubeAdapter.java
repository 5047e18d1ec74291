/*
 * A list adapter that draws Tube rows. The constructor configures the shared ImageLoader singleton
 * that getView later uses. For each row, getView reads the latest stored theme to pick a layout
 * and the latest stored font to pick a typeface. It also loads the YouTube thumbnail for the row's
 * id and shows the video's age in the largest fitting unit.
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

import theme.Theme;
import theme.ThemeDataSource;

public class YoutubeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Tube> tubes;
	/**
	 * Static, so every adapter instance shares it, and each constructor overwrites it.
	 */
	private static LayoutInflater inflater = null;

	private FontDataSource fs = null;
	private ThemeDataSource ts = null;

	public YoutubeAdapter(Activity a, ArrayList<Tube> t) {
		activity = a;
		tubes = t;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		fs = new FontDataSource(a);
		ts = new ThemeDataSource(a);


		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The disc cache limit is 100 × 1024 × 1024 = 104,857,600 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				activity)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(100 * 1024 * 1024).build();

		// Must run before getView, which only calls getInstance.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public int getCount() {
		int len = 0;
		try {
			len = tubes.size();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return len;
	}

	/**
	 * Both getItem and getItemId return the position. YoutubeActivityWide relies on getItemId as a
	 * list index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		View vi = convertView;

		// sel is the last Theme row's type parsed as an int. When it is 0 or there are no rows,
		// the row uses tube_item; otherwise it uses tube_itemb. The layout is chosen only when a
		// fresh view is inflated, so a recycled convertView keeps its earlier layout.
		int sel = 0;
		try {
			ts.open();
			List<Theme> th = new ArrayList<Theme>();
			th = ts.readType();
			int n = th.size();
			if (n == 0) {

			} else {
				String itm = th.get(n - 1).getType();
				sel = Integer.parseInt(itm);
			}
		} catch (SQLException e) {

		} catch (ArrayIndexOutOfBoundsException e) {

		} catch (NullPointerException e) {

		} finally {
			try {
				ts.close();
			} catch (NullPointerException e) {
				return vi;
			}
		}

		try {
			if (convertView == null) {
				if (sel == 0) {
					vi = inflater.inflate(R.layout.tube_item, null);
				} else {
					vi = inflater.inflate(R.layout.tube_itemb, null);
				}
			}

			String imageURL = "http://img.youtube.com/vi/" + tubes.get(position).getTubeID() + "/" + "hqdefault.jpg";

			int selected = 0;
			try {
				fs.open();
				List<Font> font = new ArrayList<Font>();
				font = fs.readType();
				int n = font.size();
				if (n == 0) {

				} else {
					String itm = font.get(n - 1).getType();
					selected = Integer.parseInt(itm);
				}
			} catch (SQLException e) {

			} catch (ArrayIndexOutOfBoundsException e) {

			} catch (NullPointerException e) {

			} finally {
				fs.close();
			}
			Typeface tf;
			// A stored font value of 0, or no stored rows, gives arial.ttf; any other value gives
			// hand.ttf. The asset is loaded again for every row drawn.
			if (selected == 0) {
				tf = Typeface.createFromAsset(activity.getAssets(), "arial.ttf");
			} else {
				tf = Typeface.createFromAsset(activity.getAssets(), "hand.ttf");
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.showImageForEmptyUri(R.drawable.h)
					.showImageOnFail(R.drawable.h)
					.showImageOnLoading(R.drawable.h)
					.build();

			DisplayImageOptions opt = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.showImageForEmptyUri(R.mipmap.video)
					.showImageOnFail(R.mipmap.video)
					.showImageOnLoading(R.mipmap.video)
					.build();

			TextView text = (TextView) vi.findViewById(R.id.text);
			TextView tm1 = (TextView) vi.findViewById(R.id.tm1);
			TextView cat1 = (TextView) vi.findViewById(R.id.cat1);

			ImageView image = (ImageView) vi.findViewById(R.id.image);
			ImageView icn = (ImageView) vi.findViewById(R.id.icn);

			String title;
			if (tubes.get(position).getTitle().contains(":")) {
				String[] s = tubes.get(position).getTitle().split(":", -1);
				title = s[1].trim();
			} else {
				title = tubes.get(position).getTitle();
			}

			text.setText(Html.fromHtml(title));
			text.setTypeface(tf);

			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
			String tm = "";
			String publishDate = tubes.get(position).getTime();

			// A time that does not match the pattern throws ParseException, which the outer catch
			// handles. Age, category and images are then left unset for that row.
			Date dateOne = df.parse(publishDate);

			Date dateTwo = new Date(System.currentTimeMillis());

			// Age of the video, shown in the largest fitting unit
			long sec = (int) (Math.abs(dateOne.getTime() - dateTwo.getTime()) / 1000L);
			long min = sec / 60;
			long hr = min / 60;
			long d = hr / 24;
			long w = d / 7;
			long m = w / 4;
			long y = m / 12;

			if (sec <= 60) {
				tm = sec + "s";
			}
			if (sec > 60 && sec <= 3600) {
				tm = min + "m";
			}

			if (sec > 3600 && sec <= 86400) {
				tm = hr + "h";
			}

			if (sec > 86400 && sec <= 604800) {
				tm = d + "d";
			}

			if (sec > 604800 && sec <= 2419200) {
				tm = w + "w";
			}

			if (sec > 2419200 && sec <= 29030400) {
				tm = m + "month";
			}
			if (sec > 29030400) {
				tm = y + "y";
			}

			tm1.setText(tm + " ago");
			tm1.setTypeface(tf);

			cat1.setText("");
			cat1.setTypeface(tf);

			imageLoader.displayImage(imageURL, image, options);
			imageLoader.displayImage("drawable://" + R.mipmap.video, icn, opt);

		} catch (NullPointerException e) {

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return vi;
	}

}
