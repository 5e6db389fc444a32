/*
 * Opens a user's profile screen. The user_id, user_name and user_img extras go into a
 * ProfileEntity, which is handed to a new ProfileFragment as the Serializable "profile" argument.
 * The fragment is then added to the container under the fragment class's name. When the fragment
 * manager already holds a fragment with that tag, as after re-creation, no new one is added.
 */
package com.welnerio.Profile;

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

import app.profile.ProfileFragment;

import com.welnerio.R;

public class ProfileActivity extends AppCompatActivity {

    private final String tag = getClass().getName();
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Window window = getWindow();
        // Dark status bar icons exist only from API 23, so the white bar with dark icons is set
        // behind this check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        // Below Lollipop this compat flag lets vector drawables be loaded from resources.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            VectorEnabledTintResources.sCompatVectorFromResourcesEnabled = true;
        }
        fragmentManager = getSupportFragmentManager();
        // Any missing extra leaves its field null, so the fragment receives only the fields the
        // caller sent.
        ProfileEntity profileEntity = new ProfileEntity();
        Intent intent = getIntent();
        if (intent.hasExtra("user_id"))
            profileEntity.userId = intent.getStringExtra("user_id");
        if (intent.hasExtra("user_name"))
            profileEntity.userName = intent.getStringExtra("user_name");
        if (intent.hasExtra("user_img"))
            profileEntity.userImg = intent.getStringExtra("user_img");
        Fragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", profileEntity);
        fragment.setArguments(bundle);
        // A re-created screen keeps the profile that the fragment manager restored.
        if (fragmentManager.findFragmentByTag(ProfileFragment.class.getName()) != null) return;
        // The tag is the same class name the check above looks up, which keeps a second profile
        // fragment from being stacked in the container.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 1 = add operation
        fragmentTransaction.doAddOp(R.id.container, fragment, ProfileFragment.class.getName(), 1);
        fragmentTransaction.commit();
    }

}
