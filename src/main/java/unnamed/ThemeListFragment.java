/*
 * Shows online items in a grid. onCreateView inflates the layout and starts a worker thread. When
 * a network is connected, that thread fetches items with the device's time-zone id and posts them
 * to the UI thread, where setItems installs a new OnlineItemAdapter and the click listener.
 * Clicking opens a store page chosen from PackageIds.ids by grid position, so that array must
 * follow the fetched list's order. The fragment relies on MainActivity.instance being set before
 * its view is created.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sytavik.bestkeyboardtheames.kittykeyboard.MainActivity;
import com.sytavik.bestkeyboardtheames.kittykeyboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ThemeListFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	View rootView;
	/**
	 * Points to the fragment whose view was created last.
	 */
	public static ThemeListFragment instance;

	int loadState=0;
	SharedPreferences prefs;
	OnlineItemAdapter adapter;
	ArrayList<OnlineItem> items=new ArrayList<OnlineItem>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		instance=this;
		
		prefs=MainActivity.instance.getSharedPreferences(AppSettings.prefName, Context.MODE_PRIVATE);
		rootView = inflater.inflate(R.layout.online_frag, container,false);
		// The network check and the fetch run off the main thread, because network calls on the
		// main thread are not allowed.
		Thread th=new Thread(new Runnable(){
			@Override
			public void run() {
				// When offline, nothing is fetched and there is no retry, so the grid stays empty.
				if(isOnline()){
					ThemeFetcher fetcher=new ThemeFetcher();
					TimeZone tz= Calendar.getInstance().getTimeZone();
					final ArrayList<OnlineItem> items=fetcher.fetchThemes(getActivity(),tz.getID());
					// setItems touches views, so it is posted to the UI thread.
					MainActivity.instance.runOnUiThread(new Runnable(){

						
						@Override
						public void run() {
							setItems(items);
							
							
						}
						
					});
					
					
				}
			}
			
		});
		th.start();
		return rootView;
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();
	}

		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// position indexes PackageIds.ids, not items, so the two lists must line up one to one.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PackageIds.ids[position]));
		startActivity(intent);
	}
	
	public void setItems(ArrayList<OnlineItem> items){
		this.items=items;
		GridView gridView=(GridView)rootView.findViewById(R.id.gridView1);
		
			// Every call replaces the adapter instead of updating the old one.
			adapter=new OnlineItemAdapter(MainActivity.instance, this.items);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			
			
		
		
	}
	private boolean isOnline() {
	    ConnectivityManager cm =
            (ConnectivityManager)MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Null means there is no active network, which counts as offline.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	 }
}
