package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import app.addrecipe.AddRecipeRequest;
import app.comment.*;
import app.follow.FollowRequest;
import app.gridimage.GridImagesRequest;
import app.imageshow.ImageLikeTokenRequest;
import app.login.LoginStore;
import app.main.*;
import app.profile.ProfileFragment;
import app.profile.ProfileUpdateRequest;
import app.recipe.viewer.AuthJsonRequest;

import com.android.volley.Request;
import com.welnerio.AddRecipe.*;
import com.welnerio.Comments.*;
import com.welnerio.Follow.FollowActivity;
import com.welnerio.GridImages.GridImagesActivity;
import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.RecipeViewer.ReciveViewerActivity;
import com.welnerio.Services.ImageUploadService;
import com.welnerio.WelneRioApp;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The replacement backend answers the app's own requests from what earlier requests stored. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    static final String API = "https://api.app.example/ws/restapi/recipe/";
    private Server server;
    private final WelneRioApp app = WelneRioApp.getInstance();
    private final AtomicReference<Object> out = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        server = Server.start(0);
        System.setProperty("api.url", server.base);
        server.store.addEmailUser("ann@example.com", "secret", "Ann");
    }

    @After
    public void stop() {
        System.clearProperty("api.url");
        server.stop();
    }

    static JSONObject j(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Adds the request to the app's queue and returns its answer. */
    private <T> T call(Request<?> request) throws Exception {
        out.set(null);
        app.getAppComponent().a(request);
        idleUntil(() -> out.get() != null);
        return (T) out.get();
    }

    /** A POST as the screens send it (StringRequest when the answer is not an object), with a token header. */
    private <T> T post(String path, String token, JSONObject body, boolean text) throws Exception {
        Map<String, String> headers = Collections.singletonMap("token", token);
        return call(text ? new c.a.c.v.j(1, API + path, out::set, out::set) {
            public Map<String, String> m() { return headers; }
            public byte[] j() { return body.toString().getBytes(); }
        } : new c.a.c.v.g(1, API + path, body, out::set, out::set) {
            public Map<String, String> m() { return headers; }
        });
    }

    /** Logs in as LoginFragment does and keeps the session as it does (here always with an fToken). */
    private JSONObject login(JSONObject body) throws Exception {
        JSONObject r = call(new c.a.c.v.g(1, "https://api.sample-host.example/ws/restapi/login", body, out::set, out::set));
        if (r.getBoolean("status")) new LoginStore(app).saveCredentials(new UserProfile("2", r.getString("token"),
                "fb-token", r.getString("uId"), r.getString("uName"), r.getString("uImg"), ""));
        return r;
    }

    private JSONObject ann() throws Exception {
        return login(j("platform", "Android", "email", "ann@example.com", "pass", "secret"));
    }

    private JSONObject bob() throws Exception {
        return login(j("platform", "Android", "fId", "fb42", "fName", "Bob", "fToken", "x"));
    }

    /** Runs ImageUploadService on the recipe's new images as the screens start it. */
    private void upload(RecipeEntity recipe, int type, int commentId, int files) throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        recipe.images.add(new RecipeImageEntity(false, file.getPath(), 0));
        for (PreparationEntity p : recipe.preparations) p.imagePath = file.getPath();
        ImageUploadService service = Robolectric.buildService(ImageUploadService.class).create().get();
        service.context = service;
        int expected = server.store.images.size() + files;
        service.onHandleIntent(new Intent(app, ImageUploadService.class).putExtra("recipe", recipe)
                .putExtra("token", new LoginStore(app).loadCredentials().token).putExtra("ftoken", "fb-token")
                .putExtra("upload_image_type", type).putExtra("comment_id", commentId));
        idleUntil(() -> server.store.images.size() == expected);
    }

    @Test
    public void loginIssuesTheTokenThatLaterRequestsCarry() throws Exception {
        JSONObject wrong = login(j("email", "ann@example.com", "pass", "nope"));
        assertFalse(wrong.getBoolean("status"));
        assertFalse(wrong.getString("data").isEmpty());
        JSONObject ann = ann();
        assertEquals("Bob", bob().getString("uName"));
        assertEquals(bob().getString("uId"), bob().getString("uId"));
        assertTrue(login(j("platform", "Android", "deviceId", "d1")).getBoolean("status"));

        // The splash re-check: a stored token keeps the user, an unknown one is signed out.
        assertEquals(ann.getString("uId"), login(j("userCheck", true, "token", ann.getString("token"))).getString("uId"));
        assertFalse(login(j("userCheck", true, "token", "expired")).getBoolean("status"));

        // A write without a valid token is refused and stores nothing.
        new LoginStore(app).saveCredentials(new UserProfile("2", "expired", "fb-token", "9", "X", "", ""));
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).get();
        JSONObject r = call(new CommentPostRequest(comments, 1, API + "comment", j("recipeId", 1, "comment", "hi"), out::set, out::set));
        assertFalse(r.getBoolean("status"));
        assertTrue(server.store.comments.isEmpty());
    }

    @Test
    public void recipeWithImagesIsStoredListedAndServed() throws Exception {
        String token = ann().getString("token");
        JSONObject units = post("data", null, j(), false);
        assertEquals("min", units.getJSONObject("data").getJSONObject("units").getJSONObject("3").getString("name"));
        RecipeEntity recipe = new RecipeEntity();
        recipe.title = "Lentil soup";
        recipe.categoryId = 1;
        recipe.cookingTime = 30;
        recipe.cookingTimeUnitId = 3;
        recipe.materials = new ArrayList<>(List.of(new MaterialEntity("Lentils", 1)));
        PreparationEntity step = new PreparationEntity("Boil", 1);
        step.imageId = -1;
        recipe.preparations = new ArrayList<>(List.of(step));
        recipe.images = new ArrayList<>();
        // The body as RecipeStepAdapter makes it; the answer's ids as AddRecipeActivity takes them.
        JSONObject created = call(new AddRecipeRequest(Robolectric.buildActivity(AddRecipeActivity.class).get(), 1,
                API + "create", new JSONObject(new c.d.d.i().g(recipe)), out::set, out::set));
        recipe.recipeId = created.getInt("rId");
        step.preparationId = created.getJSONArray("preparationIds").getInt(0);
        step.imageId = 0;
        upload(recipe, 1, 0, 2);

        JSONObject stored = ((JSONObject) post(recipe.recipeId + "?more_data=true", null, j(), false)).getJSONObject("recipe");
        assertEquals("min", stored.getString("cookingTimeUnit"));
        assertEquals("Lentils", stored.getJSONArray("materials").getJSONObject(0).getString("mtrlName"));
        JSONObject cover = stored.getJSONArray("images").getJSONObject(0);
        assertTrue(cover.getBoolean("firstImg"));
        assertTrue(stored.getJSONArray("preparations").getJSONObject(0).getInt("imgId") > 0);
        try (InputStream in = new URL(cover.getString("url") + "?thumbnail=true").openStream()) {
            assertEquals(320, javax.imageio.ImageIO.read(in).getWidth());
        }

        // The home feed: slider, the category's section, an ad slot, and a card carrying the next cursor.
        JSONArray rows = new JSONArray((String) post("list_recipes", null, j("from", 0), true));
        String types = "";
        for (int i = 0; i < rows.length(); i++) types += rows.getJSONObject(i).getInt("type") + " ";
        assertEquals("0 1 -99 2 ", types);
        assertEquals(recipe.recipeId, rows.getJSONObject(3).getJSONObject("item").getInt("id"));
        assertEquals(1, rows.getJSONObject(3).getInt("from"));
        assertEquals(1, ((JSONObject) post("find", null, j("keyword", "LENTIL", "from", 0), false)).getJSONArray("list").length());
        assertEquals(0, ((JSONObject) post("find", null, j("keyword", "cake", "from", 0), false)).getJSONArray("list").length());
        assertEquals(1, ((JSONObject) post("my_recipes", token, j("from", 0), false)).getJSONArray("list").length());
    }

    @Test
    public void commentsLikesFollowsAndNotifications() throws Exception {
        JSONObject ann = ann();
        int recipeId = server.store.handle("recipe/create", "POST", com.google.gson.JsonParser.parseString("{title:Pie}")
                .getAsJsonObject(), ann.getString("token")).getAsJsonObject().get("rId").getAsInt();
        JSONObject bob = bob();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).get();
        JSONObject posted = call(new CommentPostRequest(comments, 1, API + "comment",
                new JSONObject(new com.google.gson.Gson().toJson(new Comment(recipeId, 0, "Yummy"))), out::set, out::set));
        int commentId = posted.getInt("cId");
        assertEquals(1, posted.getInt("activityStatus"));
        RecipeEntity withComment = new RecipeEntity();
        withComment.recipeId = recipeId;
        withComment.images = new ArrayList<>();
        withComment.preparations = new ArrayList<>();
        upload(withComment, 3, commentId, 1);
        JSONObject grid = call(new GridImagesRequest(Robolectric.buildActivity(GridImagesActivity.class).get(), 1,
                API + "images", j("recipe_id", recipeId, "comment_id", commentId, "from", 0), out::set, out::set));
        int imageId = grid.getJSONArray("list").getJSONObject(0).getInt("id");

        // Likes toggle on the stored state; categories 2 and 3 both name an image.
        JSONObject like = j("like_id", 0, "category", 3, "item_id", imageId, "like", 0);
        assertEquals(1, ((JSONObject) call(new ImageLikeTokenRequest(Robolectric.buildActivity(ShowImageActivity.class).get(),
                2, API + "likes", like, out::set, out::set))).getInt("like_status"));
        assertEquals(0, ((JSONObject) call(new AuthJsonRequest(Robolectric.buildActivity(ReciveViewerActivity.class).get(),
                2, API + "likes", like.put("category", 2), out::set, out::set))).getInt("like_status"));
        JSONObject followed = call(new FollowRequest(Robolectric.buildActivity(FollowActivity.class).get(), 2, API + "follow",
                j("follow_id", 0, "followed_id", ann.getString("uId"), "follow", 0), out::set, out::set));
        assertEquals(1, followed.getInt("follow_status"));
        JSONObject followers = post("followers", null, j("followed_id", ann.getString("uId"), "from", 0), false);
        assertEquals(bob.getString("uId"), followers.getJSONArray("list").getJSONObject(0).getString("userId"));

        // Ann replies, likes Bob's comment, reports it, renames herself and registers for pushes.
        ann();
        call(new CommentPostRequest(comments, 1, API + "comment", j("recipeId", recipeId, "parentId", commentId,
                "comment", "Thanks"), out::set, out::set));
        JSONObject thread = post("comments", null, j("recipe_id", recipeId, "comment_id", 0, "parent_id", commentId, "from", 0), false);
        assertEquals("Thanks", thread.getJSONArray("list").getJSONObject(0).getString("comment"));
        assertEquals(1, ((JSONObject) call(new CommentLikeRequest(comments, 2, API + "likes", j("like_id", 0, "category", 1,
                "item_id", commentId, "like", 0), out::set, out::set))).getInt("like_status"));
        call(new ReportRequest(comments, 1, API + "report", j("itemId", commentId, "category", 3), out::set, out::set));
        assertEquals(String.valueOf(commentId), server.store.reports.get(0)[2]);
        ProfileFragment profile = new ProfileFragment() {
            public Context k() { return app; }
        };
        call(new ProfileUpdateRequest(profile, 2, API + "profile", j("user_name", "Ann K", "gender", "female", "use_image", 0),
                out::set, out::set));
        JSONObject info = ((JSONObject) post("profile", null, j("user_id", ann.getString("uId")), false)).getJSONObject("userInfo");
        assertEquals("Ann K", info.getString("userName"));
        assertEquals(1, info.getInt("followers"));
        MainFragment main = new MainFragment() {
            public Context k() { return app; }
        };
        call(new MainTokenRequest(main, 1, API + "notification", j("register_id", "fcm-1", "device_id", "d1"), out::set, out::set));
        assertEquals("fcm-1", server.store.pushTokens.get(ann.getString("uId") + "/d1"));

        // Ann hears of Bob's comment and follow (not of his liking his own photo); Bob of Ann's reply and like.
        JSONObject notes = post("notifications", ann.getString("token"), j("from", 0), false);
        assertEquals(2, notes.getJSONArray("list").length());
        assertEquals(2, notes.getInt("from"));
        assertEquals(2, ((JSONObject) post("notifications", bob.getString("token"), j("from", 0), false)).getJSONArray("list").length());
    }
}
