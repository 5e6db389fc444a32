package app.myrecipes;

import c.d.d.c0.a_2;

import com.welnerio.AddRecipe.RecipeEntity;

import java.util.List;

// Captures the generic list type for Gson
public class RecipeListToken extends a_2<List<RecipeEntity>> {
}
