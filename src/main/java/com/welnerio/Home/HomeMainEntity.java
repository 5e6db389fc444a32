/*
 * Serializable, Gson-mapped record for one home-screen entry: either a single recipe item with a
 * type and a load date, or a titled recipe list with a list id, plus a source code and an ad held
 * only at runtime.
 */
package com.welnerio.Home;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.annotations.SerializedName;

import com.welnerio.AddRecipe.RecipeEntity;

import java.io.Serializable;
import java.util.List;

public class HomeMainEntity implements Serializable{

    @SerializedName("type")
    public int type;
    @SerializedName("listId")
    public String listId;
    @SerializedName("title")
    public String title;
    @SerializedName("loadDate")
    public String loadDate;
    @SerializedName("item")
    public RecipeEntity item;
    @SerializedName("list")
    public List<RecipeEntity> recipes;
    @SerializedName("from")
    public int source;
    /**
     * Transient, so both Java serialization and Gson's default settings skip it, and the ad exists
     * only in memory.
     */
    public transient UnifiedNativeAd nativeAd;

    public HomeMainEntity(){

    }

    public HomeMainEntity(int type,RecipeEntity item,String loadDate){
        this.type = type;
        this.item = item;
        this.loadDate = loadDate;
    }

    public HomeMainEntity(List<RecipeEntity> recipes,String title,String listId){
        this.recipes = recipes;
        this.title = title;
        this.listId = listId;
    }

}
