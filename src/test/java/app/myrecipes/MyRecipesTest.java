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
import android.view.ViewGroup;
import android.widget.Toolbar;
import android.widget.TextView;

import app.addrecipe.RecipeStepAdapter;
import app.login.LoginStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.Login.LoginActivity;
import com.welnerio.MainActivity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;
import server.Store;
import testing.AppTestBase;

/** Job 19: the My recipes tab lists the user's approved and pending recipes and opens them. */
public class MyRecipesTest extends AppTestBase {

    /** Stores a recipe with one photo for the user of token through the server's calls; returns its id. */
    public static int addRecipe(Server server, String token, String title) {
        JsonObject body = JsonParser.parseString("{id:0, title:'" + title + "', categoryId:1, servings:2, servingsUnitId:8,"
                + " preparationTime:10, preparationTimeUnitId:3, cookingTime:20, cookingTimeUnitId:3,"
                + " materials:[{mtrlName:'Lentils', type:1}], preparations:[{text:'Boil', type:1, imgId:0}], images:[]}").getAsJsonObject();
        int id = server.store.handle("recipe/create", "POST", body, token).getAsJsonObject().get("rId").getAsInt();
        server.store.upload(token, 0, Collections.singletonList(new Store.Part(id + "-1-1-0.jpg", new byte[] {1, 2})));
        return id;
    }

    MyRecipesFragment openTab(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(1).performClick();
        idle();
        return (MyRecipesFragment) mainFragment(activity).j().b(MyRecipesFragment.class.getName());
    }

    static String cardTitle(RecipeListFragment list, int index) {
        return ((TextView) list.recyclerView.getChildAt(index).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void tabsListOwnRecipesAndCardsOpenTheViewer() {
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        String token = new LoginStore(activity).loadCredentials().token;
        addRecipe(server, token, "Lentil soup");
        server.store.moderate = true;
        addRecipe(server, token, "Plum cake");

        MyRecipesFragment tab = openTab(activity);
        idleUntil(() -> tab.approvedFragment.recipes.size() == 1 && tab.pendingFragment.recipes.size() == 1);
        assertEquals("Lentil soup", cardTitle(tab.approvedFragment, 0));
        assertEquals("Plum cake", cardTitle(tab.pendingFragment, 0));

        tab.pendingFragment.recyclerView.getChildAt(0).findViewById(R.id.cl_main).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReciveViewerActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("reviews", false));
        ReciveViewerActivity viewer = Robolectric.buildActivity(ReciveViewerActivity.class, open).setup().get();
        assertEquals("Plum cake", viewer.recipe.title);

        tab.approvedFragment.recyclerView.getChildAt(0).findViewById(R.id.cl_main).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertFalse(open.hasExtra("reviews"));

        // Signed out, a refresh asks to sign in instead; its button opens the sign-in screen.
        new LoginStore(activity).clearCredentials();
        tab.approvedFragment.b();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_info), shadowOf(dialog).getMessage().toString());
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(98, login.requestCode & 0xffff);
    }

    /** Job 32: the viewer of an own recipe offers edit, and the update reaches the server. */
    @Test
    public void ownRecipeIsEditedFromTheViewer() {
        MainActivity activity = launchSignedIn("fb-ada", "Ada");
        String token = new LoginStore(activity).loadCredentials().token;
        int id = addRecipe(server, token, "Lentil soup");
        MyRecipesFragment tab = openTab(activity);
        idleUntil(() -> tab.approvedFragment.recyclerView.getChildCount() == 1);
        tab.approvedFragment.recyclerView.getChildAt(0).findViewById(R.id.cl_main).performClick();
        ReciveViewerActivity viewer = Robolectric.buildActivity(ReciveViewerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idleUntil(() -> viewer.progressBar.getVisibility() == View.GONE);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.edit));
        toolbar.getMenu().performIdentifierAction(R.id.edit, 0);

        AddRecipeActivity editor = Robolectric.buildActivity(AddRecipeActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        idleUntil(() -> editor.stepItems.size() == 4);
        RecipeStepAdapter.CategoryStepHolder first = (RecipeStepAdapter.CategoryStepHolder) editor.recyclerView.I(0);
        assertEquals("Soups", first.categoryView.getText().toString());
        first.titleInput.setText("Red lentil soup");
        for (int step = 0; step < 4; step++) {
            ((View) editor.recyclerView.I(step).itemView.findViewById(R.id.btn_next)).performClick();
            idle();
        }
        idleUntil(editor::isFinishing);
        JsonObject stored = server.store.handle("recipe/" + id, "POST", new JsonObject(), token).getAsJsonObject();
        assertEquals("Red lentil soup", stored.getAsJsonObject("recipe").get("title").getAsString());
    }
}
