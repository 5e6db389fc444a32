package app.recipe.list;

import com.welnerio.AddRecipe.RecipeEntity;

import java.util.List;

/**
 * Carries the List<RecipeEntity> type for parsing the "list" array.
 */
public class RecipeListTypeToken extends c.d.d.c0.a_2<List<RecipeEntity>> {}
