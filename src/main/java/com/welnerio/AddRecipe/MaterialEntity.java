/*
 * Holds one recipe ingredient, a name and an integer type that Gson maps to the keys "mtrlName"
 * and "type"; Serializable so it travels inside a RecipeEntity.
 */
package com.welnerio.AddRecipe;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaterialEntity implements Serializable {

   @SerializedName("mtrlName")
   public String materialName;
   @SerializedName("type")
   public int type;

   public MaterialEntity() {
   }

   public MaterialEntity(String materialName, int type) {
      this.materialName = materialName;
      this.type = type;
   }
}
