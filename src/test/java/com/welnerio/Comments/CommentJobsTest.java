/*
 * Exercises the comment screen and the viewer's photo post against the test server: Cook's recipe
 * is opened from the home feed by the signed-in user, Ann, after Bea has commented through direct
 * server calls. The helpers reach the comment screen through the viewer's row 7 and wait for its
 * first page. Tests cover paging, posting text and photos, likes, replies, reports, moderation and
 * picks that yield no file, and compare the screen with what the server stores.
 */
package com.welnerio.Comments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestBase;

/** A recipe's comments, and a photo posted to a recipe from the viewer. */
public class CommentJobsTest extends AppTestBase {
    /**
     * Set by openRecipe and read by serverComments, so openRecipe must run first.
     */
    int recipeId;
    String bea;

    /** Ann opens Cook's recipe from the home feed; Bea has written n comments. */
    ReciveViewerActivity openRecipe(int n) throws Exception {
        recipeId = recipe(login("cook", "Cook"), "Lentil soup", true);
        bea = login("bea", "Bea");
        // Comments are posted in order 1 to n, so the newest, "Comment n", is expected at the top.
        for (int i = 1; i <= n; i++) call("recipe/comment", bea, "recipeId", recipeId, "comment", "Comment " + i);
        return openRecipeFromHome();
    }

    CommentActivity openComments(int n) throws Exception {
        ReciveViewerActivity viewer = openRecipe(n);
        row(viewer, 7).performClick();
        CommentActivity comments = start(viewer, CommentActivity.class);
        // The first page holds at most 10 comments, so with 12 the wait ends at 10.
        idleUntil(() -> comments.comments.size() == Math.min(n, 10));
        return comments;
    }

    JsonArray serverComments(int parent) {
        // Fetched without a token; parent 0 lists top-level comments, and a comment's id lists its
        // replies.
        return call("recipe/comments", null, "recipe_id", recipeId, "parent_id", parent).getAsJsonArray("list");
    }

    @Test
    public void listPostWithPhotoAndLike() throws Exception {
        CommentActivity comments = openComments(12);
        assertEquals("Comment 12", text(comments.commentList.getChildAt(0), R.id.tv_comment));
        // Scrolling far down asks for the next page; a null placeholder sits in the list while it
        // loads, so the wait needs all 12 and no null.
        comments.commentList.scrollBy(0, 100000);
        idleUntil(() -> comments.comments.size() == 12 && !comments.comments.contains(null));
        assertEquals("Comment 1", comments.comments.get(11).commentText);

        comments.addImageButton.performClick();
        grantStorage(comments);
        pick(comments, photo(60, 40));
        assertEquals(1, comments.selectedImages.size());
        comments.commentInput.setText("Tasty!");
        comments.submitButton.performClick();
        // The new comment shows at the top before its photo is sent; runUpload then sends it, and
        // the comment's image gets a server id.
        idleUntil(() -> comments.comments.size() == 13);
        assertEquals("Tasty!", text(comments.commentList.getChildAt(0), R.id.tv_comment));
        assertEquals("Ann", text(comments.commentList.getChildAt(0), R.id.tv_user_name));
        runUpload(comments);
        idleUntil(() -> comments.comments.get(0).images.get(0).imageId > 0);
        JsonObject posted = serverComments(0).get(0).getAsJsonObject();
        assertEquals("Tasty!", posted.get("comment").getAsString());
        assertEquals(1, posted.getAsJsonArray("img").size());

        // After the post, row 1 is Bea's newest comment, the same one as the server's entry 1.
        View row = comments.commentList.getChildAt(1);
        row.findViewById(R.id.cl_like).performClick();
        idleUntil(() -> text(row, R.id.tv_like).equals("1"));
        assertEquals(1, serverComments(0).get(1).getAsJsonObject().get("likeCount").getAsInt());
    }

    @Test
    public void aPickedPhotoCanBeDeletedBeforePosting() throws Exception {
        CommentActivity comments = openComments(1);
        comments.addImageButton.performClick();
        grantStorage(comments);
        pick(comments, photo(60, 40));
        comments.imageList.getChildAt(0).findViewById(R.id.iv_recipe).performLongClick();
        // Item 1 of the long-press menu deletes the photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(0, comments.selectedImages.size());
    }

