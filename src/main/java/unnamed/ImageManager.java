package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads pictures into views through Picasso. "file:///android_asset/..." paths read this app's
 * assets.
 */
public class ImageManager {
	private final Picasso picasso;

	private ImageManager(Context context) {
		picasso = Picasso.with(context);
	}

	public static ImageManager with(Context context) {
		return new ImageManager(context);
	}

	public RequestCreator load(String path) {
		return picasso.load(path);
	}

	public RequestCreator loadFile(File file) {
		return picasso.load(file);
	}
}
