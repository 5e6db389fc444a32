package com.welnerio.AddRecipe;

import c.d.d.a0.b_2;

import java.io.Serializable;

/**
 * Serializable so it can travel inside a RecipeEntity intent extra.
 */
public class MaterialEntity implements Serializable {

   @b_2("mtrlName")
   public String materialName;
   @b_2("type")
   public int type;

   public MaterialEntity() {
   }

   public MaterialEntity(String materialName, int type) {
      this.materialName = materialName;
      this.type = type;
   }
}
