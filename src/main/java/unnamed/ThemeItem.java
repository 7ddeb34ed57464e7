package unnamed;

/**
 * One row of OnlineSubThemeActivity: an asset path of the theme, and in static mode the path of
 * its background (an asset, or a local file when a photo is set).
 */
public class ThemeItem {
	public String themePath;
	/**
	 * With a photo set, this is an absolute path to keyboard_image.png in the keyboard app's files
	 * directory.
	 */
	public String backgroundPath;
}
