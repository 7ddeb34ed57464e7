package unnamed;

import android.content.Context;

import com.sytavik.bestkeyboardtheames.kittykeyboard.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Reads the list of online theme apps from the feed at online_themes_url.
 */
public class ThemeFetcher {

	/**
	 * Returns one item per feed entry and sets PackageIds.ids to their package ids in the same
	 * order. A network or parse error gives an empty list and leaves PackageIds as it was.
	 */
	public ArrayList<OnlineItem> fetchThemes(Context context, String timeZoneId) {
		ArrayList<OnlineItem> items = new ArrayList<OnlineItem>();
		try {
			// The zone id is URL-encoded, e.g. America/New_York is sent as America%2FNew_York.
			URL feed = new URL(context.getString(R.string.online_themes_url) + "?timezone=" + URLEncoder.encode(timeZoneId, "UTF-8"));
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// This is blocking I/O and must run off Android's main thread.
			InputStream in = feed.openStream();
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; )
					body.write(buffer, 0, n);
			} finally {
				in.close();
			}
			JSONArray list = new JSONArray(body.toString("UTF-8"));
			// ids is published only after every entry has parsed, so one bad entry leaves the
			// previous ids in place.
			String[] ids = new String[list.length()];
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				ids[i] = entry.getString("id");
				OnlineItem item = new OnlineItem();
				item.name = entry.getString("name");
				// An icon may be given relative to the feed's address.
				item.icon = new URL(feed, entry.getString("icon")).toString();
				items.add(item);
			}
			PackageIds.ids = ids;
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			// This drops entries parsed before the failure, so the caller gets all of the list or
			// none of it.
			items.clear();
		}
		return items;
	}
}
