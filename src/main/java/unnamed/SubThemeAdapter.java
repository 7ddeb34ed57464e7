/*
 * Shows a list of image sources as rows, where Picasso loads each string into the row's image
 * view. In single-select mode only the row whose string equals selected shows the checkbox icon
 * and the dark mask; in multi-select mode every row shows both. setSelected leaves multi-select
 * mode and setMultiSelect toggles it, and each calls notifyDataSetChanged so visible rows are
 * bound again. Recycled rows reuse a ViewHolder stored as the row view's tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sytavik.bestkeyboardtheames.kittykeyboard.R;

import java.util.ArrayList;

public class SubThemeAdapter extends BaseAdapter {
	/**
	 * Each adapter inflates its rows with its own activity's inflater.
	 */
	private LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<String> items;
	String selected;
	PackageManager packageManager;
	int height;
	boolean multiSelect=false;
	

	/**
	 * The list is held by reference, so changes the caller makes to data appear once
	 * notifyDataSetChanged runs.
	 */
	public SubThemeAdapter(Activity a, ArrayList<String>data,String selectedTheme,boolean multiSelect) {
		activity = a;
		items=data;
		this.selected=selectedTheme;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		packageManager=a.getPackageManager();
		height= (int)activity.getResources().getDimension(R.dimen.subtheme_height);
		this.multiSelect=multiSelect;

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
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ViewHolder holder;
		
		
		final String item = items.get(position);
		if(vi==null){
			// With a null parent the root's layout_* attributes are not applied.
			vi = inflater.inflate(R.layout.sub_theme_raw_item, null);
			holder=new ViewHolder();
			holder.image=(ImageView) vi.findViewById(R.id.imageView1);
			holder.mask=vi.findViewById(R.id.rl_black_mask);
		}else{
			holder=(ViewHolder) vi.getTag();
		}
		
		
		if(!multiSelect){
			// Called on item, so a null entry throws here; a null selected just matches nothing.
			if(item.equals(selected)){
				((ImageView)vi.findViewById(R.id.iv_checkbox)).setVisibility(View.VISIBLE);
				holder.mask.setVisibility(View.VISIBLE);
			}else{
				((ImageView)vi.findViewById(R.id.iv_checkbox)).setVisibility(View.GONE);
				holder.mask.setVisibility(View.GONE);
			}
		}else{
			((ImageView)vi.findViewById(R.id.iv_checkbox)).setVisibility(View.VISIBLE);
			holder.mask.setVisibility(View.VISIBLE);
		}
		
		// fit() waits until the image view is measured and scales to its bounds.
		Picasso.with(activity).load(item).fit().into(holder.image);
		// The tag is attached on every bind, not when the row is inflated, so a new row gets its
		// holder here before getTag can read it after recycling.
		vi.setTag(holder);
		return vi;
	}
	
	public static class ViewHolder{
		ImageView image;
		View mask;
	}
	
	/**
	 * Selecting one theme always leaves multi-select mode, so only the matching row stays marked.
	 */
	public void setSelected(String selected){
		this.selected=selected;
		multiSelect=false;
		notifyDataSetChanged();
		
	}
	public void setMultiSelect(boolean multiSelect){
		this.multiSelect=multiSelect;
		notifyDataSetChanged();
	}

}
