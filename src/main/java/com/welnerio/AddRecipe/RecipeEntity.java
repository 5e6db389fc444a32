package com.welnerio.AddRecipe;

import c.d.d.a0.b_2;

import java.io.Serializable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import java.lang.reflect.Field;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Passed between activities and to ImageUploadService as a Serializable extra.
 */
public class RecipeEntity implements Serializable, Cloneable {

   @b_2("id")
   public int recipeId;

   @b_2("title")
   public String title;
   @b_2("introductory")
   public String introductory;
   @b_2("categoryId")
   public int categoryId;
   @b_2("category")
   public String category;

   @b_2("servings")
   public int servings;
   @b_2("servingsUnitId")
   public int servingsUnitId;
   @b_2("servingsUnit")
   public String servingsUnit;

   @b_2("preparationTime")
   public int preparationTime;
   @b_2("preparationTimeUnitId")
   public int preparationTimeUnitId;
   @b_2("preparationTimeUnit")
   public String preparationTimeUnit;

   @b_2("cookingTime")
   public int cookingTime;
   @b_2("cookingTimeUnitId")
   public int cookingTimeUnitId;
   @b_2("cookingTimeUnit")
   public String cookingTimeUnit;

   @b_2("materials")
   public List<MaterialEntity> materials;
   @b_2("preparations")
   public List<PreparationEntity> preparations;

   @b_2("images")
   public List<RecipeImageEntity> images;
   @b_2("listOtherUserImages")
   public List<RecipeImageEntity> otherUserImages;

   @b_2("likeCount")
   public int likeCount;
   @b_2("likeStatus")
   public int likeStatus;
   @b_2("rate")
   public int rate;
   @b_2("ratingCount")
   public int ratingCount;
   @b_2("bookCount")
   public int bookCount;
   @b_2("bookStatus")
   public int bookStatus;

   /**
    * transient, so it is left out of Java serialization and is never carried in intent extras.
    */
   public transient UnifiedNativeAd transientState;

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
