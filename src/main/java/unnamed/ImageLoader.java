/*
 * Decodes an asset of the installed package named by imageDir and sets it on an ImageView. The
 * activity and package are fixed per loader, and the asset path is given per call.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows pictures from the assets of another installed package, the one named by imageDir.
 */
public class ImageLoader {
	private Activity activity;
	private String imageDir;

	public ImageLoader(Activity activity, String imageDir) {
		this.activity = activity;
		this.imageDir = imageDir;
	}

	public void displayImage(String path, ImageView imageView) {
		try {
			// A missing package or asset is caught below and leaves the ImageView unchanged.
			InputStream in = activity.getPackageManager().getResourcesForApplication(imageDir).getAssets().open(path);
			try {
				imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (PackageManager.NameNotFoundException | IOException e) {
			e.printStackTrace();
		}
	}
}
