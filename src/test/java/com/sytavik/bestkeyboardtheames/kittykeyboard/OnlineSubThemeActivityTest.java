/*
 * Tests of OnlineSubThemeActivity in the three modes opened from the start screen: this app's own
 * theme package, the keyboard's 0galaxy folder, and static themes. Each test starts offline and
 * checks the broadcast and both stores after a row tap or the select-all toggle. They also check
 * how a set photo changes static backgrounds and the photo question.
 */
package com.sytavik.bestkeyboardtheames.kittykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ToggleButton;

import com.online.OnlineSubThemeActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.KeyboardApp;
import unnamed.AppSettings;
import unnamed.ThemeItem;

public class OnlineSubThemeActivityTest extends AppTest {

    @Before
    public void start() {
        launchOffline();
    }

    /**
     * Rows of this screen hold ThemeItem objects.
     */
    static ThemeItem row(OnlineSubThemeActivity screen, int row) {
        return (ThemeItem) rows(screen).getItemAtPosition(row);
    }

    @Test
    public void themePackageTapSendsItsColourResources() {
        OnlineSubThemeActivity screen = open(R.id.btnThemePackage, OnlineSubThemeActivity.class);
        assertEquals(3, rows(screen).getCount());
        assertEquals("themes/theme3.png", row(screen, 2).themePath);

        // A tap on a package theme is sent as online, with colour resources chosen by the row: row
        // 2 gives colorCode2 and swipeColorCode2. The package name goes to keyboardPrefs and the
        // theme path to prefs.
        tap(screen, 2);
        Intent sent = lastBroadcast();
        assertTrue(sent.getBooleanExtra("isOnline", false));
        assertEquals(app.getColor(R.color.colorCode2), sent.getIntExtra("textColorCode", 0));
        assertEquals(app.getColor(R.color.swipeColorCode2), sent.getIntExtra("swipeColorCode", 0));
        assertEquals("themes/theme3.png", sent.getStringExtra("selectedTheme"));
        assertEquals(app.getPackageName(), sent.getStringExtra("folderName"));
        assertEquals(app.getPackageName(), AppSettings.keyboardPrefs.getString("folderName", null));
        assertEquals("themes/theme3.png", AppSettings.prefs.getString("selectedTheme", null));

        // Select-all counts all three rows and is saved as isSelectedAll.
        toggle(screen);
        Intent all = lastBroadcast();
        assertTrue(all.getBooleanExtra("isSelectAll", false));
        assertEquals(3, all.getIntExtra("totalOnlineThemes", 0));
        assertTrue(AppSettings.prefs.getBoolean("isSelectedAll", false));

        // Turning select-all off falls back to row 0, with colorCode0 and theme1.
        toggle(screen);
        Intent first = lastBroadcast();
        assertEquals(0, first.getIntExtra("position", -1));
        assertEquals(app.getColor(R.color.colorCode0), first.getIntExtra("textColorCode", 0));
        assertEquals("themes/theme1.png", first.getStringExtra("selectedTheme"));
    }

    @Test
    public void keyboardFolderTapSelectAllAndOff() {
        OnlineSubThemeActivity screen = open(R.id.btnKeyboardFolder, OnlineSubThemeActivity.class);
        assertEquals(3, rows(screen).getCount());

        // A keyboard folder theme is sent as not online, with folderPosition 0 and the folder name
        // prefixed to the file name.
        tap(screen, 1);
        Intent sent = lastBroadcast();
        assertFalse(sent.getBooleanExtra("isOnline", true));
        assertEquals("0galaxy/galaxy2.png", sent.getStringExtra("selectedTheme"));
        assertEquals("0galaxy", sent.getStringExtra("folderName"));
        assertEquals(0, sent.getIntExtra("folderPosition", -1));
        assertEquals("0galaxy", AppSettings.keyboardPrefs.getString("folderName", null));

        // With select-all on, the folder name itself is sent and stored as the selected theme.
        toggle(screen);
        assertEquals("0galaxy", lastBroadcast().getStringExtra("selectedTheme"));
        assertEquals("0galaxy", AppSettings.prefs.getString("selectedTheme", null));

        toggle(screen);
        assertEquals("0galaxy/galaxy1.png", lastBroadcast().getStringExtra("selectedTheme"));
    }

