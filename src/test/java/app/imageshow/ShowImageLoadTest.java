package app.imageshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen viewer loads its images with Glide from a loopback server named by api.url. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageLoadTest {
    private HttpServer server;
    private final AtomicInteger served = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/ws/img/a.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
            served.incrementAndGet();
        });
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("api.url");
        server.stop(0);
    }

    /** Opens the viewer on one image whose picture and owner avatar have the given path. */
    private ShowImageActivity open(String path) {
        RecipeImageEntity entity = new RecipeImageEntity();
        entity.imageId = 7;
        entity.url = "https://img.sample.example" + path;
        entity.userImage = "https://img.sample.example" + path;
        entity.userName = "Ayse";
        ArrayList<RecipeImageEntity> images = new ArrayList<>();
        images.add(entity);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putParcelableArrayListExtra("images", images);
        return Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imageAndAvatarArrive() throws Exception {
        ShowImageActivity activity = open("/ws/img/a.png");
        ImageView view = activity.recyclerView.getChildAt(0).findViewById(R.id.image);
        idleUntil(() -> view.getDrawable() != null && activity.toolbar.getLogo() != null);

        BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());
        assertEquals(30, shown.getBitmap().getHeight());
        // ImageLoadListener saw the image and released the postponed transition.
        assertFalse(activity.postponed);
        // ActionBarLogoTarget got the avatar.
        assertNotNull(activity.toolbar.getLogo());
    }

    @Test
    public void missingImageLeavesViewEmpty() throws Exception {
        ShowImageActivity activity = open("/ws/img/missing.png");
        ImageView view = activity.recyclerView.getChildAt(0).findViewById(R.id.image);
        idleUntil(() -> served.get() >= 2);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(view.getDrawable());
        assertTrue(activity.postponed);
        assertNull(activity.toolbar.getLogo());
    }
}
