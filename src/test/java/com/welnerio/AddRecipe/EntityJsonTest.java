package com.welnerio.AddRecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.recipe.list.RecipeListTypeToken;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnerio.Comments.Comment;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The server's JSON (design/api.md §1) read and written by both Gsons as the app uses them. */
public class EntityJsonTest {

    static final String IMAGE = "{\"id\":31,\"url\":\"http://h/ws/images/31.jpg\",\"firstImg\":true,"
            + "\"userImg\":\"http://h/u.png\",\"imgActivityStatus\":1,\"createDate\":\"2024-05-01 10:00:00\","
            + "\"userId\":\"u7\",\"userName\":\"Ayse\",\"likeCount\":2,\"likeId\":5,\"likeStatus\":1}";

    @Test
    public void recipeReadThroughTheListTokenAndBothGsonsThenSentUnderTheSerializedNames() throws Exception {
        String recipeJson = "[{\"id\":12,\"title\":\"Soup\",\"categoryId\":3,\"cookingTime\":20,"
                + "\"materials\":[{\"mtrlName\":\"Salt\",\"type\":1}],"
                + "\"preparations\":[{\"id\":40,\"text\":\"Boil\",\"type\":1,\"img\":\"http://h/p.jpg\",\"imgId\":32}],"
                + "\"images\":[" + IMAGE + "],\"listOtherUserImages\":[],\"likeCount\":4,\"bookStatus\":1}]";
        // The search / recipe-list path: c.d.d.i with the app's list token.
        List<RecipeEntity> recipes = new c.d.d.i().c(recipeJson, new RecipeListTypeToken().b);
        RecipeEntity recipe = recipes.get(0);
        assertEquals(12, recipe.recipeId);
        assertEquals("Soup", recipe.title);
        assertEquals(20, recipe.cookingTime);
        assertEquals(1, recipe.bookStatus);
        assertEquals("Salt", recipe.materials.get(0).materialName);
        assertEquals(1, recipe.materials.get(0).type);
        PreparationEntity step = recipe.preparations.get(0);
        assertEquals("Boil", step.stepText);
        assertEquals(40, step.preparationId);
        assertEquals(32, step.imageId);
        assertEquals("http://h/p.jpg", step.imagePath);
        // The image grid's path (ImagesResponseListener): the real Gson reads the same names.
        for (RecipeImageEntity image : new RecipeImageEntity[] {recipe.images.get(0),
                new Gson().fromJson(IMAGE, RecipeImageEntity.class)}) {
            assertEquals(31, image.imageId);
            assertTrue(image.firstImage);
            assertEquals(1, image.activityStatus);
            assertEquals("http://h/u.png", image.userImage);
            assertEquals(5, image.likeId);
        }

        // AddRecipe's create body (RecipeStepAdapter): written by c.d.d.i and read back with org.json.
        JSONObject sent = new JSONObject(new c.d.d.i().g(recipe));
        assertEquals(12, sent.getInt("id"));
        assertFalse(sent.has("recipeId"));
        assertEquals("Salt", sent.getJSONArray("materials").getJSONObject(0).getString("mtrlName"));
        assertEquals(32, sent.getJSONArray("preparations").getJSONObject(0).getInt("imgId"));
        JSONObject sentImage = sent.getJSONArray("images").getJSONObject(0);
        assertEquals(31, sentImage.getInt("id"));
        assertTrue(sentImage.getBoolean("firstImg"));
        assertEquals(1, sentImage.getInt("imgActivityStatus"));
    }

    @Test
    public void commentWithImagesReadByTheRealGson() {
        String list = "[{\"id\":9,\"parentId\":0,\"recipeId\":12,\"userId\":\"u7\",\"userName\":\"Ayse\","
                + "\"date\":\"2024-05-01 10:00:00\",\"comment\":\"Nice\",\"likeCount\":1,\"activityStatus\":1,"
                + "\"img\":[" + IMAGE + "]}]";
        // As CommentActivity reads the comments answer.
        List<Comment> comments = new Gson().fromJson(list, new TypeToken<List<Comment>>() {}.getType());
        Comment comment = comments.get(0);
        assertEquals(9, comment.commentId);
        assertEquals("Nice", comment.commentText);
        assertEquals(1, comment.activityStatus);
        // A remote image (id > 0) is loaded from its url, not as a local file.
        assertEquals(31, comment.images.get(0).imageId);
        assertEquals("http://h/ws/images/31.jpg", comment.images.get(0).url);
        assertEquals(1, comment.images.get(0).activityStatus);
    }
}
