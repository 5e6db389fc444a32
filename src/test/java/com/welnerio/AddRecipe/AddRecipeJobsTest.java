/*
 * Drives the recipe editor through Robolectric as a user would: it opens the editor from My
 * recipes or with a recipe extra, walks its four steps and ends with an upload that each test runs
 * by hand. The static helpers find views inside the step holders of the editor's RecyclerView by
 * adapter position and click them. They then idle the main looper so that posted work and dialogs
 * settle before the next assertion. Each test checks what the editor shows, the result it returns,
 * the notifications it posts, or the recipe the test server stored, read back with the signed-in
 * user's token.
 */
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.addrecipe.RecipeStepAdapter;
import app.login.LoginStore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnerio.MainActivity;
import com.welnerio.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppTestBase;

/** Adding a recipe, and the image upload that follows it. */
public class AddRecipeJobsTest extends AppTestBase {

    /**
     * Idles first so that a dialog opened by the click just made is shown before the latest one is
     * taken; otherwise an earlier dialog, or null, would come back.
     */
    static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The holder is non-null only while that step is laid out, so callers must already have
     * reached the step or this throws a NullPointerException.
     */
    static View step(AddRecipeActivity editor, int position, int id) {
        return editor.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Presses the step's next button, which on the last step is the create button, and lets the
     * validation, step change or request that follows run.
     */
    static void next(AddRecipeActivity editor, int position) {
        step(editor, position, R.id.btn_next).performClick();
        idle();
    }

    /** Types a material or step into the open list step and adds it; a title row when asTitle. */
    static void addItem(AddRecipeActivity editor, int position, String text, boolean asTitle) {
        ((EditText) step(editor, position, R.id.et_materials)).setText(text);
        ((android.widget.CheckBox) step(editor, position, R.id.cb_title)).setChecked(asTitle);
        // The add button reads the text and the title flag set just above, so both must be set
        // before the click.
        step(editor, position, R.id.fab_list_add).performClick();
        idle();
    }

    /**
     * Index counts the laid-out children of the step's inner list; in step 3, for example, row 0
     * is the title row, row 1 the first item and row 2 the second.
     */
    static View itemRow(AddRecipeActivity editor, int position, int index) {
        return ((ViewGroup) step(editor, position, R.id.recycler_view)).getChildAt(index);
    }

    /** Opens the editor on a recipe, as the viewer's edit item does. */
    static AddRecipeActivity edit(Activity from, RecipeEntity recipe) {
        // The recipe goes in as the "recipe" extra, and setup runs the editor through create,
        // start and resume.
        AddRecipeActivity editor = Robolectric.buildActivity(AddRecipeActivity.class,
                new Intent(from, AddRecipeActivity.class).putExtra("recipe", recipe)).setup().get();
        // Waits until the editor holds its four step items, because the step holders looked up
        // later exist only after that.
        idleUntil(() -> editor.stepItems.size() == 4);
        return editor;
    }

    /** Opens the add screen from My recipes' button, as a signed-in user does. */
    AddRecipeActivity openEditor(MainActivity activity) {
        // Tab 1 is My recipes, where the add button lives.
        tapTab(activity, 1);
        activity.findViewById(R.id.fab_add_recipe).performClick();
        // The button starts the editor for a result, and Robolectric does not launch it, so the
        // intent is taken from the started-for-result queue and the editor is built from it here.
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddRecipeActivity.class.getName(), start.intent.getComponent().getClassName());
        AddRecipeActivity editor = Robolectric.buildActivity(AddRecipeActivity.class, start.intent).setup().get();
        idleUntil(() -> editor.stepItems.size() == 4);
        return editor;
    }

    @Test
    public void recipeIsCreatedWithPhotosAndTheScreenReturnsItsId() throws IOException {
        // Read permission is granted up front so that each photo click reaches the picker instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        AddRecipeActivity editor = openEditor(activity);
        // Merely opening the editor has already written form data under "data" in the "TarifData"
        // preferences.
        assertNotNull(editor.getSharedPreferences("TarifData", 0).getString("data", null));

        // Back asks first; cancel keeps the form.
        editor.onBackPressed();
        AlertDialog back = dialog();
        assertEquals(editor.getString(R.string.recipe_add_cancel), shadowOf(back).getMessage().toString());
        // The negative button is the cancel that keeps the form open.
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());

