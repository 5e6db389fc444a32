/*
 * Shows the login screen and, only when the launching intent carries facebook_login, adds a
 * LoginFragment whose arguments hold that flag's value.
 */
package com.welnerio.Login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.login.LoginFragment;

import com.welnerio.R;

public class LoginActivity extends AppCompatActivity {

    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View view = window.getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        // The null check keeps a manager that is already set; on a fresh instance it is always
        // taken from the support fragment manager.
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // Without the extra, no fragment is added here and the container stays as the layout
        // defines it.
        if (intent.hasExtra("facebook_login")) {
            LoginFragment fragment = new LoginFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("facebook_login", intent.getBooleanExtra("facebook_login", false));
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 1: add operation
            transaction.doAddOp(R.id.container, fragment, LoginFragment.class.getName(), 1);
            // getIntent returns the same Intent object, so after the extra is removed below, any
            // later hasExtra check on it returns false.
            transaction.commit();
            // Remove facebook_login extra from Intent
            intent.removeExtra("facebook_login");
        }

    }
}
