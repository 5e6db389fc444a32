/*
 * Holds one preparation step, its text, type, server id and optional picture, mapped by Gson to
 * short JSON keys and Serializable inside a RecipeEntity.
 */
package com.welnerio.AddRecipe;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreparationEntity implements Serializable {

   @SerializedName("img")
   public String imagePath;
   @SerializedName("text")
   public String stepText; // preparation step
   @SerializedName("type")
   public int preparationType;
   @SerializedName("id")
   public int preparationId;
   /**
    * AddRecipeActivity sets -1 when a picture is picked for the step, and sets 0 once the create
    * answer gives the step an id and the picture is queued for upload.
    */
   @SerializedName("imgId")
   public int imageId;

   public PreparationEntity() {
   }

   public PreparationEntity(String stepText, int preparationType) {
      this.stepText = stepText;
      this.preparationType = preparationType;
   }

   @Override
   public String toString() {
      // Lists every declared field by reflection as "name = value", one per line. A field that
      // cannot be read is logged under RecipeEntity's logger name and left out.
      String str = "";
      str = str + this.getClass().getName() + ": ";
      Field[] fields = this.getClass().getDeclaredFields();
      //print field names paired with their values
      for(Field field : fields) {
         try {
            field.setAccessible(true);
            str += field.getName() + " = " + field.get(this) + ", \n";
         }
         catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(RecipeEntity.class.getName()).log(
               Level.SEVERE, null, ex);
         }
      }
      return str;
   }

}