        // Step 1: three photos, the second made the cover, the third deleted; title, intro, category.
        RecipeStepAdapter.CategoryStepHolder first = (RecipeStepAdapter.CategoryStepHolder) editor.recyclerView.findViewHolderForAdapterPosition(0);
        // Each click on slot 0 opens the picker and pick answers it with a 40x30 photo, so three
        // rounds give a counter of 3/10.
        for (int i = 0; i < 3; i++) {
            first.imageList.getChildAt(0).findViewById(R.id.iv_recipe).performClick();
            pick(editor, photo(40, 30));
        }
        assertEquals("3/10", first.counterView.getText().toString());
        // Child 0 is the add slot, so child 2 is the second photo; menu item 0 makes it the cover,
        // which moves the cover label from child 1 to child 2.
        first.imageList.getChildAt(2).findViewById(R.id.iv_recipe).performLongClick();
        shadowOf(dialog()).clickOnItem(0);
        idle();
        assertEquals(View.VISIBLE, first.imageList.getChildAt(2).findViewById(R.id.tv_first_img).getVisibility());
        assertEquals(View.GONE, first.imageList.getChildAt(1).findViewById(R.id.tv_first_img).getVisibility());
        // Child 3 is the third photo, and menu item 1 deletes it, so the counter drops from 3/10
        // to 2/10.
        first.imageList.getChildAt(3).findViewById(R.id.iv_recipe).performLongClick();
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("2/10", first.counterView.getText().toString());

        // With an empty title, next marks the title blank and stays on step 0; once title and
        // intro are filled, the category becomes the next field that blocks.
        next(editor, 0);
        assertEquals(editor.getString(R.string.error_blank), first.titleInput.getError());
        first.titleInput.setText("Lentil soup");
        first.introInput.setText("Warm and quick.");
        next(editor, 0);
        assertEquals(editor.getString(R.string.error_blank), first.categoryView.getError());
        first.categoryView.performClick();
        // Item 1 of the category list is the one the server later reports as "Soups".
        shadowOf(dialog()).clickOnItem(1);
        next(editor, 0);

        // Step 2: servings and times with their units.
        ((EditText) step(editor, 1, R.id.et_servings)).setText("4");
        ((EditText) step(editor, 1, R.id.et_preparation_time)).setText("15");
        step(editor, 1, R.id.tv_preparation_time).performClick();
        // A unit is chosen for each time; aCookingTimeNeedsItsUnit shows that a time without a
        // unit stops the step.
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
        // Row 0 is "Boil the lentils"; its image opens the picker, and the photo is tied to that
        // step, which the server later shows as a positive imgId.
        itemRow(editor, 3, 0).findViewById(R.id.iv_selected_image).performClick();
        pick(editor, photo(40, 30));
        // On the last step the next button reads create.
        assertEquals(editor.getString(R.string.create_recipe), ((TextView) step(editor, 3, R.id.btn_next)).getText().toString());
        next(editor, 3);

        // The server answers the ids; the photos go up under the progress dialog, then the screen closes.
        idleUntil(() -> shadowOf(editor).peekNextStartedService() != null);
        assertTrue(editor.progressDialog.isShowing());
        runUpload(editor);
        // The editor finishes only after the upload; by then the progress dialog is hidden but
        // still carries its uploading message.
        idleUntil(editor::isFinishing);
        assertFalse(editor.progressDialog.isShowing());
        assertEquals(editor.getString(R.string.uploading), shadowOf(editor.progressDialog).getMessage().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent carries the new recipe's id, which is used to read the recipe back
        // from the server.
        int id = shadowOf(editor).getResultIntent().getIntExtra("id", 0);

        String token = new LoginStore(activity).loadCredentials().token;
        JsonObject recipe = call("recipe/" + id, token).getAsJsonObject("recipe");
        assertEquals("Lentil soup", recipe.get("title").getAsString());
        assertEquals("Soups", recipe.get("category").getAsString());
        assertEquals(2, recipe.getAsJsonArray("images").size());
        // "Salt" was deleted, so only the title row (type 0) and the edited item (type 1) remain,
        // in that order.
        assertEquals("[{\"mtrlName\":\"For the soup\",\"type\":0},{\"mtrlName\":\"Red lentils, 200 g\",\"type\":1}]",
                recipe.getAsJsonArray("materials").toString());
        // Only the first preparation got a photo, so it has an image id and the second has no img.
        assertTrue(recipe.getAsJsonArray("preparations").get(0).getAsJsonObject().get("imgId").getAsInt() > 0);
        assertNull(recipe.getAsJsonArray("preparations").get(1).getAsJsonObject().get("img"));
    }

    /** Ada's stored recipe, as the viewer hands it to the editor. */
    RecipeEntity storedRecipe(MainActivity activity) throws IOException {
        String token = new LoginStore(activity).loadCredentials().token;
        // The value returned by recipe for the signed-in user goes into the recipe path, and the
        // server's "recipe" object is mapped to RecipeEntity as the viewer would pass it.
        return new Gson().fromJson(call("recipe/" + recipe(token, "Lentil soup", true), token).get("recipe").toString(), RecipeEntity.class);
    }

    @Test
    public void aCookingTimeNeedsItsUnit() throws IOException {
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        RecipeEntity recipe = storedRecipe(activity);
        // Zero time and no unit, so the only cooking time on step 2 is the "30" typed there, with
        // no unit chosen.
        recipe.cookingTime = 0;
        recipe.cookingTimeUnit = null;
        AddRecipeActivity editor = edit(activity, recipe);
        next(editor, 0);
        ((EditText) step(editor, 1, R.id.et_cooking_time)).setText("30");
        next(editor, 1);
        // The editor stays on step index 1 and marks the unit label, not the time field, as blank.
        assertEquals(1, editor.adapter.currentStep);
        assertEquals(editor.getString(R.string.error_blank), ((TextView) step(editor, 1, R.id.tv_cooking_time)).getError());
    }

