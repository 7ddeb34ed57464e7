/*
 * Tests of the start screen. They check that both preference stores and the online list fragment
 * are set up, and that the online grid shows the feed and opens a store page. They also check that
 * a failed or malformed fetch leaves the grid empty, and that a skipped fetch leaves it unset.
 */
package com.sytavik.bestkeyboardtheames.kittykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;

import stubs.StartApp;
import stubs.ThemeFeed;
import unnamed.AppSettings;
import unnamed.OnlineItem;
import unnamed.ThemeListFragment;

public class MainActivityTest extends AppTest {

    @Test
    public void startOpensBothStoresAndTheOnlineList() {
        launchOffline();
        assertSame(main, MainActivity.instance);
        // Reading prefs back through a fresh lookup of prefName shows that this store is the file
        // of that name.
        AppSettings.prefs.edit().putString("k", "prefs").commit();
        AppSettings.keyboardPrefs.edit().putString("k", "keyboard").commit();
        assertEquals("prefs", app.getSharedPreferences(AppSettings.prefName, Context.MODE_PRIVATE).getString("k", null));
        assertEquals("keyboard", AppSettings.keyboardPrefs.getString("k", null));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.onlineList) instanceof ThemeListFragment);
    }

    @Test
    public void onlineListShowsTheFeedAndOpensAStorePage() throws Exception {
        HttpServer feed = ThemeFeed.start(app, new File("stubs/feed"));
        try {
            GridView grid = StartApp.waitForOnlineList(launch());
            // The fetch sends the default time zone id, which the feed server records.
            assertEquals(TimeZone.getDefault().getID(), ThemeFeed.lastTimeZone);
            assertEquals(3, grid.getAdapter().getCount());
            assertEquals("Neon Green", ((OnlineItem) grid.getAdapter().getItem(1)).name);

            // Row 1 is the feed's second entry, and the store link carries that entry's package
            // id.
            grid.performItemClick(null, 1, 1);
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("http://play.google.com/store/apps/details?id=com.sytavik.bestkeyboardtheames.neongreen",
                    store.getDataString());
        } finally {
            feed.stop(0);
        }
    }

    @Test
    public void unreachableOrBadFeedGivesAnEmptyList() throws Exception {
        // No feed server is running at this point, so the fetch fails and the adapter is set but
        // empty.
        assertEquals(0, StartApp.waitForOnlineList(launch()).getAdapter().getCount());

        File bad = new File(app.getCacheDir(), "feed");
        bad.mkdirs();
        // Truncated JSON cannot be parsed, which also yields an empty list.
        Files.write(new File(bad, "themes.json").toPath(), "[{\"id\": \"a\"".getBytes());
        HttpServer feed = ThemeFeed.start(app, bad);
        try {
            assertEquals(0, StartApp.waitForOnlineList(launch()).getAdapter().getCount());
        } finally {
            feed.stop(0);
        }
    }

    @Test
    public void offlineFetchesNothing() throws Exception {
        // The field is static and would otherwise keep the time zone from an earlier test.
        ThemeFeed.lastTimeZone = null;
        HttpServer feed = ThemeFeed.start(app, new File("stubs/feed"));
        try {
            launchOffline();
            // The pause and idle give a wrongly started fetch time to reach the server. A null
            // adapter, unlike the empty one left by a failed fetch, shows that the list was never
            // set.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ThemeFeed.lastTimeZone);
            assertNull(((GridView) main.findViewById(R.id.gridView1)).getAdapter());
        } finally {
            feed.stop(0);
        }
    }
}