    @Test
    public void replyReportAndProfile() throws Exception {
        CommentActivity comments = openComments(1);
        View row = comments.commentList.getChildAt(0);
        row.findViewById(R.id.cl_rply).performClick();
        CommentActivity replies = start(comments, CommentActivity.class);
        idleUntil(() -> replies.comments.size() == 1);
        replies.commentInput.setText("How long?");
        replies.submitButton.performClick();
        idleUntil(() -> replies.comments.size() == 2);
        assertEquals("How long?", text(replies.commentList.getChildAt(1), R.id.tv_comment));
        // The reply is stored with the top-level comment's id as its parent.
        int parent = comments.comments.get(0).commentId;
        assertEquals("How long?", serverComments(parent).get(0).getAsJsonObject().get("comment").getAsString());

        row.findViewById(R.id.iv_overflow).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_report));
        idleUntil(() -> "Reported".equals(ShadowToast.getTextOfLatestToast()));
        // The report is stored as Ann's id, "3" and the comment's id.
        assertArrayEquals(new String[] {userId("ann"), "3", String.valueOf(parent)}, server.store.reports.get(0));

        row.findViewById(R.id.iv_user).performClick();
        Intent profile = shadowOf(comments).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Bea", profile.getStringExtra("user_name"));
    }

    @Test
    public void photoFromTheViewer() throws Exception {
        ReciveViewerActivity viewer = openRecipe(0);
        // Row 5 opens a photo pick, and the picked photo comes up in a preview that must be
        // confirmed.
        row(viewer, 5).performClick();
        grantStorage(viewer);
        pick(viewer, photo(60, 40));
        AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog exists only once the upload starts, so the wait is for non-null
        // before checking it shows.
        idleUntil(() -> viewer.progressDialog != null);
        assertTrue(viewer.progressDialog.isShowing());
        runUpload(viewer);
        idleUntil(() -> !viewer.progressDialog.isShowing());
        JsonObject recipe = call("recipe/" + recipeId, null).getAsJsonObject("recipe");
        assertEquals("Ann", recipe.getAsJsonArray("listOtherUserImages").get(0).getAsJsonObject().get("userName").getAsString());
    }

    @Test
    public void emptyCommentIsNotSentAndModeratedOneWaits() throws Exception {
        CommentActivity comments = openComments(1);
        comments.commentInput.setText("   ");
        comments.submitButton.performClick();
        // nothing was sent: a post disables the button and clears the input at once
        assertTrue(comments.submitButton.isEnabled());
        assertEquals("   ", comments.commentInput.getText().toString());
        assertEquals(1, serverComments(0).size());

        // With moderation on, the new comment shows at the top with its status label, while the
        // server's list leaves it out.
        server.store.moderate = true;
        comments.commentInput.setText("Hidden?");
        comments.submitButton.performClick();
        idleUntil(() -> comments.comments.size() == 2);
        assertEquals(View.VISIBLE, comments.commentList.getChildAt(0).findViewById(R.id.tv_comment_status).getVisibility());
        assertEquals(View.GONE, comments.commentList.getChildAt(1).findViewById(R.id.tv_comment_status).getVisibility());
        assertFalse(serverComments(0).toString().contains("Hidden?"));
    }

    @Test
    public void documentWithoutFilePathAddsNoPhoto() throws Exception {
        ReciveViewerActivity viewer = openRecipe(1);
        row(viewer, 5).performClick();
        grantStorage(viewer);
        // Even when the document has no file path, its cursor must end up closed.
        assertTrue(pickDocument(viewer).isClosed());
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no preview, nothing to upload

        row(viewer, 7).performClick();
        CommentActivity comments = start(viewer, CommentActivity.class);
        idleUntil(() -> comments.comments.size() == 1);
        comments.addImageButton.performClick();
        assertTrue(pickDocument(comments).isClosed());
        assertEquals(0, comments.selectedImages.size());
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        CommentActivity comments = openComments(12);
        offline();
        // Paging first while offline and then online, the list must still reach all 12 comments
        // with no placeholder left, so a failed page is asked for again.
        pageOn(comments.commentList, () -> !comments.loadingMore && !comments.comments.contains(null));
        online();
        pageOn(comments.commentList, () -> comments.comments.size() == 12 && !comments.comments.contains(null));
    }
}
