package app.myrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.b.c.h;
import b.m.a.j;
import b.m.a.q;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.R;

public class MyRecipesFragment extends Fragment {

	public ViewPager viewPager;
	/**
	 * tabKeys sets the tab count, and tabTitles is indexed by the same position, so both arrays
	 * must keep the same length.
	 */
	public String[] tabKeys = {"onaylanmis", "bekleyen"};
	public String[] tabTitles = {"ONAYLANMI\u015e", "BEKLEYEN"};
	public FloatingActionButton addButton;

	public RecipeListFragment approvedFragment = null;
	public RecipeListFragment pendingFragment = null;


	@Override
	public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_recipes, container, false);

		d0(true);
		Toolbar toolbar = rootView.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.my_recipes);

		((h) f()).r().x(toolbar);

		addButton = (FloatingActionButton) rootView.findViewById(R.id.fab_add_recipe);

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(f(), AddRecipeActivity.class);
				l0(intent, 1);
			}
		});

		final TabPagerAdapter pagerAdapter = new TabPagerAdapter(j());

		viewPager = (ViewPager) rootView.findViewById(R.id.container);
		viewPager.setAdapter(pagerAdapter);
		// With only two tabs, one offscreen page means both lists stay alive and keep their loaded
		// data.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int arg0) {
			}

			@Override
			public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(final int arg0) {
			}
		});

		TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);

		return rootView;
	}


	@Override
	public void H(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	public class TabPagerAdapter extends q {
		public TabPagerAdapter(j fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			return tabTitles[position];
		}

		@Override
		public Fragment f(final int position) {
			Fragment fragment;

			Bundle bundle = new Bundle();

			// Any position other than 0 maps to the pending list. Each tab's fragment is created
			// once and reused, and gets a fresh bundle holding its position on every call.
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

			fragment.c0(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return tabKeys.length;
		}
	}
}
