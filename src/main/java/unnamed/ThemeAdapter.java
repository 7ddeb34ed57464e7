/*
 * Lists theme entries as rows, each showing the theme image and, when showBackground is set, a
 * background image behind it. Theme images go through an ImageLoader built with imageDir. The
 * background source depends on AppSettings.isPhotoSet: it is either another ImageLoader source or
 * a local file loaded with Picasso. The selection marking and the two setters work as in the
 * sub-theme adapter, with themePath as the value compared against selected. Each row's ViewHolder
 * is tagged on the view once, when the row is inflated.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sytavik.bestkeyboardtheames.kittykeyboard.R;

import java.io.File;
import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
	/**
	 * Each adapter inflates its rows with its own activity's inflater.
	 */
	private LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<ThemeItem> items;
	ImageLoader imageLoader;
	String selected;
	boolean showBackground;
	PackageManager packageManager;
	int height;
	String imageDir;
	boolean multiSelect = false;

	public ThemeAdapter(Activity a, ArrayList<ThemeItem> data,
			String selectedTheme, boolean multiSelect, String imageDir,
			boolean showBackground) {
		activity = a;
		items = data;
		this.showBackground = showBackground;
		this.imageDir = imageDir;
		// Every adapter builds its own loader, so items in two adapters do not share loader state.
		imageLoader = new ImageLoader(activity, imageDir);
		this.selected = selectedTheme;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		packageManager = a.getPackageManager();
		height = (int) activity.getResources().getDimension(R.dimen.subtheme_height);
		this.multiSelect = multiSelect;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ViewHolder holder;
		// The cast holds because items only stores ThemeItem objects.
		final ThemeItem item = (ThemeItem) this.getItem(position);
		if (vi == null) {
			vi = inflater.inflate(R.layout.sub_theme_raw_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.imageView1);
			holder.imageBack = (ImageView) vi.findViewById(R.id.imageViewBack);
			holder.mask = vi.findViewById(R.id.rl_black_mask);
			// The tag is attached only here, so every recycled row already carries its holder when
			// getTag reads it.
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		if (!multiSelect) {
			// selected is compared with item.themePath, not with the background, and it must not
			// be null while multi-select is off.
			if (selected.equals(item.themePath)) {
				((ImageView) vi.findViewById(R.id.iv_checkbox)).setVisibility(View.VISIBLE);
				holder.mask.setVisibility(View.VISIBLE);
			} else {
				((ImageView) vi.findViewById(R.id.iv_checkbox)).setVisibility(View.GONE);
				holder.mask.setVisibility(View.GONE);
			}
		} else {
			((ImageView) vi.findViewById(R.id.iv_checkbox)).setVisibility(View.VISIBLE);
			// In multi-select mode every row looks marked whatever selected holds, so selected may
			// be null only while this mode is on.
			holder.mask.setVisibility(View.VISIBLE);
		}

		// The theme image is requested on every bind, so a recycled row is pointed at its new
		// item's image.
		imageLoader.displayImage(item.themePath, holder.image);
		// With showBackground false, imageBack is never loaded, so it shows only what the layout
		// gives it.
		if (showBackground) {
			// isPhotoSet decides what item.backgroundPath holds: without it, a source for
			// imageLoader, which was built with imageDir; with it, a local file path.
			if (!AppSettings.isPhotoSet) {
				// The concatenation turns a null path into the text null, so the log message is
				// never null.
				Log.d("main", ((item.backgroundPath) + ""));
				imageLoader.displayImage(item.backgroundPath, holder.imageBack);
			} else {
				// background is read from a local file
				Picasso.with(activity).load(new File(item.backgroundPath)).fit()
						.into(holder.imageBack);
			}
		}
		return vi;
	}

	public static class ViewHolder {
		ImageView image;
		ImageView imageBack;
		View mask;
	}

	/**
	 * Taking a new selection always turns multi-select off, so the next bind compares themePath
	 * against this value.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
		multiSelect = false;
		notifyDataSetChanged();

	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
		notifyDataSetChanged();
	}

}