    @Test
    public void aLongPressOnAStepPhotoOffersDeleteOnly() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        AddRecipeActivity editor = edit(activity, storedRecipe(activity));
        // Steps 0 to 2 pass with the stored values, which lays out step 3, the preparations.
        for (int step = 0; step < 3; step++) next(editor, step);
        View image = itemRow(editor, 3, 0).findViewById(R.id.iv_selected_image);
        // A real press is built from a down event, a wait past the tap and long-press timeouts
        // plus 100 ms, and an up event, so the view's own touch handling tells the tap from the
        // long press.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
        image.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertTrue(dialog().isShowing());
        // The long press shows a dialog and starts no picker, so the tap action did not also fire.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void aPickedFileWithoutAPathIsLeftOut() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AddRecipeActivity editor = openEditor(launchSignedIn("fb-ada", "Ada"));
        RecipeStepAdapter.CategoryStepHolder first = (RecipeStepAdapter.CategoryStepHolder) editor.recyclerView.findViewHolderForAdapterPosition(0);
        first.imageList.getChildAt(0).findViewById(R.id.iv_recipe).performClick();
        // The picker intent is kept so that the result can be delivered against it.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://documents.test/document/1");
        boolean[] closed = {false};
        // The cursor acts as a documents provider: a request for any column throws
        // IllegalArgumentException, and close records that it ran.
        shadowOf(editor.getContentResolver()).setCursor(uri, new BaseCursor() { // a documents provider: no path column
            @Override public int getColumnIndexOrThrow(String column) { throw new IllegalArgumentException(column); }
            @Override public void close() { closed[0] = true; }
        });
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // The file is left out, and the cursor is still closed even though the column lookup
        // threw.
        assertEquals(0, first.images.size());
        assertTrue(closed[0]);
    }

    @Test
    public void aPhotoGoneBeforeTheUploadEndsItAsFailed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        AddRecipeActivity editor = edit(activity, storedRecipe(activity));
        step(editor, 0, R.id.iv_recipe).performClick();
        File gone = photo(40, 30);
        pick(editor, gone);
        // The file is picked while it exists and deleted before the upload reads it.
        assertTrue(gone.delete()); // removed from the gallery before the upload reads it
        // Four presses pass every step, and the last one creates the recipe.
        for (int step = 0; step < 4; step++) next(editor, step);
        idleUntil(() -> shadowOf(editor).peekNextStartedService() != null);
        runUpload(editor);
        // Once the progress dialog hides, the editor stays open and its latest notification is
        // titled upload failed.
        idleUntil(() -> !editor.progressDialog.isShowing());
        assertFalse(editor.isFinishing());
        List<Notification> notices = shadowOf((NotificationManager) editor.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(editor.getString(R.string.upload_failed), notices.get(notices.size() - 1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void refusalsShowTheServersMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        String token = new LoginStore(activity).loadCredentials().token;
        // The stored JSON is kept as a string so that the second editor gets a fresh, unaltered
        // copy.
        String stored = call("recipe/" + recipe(token, "Lentil soup", true), token).get("recipe").toString();
        RecipeEntity recipe = new Gson().fromJson(stored, RecipeEntity.class);
        // A title of only spaces gets through the editor's steps, and the server's refusal text
        // appears in a dialog.
        recipe.title = "  ";
        AddRecipeActivity editor = edit(activity, recipe);
        for (int step = 0; step < 4; step++) next(editor, step);
        idleUntil(() -> !editor.progressDialog.isShowing());
        AlertDialog refusal = dialog();
        assertEquals("The recipe needs a title.", shadowOf(refusal).getMessage().toString());
        // Create stays disabled while the refusal is shown; OK enables it again.
        assertFalse(step(editor, 3, R.id.btn_next).isEnabled());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(step(editor, 3, R.id.btn_next).isEnabled());

        // Saved with a new photo, the recipe is stored; a server that no longer knows the session then
        // refuses the photo: a failure notice, and the screen stays.
        AddRecipeActivity again = edit(activity, new Gson().fromJson(stored, RecipeEntity.class));
        step(again, 0, R.id.iv_recipe).performClick();
        pick(again, photo(40, 30));
        for (int step = 0; step < 4; step++) next(again, step);
        idleUntil(() -> shadowOf(again).peekNextStartedService() != null);
        // The restart comes after the recipe is stored and before the upload runs, so the upload
        // meets a server that refuses the session.
        restartServer();
        runUpload(again);
        idleUntil(() -> !again.progressDialog.isShowing());
        assertFalse(again.isFinishing());
        List<Notification> notices = shadowOf((NotificationManager) again.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification last = notices.get(notices.size() - 1);
        assertEquals(again.getString(R.string.upload_failed), last.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's text is the server's refusal message.
        assertEquals("Please sign in.", last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
