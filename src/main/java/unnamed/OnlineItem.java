package unnamed;

/**
 * One theme app of the online feed, as the grid shows it.
 */
public class OnlineItem {
	public String name;
	/**
	 * An absolute URL, which ThemeFetcher resolves against the feed's address.
	 */
	public String icon;
}
