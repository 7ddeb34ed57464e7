/*
 * Builds the start screen: keeps itself in a static field, opens both SharedPreferences stores
 * into AppSettings, inflates the layout and makes four buttons each start a theme screen with its
 * own extras. The stores are assigned before any button is wired, so a screen started from here
 * finds them set. The online list fragment is added only on a first creation.
 */
package com.sytavik.bestkeyboardtheames.kittykeyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.online.OnlineSubThemeActivity;

import unnamed.AppSettings;
import unnamed.ThemeListFragment;

/**
 * The launcher. Opens both preference stores, shows a button for each theme screen and, below
 * them, the list of online theme apps.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Replaced on each onCreate, so it points at the most recently created instance.
     */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppSettings.prefs = getSharedPreferences(AppSettings.prefName, Context.MODE_PRIVATE);
        AppSettings.keyboardPrefs = getSharedPreferences("keyboard_prefs", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_main);

        openOnClick(R.id.btnOwnThemes, new Intent(this, SubThemeActivity.class)
                .putExtra("folderName", "themes"));
        // This app is itself a theme package.
        openOnClick(R.id.btnThemePackage, new Intent(this, OnlineSubThemeActivity.class)
                .putExtra("isMaster", false).putExtra("folderName", getPackageName()));
        openOnClick(R.id.btnKeyboardFolder, new Intent(this, OnlineSubThemeActivity.class)
                .putExtra("isMaster", true).putExtra("folderName", "0galaxy"));
        openOnClick(R.id.btnStaticThemes, new Intent(this, OnlineSubThemeActivity.class)
                .putExtra("isMaster", true).putExtra("isStatic", true));

        // On a recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second list into R.id.onlineList.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.onlineList, new ThemeListFragment()).commit();
    }

    /**
     * Every tap starts the same Intent object built in onCreate.
     */
    private void openOnClick(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });
    }
}
