package com.welnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;
import app.login.SplashFragment;
import app.main.MainFragment;
import app.profile.LoginPromptFragment;

import b.m.a.s;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTestBase;

/** MainActivity hosting its fragments: the splash at start, and the tabs of MainFragment. */
public class MainActivityHostTest extends AppTestBase {

    @Test
    public void startShowsTheSplashInTheContainer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Fragment splash = activity.fragmentManager.b(SplashFragment.class.getName());
        assertTrue(splash instanceof SplashFragment);
        assertTrue(splash.C());
        assertSame(activity.findViewById(R.id.container), splash.contentView.getParent());
    }

    @Test
    public void aTabHiddenAndShownAgainKeepsItsView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // what LoginFragment does after a sign-in
        s transaction = activity.fragmentManager.a();
        transaction.d(R.id.container, new MainFragment(), MainFragment.class.getName(), 1);
        transaction.c();
        idle();

        MainFragment main = (MainFragment) activity.fragmentManager.b(MainFragment.class.getName());
        assertNull(activity.fragmentManager.b(SplashFragment.class.getName()));
        Fragment home = main.j().b(HomeFragment.class.getName());
        View homeView = home.contentView;
        assertTrue(home.C());

        // a signed-out user's second tab is the login prompt; the home tab is hidden
        main.bottomNavigation.getChildAt(1).performClick();
        idle();
        Fragment prompt = main.j().b(LoginPromptFragment.class.getName());
        assertTrue(prompt.C());
        assertFalse(home.C());
        assertEquals(View.GONE, homeView.getVisibility());

        // back goes to the home tab, which shows the view it had
        activity.onBackPressed();
        idle();
        assertSame(home, main.j().b(HomeFragment.class.getName()));
        assertSame(homeView, home.contentView);
        assertTrue(home.C());
        assertFalse(prompt.C());
    }
}
