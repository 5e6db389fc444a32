/*
 * Carries one comment or reply between the server and the screens: Gson maps each field to the
 * JSON key named in its @SerializedName, and Serializable lets a whole comment travel as an Intent
 * extra. Fields a constructor does not set keep Java defaults of 0, null or false.
 */
package com.welnerio.Comments;

import com.google.gson.annotations.SerializedName;

import com.welnerio.AddRecipe.RecipeImageEntity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable
{
    @SerializedName("id") public int commentId;
    @SerializedName("parentId") public int parentId;
    @SerializedName("recipeId") public int recipeId;
    @SerializedName("userId") public String userId;
    @SerializedName("userName") public String userName;
    @SerializedName("userImg") public String userImage;
    @SerializedName("date") public String date;
    @SerializedName("comment") public String commentText;
    @SerializedName("likeId") public int likeId;
    @SerializedName("likeStatus") public int likeStatus;
    @SerializedName("likeCount") public int likeCount;
    @SerializedName("img") public List<RecipeImageEntity> images;
    @SerializedName("loadingStatus") public boolean loading;
    @SerializedName("activityStatus") public int activityStatus;

    public Comment(){

    }

    /**
     * Used when posting; a parentId of 0 makes a top-level comment, and any other value makes a
     * reply to that comment.
     */
    public Comment(int recipeId, int parentId, String commentText){
        this.recipeId = recipeId;
        this.parentId = parentId;
        this.commentText = commentText;
    }

    public Comment(int recipeId, String userId, List<RecipeImageEntity> images){
        this.recipeId = recipeId;
        this.userId = userId;
        this.images = images;
    }
}
