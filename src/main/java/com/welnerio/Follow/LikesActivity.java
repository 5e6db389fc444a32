/*
 * Shows a recipe's likers in a single FollowFragment, under a white status bar and a toolbar whose
 * back arrow closes the screen. The fragment gets category 1 and, when present, the recipe_id
 * extra. The toolbar title comes from the title extra.
 */
package com.welnerio.Follow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.follow.FollowFragment;

import com.welnerio.R;

public class LikesActivity extends AppCompatActivity {

    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);

        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop, this static flag turns on loading vector drawables from resources
            // through AppCompat's tinting resources.
            VectorEnabledTintResources.sCompatVectorFromResourcesEnabled = true;
        }

        final Fragment fragmentLikes = new FollowFragment();
        Bundle arguments = new Bundle();

        Intent intent = getIntent();

        if (intent.hasExtra("recipe_id")) {
            // The key is written only when the extra exists, so the getIntExtra default of 0 is
            // never stored.
            arguments.putInt("recipe_id", intent.getIntExtra("recipe_id", 0));
        }

        arguments.putInt("category", 1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without a title extra, the toolbar keeps the title set by the layout.
        if (intent.hasExtra("title")) toolbar.setTitle(intent.getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragmentLikes.setArguments(arguments);
        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment goes into R.id.container, tagged with FollowFragment's class name.
        transaction.doAddOp(R.id.container, fragmentLikes, FollowFragment.class.getName(), 1);
        transaction.commit();
    }
}
