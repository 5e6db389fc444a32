package app.recipe.list;

import com.welnerio.AddRecipe.RecipeEntity;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the List<RecipeEntity> type for parsing the "list" array.
 */
public class RecipeListTypeToken extends TypeToken<List<RecipeEntity>> {}
