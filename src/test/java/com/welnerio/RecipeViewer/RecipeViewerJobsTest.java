/*
 * Drives the recipe viewer end to end against the in-process server. Each test first seeds a
 * recipe with two photos and a step photo, plus two commenters' photos, through server calls. It
 * then signs in from the home feed, taps rows, pagers and menu items, and checks both the views
 * and what the server stored. openFromHome must run first because it sets recipeId and bea, which
 * photo and later assertions read. Rows are found by adapter item type through row, so the
 * assertions depend on the row order the viewer builds. Server answers arrive on other threads, so
 * they are awaited with idleUntil.
 */
package com.welnerio.RecipeViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.Follow.FollowActivity;
import com.welnerio.GridImages.GridImagesActivity;
import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import testing.AppTestBase;

/** The recipe viewer, its likers, full-screen images, photo likes and the photo grid. */
public class RecipeViewerJobsTest extends AppTestBase {
    /**
     * Set by openFromHome before photo runs, because photo builds its upload part name from this
     * id.
     */
    int recipeId;
    /**
     * Session token of the user logged in as bea, kept so a test can act as that user at the
     * server, for example to like the recipe.
     */
    String bea;

    /** Ann opens Cook's recipe (two photos and a step photo) from home; Cem and Bea (with her own picture) each added a photo. */
    ReciveViewerActivity openFromHome() throws Exception {
        recipeId = recipe(login("cook", "Cook"), "Lentil soup", true);
        photo(login("cem", "Cem"));
        photo(bea = login("bea", "Bea"));
        // Uploaded with comment id 0 rather than the id of a comment; the doc above calls this her
        // own picture.
        server.store.upload(bea, 0, List.of(new Store.Part("0-1-0-0.jpg", jpeg(30, 30))));
        return openRecipeFromHome();
    }

    /** The user comments on the recipe with a photo (the viewer's strip of other users' photos). */
    void photo(String user) throws Exception {
        // The server answers with the new comment's id in cId, and the upload on the next line
        // attaches the photo to that comment.
        int comment = call("recipe/comment", user, "recipeId", recipeId, "comment", "Made it!").get("cId").getAsInt();
        server.store.upload(user, comment, List.of(new Store.Part(recipeId + "-1-3-0-0.jpg", jpeg(60, 40))));
    }

    static String types(ReciveViewerActivity viewer) {
        // Lists the item types in adapter order, for example "[0, 1, -3]", so a whole layout can
        // be compared as one string.
        return viewer.adapter.items.stream().map(i -> i.type).collect(Collectors.toList()).toString();
    }

    /** Drags a horizontal pager one page on and lets it come to rest. */
    static void swipe(RecyclerView pager) {
        // All four events share the down time t, passed as both downTime and eventTime to
        // MotionEvent.obtain.
        long t = SystemClock.uptimeMillis();
        // Starts 10 px from the right edge at mid-height, moves 40 px left, then to 30% of the
        // width. For a 360 px pager that is 350, 310, then 105, a drag of about two thirds of a
        // page, after which the tests expect the next position.
        float y = pager.getHeight() / 2f, x = pager.getWidth() - 10;
        for (float[] at : new float[][] {{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x - 40},
                {MotionEvent.ACTION_MOVE, x * 0.3f}, {MotionEvent.ACTION_UP, x * 0.3f}}) {
            // The action is stored as a float beside its x coordinate in the same array, so it is
            // cast back to int here.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) at[0], at[1], y, 0));
        }
    }

