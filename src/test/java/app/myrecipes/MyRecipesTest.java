/*
 * Exercises the My recipes tab, whose approved and pending lists load the signed-in user's recipes
 * from the test server. Recipes are created on the server first, the tab is opened with tapTab
 * index 1, and the assertions wait until the lists have loaded. Card clicks are checked through
 * the intents Robolectric records on the activity, and those intents are then replayed to build
 * the viewer and the editor. The paging test drives the approved list with offline, online and
 * restartServer. It checks that a failed or refused page leaves no null entry at the list's end
 * and that the next scroll can still page on.
 */
package app.myrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toolbar;

import app.addrecipe.RecipeStepAdapter;
import app.login.LoginStore;

import com.google.gson.JsonObject;
import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.Login.LoginActivity;
import com.welnerio.MainActivity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.AppTestBase;

/** The My recipes tab lists the user's approved and pending recipes and opens them. */
public class MyRecipesTest extends AppTestBase {

    MyRecipesFragment openTab(MainActivity activity) {
        tapTab(activity, 1);
        // Returns null if tapping tab 1 attached no fragment under MyRecipesFragment's class-name
        // tag.
        return (MyRecipesFragment) mainFragment(activity).getChildFragmentManager().findFragmentByTag(MyRecipesFragment.class.getName());
    }

    @Test
    public void tabsListOwnRecipesAndCardsOpenTheViewer() throws Exception {
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        String token = new LoginStore(activity).loadCredentials().token;
        recipe(token, "Lentil soup", true);
        // Moderation is switched on between the two creations, so Lentil soup ends up approved and
        // Plum cake pending.
        server.store.moderate = true;
        recipe(token, "Plum cake", true);

        MyRecipesFragment tab = openTab(activity);
        idleUntil(() -> tab.approvedFragment.recipes.size() == 1 && tab.pendingFragment.recipes.size() == 1);
        assertEquals("Lentil soup", text(tab.approvedFragment.recyclerView.getChildAt(0), R.id.tv_title));
        assertEquals("Plum cake", text(tab.pendingFragment.recyclerView.getChildAt(0), R.id.tv_title));

        tab.pendingFragment.recyclerView.getChildAt(0).findViewById(R.id.cl_main).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReciveViewerActivity.class.getName(), open.getComponent().getClassName());
        // Only the pending card opens the viewer with reviews set to true; the approved card below
        // sends no such extra.
        assertTrue(open.getBooleanExtra("reviews", false));
        // The recorded intent is replayed into a real viewer to check that it carries the right
        // recipe.
        ReciveViewerActivity viewer = Robolectric.buildActivity(ReciveViewerActivity.class, open).setup().get();
        assertEquals("Plum cake", viewer.recipe.title);

        tab.approvedFragment.recyclerView.getChildAt(0).findViewById(R.id.cl_main).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertFalse(open.hasExtra("reviews"));

        // Signed out, a refresh asks to sign in instead; its button opens the sign-in screen.
        new LoginStore(activity).clearCredentials();
        tab.approvedFragment.onRefresh();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_info), shadowOf(dialog).getMessage().toString());
        // The viewer intents recorded earlier are dropped, so the next intent read below is the
        // sign-in screen.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a fragment can carry
        // extra bits above them.
        assertEquals(98, login.requestCode & 0xffff);
    }

    /**
     * A page that fails, or that the server refuses, leaves no loading row; after a failed
     * one the next scroll asks again.
     */
    @Test
    public void aFailedOrRefusedPageLeavesNoLoadingRowAndTheNextScrollAsksAgain() throws Exception {
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        String token = new LoginStore(activity).loadCredentials().token;
        // With pages of ten, 22 recipes fill a first and a second page and leave two over.
        for (int i = 1; i <= 22; i++) recipe(token, "Soup " + i, false);
        RecipeListFragment list = openTab(activity).approvedFragment;
        idleUntil(() -> list.recipes.size() == 10);
        offline();
        // Offline the page fails, so the list stays at ten and its last entry is a recipe, not a
        // null loading row.
        pageOn(list.recyclerView, () -> list.recipes.size() == 10 && list.recipes.get(9) != null);
        online();
        pageOn(list.recyclerView, () -> list.recipes.size() == 20 && list.recipes.get(19) != null);
        // The list is newest first, so index 19 holds Soup 22 minus 19, which is Soup 3.
        assertEquals("Soup 3", text(list.recyclerView.getChildAt(19), R.id.tv_title));

        restartServer(); // it knows no session, so it refuses the next page
        // The restarted server refuses the page, so the list must stay at twenty with no null row
        // at its end.
        pageOn(list.recyclerView, () -> list.recipes.size() == 20 && list.recipes.get(19) != null);
    }

    /** The viewer of an own recipe offers edit, and the update reaches the server. */
    @Test
    public void ownRecipeIsEditedFromTheViewer() throws Exception {
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        String token = new LoginStore(activity).loadCredentials().token;
        int id = recipe(token, "Lentil soup", true);
        MyRecipesFragment tab = openTab(activity);
        idleUntil(() -> tab.approvedFragment.recyclerView.getChildCount() == 1);
        tab.approvedFragment.recyclerView.getChildAt(0).findViewById(R.id.cl_main).performClick();
        // start is given the activity that recorded the click and the class that the click is
        // expected to open.
        ReciveViewerActivity viewer = start(activity, ReciveViewerActivity.class);
        idleUntil(() -> viewer.progressBar.getVisibility() == View.GONE);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.edit));
        toolbar.getMenu().performIdentifierAction(R.id.edit, 0);

        AddRecipeActivity editor = start(viewer, AddRecipeActivity.class);
        // The editor has four steps. The loop presses next on each one, and the editor finishing
        // after the last press is what the wait below checks.
        idleUntil(() -> editor.stepItems.size() == 4);
        RecipeStepAdapter.CategoryStepHolder first = (RecipeStepAdapter.CategoryStepHolder) editor.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Soups", first.categoryView.getText().toString());
        first.titleInput.setText("Red lentil soup");
        for (int step = 0; step < 4; step++) {
            ((View) editor.recyclerView.findViewHolderForAdapterPosition(step).itemView.findViewById(R.id.btn_next)).performClick();
            idle();
        }
        idleUntil(editor::isFinishing);
        // The server's own copy is read back, so the check proves the update arrived and did not
        // only change the screen.
        JsonObject stored = call("recipe/" + id, token);
        assertEquals("Red lentil soup", stored.getAsJsonObject("recipe").get("title").getAsString());
    }
}
