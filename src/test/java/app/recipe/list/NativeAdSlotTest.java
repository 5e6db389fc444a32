package app.recipe.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnerio.AddRecipe.RecipeEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An ad slot in the recipe grid, as RecipeListFragment sets the grid up. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdSlotTest {

    @Test
    public void unfilledAdRowLeavesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RecipeEntity> recipes = new ArrayList<>();
        RecipeEntity slot = new RecipeEntity();
        slot.recipeId = -99;
        recipes.add(slot);
        RecipeAdapter adapter = new RecipeAdapter(activity, recipes, null, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setAdapter(adapter);

        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recipes.isEmpty());
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, list.getChildCount());
    }
}