    @Test
    public void viewRecipeFromCard() throws Exception {
        ReciveViewerActivity viewer = openFromHome();
        // The viewer's full row order; any change in how rows are added or ordered fails here
        // first.
        assertEquals("[0, 1, -3, -2, -3, -1, 10, 2, -3, -1, 3, 2, -3, 6, 9, 7, 4, 5]", types(viewer));
        // The top pager holds the recipe's two photos; the step photo is not among them.
        assertEquals(2, ((RecyclerView) row(viewer, 0).findViewById(R.id.recycler_view)).getChildCount());
        View header = row(viewer, 1);
        assertEquals("Lentil soup", text(header, R.id.tv_recipe_name));
        assertEquals("0 likes", text(header, R.id.tv_like_count));
        assertEquals("4 people", text(header, R.id.tv_servings));
        assertEquals("15 min", text(header, R.id.tv_prepare_time));
        assertEquals("30 min", text(header, R.id.tv_cooking_time));
        assertEquals("Warming.", text(row(viewer, -2), R.id.tv_list_item));
        assertEquals("For the pot", text(row(viewer, 10), R.id.tv_title));
        assertEquals("\u2022 Lentils", text(row(viewer, 2), R.id.tv_list_item_position) + " " + text(row(viewer, 2), R.id.tv_list_item));
        assertEquals("1. Boil", text(row(viewer, 3), R.id.tv_list_item_position) + " " + text(row(viewer, 3), R.id.tv_list_item));
        // Step images load asynchronously, so the test waits for the first step row's drawable
        // instead of checking it right away.
        idleUntil(() -> ((ImageView) row(viewer, 3).findViewById(R.id.image_view)).getDrawable() != null);
        RecyclerView strip = row(viewer, 9).findViewById(R.id.recycler_view);
        // The strip lists bea's photo first, although that user commented after cem.
        assertEquals("Bea", text(strip.getChildAt(0), R.id.tv_user_name));
        assertEquals(2, strip.getChildCount());

        // Back from the sign-in it offers, the recipe is loaded again: the rows are not repeated.
        while (shadowOf(viewer).getNextStartedActivityForResult() != null) { } // the home feed's start of the viewer
        viewer.showSignInDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Hands RESULT_OK back for the sign-in intent, which makes the viewer load the recipe
        // again.
        shadowOf(viewer).receiveResult(shadowOf(viewer).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, viewer.progressBar.getVisibility());
        idleUntil(() -> viewer.progressBar.getVisibility() == View.GONE);
        // 18 is the length of the type list checked above, so the reload replaced the rows instead
        // of appending a second copy.
        assertEquals(18, viewer.adapter.getItemCount());

        // A pending recipe from My recipes comes with "reviews": shown as passed, without a request.
        com.welnerio.AddRecipe.RecipeEntity pending = new com.welnerio.AddRecipe.RecipeEntity();
        pending.recipeId = 999;
        pending.title = "Draft";
        // Built directly from an intent instead of through start, because no screen asked for it.
        ReciveViewerActivity shown = Robolectric.buildActivity(ReciveViewerActivity.class, new Intent(viewer, ReciveViewerActivity.class)
                .putExtra("recipe", pending).putExtra("reviews", true)).setup().get();
        assertEquals("Draft", text(row(shown, 1), R.id.tv_recipe_name));
        assertEquals(View.GONE, shown.progressBar.getVisibility());
        assertEquals("[0, 1, -3, -1, -2, -3, -1, -2, -3]", types(shown)); // and no comment or photo rows
    }

