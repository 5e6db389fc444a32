/*
 * Shared setup and helpers for the app tests. Each test gets a new server on a free port, and the
 * api.url property points at it, so the app's requests reach that server. Seeding goes straight to
 * server.store.handle, bypassing HTTP, while screens are driven through Robolectric. Answers come
 * from other threads, so the main looper is pumped until a condition holds. Order matters:
 * startServer runs before anything else, login comes before recipe because recipe needs a token,
 * and start, pick, grantStorage and runUpload each read a request the activity must already have
 * queued.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.main.MainFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnerio.MainActivity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;
import com.welnerio.Services.ImageUploadService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;

import server.Server;
import server.Store;

/**
 * What the job tests share: the replacement backend on a free loopback port with api.url pointing
 * at it, the Facebook account the sign-in stand-in signs in, running the main looper until the
 * app has the server's answer, seeding the server through its own calls, and the user's gestures.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Reassigned by restartServer; online and the seeding helpers always use the current instance.
     */
    protected Server server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so runs do not collide; base is the address
        // handed to the app.
        server = Server.start(0);
        System.setProperty("api.url", server.base);
    }

    @After
    public void stopServer() {
        server.stop();
        offline(); // a request still under way after the test fails here, not at the code's own host
        // Cleared so an account set by one test cannot sign in the app during the next.
        for (String key : new String[] {"facebook.id", "facebook.name", "facebook.email"}) {
            System.clearProperty(key);
        }
    }

    /** Replaces the server by a new, empty one, which knows none of the sessions handed out. */
    protected void restartServer() throws IOException {
        // Sessions handed out by the old server mean nothing to the new one, so the app's stored
        // token stops working.
        server.stop();
        server = Server.start(0);
        System.setProperty("api.url", server.base);
    }

    /** Cuts the app off from the server: its requests fail as with no network, until {@link #online()}. */
    protected static void offline() {
        // Requests to this address fail in the same way as with no network.
        System.setProperty("api.url", "http://127.0.0.1:1");
    }

    /** Points the app at the server again after {@link #offline()}. */
    protected void online() {
        System.setProperty("api.url", server.base);
    }

    /** Names the account that Facebook's sign-in stand-in signs in. */
    protected static void facebookAccount(String id, String name) {
        System.setProperty("facebook.id", id);
        System.setProperty("facebook.name", name);
        // The email is derived from the id, so each id gives one stable address.
        System.setProperty("facebook.email", id + "@example.com");
    }

    /** Launches the app as its launcher does and lets the splash run its course. */
    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the looper's simulated clock by 1100 ms, so the splash's delay passes without a
        // real wait.
        idleFor(1100);
        return activity;
    }

    /** Launches the app and signs in on its login screen with that Facebook account; ends on the home tab. */
    protected static MainActivity launchSignedIn(String facebookId, String name) {
        facebookAccount(facebookId, name);
        MainActivity activity = launch();
        // The login button exists only once the splash has handed over to the login screen.
        idleUntil(() -> activity.findViewById(R.id.login_button) != null);
        activity.findViewById(R.id.login_button).performClick();
        // Signed in means the main fragment is found under its class-name tag and is visible.
        idleUntil(() -> mainFragment(activity) != null && mainFragment(activity).isVisible());
        return activity;
    }

    /** Launches the app and taps "continue as guest" on its login screen; ends on the home tab. */
    protected static MainActivity launchAsGuest() {
        MainActivity activity = launch();
        // Taps the first clickable span in the guest text, since the link is a span and not a view
        // of its own.
        clickSpan(activity.findViewById(R.id.tv_guest), 0);
        idleUntil(() -> mainFragment(activity) != null && mainFragment(activity).isVisible());
        return activity;
    }

    /** Taps the index-th tab of the main screen's bottom navigation. */
    protected static void tapTab(MainActivity activity, int index) {
        // Tabs are addressed by child index in the bottom navigation, so the index follows the
        // menu's order.
        mainFragment(activity).bottomNavigation.getChildAt(index).performClick();
        idle();
    }

    /** Ann signs in and opens the first recipe card of the home feed in the viewer. */
    protected static ReciveViewerActivity openRecipeFromHome() {
        MainActivity main = launchSignedIn("ann", "Ann");
        // The home feed loads from the server, so the first card appears only after its answer.
        idleUntil(() -> main.findViewById(R.id.card_view) != null);
        main.findViewById(R.id.card_view).performClick();
        ReciveViewerActivity viewer = start(main, ReciveViewerActivity.class);
        // The viewer fetches the recipe itself, so its rows appear only later.
        idleUntil(() -> viewer.adapter.getItemCount() > 0);
        return viewer;
    }

    /** The viewer's first row of that type. */
    protected static View row(ReciveViewerActivity viewer, int type) {
        for (int i = 0; i < viewer.adapter.items.size(); i++) {
            // Returns the first match. The row must already be laid out; otherwise
            // findViewHolderForAdapterPosition gives null for it.
            if (viewer.adapter.items.get(i).type == type) return viewer.recyclerView.findViewHolderForAdapterPosition(i).itemView;
        }
        // No item of that type is in the adapter.
        throw new AssertionError("no row of type " + type);
    }

    /** The main screen's fragment, or null while the splash or the login screen shows. */
    protected static MainFragment mainFragment(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        // Null both when the tag is absent and when another kind of fragment holds it.
        return fragment instanceof MainFragment ? (MainFragment) fragment : null;
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by millis (the splash and other delays). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds (the server answers on other threads); fails after 10 s. */
    protected static void idleUntil(BooleanSupplier done) {
        // The deadline uses the wall clock, not the looper's clock, because the server's threads
        // run in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                // The 10 ms pause gives server threads time to post their answers between looper
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and leaves the outcome to the final check.
                break;
            }
        }
        // One more pass runs what the last answer posted, before the final check.
        idle();
        assertTrue("timed out waiting for the app", done.getAsBoolean());
    }

    /** The server's answer to the call at path (after /ws/restapi/) with a body of key/value pairs, as token's user. */
    protected JsonObject call(String path, String token, Object... kv) {
        JsonObject body = new JsonObject();
        // Arguments alternate key and value, so keys must be Strings at even indexes. Values go
        // through Gson, so lists of maps become arrays of objects; for example ("recipeId", 5)
        // becomes {"recipeId":5}.
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        // Calls the store's handler directly, as a POST; a null token calls as no user.
        return server.store.handle(path, "POST", body, token).getAsJsonObject();
    }

    /** Signs a Facebook user in at the server (made at the first login); returns the session token. */
    protected String login(String fId, String name) {
        return call("login", null, "fId", fId, "fName", name).get("token").getAsString();
    }

    /** The server's user id of that Facebook user. */
    protected String userId(String fId) {
        // Logs in again without a name and reads uId, the user id that the profile and other calls
        // expect.
        return call("login", null, "fId", fId).get("uId").getAsString();
    }

    /**
     * Stores the cook's recipe (category 1; 4 people, 15 min preparation, 30 min cooking; a heading and
     * a material; two steps) as the add-recipe screen sends it; with photos, two photos and one of the
     * first step. Returns its id.
     */
    protected int recipe(String token, String title, boolean photos) throws IOException {
        JsonObject created = call("recipe/create", token, "title", title, "introductory", "Warming.", "categoryId", 1,
                "servings", 4, "servingsUnitId", 8, "preparationTime", 15, "preparationTimeUnitId", 3,
                "cookingTime", 30, "cookingTimeUnitId", 3,
                "materials", List.of(Map.of("mtrlName", "For the pot", "type", 0), Map.of("mtrlName", "Lentils", "type", 1)),
                "preparations", List.of(Map.of("text", "Boil", "type", 1, "imgId", -1), Map.of("text", "Serve", "type", 1, "imgId", 0)));
        // The first id in preparationIds is the first step's, and it is used in the name of the
        // step photo.
        int id = created.get("rId").getAsInt(), step = created.getAsJsonArray("preparationIds").get(0).getAsInt();
        // Part names are built from the recipe id and step id; for example, recipe 7 and step 12
        // give "7-1-1-0.jpg", "7-1-1-1.jpg" and "7-1-2-0-12.jpg".
        if (photos) server.store.upload(token, 0, List.of(new Store.Part(id + "-1-1-0.jpg", jpeg(60, 40)),
                new Store.Part(id + "-1-1-1.jpg", jpeg(60, 40)), new Store.Part(id + "-1-2-0-" + step + ".jpg", jpeg(60, 40))));
        return id;
    }

    /** A JPEG of that size. */
    protected static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank image of that size encoded as JPEG; only its size and format matter.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** A JPEG file of that size, as a photo in the gallery. */
    protected static File photo(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".jpg");
        // The file is removed when the JVM exits, not at the end of the test.
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Grants the storage permission that the activity asked for (request 10001), as the user does. */
    protected static void grantStorage(Activity activity) {
        // Fails if the activity asked with another request code or asked for nothing.
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(permission);
        // Grants the permission to the application, then delivers the result callback here
        // directly.
        activity.onRequestPermissionsResult(10001, permission, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /** Answers the gallery picker that the activity opened with that photo (a content Uri whose row holds its path). */
    protected static void pick(Activity activity, File photo) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri uri = Uri.parse("content://gallery.test" + photo.getPath());
        // Every column lookup gives index 0 and getString gives the path, so whatever column a
        // screen asks for yields the file's path.
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() { // the gallery's row: the photo's path
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return photo.getPath(); }
            @Override public void close() { } // the screens read the same row more than once
        });
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** Answers the picker with a document whose provider gives no file path (only a name and a size); returns its cursor. */
    protected static Cursor pickDocument(Activity activity) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://documents.test/photo.jpg");
        // The row has only a name and a size of 1000, so a lookup for a path column finds none:
        // MatrixCursor's getColumnIndex gives -1 for it.
        MatrixCursor row = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        row.addRow(new Object[] {"photo.jpg", 1000});
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() { // the provider's answer
            @Override public int getColumnIndex(String column) { return row.getColumnIndex(column); }
            @Override public int getColumnIndexOrThrow(String column) { return row.getColumnIndexOrThrow(column); }
            @Override public boolean moveToFirst() { return row.moveToFirst(); }
            @Override public String getString(int column) { return row.getString(column); }
            @Override public void close() { row.close(); }
        });
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // Returned so the test can inspect the same cursor the screen read.
        return row;
    }

    /** Runs the image upload that the activity started, as the system would. */
    protected static void runUpload(Activity activity) {
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(ImageUploadService.class.getName(), upload.getComponent().getClassName());
        // Creates the service and runs onStartCommand with flags 0 and start id 1 on this thread,
        // so the upload has finished when this returns.
        Robolectric.buildService(ImageUploadService.class, upload).create().startCommand(0, 1);
    }

    /** Starts the screen that from asked for, as the system would. */
    protected static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the intent that was asked for, so the new screen receives its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the view with that id in row. */
    protected static String text(View row, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    /** Clicks the index-th link of a text, as a tap on it does. */
    protected static void clickSpan(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        // Throws if the text has fewer clickable spans than index + 1.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(view);
    }

    /** Scrolls list from its top to its end, so that it asks for its next page, and runs the app until done holds. */
    protected static void pageOn(RecyclerView list, BooleanSupplier done) {
        // Jumping to the top first and then 100000 px down makes the list reach its end whatever
        // its length or earlier position.
        list.scrollTo(0, 0);
        list.scrollBy(0, 100000);
        idle();
        idleUntil(done);
    }

    /** A finger dragging down over the view by 120dp, as a user pulls to refresh. */
    protected static void pull(View view) {
        // Distances are in dp, so the pull covers the same visual length at any density.
        float dp = view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 10 + 30 * dp, 10 + 120 * dp, 10 + 120 * dp};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // At density 2 the finger goes to y 10, 70, 250 and 250 at x 50, with events 10 ms apart,
        // and lifts at the last point.
        for (int i = 0; i < ys.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        idle();
    }
}
