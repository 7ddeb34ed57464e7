// Stand-in for the keyboard app (the master package), on Robolectric's side: installs the apk that
// aapt makes from stubs/keyboard, with a data directory of its own, so that the theme screens read its
// assets and its files as on a device.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public final class KeyboardApp {
    public static final String PACKAGE = "com.sytavik.bestkeyboardtheames";

    /** Installs the keyboard app and returns its files directory. */
    public static File install() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), PACKAGE).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);

        AssetManager assets = new AssetManager();
        assets.addAssetPath(new File("target/keyboard.apk").getAbsolutePath());
        ShadowPackageManager.resources.put(PACKAGE,
                new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()));
        return new File(info.applicationInfo.dataDir, "files");
    }
}