    @Test
    public void likersOfRecipe() throws Exception {
        ReciveViewerActivity viewer = openFromHome();
        // The like is placed at the server before the tap, so the likers list has exactly one
        // entry.
        call("recipe/likes", bea, "category", 0, "item_id", recipeId, "like", 0);
        row(viewer, 1).findViewById(R.id.tv_like_count).performClick();
        FollowActivity likes = start(viewer, FollowActivity.class);
        RecyclerView list = likes.findViewById(R.id.recycler_view);
        // Waits for both the single row and its bound user view, since the row can exist before
        // its data is bound.
        idleUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_user) != null);
        assertEquals("Bea", text(list.getChildAt(0), R.id.tv_user));

        list.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        idleUntil(() -> text(list.getChildAt(0), R.id.btn_follow).equals("Following"));
        // Checked through the server's profile call with no token, so the follow must have reached
        // the server and not only changed the button.
        JsonObject beaProfile = call("recipe/profile", null, "user_id", userId("bea")).getAsJsonObject("userInfo");
        assertEquals(1, beaProfile.get("followers").getAsInt());
    }

    @Test
    public void fullScreenImages() throws Exception {
        ReciveViewerActivity viewer = openFromHome();
        // A pager image opens the image alone, at that image.
        RecyclerView pager = row(viewer, 0).findViewById(R.id.recycler_view);
        // Taps the second pager image, so the full-screen list must open at index 1.
        pager.getChildAt(1).findViewById(R.id.image_view).performClick();
        ShowImageActivity only = start(viewer, ShowImageActivity.class);
        assertTrue(only.onlyImage);
        idle();
        // The list is scrolled so that its second child's left edge equals the scroll offset,
        // which means the tapped image is the one shown.
        assertEquals(only.recyclerView.getChildAt(1).getLeft(), only.recyclerView.getScrollX());

        // A strip photo opens with its uploader's name and picture, like and report; a swipe moves to the next photo.
        RecyclerView strip = row(viewer, 9).findViewById(R.id.recycler_view);
        strip.getChildAt(0).findViewById(R.id.iv_recipe).performClick();
        ShowImageActivity full = start(viewer, ShowImageActivity.class);
        ImageView image = full.recyclerView.getChildAt(0).findViewById(R.id.image);
        // Waits for both the image and the toolbar logo, which shows the uploader's picture and
        // loads separately.
        idleUntil(() -> image.getDrawable() != null && full.toolbar.getLogo() != null);
        assertFalse(full.postponed); // the loaded image released the postponed enter transition
        assertEquals("Bea", full.toolbar.getTitle().toString());
        swipe(full.recyclerView);
        // Position 1 is the strip's second photo, cem's, which the title check below confirms.
        assertEquals(1, full.position);
        assertEquals("Cem", full.toolbar.getTitle().toString());
        shadowOf(full).clickMenuItem(R.id.action_like);
        // The like item's title carries the like count, so "1" shows that the server accepted the
        // like.
        idleUntil(() -> "1".equals(String.valueOf(full.menu.findItem(R.id.action_like).getTitle())));
        assertEquals(1, full.images.get(1).likeStatus);
        int cemPhoto = full.images.get(1).imageId;
        // Index 1 of the server's list is compared by id with the screen's images.get(1), which
        // ties the count to the photo that was liked.
        JsonObject liked = call("recipe/images", null, "recipe_id", recipeId).getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals(cemPhoto, liked.get("id").getAsInt());
        assertEquals(1, liked.get("likeCount").getAsInt());
        shadowOf(full).clickMenuItem(R.id.action_like);
        // A second click takes the like back and the count returns to 0.
        idleUntil(() -> "0".equals(String.valueOf(full.menu.findItem(R.id.action_like).getTitle())));

        shadowOf(full).clickMenuItem(R.id.action_report);
        idleUntil(() -> "Reported".equals(ShadowToast.getTextOfLatestToast()));
        // Reads fields 1 and 2 of the first stored report, which must hold 4 and the reported
        // photo's id.
        assertEquals("4 " + cemPhoto, server.store.reports.get(0)[1] + " " + server.store.reports.get(0)[2]);
    }

    @Test
    public void likeStripPhotoAndOpenItsUser() throws Exception {
        ReciveViewerActivity viewer = openFromHome();
        View card = ((RecyclerView) row(viewer, 9).findViewById(R.id.recycler_view)).getChildAt(0);
        card.findViewById(R.id.cl_like).performClick();
        idleUntil(() -> text(card, R.id.tv_like).equals("1"));
        // The viewer's own model changes as well as the card's text.
        assertEquals(1, viewer.recipe.otherUserImages.get(0).likeStatus);
        // Index 0 of the server's list is the photo on the first strip card, the same one liked
        // above.
        JsonObject image = call("recipe/images", null, "recipe_id", recipeId).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, image.get("likeCount").getAsInt());
        card.findViewById(R.id.cl_like).performClick();
        idleUntil(() -> text(card, R.id.tv_like).equals("0"));

        card.findViewById(R.id.tv_user_name).performClick();
        Intent profile = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Bea", profile.getStringExtra("user_name"));
        // The profile screen receives the server's user id of the uploader, not the name.
        assertEquals(image.get("userId").getAsString(), profile.getStringExtra("user_id"));
    }

    @Test
    public void allPhotosGrid() throws Exception {
        ReciveViewerActivity viewer = openFromHome();
        // The first row of type 6 opens the grid of all photos.
        row(viewer, 6).performClick();
        GridImagesActivity grid = start(viewer, GridImagesActivity.class);
        idleUntil(() -> grid.recyclerView.getChildCount() == 2);
        View second = grid.recyclerView.getChildAt(1);
        assertEquals(second.getWidth(), grid.recyclerView.getChildAt(0).getWidth());
        // Two cells of equal width on the same top edge, the second to the right of the first,
        // means the grid lays them out side by side.
        assertTrue(second.getLeft() > 0 && second.getTop() == grid.recyclerView.getChildAt(0).getTop());
        second.findViewById(R.id.thumbnail).performClick();
        ShowImageActivity full = start(grid, ShowImageActivity.class);
        assertEquals(1, full.position);
        assertEquals("Cem", full.toolbar.getTitle().toString());
        // Opened from the grid, the full screen shows the list of photos, not one image alone.
        assertFalse(full.onlyImage);
    }

    @Test
    public void likeItemFollowsTheShownImage() throws Exception {
        ReciveViewerActivity viewer = openFromHome();
        ArrayList<RecipeImageEntity> images = new ArrayList<>(viewer.recipe.otherUserImages);
        // Changes the image entity itself, which the list built above holds by reference.
        images.get(0).imageId = 0; // a comment's photo still uploading
        ShowImageActivity full = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent(viewer, ShowImageActivity.class).putParcelableArrayListExtra("images", images)).setup().get();
        // The like item stays hidden while the shown image has id 0 and reappears after a swipe to
        // an image with a real id.
        assertFalse(full.menu.findItem(R.id.action_like).isVisible());
        swipe(full.recyclerView);
        assertEquals(1, full.position);
        assertTrue(full.menu.findItem(R.id.action_like).isVisible());
    }
}
