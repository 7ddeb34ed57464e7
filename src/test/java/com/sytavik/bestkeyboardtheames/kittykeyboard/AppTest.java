/*
 * Base of the screen tests under Robolectric. Before each test it installs the keyboard package
 * and clears the static select-all flag. A test then launches MainActivity, optionally with no
 * network, and uses open() to tap a start button and get the screen that button started. It then
 * drives rows, the toggle and the photo dialog, and reads what was broadcast through the
 * application.
 */
package com.sytavik.bestkeyboardtheames.kittykeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.KeyboardApp;
import unnamed.AppSettings;

/** The app as a user starts it: the keyboard app installed, then MainActivity and its buttons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    File keyboardFiles;
    MainActivity main;

    @Before
    public void installKeyboard() {
        keyboardFiles = KeyboardApp.install();
        // A static field outlives each test in the same JVM, so one test's select-all would
        // otherwise leak into the next.
        AppSettings.isAllSelected = false;
    }

    MainActivity launch() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts offline, so that the online list fetches nothing. */
    MainActivity launchOffline() {
        // With no active network the online list fetches nothing, so tests that are not about the
        // feed need no server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return launch();
    }

    /** Taps a button of the start screen and opens the screen that it starts. */
    <T extends Activity> T open(int buttonId, Class<T> screen) {
        // Needs launch() first, since it clicks on main. Building the screen from the captured
        // intent hands that intent's extras to onCreate.
        main.findViewById(buttonId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView rows(Activity screen) {
        return screen.findViewById(R.id.gridView1);
    }

    static void tap(Activity screen, int row) {
        // The row index is passed as both position and id.
        rows(screen).performItemClick(null, row, row);
    }

    static void toggle(Activity screen) {
        screen.findViewById(R.id.btnkeyboardSetting).performClick();
    }

    static void setPhoto() {
        // commit writes synchronously, so the flag is in place before the next screen reads it.
        AppSettings.prefs.edit().putBoolean("isPhotoSet", true).commit();
    }

    /** Answers the photo question with AlertDialog.BUTTON_POSITIVE (Yes) or BUTTON_NEGATIVE (No). */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    Intent lastBroadcast() {
        List<Intent> sent = broadcasts();
        // Fails with an index error when nothing was broadcast.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("OUT_KEYBOARD_THEME_CHANGED", last.getAction());
        return last;
    }

    static final int YES = AlertDialog.BUTTON_POSITIVE;
    static final int NO = AlertDialog.BUTTON_NEGATIVE;
}
