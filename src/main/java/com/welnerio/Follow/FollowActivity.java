/*
 * Shows either a user's followers and following as two tabs or a recipe's likers, chosen by the
 * intent's category extra: 0 for follows, 1 for likes. The category picks the layout, the toolbar
 * title and which branch of onCreate builds the content. Both branches use FollowFragment, set up
 * only through argument bundles. In the tab case, a TabPagerAdapter holds the two fragments and
 * their titles in matching order for a ViewPager joined to a TabLayout. userId mirrors the
 * logged-in session and is reread when request 98 returns OK.
 */
package com.welnerio.Follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.follow.FollowFragment;
import app.login.LoginStore;
import app.main.UserProfile;

import com.google.android.material.tabs.TabLayout;
import com.welnerio.Profile.ProfileEntity;
import com.welnerio.R;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends AppCompatActivity {

    /**
     * Index of the tab to open first, taken from the position extra: 0 is followers, 1 is
     * following.
     */
    public int position = 0;
    /**
     * The logged-in user's uId from stored credentials, not the id of the profile being viewed.
     */
    public String userId = null;
    /**
     * Comes from the category extra and defaults to 0 when the extra is absent.
     */
    public int category;

    public FragmentManager fragmentManager;

    public ViewPager viewPager;
    public TabPagerAdapter adapter = null;

    /**
     * Builds a new LoginStore and reloads credentials on each call; the activity caches nothing.
     */
    public UserProfile getSession() {
        LoginStore store = new LoginStore(this);
        return store.loadCredentials();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After request 98 returns OK, userId is reread from stored credentials: the session's
        // uId.
        if (resultCode == Activity.RESULT_OK && requestCode == 98) {
            UserProfile userProfile = this.getSession();
            userId = userProfile.uId;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // category = 0 is follows, category = 1 is likers
        Intent intent = getIntent();
        category = intent.getIntExtra("category", 0);

        if (category == 0) setContentView(R.layout.activity_follow);
        else if (category == 1) setContentView(R.layout.activity_likes);

        ProfileEntity profile = null;
        if (intent.hasExtra("profile")) {
            // profile stays null when the extra is absent, and in the follows case that leaves the
            // screen with a toolbar but no tabs.
            profile = (ProfileEntity) intent.getSerializableExtra("profile");
        }

        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }

        UserProfile userProfile = this.getSession();
        userId = userProfile.uId;

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (category == 0) {

            // Without a userName, the toolbar keeps the title set by the layout.
            if (profile != null && profile.userName != null) {
                toolbar.setTitle(profile.userName);
            }

        } else if (category == 1) {

            toolbar.setTitle(R.string.likes);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });

        if (category == 0) {

            // This return comes after the toolbar is set up, so with no profile there is no user
            // id for the tabs and only the toolbar is shown.
            if (profile == null) return;

            adapter = new TabPagerAdapter(getSupportFragmentManager());

            // Followers
            Bundle arguments0 = new Bundle();
            arguments0.putInt("tab_position", 0);
            // Both tabs get the viewed profile's userId, not the session's userId; only
            // tab_position tells the two fragments apart.
            arguments0.putString("user_id", profile.userId);
            Fragment followerFragment = new FollowFragment();
            followerFragment.setArguments(arguments0);

            // Following
            Bundle arguments1 = new Bundle();
            Fragment followingFragment = new FollowFragment();
            arguments1.putInt("tab_position", 1);
            arguments1.putString("user_id", profile.userId);
            followingFragment.setArguments(arguments1);

            // The order of adding sets the page order: followers at page 0, following at page 1,
            // which matches the position extra.
            adapter.add(followerFragment, getString(R.string.followers));
            adapter.add(followingFragment, getString(R.string.following));

            viewPager = findViewById(R.id.container);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(0);

            // The listener's callbacks are all empty, so a page change does nothing beyond the
            // ViewPager's own handling.
            viewPager.addOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {

                        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
                        @Override public void onPageSelected(int position) { }
                        @Override public void onPageScrollStateChanged(int state) { }
                    });

            TabLayout tabs = findViewById(R.id.tabs);
            // setupWithViewPager takes the tab labels from the adapter's getPageTitle.
            tabs.setupWithViewPager(viewPager);
            // Opens the tab named by the position extra; for example, position 1 opens following.
            viewPager.setCurrentItem(position);

        } else if (category == 1) {

            final Fragment fragmentLikes = new FollowFragment();
            Bundle arguments = new Bundle();

            if (intent.hasExtra("recipe_id")) {
                // Without the extra, the bundle carries no recipe_id key at all rather than a 0.
                arguments.putInt("recipe_id", intent.getIntExtra("recipe_id", 0));
            }

            // category 1 is set only for the likes fragment; the tab fragments get no category
            // key.
            arguments.putInt("category", 1);

            fragmentLikes.setArguments(arguments);
            fragmentManager = getSupportFragmentManager();

            // A re-created screen keeps the likes list that the fragment manager restored.
            if (fragmentManager.findFragmentByTag(FollowFragment.class.getName()) != null) return;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag is FollowFragment's class name, the same tag the findFragmentByTag check
            // above looks for.
            transaction.doAddOp(R.id.container, fragmentLikes, FollowFragment.class.getName(), 1);
            transaction.commit();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, and add appends to both, so index i of
     * each list describes the same page.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getItem returns the stored instance rather than creating a new one, and an index past
         * the list throws IndexOutOfBoundsException.
         */
        @Override public Fragment getItem(int position) { return fragments.get(position); }
        @Override public int getCount() { return fragments.size(); }
        @Override public CharSequence getPageTitle(int position) { return titles.get(position); }

        void add(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
