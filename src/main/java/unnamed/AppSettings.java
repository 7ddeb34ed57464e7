package unnamed;

import android.content.SharedPreferences;

/**
 * State shared by the theme screens. MainActivity opens both preference stores: prefs holds the
 * theme choice, keyboardPrefs the keys the keyboard reads (popupflg, folderName, staticTheme).
 */
public class AppSettings {
	public static final String prefName = "theme_prefs";
	/**
	 * Both stay null until MainActivity.onCreate assigns them.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences keyboardPrefs;

	/**
	 * These are static, so they last for the whole process, across screens and tests. Tests reset
	 * isAllSelected.
	 */
	public static String folderName;
	public static String selectedTheme;
	public static String folderImage;
	public static String currentFolder;
	public static boolean isAllSelected;
	public static boolean selectAllFlag;
	public static boolean isStaticTheme;
	public static boolean isPhotoSet;
	// Chooses apply over commit when the photo flags are written
	public static boolean useApply;
}
