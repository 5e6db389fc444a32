package app.myrecipes;

import com.google.gson.reflect.TypeToken;

import com.welnerio.AddRecipe.RecipeEntity;

import java.util.List;

// Captures the generic list type for Gson
public class RecipeListToken extends TypeToken<List<RecipeEntity>> {
}
