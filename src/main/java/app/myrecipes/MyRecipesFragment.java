/*
 * Shows two tabs of the user's recipes in a ViewPager linked to a TabLayout, plus a floating
 * button that opens AddRecipeActivity with request code 1. TabPagerAdapter hands out one
 * RecipeListFragment per tab and keeps it in approvedFragment or pendingFragment, so the same
 * instance is reused. It passes that fragment its tab index as the "position" argument.
 * RecipeListFragment reads the index to choose which server list it fetches and which status text
 * its cards show. The page count comes from tabKeys and the titles from tabTitles by index, so the
 * two arrays must have the same length.
 */
package app.myrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.R;

public class MyRecipesFragment extends Fragment {

	public ViewPager viewPager;
	public String[] tabKeys = {"onaylanmis", "bekleyen"};
	public String[] tabTitles = {"ONAYLANMI\u015e", "BEKLEYEN"};
	public FloatingActionButton addButton;

	public RecipeListFragment approvedFragment = null;
	public RecipeListFragment pendingFragment = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_recipes, container, false);

		// With the options menu enabled, onCreateOptionsMenu below empties the menu while this
		// screen is shown.
		setHasOptionsMenu(true);
		Toolbar toolbar = rootView.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.my_recipes);

		((AppCompatActivity) getActivity()).getDelegate().setSupportActionBar(toolbar);

		addButton = (FloatingActionButton) rootView.findViewById(R.id.fab_add_recipe);

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AddRecipeActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

		viewPager = (ViewPager) rootView.findViewById(R.id.container);
		viewPager.setAdapter(pagerAdapter);
		// A limit of one keeps the neighbouring page alive, so with two tabs both lists stay
		// loaded while swiping.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});

		TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
		// Tab labels come from getPageTitle, that is, from tabTitles.
		tabLayout.setupWithViewPager(viewPager);

		return rootView;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	public class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			return tabTitles[position];
		}

		@Override
		public Fragment getItem(final int position) {
			Fragment fragment;

			Bundle bundle = new Bundle();

			// Position 0 gets the first list fragment and any other position the second; each is
			// created once and then reused.
			if (position == 0) {
				if (approvedFragment == null) {
					approvedFragment = new RecipeListFragment();
				}
				fragment = approvedFragment;
				bundle.putInt("position", 0);
			} else {
				if (pendingFragment == null) {
					pendingFragment = new RecipeListFragment();
				}
				fragment = pendingFragment;
				bundle.putInt("position", 1);
			}

			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return tabKeys.length;
		}
	}
}
