package unnamed;

/**
 * Package ids of the online theme apps, in the order of the last fetched list.
 */
public class PackageIds {
	/**
	 * Empty, never null, until a fetch succeeds.
	 */
	public static String[] ids = new String[0];
}
