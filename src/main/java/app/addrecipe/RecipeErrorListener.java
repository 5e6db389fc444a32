package app.addrecipe;

import com.welnerio.AddRecipe.AddRecipeActivity;

public class RecipeErrorListener implements c.a.c.p.a_2 {
    public RecipeErrorListener(AddRecipeActivity activity) {
    }

    /**
     * Errors are only printed, so no step list is built on failure.
     */
    @Override
    public void a(c.a.c.t error) {
        error.printStackTrace();
    }
}
