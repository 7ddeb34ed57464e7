/*
 * Lists the theme images of one asset folder and lets the user pick a single theme or, through the
 * toggle, the whole folder. Each choice is written to two SharedPreferences editors and to static
 * AppSettings fields, then sent as an "OUT_KEYBOARD_THEME_CHANGED" broadcast. onCreate reads the
 * mode from the intent extras, fills listitems from the assets of either the master package or the
 * theme package named by themeSource, and passes them to ThemeAdapter. onItemClick and
 * onCheckedChanged share the editors, the adapter and the ignoreCheckChange flag. When a photo
 * background is saved, a Yes/No dialog decides whether the broadcast replaces it. A hint popup is
 * shown shortly after start and dismissed after ten seconds.
 */
package com.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sytavik.bestkeyboardtheames.kittykeyboard.MainActivity;
import com.sytavik.bestkeyboardtheames.kittykeyboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.ThemeAdapter;
import unnamed.ThemeItem;

public class OnlineSubThemeActivity extends Activity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
	ListView gridView;
	ImageButton backButton;
	ToggleButton keyboardSettingToggle;
	ThemeAdapter adapter;
	/**
	 * True when themes come from a folder in the master package's assets. When false, themeSource
	 * is treated as an installed package name and its "themes" asset folder is listed.
	 */
	boolean isMaster;
	/**
	 * Package whose assets listAssets reads; it is also handed to the adapter. In non-static,
	 * non-master mode onCreate overwrites it with themeSource before listing.
	 */
	String master_theme_package;
	/**
	 * Set to "staticTheme" in static mode, otherwise to the folderName extra. It serves as the
	 * asset folder in master or static mode and as a package name in online mode.
	 */
	String themeSource;
	SharedPreferences.Editor themePrefsEditor;
	SharedPreferences.Editor keyboardPrefsEditor;
	/**
	 * Toggle state at start. It is true only when the saved isSelectedAll flag is set and the
	 * saved folderName equals themeSource.
	 */
	boolean selectAll;
	boolean photoSet;
	boolean staticMode;

	/**
	 * One ThemeItem per listed asset file, in listing order. Click positions index straight into
	 * this list.
	 */
	ArrayList<ThemeItem> listitems = new ArrayList<>();

	/**
	 * wallpaper starts as an empty array, so the fill loops run zero times if listing throws.
	 * background is only assigned in static mode.
	 */
	String[] wallpaper = new String[0],background;
	/**
	 * Loaded in onCreate and shown from onBackPressed only once it has finished loading.
	 */
	private InterstitialAd fullAd;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sub_theme);
		
		// Ad setup sits inside a try that swallows every exception, so an ad failure never stops
		// the layout. If the constructor throws, fullAd stays null.
		try {
			///Ad initialize
			fullAd = new InterstitialAd(this);
			fullAd.setAdUnitId(getString(R.string.full));
			AdRequest fullRequest = new AdRequest.Builder().build();
			fullAd.loadAd(fullRequest);

			AdRequest adRequest = new AdRequest.Builder().build();
			((AdView) findViewById(R.id.adView)).loadAd(adRequest);
		} catch (Exception e) {
		}

		master_theme_package = getResources().getString(R.string.master_app_package);
		isMaster = getIntent().getBooleanExtra("isMaster", false);
		staticMode = getIntent().getBooleanExtra("isStatic", false);
		// In static mode the folderName extra is ignored and the fixed folder "staticTheme" is
		// listed.
		themeSource = staticMode ? "staticTheme" : getIntent().getStringExtra("folderName");

		backButton = (ImageButton) findViewById(R.id.BackButton);
		keyboardSettingToggle = (ToggleButton) findViewById(R.id.btnkeyboardSetting);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		// themePrefsEditor writes AppSettings.prefs and keyboardPrefsEditor writes keyboardPrefs.
		// folderName and staticTheme are kept in both.
		themePrefsEditor = AppSettings.prefs.edit();
		keyboardPrefsEditor = AppSettings.keyboardPrefs.edit();

		String savedtheme = "";
		selectAll = AppSettings.prefs.getBoolean("isSelectedAll", false);
		String folderName = AppSettings.prefs.getString("folderName", "0galaxy");
		// The saved photo flag is copied both to the field and to AppSettings.isPhotoSet. In
		// static mode it decides which background path each item gets.
		photoSet = AppSettings.isPhotoSet = AppSettings.prefs.getBoolean("isPhotoSet", false);

		//region Load Image
		Context ctx = this;
		try
		{
			// A context for another package gives access to its private files directory, where
			// keyboard_image.png is looked up. Without the keyboard, this app's own files
			// directory is used.
			ctx = createPackageContext("com.sytavik.bestkeyboardtheames", Context.MODE_MULTI_PROCESS);
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		// If the keyboard package context could not be created, ctx is still this activity, so the
		// path points into this app's files directory.
		String file = ctx.getFilesDir().getAbsolutePath() + "/"+"keyboard_image.png";
		File f=new File(file);
		//endregion


		if(!selectAll || !themeSource.equals(folderName))
		{
			selectAll=false;
		}
		keyboardSettingToggle.setChecked(selectAll);
		// The listener is attached after setChecked, so setting the initial state does not run
		// onCheckedChanged.
		keyboardSettingToggle.setOnCheckedChangeListener(this);
		if(!staticMode)
		{
			if (isMaster)
			{
				// Each themePath becomes "folder/file". The folder part is recovered later with
				// lastIndexOf("/").
				wallpaper = listLocalAssets(themeSource);

				for (int i = 0; i < wallpaper.length; i++)
				{
					ThemeItem item = new ThemeItem();
					item.themePath = themeSource + "/" + wallpaper[i];
					listitems.add(item);
				}
			}
			else
			{
				// Must run before listAssets, which reads master_theme_package, so the "themes"
				// folder of the theme package itself is listed.
				master_theme_package = themeSource;
				try
				{
					wallpaper = listAssets("themes");
				}
				catch (IOException e1) {	e1.printStackTrace();	}

				for (int i = 0; i < wallpaper.length; i++)
				{
					ThemeItem item = new ThemeItem();
					item.themePath = "themes" + "/" + wallpaper[i];
					listitems.add(item);
				}
			}
		}
		else
		{
			// background is indexed with the same i as wallpaper, so the background folder needs
			// at least as many entries as the theme folder. When a photo is set, every item uses
			// keyboard_image.png instead.
			wallpaper = listLocalAssets(themeSource);
			background =listLocalAssets("background");
			for (int i = 0; i < wallpaper.length; i++)
			{
				ThemeItem item = new ThemeItem();
				item.themePath = themeSource + "/" + wallpaper[i];
				if(!photoSet)
					item.backgroundPath="background/" + background[i];
				else
					item.backgroundPath=f.getAbsolutePath();
				listitems.add(item);
			}
		}


		gridView = (ListView) findViewById(R.id.gridView1);
		// The saved selection is passed to the adapter so the current theme shows as selected.
		savedtheme = AppSettings.prefs.getString("selectedTheme", "");

		adapter = new ThemeAdapter(this, listitems ,savedtheme, selectAll, master_theme_package,staticMode);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		if (f.exists())
		{
			imagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			previewBitmap = BitmapFactory.decodeFile(imagePath, o);
		}

		// Runs after onCreate returns, since showAsDropDown needs the anchor toggle attached to a
		// window. popupflg is committed even when showPopup throws.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					showPopup();
				}catch (Exception e){}

				keyboardPrefsEditor.putBoolean("popupflg", true);
				keyboardPrefsEditor.commit();

			}
		}, 100);

		// Closes the hint after 10 seconds. The catch covers a popup that was never created or was
		// already dismissed.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					popupWindow.dismiss();
				}catch (Exception e){}
			}
		}, 10000);
	}

	String imagePath = null;
	Bitmap previewBitmap = null;

	PopupWindow popupWindow = null;

	/**
	 * Inflates the hint layout into a non-focusable popup anchored under the toggle, shifted 1 px
	 * right and 30 px up. It is stored in popupWindow so the close button, the timer, back and
	 * onDestroy can dismiss it.
	 */
	private void showPopup()
	{
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupwindowscreen,null);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		ImageButton close = (ImageButton) layout.findViewById(R.id.imageButton1);


		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(keyboardSettingToggle, 1, -30);

	}

	/**
	 * The popup is dismissed before the activity finishes so its window is not left attached. The
	 * interstitial is shown afterwards, and only when it has loaded. A null fullAd falls into the
	 * empty catch.
	 */
	@Override
	public void onBackPressed()
	{
		if(popupWindow!=null)
			popupWindow.dismiss();
		super.onBackPressed();
		try {
			if (fullAd.isLoaded()) {
				fullAd.show();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Lists an asset folder of master_theme_package. Returns an empty list when that package is
	 * not installed, while IOException reaches the caller.
	 */
	private String[] listAssets(String name) throws IOException
	{
		String assets[] = new String[0];
		try
		{
			PackageManager manager = getPackageManager();
			Resources resources = manager.getResourcesForApplication(master_theme_package);
			AssetManager am = resources.getAssets();
			assets = am.list(name);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return assets;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		// The flag is raised around setChecked(false) so unchecking from code does not run the
		// deselect branch of onCheckedChanged.
		ignoreCheckChange = true;
		keyboardSettingToggle.setChecked(false);
		ignoreCheckChange = false;
		// Queued only; the commit comes with selectedTheme below.
		themePrefsEditor.putBoolean("isSelectedAll", false);
		final Intent i = new Intent("OUT_KEYBOARD_THEME_CHANGED");
		AppSettings.isStaticTheme = staticMode;
		themePrefsEditor.putBoolean("staticTheme", staticMode);
		keyboardPrefsEditor.putBoolean("staticTheme", staticMode);

		if (isMaster)
		{
			AppSettings.selectAllFlag = false;
			adapter.setSelected(listitems.get(position).themePath);

			i.putExtra("isOnline", false);
			i.putExtra("position", position);
			i.putExtra("selectedTheme", listitems.get(position).themePath);
			// folderName is the path up to the last slash, for example "0galaxy/a.png" gives
			// "0galaxy".
			i.putExtra("folderName", listitems.get(position).themePath.substring(0, listitems.get(position).themePath.lastIndexOf("/")));
			// In non-static master mode the folder name must start with a digit. "0galaxy/a.png"
			// gives folderPosition 0, while a non-digit first character throws
			// NumberFormatException. Static paths always send 0.
			if(!staticMode)
				i.putExtra("folderPosition", Integer.parseInt(listitems.get(position).themePath.substring(0, 1)));
			else
				i.putExtra("folderPosition", 0);

			AppSettings.selectedTheme = listitems.get(position).themePath;
			themePrefsEditor.putString("selectedTheme", AppSettings.selectedTheme);
			// In this branch the folder is written only to keyboardPrefs and
			// AppSettings.folderName, not to themePrefs.
			keyboardPrefsEditor.putString("folderName",listitems.get(position).themePath.substring(0,listitems.get(position).themePath.lastIndexOf("/")));
			themePrefsEditor.commit();
			AppSettings.folderName = listitems.get(position).themePath.substring(0, listitems.get(position).themePath.lastIndexOf("/"));
			keyboardPrefsEditor.commit();
		}
		else
		{
			AppSettings.selectAllFlag = false;
			adapter.setSelected(listitems.get(position).themePath);
			i.putExtra("isOnline", true);
			i.putExtra("position", position);

			Resources res1 = null;
			try
			{
				// Resources of the theme package. Colors are looked up by name per position, for
				// example position 3 reads "colorCode3" and "swipeColorCode3".
				res1 = getApplicationContext().getPackageManager().getResourcesForApplication(themeSource);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			int textColor = res1.getInteger(res1.getIdentifier(
					"colorCode" + position, "color", themeSource));
			// Stays -1 when the swipe color resource is missing, because getIdentifier returns 0
			// and getInteger then throws inside the try.
			int swipeTextColor = -1;
			try
			{
				swipeTextColor = res1.getInteger(res1.getIdentifier("swipeColorCode"+position, "color", themeSource));
			}catch (Exception ex){}
			i.putExtra("swipeColorCode",swipeTextColor);
			i.putExtra("textColorCode", textColor);
			i.putExtra("selectedTheme", listitems.get(position).themePath);
			i.putExtra("folderName", themeSource);
			i.putExtra("folderPosition", 0);

			AppSettings.selectedTheme = listitems.get(position).themePath;
			themePrefsEditor.putString("selectedTheme", AppSettings.selectedTheme);
			themePrefsEditor.putString("folderName", themeSource);
			keyboardPrefsEditor.putString("folderName",themeSource);
			Log.d("main","set FolderName  "+AppSettings.currentFolder);
			themePrefsEditor.commit();
			AppSettings.folderName = themeSource;
			keyboardPrefsEditor.commit();
		}
		i.putExtra("staticTheme", staticMode);

		// Broadcasts at once in static mode or when no portrait or landscape photo is saved. In
		// non-static mode it also clears both photo flags and sets photochange true. Static mode
		// sends no photochange extra and leaves the flags alone.
		if(staticMode || (!AppSettings.prefs.getBoolean("isPhotoSet",false) && !AppSettings.prefs.getBoolean("isLandScapePhotoSet",false)) )
		{
			if(!staticMode){
				themePrefsEditor.putBoolean("isPhotoSet", false);
				themePrefsEditor.putBoolean("isLandScapePhotoSet",false);
				i.putExtra("photochange", true);
				if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
			}
			sendBroadcast(i);
		}
		else
		{
			// Otherwise the user must choose, since the dialog cannot be cancelled. Yes clears
			// both photo flags and sends photochange true; No keeps the photo and sends false.
			// Both buttons save the pending editor changes before broadcasting.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setCancelable(false);
			dialog.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					i.putExtra("photochange", true);
					themePrefsEditor.putBoolean("isPhotoSet", false);
					themePrefsEditor.putBoolean("isLandScapePhotoSet",false);
					if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
					sendBroadcast(i);
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					i.putExtra("photochange", false);
					if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
					sendBroadcast(i);
				}
			}).show();
		}
	}

	/**
	 * Always reads from the master_app_package string, whatever the mode, through
	 * MainActivity.instance's package manager. Returns an empty list on either error.
	 */
	private String[] listLocalAssets(String name)
	{
		String assets[] = new String[0];
		try
		{
			// Uses MainActivity.instance, which must be set when this runs; only the two checked
			// exceptions are caught here.
			PackageManager manager = MainActivity.instance.getPackageManager();
			Resources resources = manager.getResourcesForApplication(getResources().getString(R.string.master_app_package));
			AssetManager am = resources.getAssets();
			assets = am.list(name);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return assets;
	}
	// Set while the toggle is reset from code so the listener ignores that change
	boolean ignoreCheckChange;
	/**
	 * Checking the toggle selects the whole folder. Unchecking resets the selection to item 0 and
	 * repeats the onItemClick steps for position 0. Changes made from code while ignoreCheckChange
	 * is set are skipped.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!ignoreCheckChange)
		{
			if (isChecked)
			{
				themePrefsEditor.putBoolean("isSelectedAll",true);
				final Intent i = new Intent("OUT_KEYBOARD_THEME_CHANGED");
				adapter.setMultiSelect(true);
				i.putExtra("staticTheme",staticMode);

				if (isMaster)
				{
					// In master mode the folder name itself is sent and stored as the selected
					// theme.
					i.putExtra("selectedTheme", themeSource);
					i.putExtra("folderName", themeSource);
					i.putExtra("isSelectAll", true);
					if(!staticMode)
						i.putExtra("folderPosition", Integer.parseInt(themeSource.substring(0, 1)));
					else
						i.putExtra("folderPosition",0);
					AppSettings.selectedTheme = themeSource;
				} else
				{
					i.putExtra("selectedTheme", themeSource);
					i.putExtra("folderName", themeSource);
					i.putExtra("isSelectAll", true);
					i.putExtra("isOnline", true);
					i.putExtra("folderPosition", 0);
					// Online mode sends the item count and stores the first item's path as the
					// selected theme, so listitems must not be empty.
					i.putExtra("totalOnlineThemes", listitems.size());
					AppSettings.selectedTheme = listitems.get(0).themePath;
				}

				themePrefsEditor.putString("selectedTheme", AppSettings.selectedTheme);
				themePrefsEditor.putString("folderName", themeSource);
				keyboardPrefsEditor.putString("folderName", themeSource);
				keyboardPrefsEditor.putBoolean("staticTheme",staticMode);
				AppSettings.folderName = themeSource;
				themePrefsEditor.commit();
				keyboardPrefsEditor.commit();
				// Same photo rule as onItemClick, but the reply goes into isAllRepeat instead of
				// photochange: true when the photo is cleared or none was set, false when the user
				// keeps it.
				if(staticMode || (!AppSettings.prefs.getBoolean("isPhotoSet",false) && !AppSettings.prefs.getBoolean("isLandScapePhotoSet",false)))
				{
					if(!staticMode){
						themePrefsEditor.putBoolean("isPhotoSet", false);
						themePrefsEditor.putBoolean("isLandScapePhotoSet",false);
						if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
					}
					i.putExtra("isAllRepeat", true);
					sendBroadcast(i);
				}
				else
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setCancelable(false);
					dialog.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							i.putExtra("isAllRepeat", true);
							themePrefsEditor.putBoolean("isPhotoSet", false);
							themePrefsEditor.putBoolean("isLandScapePhotoSet",false);
							if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
							sendBroadcast(i);
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							i.putExtra("isAllRepeat", false);
							if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
							sendBroadcast(i);
						}
					}).show();
				}
			}
			else {
				// The select-all flag is cleared in both prefs paths, and staticMode is written to
				// both editors as in onItemClick.
				themePrefsEditor.putBoolean("isSelectedAll",false);
				final Intent intent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
				intent.putExtra("staticTheme", staticMode);
				themePrefsEditor.putBoolean("staticTheme", staticMode);
				keyboardPrefsEditor.putBoolean("staticTheme", staticMode);
				if (isMaster)
				{
					AppSettings.selectAllFlag = false;
					adapter.setSelected(listitems.get(0).themePath);

					intent.putExtra("isOnline", false);
					intent.putExtra("position", 0);
					intent.putExtra("selectedTheme", listitems.get(0).themePath);
					intent.putExtra("folderName", listitems.get(0).themePath.substring(0, listitems.get(0).themePath.lastIndexOf("/")));
					if(!staticMode)
						intent.putExtra("folderPosition", Integer.parseInt(listitems.get(0).themePath.substring(0, 1)));
					else
						intent.putExtra("folderPosition", 0);
					AppSettings.selectedTheme = listitems.get(0).themePath;
					themePrefsEditor.putString("selectedTheme", AppSettings.selectedTheme);
					keyboardPrefsEditor.putString("folderName",listitems.get(0).themePath.substring(0,listitems.get(0).themePath.lastIndexOf("/")));
					themePrefsEditor.commit();
					AppSettings.folderName = listitems.get(0).themePath.substring(0, listitems.get(0).themePath.lastIndexOf("/"));
					keyboardPrefsEditor.commit();
				} else {
					AppSettings.selectAllFlag = false;
					adapter.setSelected(listitems.get(0).themePath);
					intent.putExtra("isOnline", true);
					intent.putExtra("position", 0);
					Resources res1 = null;
					try
					{
						res1 = getApplicationContext().getPackageManager().getResourcesForApplication(themeSource);
					}
					catch (PackageManager.NameNotFoundException e) {	e.printStackTrace();	}

					int textColor = res1.getInteger(res1.getIdentifier(
							"colorCode" + 0, "color", themeSource));
					int swipeTextColor = -1;
					try
					{
						swipeTextColor = res1.getInteger(res1.getIdentifier("swipeColorCode"+0, "color", themeSource));
					}catch (Exception ex){}
					intent.putExtra("textColorCode", textColor);
					intent.putExtra("swipeColorCode", swipeTextColor);
					intent.putExtra("selectedTheme", listitems.get(0).themePath);
					intent.putExtra("folderName", themeSource);
					intent.putExtra("folderPosition", 0);
					AppSettings.selectedTheme = listitems.get(0).themePath;
					themePrefsEditor.putString("selectedTheme", AppSettings.selectedTheme);
					keyboardPrefsEditor.putString("folderName", themeSource);
					themePrefsEditor.commit();
					AppSettings.folderName = themeSource;
					keyboardPrefsEditor.commit();
				}
				// Unlike the select paths, static mode does not skip this check. With a photo
				// saved the dialog asks; with none, the flags are cleared and photochange true is
				// sent.
				if (AppSettings.prefs.getBoolean("isPhotoSet", false) || AppSettings.prefs.getBoolean("isLandScapePhotoSet",false))
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setCancelable(false);
					dialog.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{

							intent.putExtra("photochange", true);
							themePrefsEditor.putBoolean("isPhotoSet", false);
							themePrefsEditor.putBoolean("isLandScapePhotoSet",false);
							if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
							sendBroadcast(intent);
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							intent.putExtra("photochange", false);
							if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
							sendBroadcast(intent);
						}
					}).show();
				} else
				{
					themePrefsEditor.putBoolean("isPhotoSet", false);
					themePrefsEditor.putBoolean("isLandScapePhotoSet",false);
					intent.putExtra("photochange", true);
					if(AppSettings.useApply) themePrefsEditor.apply(); else themePrefsEditor.commit();
					sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * Dismisses any visible hint popup so its window is not left attached to a destroyed activity.
	 * It then only asks the VM to collect garbage before the normal teardown.
	 */
	@Override
	protected void onDestroy()
	{
		if(popupWindow!=null)
			popupWindow.dismiss();
		System.gc();
		super.onDestroy();
	}
}
