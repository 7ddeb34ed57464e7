/*
 * Tests of SubThemeActivity opened with the own-themes button. A row tap saves and broadcasts the
 * theme with colours taken by row index, and a set photo first raises a question that decides
 * photochange. The toggle selects all themes and falls back to row 0 when turned off. The hint
 * popup and the back button are checked too.
 */
package com.sytavik.bestkeyboardtheames.kittykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppSettings;

public class SubThemeActivityTest extends AppTest {
    /**
     * The value both stores hold as folderName after a single theme is chosen, in place of the
     * package name that the broadcast carries.
     */
    static final String ALBUM_ICON = "file:///android_asset/album_icon.png";
    SubThemeActivity screen;
    /**
     * Colour arrays indexed by row, as the screen picks them.
     */
    int[] textColors, swipeColors;

    @Before
    public void openOwnThemes() {
        launchOffline();
        screen = open(R.id.btnOwnThemes, SubThemeActivity.class);
        textColors = app.getResources().getIntArray(R.array.text_color_array);
        swipeColors = app.getResources().getIntArray(R.array.swipe_color_array);
    }

    @Test
    public void tapSavesAndBroadcastsTheThemeWithItsColours() {
        assertEquals(3, rows(screen).getCount());
        // Rows hold asset URLs, while the broadcast and prefs get the path without the asset
        // prefix.
        assertEquals("file:///android_asset/themes/theme2.png", rows(screen).getItemAtPosition(1));

        tap(screen, 1);
        Intent sent = lastBroadcast();
        assertEquals(1, sent.getIntExtra("position", -1));
        assertEquals(textColors[1], sent.getIntExtra("textColorCode", 0));
        assertEquals(swipeColors[1], sent.getIntExtra("swipeColorCode", 0));
        assertEquals("themes/theme2.png", sent.getStringExtra("selectedTheme"));
        assertEquals(app.getPackageName(), sent.getStringExtra("folderName"));
        // Without a set photo, photochange is true and staticTheme is stored as false.
        assertTrue(sent.getBooleanExtra("photochange", false));
        assertEquals("themes/theme2.png", AppSettings.prefs.getString("selectedTheme", null));
        assertEquals(ALBUM_ICON, AppSettings.prefs.getString("folderName", null));
        assertEquals(ALBUM_ICON, AppSettings.keyboardPrefs.getString("folderName", null));
        assertFalse(AppSettings.keyboardPrefs.getBoolean("staticTheme", true));
    }

    @Test
    public void photoQuestionDecidesPhotochange() {
        setPhoto();
        tap(screen, 2);
        // With a photo set, the tap sends nothing until the question is answered. No sends
        // photochange false and keeps the flag, while Yes sends true and clears it.
        assertTrue(broadcasts().isEmpty());
        answer(NO);
        assertFalse(lastBroadcast().getBooleanExtra("photochange", true));
        assertTrue(AppSettings.prefs.getBoolean("isPhotoSet", false));

        tap(screen, 2);
        answer(YES);
        assertTrue(lastBroadcast().getBooleanExtra("photochange", false));
        assertFalse(AppSettings.prefs.getBoolean("isPhotoSet", true));
    }

    @Test
    public void toggleSelectsAllAndOffFallsBackToTheFirstTheme() {
        toggle(screen);
        Intent all = lastBroadcast();
        assertTrue(all.getBooleanExtra("isSelectAll", false));
        assertEquals(3, all.getIntExtra("totalOnlineThemes", 0));
        // isAllRepeat is true here, with no photo set.
        assertTrue(all.getBooleanExtra("isAllRepeat", false));
        assertTrue(AppSettings.isAllSelected);
        // Select-all stores the package name as folderName, and turning it off restores
        // ALBUM_ICON.
        assertEquals(app.getPackageName(), AppSettings.prefs.getString("folderName", null));

        toggle(screen);
        Intent first = lastBroadcast();
        assertEquals(0, first.getIntExtra("position", -1));
        assertEquals(textColors[0], first.getIntExtra("textColorCode", 0));
        assertEquals("themes/theme1.png", first.getStringExtra("selectedTheme"));
        assertFalse(AppSettings.isAllSelected);
        assertEquals(ALBUM_ICON, AppSettings.keyboardPrefs.getString("folderName", null));
    }

    @Test
    public void rowsKeepTheirScreenWhenAnotherOpens() {
        open(R.id.btnOwnThemes, SubThemeActivity.class);
        // Opening a second own-themes screen must not move the first screen's rows to the new one:
        // their views are still made with the first screen as context.
        assertSame(screen, rows(screen).getAdapter().getView(0, null, rows(screen)).getContext());
    }

    @Test
    public void hintShowsAndClosesAndBackLeaves() {
        // The hint appears after a short delay, so the looper runs for 100 ms first. Showing the
        // hint sets popupflg.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow hint = shadowOf(app).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        assertTrue(AppSettings.keyboardPrefs.getBoolean("popupflg", false));
        hint.getContentView().findViewById(R.id.imageButton1).performClick();
        assertFalse(hint.isShowing());

        screen.findViewById(R.id.BackButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
