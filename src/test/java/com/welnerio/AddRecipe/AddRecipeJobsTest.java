package com.welnerio.AddRecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.addrecipe.RecipeStepAdapter;
import app.login.LoginStore;
import app.main.UserProfile;
import app.myrecipes.MyRecipesTest;
import app.upload.UploadProgressReceiver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnerio.MainActivity;
import com.welnerio.R;
import com.welnerio.Services.ImageUploadService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;
import testing.AppTestBase;

/** Job 20 (add a recipe) and job 21 (the image upload that follows it and other screens). */
public class AddRecipeJobsTest extends AppTestBase {

    /** The gallery as the picker's result: a content Uri whose MediaStore DATA is the file's path. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static File photo(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".jpg");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Answers the image picker the activity opened with that photo. */
    static void pick(Activity activity, File photo) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photos" + photo.getAbsolutePath())));
        idle();
    }

    static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static View step(AddRecipeActivity editor, int position, int id) {
        return editor.recyclerView.I(position).itemView.findViewById(id);
    }

    static void next(AddRecipeActivity editor, int position) {
        step(editor, position, R.id.btn_next).performClick();
        idle();
    }

    /** Types a material or step into the open list step and adds it; a title row when asTitle. */
    static void addItem(AddRecipeActivity editor, int position, String text, boolean asTitle) {
        ((EditText) step(editor, position, R.id.et_materials)).setText(text);
        ((android.widget.CheckBox) step(editor, position, R.id.cb_title)).setChecked(asTitle);
        step(editor, position, R.id.fab_list_add).performClick();
        idle();
    }

    static View itemRow(AddRecipeActivity editor, int position, int index) {
        return ((ViewGroup) step(editor, position, R.id.recycler_view)).getChildAt(index);
    }

    /** Opens the add screen from My recipes' button, as a signed-in user does. */
    AddRecipeActivity openEditor(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(1).performClick();
        idle();
        activity.findViewById(R.id.fab_add_recipe).performClick();
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddRecipeActivity.class.getName(), start.intent.getComponent().getClassName());
        AddRecipeActivity editor = Robolectric.buildActivity(AddRecipeActivity.class, start.intent).setup().get();
        idleUntil(() -> editor.stepItems.size() == 4);
        return editor;
    }

    @Test
    public void recipeIsCreatedWithPhotosAndTheScreenReturnsItsId() throws IOException {
        Robolectric.setupContentProvider(Photos.class, "photos");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        AddRecipeActivity editor = openEditor(activity);
        assertNotNull(editor.getSharedPreferences("TarifData", 0).getString("data", null));

        // Back asks first; cancel keeps the form.
        editor.onBackPressed();
        AlertDialog back = dialog();
        assertEquals(editor.getString(R.string.recipe_add_cancel), shadowOf(back).getMessage().toString());
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());

        // Step 1: three photos, the second made the cover, the third deleted; title, intro, category.
        RecipeStepAdapter.CategoryStepHolder first = (RecipeStepAdapter.CategoryStepHolder) editor.recyclerView.I(0);
        for (int i = 0; i < 3; i++) {
            first.imageList.getChildAt(0).findViewById(R.id.iv_recipe).performClick();
            pick(editor, photo(40, 30));
        }
        assertEquals("3/10", first.counterView.getText().toString());
        first.imageList.getChildAt(2).findViewById(R.id.iv_recipe).performLongClick();
        shadowOf(dialog()).clickOnItem(0);
        idle();
        assertEquals(View.VISIBLE, first.imageList.getChildAt(2).findViewById(R.id.tv_first_img).getVisibility());
        assertEquals(View.GONE, first.imageList.getChildAt(1).findViewById(R.id.tv_first_img).getVisibility());
        first.imageList.getChildAt(3).findViewById(R.id.iv_recipe).performLongClick();
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("2/10", first.counterView.getText().toString());

        next(editor, 0);
        assertEquals(editor.getString(R.string.error_blank), first.titleInput.getError());
        first.titleInput.setText("Lentil soup");
        first.introInput.setText("Warm and quick.");
        next(editor, 0);
        assertEquals(editor.getString(R.string.error_blank), first.categoryView.getError());
        first.categoryView.performClick();
        shadowOf(dialog()).clickOnItem(1);
        next(editor, 0);

        // Step 2: servings and times with their units.
        ((EditText) step(editor, 1, R.id.et_servings)).setText("4");
        ((EditText) step(editor, 1, R.id.et_preparation_time)).setText("15");
        step(editor, 1, R.id.tv_preparation_time).performClick();
        shadowOf(dialog()).clickOnItem(1);
        ((EditText) step(editor, 1, R.id.et_cooking_time)).setText("30");
        step(editor, 1, R.id.tv_cooking_time).performClick();
        shadowOf(dialog()).clickOnItem(1);
        next(editor, 1);

        // Step 3: a title row and two items; the first item edited, the second deleted.
        addItem(editor, 2, "For the soup", true);
        addItem(editor, 2, "Lentils", false);
        addItem(editor, 2, "Salt", false);
        itemRow(editor, 2, 1).findViewById(R.id.iv_edit).performClick();
        AlertDialog edit = dialog();
        ((EditText) ((ViewGroup) shadowOf(edit).getView()).getChildAt(0)).setText("Red lentils, 200 g");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        itemRow(editor, 2, 2).findViewById(R.id.iv_cancel).performClick();
        idle();
        assertEquals("Red lentils, 200 g", ((TextView) itemRow(editor, 2, 1).findViewById(R.id.tv_text)).getText().toString());
        next(editor, 2);

        // Step 4: two steps, the first with a photo; then create.
        addItem(editor, 3, "Boil the lentils", false);
        addItem(editor, 3, "Season and serve", false);
        itemRow(editor, 3, 0).findViewById(R.id.iv_selected_image).performClick();
        pick(editor, photo(40, 30));
        assertEquals(editor.getString(R.string.create_recipe), ((TextView) step(editor, 3, R.id.btn_next)).getText().toString());
        next(editor, 3);

        // The server answers the ids; the photos go up under the progress dialog, then the screen closes.
        idleUntil(() -> shadowOf(editor).peekNextStartedService() != null);
        assertTrue(editor.progressDialog.isShowing());
        Intent upload = shadowOf(editor).getNextStartedService();
        assertEquals(ImageUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(ImageUploadService.class, upload).create().startCommand(0, 1);
        idleUntil(editor::isFinishing);
        assertFalse(editor.progressDialog.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        int id = shadowOf(editor).getResultIntent().getIntExtra("id", 0);

        String token = new LoginStore(activity).loadCredentials().token;
        JsonObject recipe = server.store.handle("recipe/" + id, "POST", new JsonObject(), token).getAsJsonObject().getAsJsonObject("recipe");
        assertEquals("Lentil soup", recipe.get("title").getAsString());
        assertEquals("Soups", recipe.get("category").getAsString());
        assertEquals(2, recipe.getAsJsonArray("images").size());
        assertEquals("[{\"mtrlName\":\"For the soup\",\"type\":0},{\"mtrlName\":\"Red lentils, 200 g\",\"type\":1}]",
                recipe.getAsJsonArray("materials").toString());
        assertTrue(recipe.getAsJsonArray("preparations").get(0).getAsJsonObject().get("imgId").getAsInt() > 0);
        assertNull(recipe.getAsJsonArray("preparations").get(1).getAsJsonObject().get("img"));
    }

    /** Starts the upload as the profile (type 0) and comment (type 3) screens do, and runs it as the system would. */
    static void upload(Activity activity, UserProfile me, int type, int recipeId, int commentId, File photo) {
        RecipeEntity recipe = new RecipeEntity();
        recipe.recipeId = recipeId;
        recipe.images = new ArrayList<>(Collections.singletonList(new RecipeImageEntity(false, photo.getPath(), 0)));
        Intent intent = new Intent(activity, ImageUploadService.class).putExtra("recipe", recipe).putExtra("ftoken", me.fToken)
                .putExtra("token", me.token).putExtra("upload_image_type", type);
        if (commentId > 0) intent.putExtra("comment_id", commentId);
        activity.startService(intent);
        Robolectric.buildService(ImageUploadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
    }

    /** A progress dialog with the receiver the screens register for the upload's broadcasts. */
    static ProgressDialog watch(Activity activity, boolean finishOnSuccess) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.show();
        IntentFilter filter = new IntentFilter("com.welnerio.Services.UPDATE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        activity.registerReceiver(new UploadProgressReceiver(activity, dialog, finishOnSuccess, 7), filter);
        return dialog;
    }

    @Test
    public void uploadSendsProfileAndCommentPhotosRotatedAndScaled() throws Exception {
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        UserProfile me = new LoginStore(activity).loadCredentials();
        int recipeId = MyRecipesTest.addRecipe(server, me.token, "Lentil soup");
        int commentId = server.store.handle("recipe/comment", "POST", JsonParser.parseString("{recipeId:" + recipeId
                + ", comment:'Nice'}").getAsJsonObject(), me.token).getAsJsonObject().get("cId").getAsInt();
        File tall = photo(1200, 1600);
        ExifInterface exif = new ExifInterface(tall.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        ProgressDialog dialog = watch(activity, false);
        upload(activity, me, 0, 0, 0, tall);
        idleUntil(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.uploading), shadowOf(dialog).getMessage().toString());
        String url = server.store.handle("recipe/profile", "POST", JsonParser.parseString("{user_id:'" + me.uId + "'}")
                .getAsJsonObject(), me.token).getAsJsonObject().getAsJsonObject("userInfo").get("userImg").getAsString();
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.store.imageBytes(
                Integer.parseInt(url.replaceAll(".*/(\\d+)\\.jpg", "$1")))));
        assertEquals(1080, stored.getWidth());
        assertEquals(810, stored.getHeight());

        ProgressDialog second = watch(activity, false);
        upload(activity, me, 3, recipeId, commentId, photo(40, 30));
        idleUntil(() -> !second.isShowing());
        JsonObject comment = server.store.handle("recipe/comments", "POST", JsonParser.parseString("{recipe_id:" + recipeId
                + ", comment_id:" + commentId + "}").getAsJsonObject(), me.token).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, comment.getAsJsonArray("img").size());
    }

    @Test
    public void refusalsShowTheServersMessage() throws Exception {
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        UserProfile me = new LoginStore(activity).loadCredentials();
        int id = MyRecipesTest.addRecipe(server, me.token, "Lentil soup");
        JsonObject stored = server.store.handle("recipe/" + id, "POST", new JsonObject(), me.token).getAsJsonObject();
        RecipeEntity recipe = new c.d.d.i().b(stored.get("recipe").toString(), RecipeEntity.class);
        recipe.title = "  ";
        AddRecipeActivity editor = Robolectric.buildActivity(AddRecipeActivity.class,
                new Intent(activity, AddRecipeActivity.class).putExtra("recipe", recipe)).setup().get();
        idleUntil(() -> editor.stepItems.size() == 4);
        for (int step = 0; step < 4; step++) next(editor, step);
        idleUntil(() -> !editor.progressDialog.isShowing());
        AlertDialog refusal = dialog();
        assertEquals("The recipe needs a title.", shadowOf(refusal).getMessage().toString());
        assertFalse(step(editor, 3, R.id.btn_next).isEnabled());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(step(editor, 3, R.id.btn_next).isEnabled());

        // A server that no longer knows the session refuses the upload: failure notice, the screen stays.
        server.stop();
        server = Server.start(0);
        System.setProperty("api.url", server.base);
        ProgressDialog dialog = watch(editor, true);
        upload(editor, me, 0, 0, 0, photo(40, 30));
        idleUntil(() -> !dialog.isShowing());
        assertFalse(editor.isFinishing());
        List<Notification> notices = shadowOf((NotificationManager) editor.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification last = notices.get(notices.size() - 1);
        assertEquals(editor.getString(R.string.upload_failed), last.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Please sign in.", last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
