/*
 * Captures the List<RecipeEntity> type so Gson can parse a JSON array into recipe entities.
 */
package app.recipe.list;

import com.welnerio.AddRecipe.RecipeEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RecipeListTypeToken extends TypeToken<List<RecipeEntity>> {}
