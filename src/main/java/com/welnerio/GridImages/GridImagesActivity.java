/*
 * Shows a recipe's or comment's images in a three-column grid, loading them with one POST request
 * through the app's Volley queue. onCreate builds the toolbar, grid and adapter around an empty
 * images list. It then sends recipe_id, comment_id and from = 0, with response and error listeners
 * that receive this activity. When request 101 returns OK with an images extra, onActivityResult
 * replaces the list's contents and redraws the grid.
 */
package com.welnerio.GridImages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.bumptech.glide.Glide;

import app.common.util.view.ViewUtils;
import app.gridimage.GridImagesAdapter;
import app.gridimage.GridImagesRequest;
import app.gridimage.ImagesErrorListener;
import app.gridimage.ImagesResponseListener;
import app.recyclerview.GridSpacingDecoration;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.WelneRioApp;
import com.welnerio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridImagesActivity extends AppCompatActivity {

    public static final int requestCode = 0;

    /**
     * Set from the recipe_id extra. It stays 0 when the extra is missing, and that 0 is sent in
     * the request as is.
     */
    public int recipeId = 0;
    public int commentId = 0;

    public RecyclerView recyclerView;
    /**
     * The list object handed to the adapter at creation is later refilled in place, never
     * reassigned.
     */
    public List<RecipeImageEntity> images;
    public GridImagesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_images);

        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) VectorEnabledTintResources.sCompatVectorFromResourcesEnabled = true;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.gallery);
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        Intent intent = getIntent();
        recipeId = intent.getIntExtra("recipe_id", 0);
        commentId = intent.getIntExtra("comment_id", 0);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The spacing uses the same span count of 3 as the layout manager, and the size 4 is given
        // in dip units.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, ViewUtils.applyDimension(getResources(), TypedValue.COMPLEX_UNIT_DIP, 4), true));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to a
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

        images = new ArrayList<>();
        // Glide's request manager is taken for this activity, which ties image loads to the
        // activity's lifecycle.
        adapter = new GridImagesAdapter(
                this, images, Glide.getRetriever(this).get(this));

        recyclerView.setAdapter(adapter);

        // Only one request is made here, and it starts from 0.
        int from = 0;

        JSONObject body = new JSONObject();

        // With fixed keys and int values, put does not throw here, and the catch only prints the
        // trace.
        try {
            body.put("recipe_id", recipeId);
            body.put("comment_id", commentId);
            body.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://api.samplekitchen.example/ws/restapi/recipe/images";
        Request request = new GridImagesRequest(
                this, Request.Method.POST, url, body,
                new ImagesResponseListener(this),
                new ImagesErrorListener(this));

        // Writes the retry policy field directly: a 10,000 ms first timeout and up to 2 retries.
        // Each retry adds timeout times the 1.0 multiplier, so the tries wait 10,000, then 20,000,
        // then 40,000 ms.
        request.mRetryPolicy = new DefaultRetryPolicy(10_000, 2, 1.0f);

        WelneRioApp app = WelneRioApp.getInstance();
        // Tagging with app.className lets the queue find this request by that tag, for example
        // through RequestQueue.cancelAll.
        request.setTag(app.className);
        app.getRequestQueue().add(request);
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {

        // A result with no intent is ignored, including a screen that was cancelled without
        // returning data.
        if (data == null) return;

        switch (request) {
            case 101:
                if (result == Activity.RESULT_OK) {

                    if (data.hasExtra("images")) {

                        images.clear();
                        // The returned images replace the old ones rather than being appended, so
                        // a result of 5 images leaves exactly 5 in the grid.
                        images.addAll(data.<RecipeImageEntity>
                                getParcelableArrayListExtra("images"));
                        // notifyDataSetChanged redraws every cell, since the whole list may have
                        // changed.
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
        }
    }
}
