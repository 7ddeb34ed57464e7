// The start command's host: under Robolectric it does the device's part. It installs the keyboard
// app's stand-in, starts the theme feed's stand-in, launches MainActivity as the launcher does and
// prints what its screen shows.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sytavik.bestkeyboardtheames.kittykeyboard.MainActivity;
import com.sytavik.bestkeyboardtheames.kittykeyboard.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        KeyboardApp.install();
        HttpServer feed = ThemeFeed.start(RuntimeEnvironment.getApplication(), new File("stubs/feed"));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            GridView online = waitForOnlineList(main);
            ViewGroup buttons = (ViewGroup) main.findViewById(R.id.btnOwnThemes).getParent();
            for (int i = 0; i < buttons.getChildCount(); i++)
                if (buttons.getChildAt(i) instanceof Button)
                    System.out.println("[" + ((Button) buttons.getChildAt(i)).getText() + "]");
            System.out.println("Online themes:");
            for (int i = 0; i < online.getAdapter().getCount(); i++) {
                View row = online.getAdapter().getView(i, null, online);
                System.out.println("  " + ((TextView) row.findViewById(R.id.name)).getText());
            }
        } finally {
            feed.stop(0);
        }
    }

    /** Runs the main looper until the online list has been set, for ten seconds at most. */
    public static GridView waitForOnlineList(MainActivity main) throws InterruptedException {
        GridView grid = main.findViewById(R.id.gridView1);
        for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }
}
