package com.evdalia.push;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts the news server stand-in on a free loopback port, with a copy of the sample data (or the
 * folder named by -Dnews.data), and points the JVM's HTTP proxy setting at it, as the app is run
 * here. Helpers read what the screens show.
 */
public abstract class NewsTestBase {

	protected NewsServer server;
	protected File data;

	@Before
	public void startServer() throws IOException {
		String given = System.getProperty("news.data");
		if (given != null) {
			data = new File(given);
		} else {
			data = Files.createTempDirectory("news").toFile();
			for (File f : new File("stubs/newsserver/data").listFiles()) {
				Files.copy(f.toPath(), new File(data, f.getName()).toPath());
			}
		}
		server = NewsServer.start(0, data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void writeData(String name, String json) throws IOException {
		Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** The objects of a data file's array, as the server serves them. */
	protected List<JSONObject> feed(String name, String array) throws Exception {
		JSONArray a = new JSONObject(new String(Files.readAllBytes(new File(data, name + ".json").toPath()),
				StandardCharsets.UTF_8)).getJSONArray(array);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			items.add(a.getJSONObject(i));
		}
		return items;
	}

	/** Runs the main looper, while background tasks go on, until the condition holds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected MainActivity launchMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Turns the start screen to a page and returns the view of its fragment. */
	protected View page(MainActivity a, int index, Class<?> type) {
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type + " not shown");
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static List<View> headers(ListView list) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			views.add(list.getAdapter().getView(i, null, list));
		}
		return views;
	}

	/** The header holding a view with this id, or null. */
	protected static View header(ListView list, int id) {
		for (View v : headers(list)) {
			if (v.findViewById(id) != null) {
				return v;
			}
		}
		return null;
	}

	/** The texts of the list's rows, headers left out. */
	protected static List<String> rows(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(text(adapter.getView(i, null, list), id));
		}
		return texts;
	}

	protected static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}
}
