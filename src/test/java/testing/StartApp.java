/*
 * Starts a new server, launches the app with its launcher intent on a 360x640dp xhdpi screen, and
 * waits a fixed time for the splash and the server's answers. It then saves the screen as a PNG
 * and prints every visible non-empty text.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnerio.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.Server;

/**
 * The start command (not a test: surefire's default run leaves it out). Starts the replacement server
 * on a free loopback port with api.url pointing at it, launches the app with its launcher intent,
 * lets the splash run its course, writes target/screens/start.png and prints the visible texts.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dfacebook.id=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Server server = Server.start(0);
        System.setProperty("api.url", server.base);
        System.out.println("Replacement server: " + server.base);
        // The facebook.id property is optional and only reported here.
        if (System.getProperty("facebook.id") != null) {
            System.out.println("Facebook sign-in account: " + System.getProperty("facebook.id"));
        }
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            // the splash's delay, then the server's answers (login re-check, home feed, images)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // A fixed three seconds of real time, polling the looper every 20 ms, because there is
            // no single condition that marks the screen as finished.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            // At xhdpi, density 2, the 360x640dp screen gives a 720x1280 px bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/start.png");
            // Creates target/screens if it is missing, so the write below can succeed.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + file.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            System.out.println("Visible texts:");
            printTexts(root);
        } finally {
            // The server is stopped even if launching or drawing throws.
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and skips any view that is not shown, along with all its
     * children. Buttons are TextViews, so their labels are printed as well.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