    @Test
    public void staticThemesShowBackgroundsAndSkipThePhotoQuestion() throws Exception {
        OnlineSubThemeActivity screen = open(R.id.btnStaticThemes, OnlineSubThemeActivity.class);
        assertEquals("staticTheme/static2.png", row(screen, 1).themePath);
        assertEquals("background/background2.png", row(screen, 1).backgroundPath);
        screen.finish();

        // Once a photo is set, each background becomes the photo in the keyboard's files
        // directory, by absolute path, in place of the asset.
        setPhoto();
        File photo = new File(keyboardFiles, "keyboard_image.png");
        screen = open(R.id.btnStaticThemes, OnlineSubThemeActivity.class);
        assertEquals(photo.getAbsolutePath(), row(screen, 1).backgroundPath);

        // In static mode a tap is broadcast straight away, with no photo question, and the photo
        // flag stays set.
        tap(screen, 1);
        Intent sent = lastBroadcast();
        assertTrue(sent.getBooleanExtra("staticTheme", false));
        assertEquals("staticTheme/static2.png", sent.getStringExtra("selectedTheme"));
        assertTrue(AppSettings.keyboardPrefs.getBoolean("staticTheme", false));
        assertTrue(AppSettings.prefs.getBoolean("isPhotoSet", false));
    }

    @Test
    public void staticSelectAllIsRestoredAndOffStaysStatic() {
        OnlineSubThemeActivity screen = open(R.id.btnStaticThemes, OnlineSubThemeActivity.class);
        // Select-all in static mode survives reopening the screen, which then shows the toggle
        // checked.
        toggle(screen);
        screen.finish();
        screen = open(R.id.btnStaticThemes, OnlineSubThemeActivity.class);
        assertTrue(((ToggleButton) screen.findViewById(R.id.btnkeyboardSetting)).isChecked());

        // Turning select-all off keeps the static flag, both in the broadcast and in prefs.
        toggle(screen);
        assertTrue(lastBroadcast().getBooleanExtra("staticTheme", false));
        assertTrue(AppSettings.prefs.getBoolean("staticTheme", false));
    }

    @Test
    public void withoutTheKeyboardThePackageStillListsItsThemes() {
        // The keyboard package is removed from both the package list and Robolectric's resources
        // map, so neither lookup can find it.
        shadowOf(app.getPackageManager()).deletePackage(KeyboardApp.PACKAGE);
        ShadowPackageManager.resources.remove(KeyboardApp.PACKAGE);
        // This package's own themes still list, while the keyboard folder lists none.
        assertEquals(3, rows(open(R.id.btnThemePackage, OnlineSubThemeActivity.class)).getCount());
        assertEquals(0, rows(open(R.id.btnKeyboardFolder, OnlineSubThemeActivity.class)).getCount());
    }

    @Test
    public void photoQuestionDecidesIsAllRepeat() {
        setPhoto();
        OnlineSubThemeActivity screen = open(R.id.btnKeyboardFolder, OnlineSubThemeActivity.class);
        // With a photo set, select-all asks first. Answering No keeps the photo and sends
        // isAllRepeat false.
        toggle(screen);
        answer(NO);
        assertFalse(lastBroadcast().getBooleanExtra("isAllRepeat", true));
        assertTrue(AppSettings.prefs.getBoolean("isPhotoSet", false));

        // After select-all is turned off, turning it on again and answering Yes sends isAllRepeat
        // true and clears the photo flag.
        toggle(screen);
        answer(NO);
        toggle(screen);
        answer(YES);
        assertTrue(lastBroadcast().getBooleanExtra("isAllRepeat", false));
        assertFalse(AppSettings.prefs.getBoolean("isPhotoSet", true));
    }
}
