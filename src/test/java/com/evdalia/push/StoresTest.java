/*
 * One Robolectric test drives every local SQLite store through the same cycle: open, add, read,
 * update, delete and close, all on the application context. Each store starts empty, so get(0)
 * finds the row just added, and an empty read after deleting it proves that only one row was
 * written. Font and theme rows have no add method and go in through their table helpers. The
 * Launch type serves both the launch counter and the fullscreen counter.
 */
package com.evdalia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.evdalia.epl.account.Account;
import com.evdalia.epl.account.AccountDataSource;
import com.evdalia.epl.font.FontDataSource;
import com.evdalia.epl.font.FontSQLiteHelper;
import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;

import java.util.List;

import mostread.Hits;
import mostread.HitsDataSource;
import obdebex.ObdebexDataSource;
import obdebex.TransferDataSource;
import oblevo.FSDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalvezo.DalvezoDataSource;
import taldenor.Articles;
import taldenor.TaldenorDataSource;
import theme.ThemeDataSource;
import theme.ThemeSQLiteHelper;
import tv.Video;
import tv.VideoDataSource;
import valrorel.ValrorelDataSource;

/** Each local store adds, reads, updates and deletes its rows. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void eachStoreAddsReadsUpdatesAndDeletes() {
		AccountDataSource accounts = new AccountDataSource(c);
		accounts.open();
		// addUser returns the new row's id, which readUser reports back as the account's id.
		long user = accounts.addUser("asha", "NA", 1);
		// A null name is refused with -1, and the empty read after the single delete shows it
		// added no row.
		assertEquals(-1, accounts.addUser(null, "NA", 1));
		Account account = accounts.readUser().get(0);
		assertEquals(user, account.getId());
		// The update takes the row id as a string and returns how many rows changed, here 1.
		assertEquals(1, accounts.updateUser("kofi", "NA", 0, String.valueOf(user)));
		accounts.deleteUser(account);
		assertTrue(accounts.readUser().isEmpty());
		accounts.close();

		// Nothing in the app writes fonts or themes; their rows come through the table helpers.
		new FontSQLiteHelper(c).getWritableDatabase().insert(FontSQLiteHelper.TABLE_NAME, null, type("1"));
		FontDataSource fonts = new FontDataSource(c);
		fonts.open();
		assertEquals("1", fonts.readType().get(0).getType());
		fonts.close();
		new ThemeSQLiteHelper(c).getWritableDatabase().insert(ThemeSQLiteHelper.TABLE_NAME, null, type("2"));
		ThemeDataSource themes = new ThemeDataSource(c);
		themes.open();
		assertEquals("2", themes.readType().get(0).getType());
		themes.close();

		LaunchDataSource launches = new LaunchDataSource(c);
		launches.open();
		launches.addCount(4);
		Launch launch = launches.readAll().get(0);
		assertEquals(4, launch.getLaunch());
		// updateCount rewrites the row chosen by its id and returns 1 for that one row.
		assertEquals(1, launches.updateCount(5, launch.getId()));
		assertEquals(5, launches.readAll().get(0).getLaunch());
		launches.deleteCount(launch);
		assertTrue(launches.readAll().isEmpty());
		launches.close();

		FSDataSource fullscreen = new FSDataSource(c);
		fullscreen.open();
		// The fullscreen counter reuses the Launch row type and the same counter methods.
		fullscreen.addCount(1);
		Launch count = fullscreen.readAll().get(0);
		assertEquals(1, fullscreen.updateCount(2, count.getId()));
		assertEquals(2, fullscreen.readAll().get(0).getLaunch());
		fullscreen.deleteCount(count);
		assertTrue(fullscreen.readAll().isEmpty());
		fullscreen.close();

		HitsDataSource hits = new HitsDataSource(c);
		hits.open();
		long hit = hits.addHits("Topic", "3", "16-12-2026 10:00");
		Hits h = hits.readHits().get(0);
		assertEquals(hit, h.getId());
		// UpdateHits takes the same three strings again plus the row id, and changes one row.
		assertEquals(1, hits.UpdateHits("Topic", "4", "16-12-2026 11:00", h.getId()));
		hits.deleteHits(h);
		assertTrue(hits.readHits().isEmpty());
		hits.close();

		VideoDataSource videos = new VideoDataSource(c);
		videos.open();
		long id = videos.AddVideo("Obdebex: Goal", "qT4wZ8nL2xR", "http://img.youtube.com/vi/q/hqdefault.jpg", "16-12-2026 20:00");
		Video v = videos.ReadVideo().get(0);
		assertEquals(id, v.getID());
		// The title, YouTube id and time must come back exactly as given.
		assertEquals("Obdebex: Goal qT4wZ8nL2xR 16-12-2026 20:00", v.getTitle() + " " + v.GetYoutubeID() + " " + v.getTime());
		// A Video built from only the id is enough for the delete to take effect.
		videos.DeleteVideo(new Video(v.getID()));
		assertTrue(videos.ReadVideo().isEmpty());
		videos.close();

		TaldenorDataSource taldenor = new TaldenorDataSource(c);
		taldenor.open();
		taldenor.addArticle("a", "Old", "c", "i", "t", "s");
		// updateArticle takes the six add fields plus the id as a string, which id() reads from
		// the first row.
		assertEquals(1, taldenor.updateArticle("a", "New", "c", "i", "t", "s", id(taldenor.readArticles())));
		assertEquals("New", taldenor.readArticles().get(0).getTitle());
		taldenor.deleteArticle(taldenor.readArticles().get(0));
		assertTrue(taldenor.readArticles().isEmpty());
		taldenor.close();

		ValrorelDataSource valrorel = new ValrorelDataSource(c);
		valrorel.open();
		valrorel.addArticle("a", "Old", "c", "i", "t", "s");
		assertEquals(1, valrorel.updateArticle("a", "New", "c", "i", "t", "s", id(valrorel.readArticles())));
		assertEquals("New", valrorel.readArticles().get(0).getTitle());
		valrorel.deleteArticle(valrorel.readArticles().get(0));
		assertTrue(valrorel.readArticles().isEmpty());
		valrorel.close();

		ObdebexDataSource obdebex = new ObdebexDataSource(c);
		obdebex.open();
		obdebex.addArticle("a", "Old", "c", "i", "t", "s");
		assertEquals(1, obdebex.updateArticle("a", "New", "c", "i", "t", "s", id(obdebex.readArticles())));
		assertEquals("New", obdebex.readArticles().get(0).getTitle());
		obdebex.deleteArticle(obdebex.readArticles().get(0));
		assertTrue(obdebex.readArticles().isEmpty());
		obdebex.close();

		DalvezoDataSource dalvezo = new DalvezoDataSource(c);
		dalvezo.open();
		dalvezo.addArticle("a", "Old", "c", "i", "t", "s");
		assertEquals(1, dalvezo.updateArticle("a", "New", "c", "i", "t", "s", id(dalvezo.readArticles())));
		assertEquals("New", dalvezo.readArticles().get(0).getTitle());
		dalvezo.deleteArticle(dalvezo.readArticles().get(0));
		assertTrue(dalvezo.readArticles().isEmpty());
		dalvezo.close();

		TransferDataSource transfers = new TransferDataSource(c);
		transfers.open();
		transfers.addArticle("a", "Old", "c", "i", "t", "s");
		// The transfer store shares the article methods and row type with the section tables.
		assertEquals(1, transfers.updateArticle("a", "New", "c", "i", "t", "s", id(transfers.readArticles())));
		assertEquals("New", transfers.readArticles().get(0).getTitle());
		transfers.deleteArticle(transfers.readArticles().get(0));
		assertTrue(transfers.readArticles().isEmpty());
		transfers.close();
	}

	/**
	 * Both the font and the theme tables take this row, so each must have a column named "type".
	 */
	private static ContentValues type(String type) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		return values;
	}

	/**
	 * This throws if the list is empty; callers use it right after adding one row.
	 */
	private static String id(List<Articles> rows) {
		return String.valueOf(rows.get(0).getId());
	}
}
