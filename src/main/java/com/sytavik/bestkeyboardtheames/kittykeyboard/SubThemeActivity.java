package com.sytavik.bestkeyboardtheames.kittykeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.SubThemeAdapter;
import unnamed.AppSettings;

public class SubThemeActivity extends Activity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    ListView themeGrid;
    /**
     * Full asset URIs in the order AssetManager.list returned the names; a list position is the
     * same index used for textColors, swipeColors and the clicked row.
     */
    ArrayList<String> themeUris = new ArrayList<String>();
    String[] themeFiles;
    ImageButton backButton;
    ToggleButton keyboardSettingToggle;
    /**
     * Path and decoded ARGB_8888 bitmap of keyboard_image.png in the app's internal files
     * directory; both stay null when that file does not exist.
     */
    String keyboardImagePath = null;
    Bitmap keyboardImage = null;
    SubThemeAdapter themeAdapter;
    /**
     * Editors taken once in onCreate and reused, so puts from earlier calls pile up until the next
     * commit or apply writes them together.
     */
    SharedPreferences.Editor themePrefsEditor;
    SharedPreferences.Editor keyboardPrefsEditor;
    // The package name for the "themes" folder and the folder name otherwise
    String myColorPack;

    /**
     * Per-theme colour codes from resource arrays, read by theme position, so position 3 sends
     * textColors[3] and swipeColors[3].
     */
    int[] textColors;
    int[] swipeColors;
    /**
     * Stays null until showHintPopup runs; onBackPressed and onDestroy check it before dismissing.
     */
    PopupWindow popupWindow = null;
    // Set while the toggle is changed from code so onCheckedChanged ignores it
    boolean ignoreCheckChange;
    private InterstitialAd interstitialAd;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sub_theme);
        // Any exception during ad setup is swallowed, so ad failures never stop the rest of the
        // screen from being built.
        try {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getString(R.string.full));
            AdRequest adRequest = new AdRequest.Builder().build();
            this.interstitialAd.loadAd(adRequest);
            // The interstitial is shown as soon as it finishes loading, with no user action
            // needed.
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {

                    }
                }
            });

            AdRequest adRequest1 = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest1);
        } catch (Exception e) {
        }

        this.textColors = getResources().getIntArray(R.array.text_color_array);
        this.swipeColors = getResources().getIntArray(R.array.swipe_color_array);
        this.backButton = (ImageButton) findViewById(R.id.BackButton);
        this.keyboardSettingToggle = (ToggleButton) findViewById(R.id.btnkeyboardSetting);
        this.themePrefsEditor = AppSettings.prefs.edit();
        this.keyboardPrefsEditor = AppSettings.keyboardPrefs.edit();
        // The folder saved from an earlier select-all, defaulting to "1galaxy"; it is only used in
        // the comparison below.
        String selectedFolderName = AppSettings.prefs.getString("folderName", "1galaxy");
        AppSettings.folderName = getIntent().getStringExtra("folderName");
        // The folder "themes" maps to the app's package name and any other folder keeps its own
        // name, so "themes" gives getPackageName() while "cats" gives "cats".
        myColorPack = AppSettings.folderName.equals("themes") ? getPackageName() : AppSettings.folderName;

        // A stored select-all state is kept only when it was saved for this same pack; otherwise
        // it is cleared before the toggle shows it.
        if (AppSettings.isAllSelected) {
            if (!myColorPack.equals(selectedFolderName))
                AppSettings.isAllSelected = false;
        }

        // The checked state is set before the listener is attached, so restoring the saved state
        // does not run onCheckedChanged and send a broadcast.
        this.keyboardSettingToggle.setChecked(AppSettings.isAllSelected);
        this.keyboardSettingToggle.setOnCheckedChangeListener(this);
        try {
            this.themeFiles = listAssetFiles(AppSettings.folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < themeFiles.length; i++)
            themeUris.add("file:///android_asset/" + AppSettings.folderName + "/" + themeFiles[i]);
        themeGrid = (ListView) findViewById(R.id.gridView1);
        // The stored theme path has no asset prefix, so the prefix is added back to match the
        // adapter's URIs.
        String selected = AppSettings.prefs.getString("selectedTheme", "");

        themeAdapter = new SubThemeAdapter(this, themeUris, "file:///android_asset/" + selected, AppSettings.isAllSelected);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(this);
        File keyboardImageFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        if (keyboardImageFile.exists()) {
            keyboardImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            keyboardImage = BitmapFactory.decodeFile(keyboardImagePath, options);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The hint popup is posted 100 ms later, after the anchor toggle has been laid out. Any
        // failure to show it is ignored, and "popupflg" is committed as true either way.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    showHintPopup();
                } catch (Exception e) {

                }
                keyboardPrefsEditor.putBoolean("popupflg", true);
                keyboardPrefsEditor.commit();
            }
        }, 100);


        // The hint is dismissed after 10 seconds; the try block also covers the case where
        // popupWindow was never created.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {

                }
            }
        }, 10000);
    }

    /**
     * Inflates the hint layout into a wrap-content popup and anchors it below the select-all
     * toggle, shifted 1 pixel right and 30 pixels up. The popup is not focusable, so the activity
     * keeps input focus. The popup's own image button dismisses it.
     */
    private void showHintPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindowscreen, null);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        ImageButton btn_inflate = (ImageButton) popupView.findViewById(R.id.imageButton1);

        btn_inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAsDropDown(keyboardSettingToggle, 1, -30);
    }

    /**
     * The popup is dismissed before the activity finishes, so it does not outlive the window it is
     * attached to.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onBackPressed();
    }

    /**
     * Returns only the names directly inside the given asset folder, not full paths and not the
     * contents of subfolders.
     */
    private String[] listAssetFiles(String path) throws IOException {
        AssetManager assets = getAssets();
        return assets.list(path);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // The flag is raised around the programmatic uncheck, so onCheckedChanged returns at once
        // and does not send a second broadcast or rewrite prefs.
        ignoreCheckChange = true;
        keyboardSettingToggle.setChecked(false);
        ignoreCheckChange = false;

        AppSettings.isAllSelected = false;
        themeAdapter.setSelected(themeUris.get(pos));

        // The intent is final because the dialog listeners capture it; it is sent only after the
        // photo question, if one is asked, has been answered.
        final Intent DataTransferIntent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
        DataTransferIntent.putExtra("isOnline", true);
        DataTransferIntent.putExtra("position", pos);
        DataTransferIntent.putExtra("textColorCode", textColors[pos]);
        DataTransferIntent.putExtra("swipeColorCode", swipeColors[pos]);
        // The theme is stored relative to the asset root, for example "themes/a.png", while the
        // folderName extra is always the package name, not the current folder.
        DataTransferIntent.putExtra("selectedTheme", themeUris.get(pos).replace("file:///android_asset/", ""));
        DataTransferIntent.putExtra("folderName", getPackageName());
        DataTransferIntent.putExtra("folderPosition", 0);
        AppSettings.selectedTheme = themeUris.get(pos).replace("file:///android_asset/", "");
        themePrefsEditor.putString("selectedTheme", AppSettings.selectedTheme);
        // Both preference stores get the album icon URI as "folderName", replacing any pack name
        // an earlier select-all stored there.
        themePrefsEditor.putString("folderName", "file:///android_asset/album_icon.png");

        keyboardPrefsEditor.putString("folderName", "file:///android_asset/album_icon.png");
        keyboardPrefsEditor.putBoolean("staticTheme", false);

        AppSettings.folderImage = "file:///android_asset/album_icon.png";
        // The selection is saved now, before any dialog. The photo flags are written later by a
        // second commit or apply.
        themePrefsEditor.commit();
        keyboardPrefsEditor.commit();

        // Reads the saved photo flags. If either is set, the user decides whether the photo is
        // dropped.
        if (AppSettings.prefs.getBoolean("isPhotoSet", false) || AppSettings.prefs.getBoolean("isLandScapePhotoSet", false)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            // The dialog cannot be cancelled, so exactly one button runs and sends the broadcast.
            // "Yes" clears both photo flags and sends photochange true. "No" leaves them and sends
            // photochange false.
            alertDialogBuilder.setMessage(R.string.Alert_string).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            DataTransferIntent.putExtra("photochange", true);
                            themePrefsEditor.putBoolean("isPhotoSet", false);
                            themePrefsEditor.putBoolean("isLandScapePhotoSet", false);
                            // AppSettings.useApply chooses between asynchronous apply and blocking
                            // commit for this write.
                            if (AppSettings.useApply)
                                themePrefsEditor.apply();
                            else
                                themePrefsEditor.commit();
                            sendBroadcast(DataTransferIntent);

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    DataTransferIntent.putExtra("photochange", false);
                    if (AppSettings.useApply)
                        themePrefsEditor.apply();
                    else
                        themePrefsEditor.commit();
                    sendBroadcast(DataTransferIntent);

                }
            }).show();
        } else {
            // With no photo stored, the flags are still written as false and photochange is sent
            // as true.
            themePrefsEditor.putBoolean("isPhotoSet", false);
            themePrefsEditor.putBoolean("isLandScapePhotoSet", false);
            DataTransferIntent.putExtra("photochange", true);
            if (AppSettings.useApply)
                themePrefsEditor.apply();
            else
                themePrefsEditor.commit();
            sendBroadcast(DataTransferIntent);

        }
    }

    /**
     * Handles the select-all toggle. Checked stores the first theme and this pack as the folder,
     * and broadcasts select-all with the theme count. Unchecked returns to the first theme as a
     * single pick. Both paths then reset the keyboard prefs the same way.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Changes made from code with the flag raised, as in onItemClick, are ignored here.
        if (!ignoreCheckChange) {
            if (checked) {
                AppSettings.isAllSelected = true;
                themeAdapter.setMultiSelect(AppSettings.isAllSelected);
                final Intent DataTransferIntent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
                // In select-all mode, the selectedTheme extra carries the package name rather than
                // a theme path, and totalOnlineThemes tells the receiver how many themes to cycle
                // through.
                DataTransferIntent.putExtra("selectedTheme", getPackageName());
                DataTransferIntent.putExtra("folderName", getPackageName());
                DataTransferIntent.putExtra("isSelectAll", true);
                DataTransferIntent.putExtra("isOnline", true);
                DataTransferIntent.putExtra("folderPosition", 0);
                DataTransferIntent.putExtra("totalOnlineThemes", themeUris.size());
                // The stored current theme becomes the first list entry, which needs themeUris to
                // have at least one item.
                AppSettings.selectedTheme = themeUris.get(0).replace("file:///android_asset/", "");
                // Unlike a single pick, "folderName" stores myColorPack here. onCreate compares
                // this value to restore the toggle on the next visit.
                themePrefsEditor.putString("folderName", myColorPack);
                themePrefsEditor.putString("selectedTheme", AppSettings.selectedTheme);
                themePrefsEditor.commit();
                if (AppSettings.prefs.getBoolean("isPhotoSet", false) || AppSettings.prefs.getBoolean("isLandScapePhotoSet", false)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(R.string.Alert_string).setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // The select-all broadcast reports the photo choice as
                                    // "isAllRepeat" instead of "photochange".
                                    DataTransferIntent.putExtra("isAllRepeat", true);
                                    themePrefsEditor.putBoolean("isPhotoSet", false);
                                    themePrefsEditor.putBoolean("isLandScapePhotoSet", false);
                                    if (AppSettings.useApply)
                                        themePrefsEditor.apply();
                                    else
                                        themePrefsEditor.commit();
                                    sendBroadcast(DataTransferIntent);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    DataTransferIntent.putExtra("isAllRepeat", false);
                                    if (AppSettings.useApply)
                                        themePrefsEditor.apply();
                                    else
                                        themePrefsEditor.commit();
                                    sendBroadcast(DataTransferIntent);
                                }
                            }).show();
                } else {
                    themePrefsEditor.putBoolean("isPhotoSet", false);
                    themePrefsEditor.putBoolean("isLandScapePhotoSet", false);
                    DataTransferIntent.putExtra("isAllRepeat", true);
                    if (AppSettings.useApply)
                        themePrefsEditor.apply();
                    else
                        themePrefsEditor.commit();
                    sendBroadcast(DataTransferIntent);


                }
            } else {
                AppSettings.isAllSelected = false;
                // Unchecking selects position 0 and sends the same extras a click on the first row
                // would, including that row's colours.
                themeAdapter.setSelected(themeUris.get(0));
                final Intent DataTransferIntent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
                DataTransferIntent.putExtra("isOnline", true);
                DataTransferIntent.putExtra("position", 0);
                DataTransferIntent.putExtra("textColorCode", textColors[0]);
                DataTransferIntent.putExtra("swipeColorCode", swipeColors[0]);
                DataTransferIntent.putExtra("selectedTheme", themeUris.get(0).replace("file:///android_asset/", ""));
                DataTransferIntent.putExtra("folderName", getPackageName());
                DataTransferIntent.putExtra("folderPosition", 0);
                AppSettings.selectedTheme = themeUris.get(0).replace("file:///android_asset/", "");
                themePrefsEditor.putString("selectedTheme", AppSettings.selectedTheme);
                themePrefsEditor.commit();
                if (AppSettings.prefs.getBoolean("isPhotoSet", false) || AppSettings.prefs.getBoolean("isLandScapePhotoSet", false)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(R.string.Alert_string).setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    DataTransferIntent.putExtra("photochange", true);
                                    themePrefsEditor.putBoolean("isPhotoSet", false);
                                    themePrefsEditor.putBoolean("isLandScapePhotoSet", false);
                                    if (AppSettings.useApply)
                                        themePrefsEditor.apply();
                                    else
                                        themePrefsEditor.commit();
                                    sendBroadcast(DataTransferIntent);

                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            DataTransferIntent.putExtra("photochange", false);
                            if (AppSettings.useApply)
                                themePrefsEditor.apply();
                            else
                                themePrefsEditor.commit();
                            sendBroadcast(DataTransferIntent);
                        }
                    }).show();
                } else {
                    themePrefsEditor.putBoolean("isPhotoSet", false);
                    themePrefsEditor.putBoolean("isLandScapePhotoSet", false);
                    DataTransferIntent.putExtra("photochange", true);
                    if (AppSettings.useApply)
                        themePrefsEditor.apply();
                    else
                        themePrefsEditor.commit();
                    sendBroadcast(DataTransferIntent);
                }

            }
            // This runs right after either branch, before any dialog is answered, so the keyboard
            // prefs are committed even while the broadcast is still waiting.
            keyboardPrefsEditor.putBoolean("staticTheme", false);
            keyboardPrefsEditor.putString("folderName", "file:///android_asset/album_icon.png");
            AppSettings.folderImage = "file:///android_asset/album_icon.png";
            keyboardPrefsEditor.commit();
        }
    }

    /**
     * Dismisses any hint popup still showing and requests garbage collection before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        System.gc();
        super.onDestroy();
    }
}
