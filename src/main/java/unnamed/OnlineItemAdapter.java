/*
 * Adapter over a list it holds by reference. getView inflates online_item only when no view is
 * passed in, then sets the item's name and has Picasso fetch its icon URL into the row's image.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytavik.bestkeyboardtheames.kittykeyboard.R;

import java.util.ArrayList;

/**
 * Shows each online theme app with its icon and name.
 */
public class OnlineItemAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<OnlineItem> items;

	public OnlineItemAdapter(Activity a, ArrayList<OnlineItem> data) {
		activity = a;
		items = data;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		if (vi == null)
			vi = activity.getLayoutInflater().inflate(R.layout.online_item, parent, false);
		OnlineItem item = items.get(position);
		((TextView) vi.findViewById(R.id.name)).setText(item.name);
		// Picasso loads asynchronously, and for a reused view it replaces the pending load of that
		// view's earlier row.
		Picasso.with(activity).load(item.icon).into((ImageView) vi.findViewById(R.id.icon));
		return vi;
	}
}
