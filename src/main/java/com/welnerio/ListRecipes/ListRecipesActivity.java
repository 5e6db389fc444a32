/*
 * Hosts a recipe list screen. It sets a white status bar, copies the list_recipes and position
 * extras from the launching intent into an arguments bundle, and adds a RecipeListFragment with
 * that bundle into the container.
 */
package com.welnerio.ListRecipes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.recipe.list.RecipeListFragment;

import com.welnerio.R;

public class ListRecipesActivity extends AppCompatActivity {

    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_recipes);
        Window window = getWindow();
        // Dark status-bar icons are requested so they stay visible on the white bar set on
        // Lollipop and later; older versions instead enable AppCompat vector loading from
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View view = window.getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) VectorEnabledTintResources.sCompatVectorFromResourcesEnabled = true;
        fragmentManager = getSupportFragmentManager();
        Fragment fragment = new RecipeListFragment();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // Extras are copied only when present, so the fragment sees missing keys rather than
        // defaults; a present position without an int value becomes -1.
        if (intent.hasExtra("list_recipes")){
            bundle.putSerializable("list_recipes",intent.getSerializableExtra("list_recipes"));
        }
        if (intent.hasExtra("position")){
            bundle.putInt("position",intent.getIntExtra("position",-1));
        }
        fragment.setArguments(bundle);
        // The fragment is added under its class name as tag, and the commit is scheduled rather
        // than run immediately.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 1: add operation
        transaction.doAddOp(R.id.container, fragment, RecipeListFragment.class.getName(), 1);
        transaction.commit();
    }
}
