package com.welnerio.Home;

import c.d.d.a0.b_2;

import com.welnerio.AddRecipe.RecipeEntity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.Serializable;
import java.util.List;

public class HomeMainEntity implements Serializable{

    @b_2("type")
    public int type;
    @b_2("listId")
    public String listId;
    @b_2("title")
    public String title;
    @b_2("loadDate")
    public String loadDate;
    @b_2("item")
    public RecipeEntity item;
    @b_2("list")
    public List<RecipeEntity> recipes;
    @b_2("from")
    public int source;
    /**
     * Transient, so it is never written by Java serialization and is null after deserialization.
     */
    public transient UnifiedNativeAd request;

    public HomeMainEntity(){

    }

    public HomeMainEntity(int type,RecipeEntity item,String loadDate){
        this.type = type;
        this.item = item;
        this.loadDate = loadDate;
    }

    /**
     * This constructor leaves type and source at 0 and item null.
     */
    public HomeMainEntity(List<RecipeEntity> recipes,String title,String listId){
        this.recipes = recipes;
        this.title = title;
        this.listId = listId;
    }

}
