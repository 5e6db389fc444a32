/*
 * Describes a whole recipe as the server's JSON shape (title, category, servings and times with
 * their unit ids and labels, materials, steps, pictures and counters) for Gson. It is passed
 * between screens and to the upload service through Java serialization, and AddRecipeActivity
 * clones it before writing server ids.
 */
package com.welnerio.AddRecipe;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecipeEntity implements Serializable, Cloneable {

   /**
    * 0 for a recipe not yet created; AddRecipeActivity uses this to choose between the creating
    * and updating message.
    */
   @SerializedName("id")
   public int recipeId;

   @SerializedName("title")
   public String title;
   @SerializedName("introductory")
   public String introductory;
   @SerializedName("categoryId")
   public int categoryId;
   @SerializedName("category")
   public String category;

   @SerializedName("servings")
   public int servings;
   @SerializedName("servingsUnitId")
   public int servingsUnitId;
   @SerializedName("servingsUnit")
   public String servingsUnit;

   @SerializedName("preparationTime")
   public int preparationTime;
   @SerializedName("preparationTimeUnitId")
   public int preparationTimeUnitId;
   @SerializedName("preparationTimeUnit")
   public String preparationTimeUnit;

   @SerializedName("cookingTime")
   public int cookingTime;
   @SerializedName("cookingTimeUnitId")
   public int cookingTimeUnitId;
   @SerializedName("cookingTimeUnit")
   public String cookingTimeUnit;

   @SerializedName("materials")
   public List<MaterialEntity> materials;
   @SerializedName("preparations")
   public List<PreparationEntity> preparations;

   @SerializedName("images")
   public List<RecipeImageEntity> images;
   @SerializedName("listOtherUserImages")
   public List<RecipeImageEntity> otherUserImages;

   @SerializedName("likeCount")
   public int likeCount;
   @SerializedName("likeStatus")
   public int likeStatus;
   @SerializedName("rate")
   public int rate;
   @SerializedName("ratingCount")
   public int ratingCount;
   @SerializedName("bookCount")
   public int bookCount;
   @SerializedName("bookStatus")
   public int bookStatus;

   /**
    * transient keeps the ad object out of Java serialization, and Gson skips transient fields by
    * default, so it never reaches JSON either.
    */
   public transient UnifiedNativeAd nativeAd;

   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException ex) {
         return null; // won't happen
      }
   }

   @Override
   public String toString() {
      // Builds "name = value, " for each declared field by reflection, nativeAd included; fields
      // that cannot be read are logged and skipped.
      String str = "";
      str = str + this.getClass().getName() + ": ";
      Field[] fields = this.getClass().getDeclaredFields();
      //print field names paired with their values
      for(Field field : fields) {
         try {
            field.setAccessible(true);
            str += field.getName() + " = " + field.get(this) + ", ";
         }
         catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(RecipeEntity.class.getName()).log(
               Level.SEVERE, null, ex);
         }
      }
      return str;
   }

}
