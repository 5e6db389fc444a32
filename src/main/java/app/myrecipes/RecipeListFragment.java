/*
 * Shows one tab's recipes in a two-column grid, fetched in pages by a POST that carries the cursor
 * fields "from" and "load_date" and auth headers from LoginStore. A first load or a
 * pull-to-refresh asks from 0 and replaces the list. Scrolling near the end appends a null loading
 * row and asks from the saved fromOffset and loadDate; appendRecipes then removes that row and
 * adds the page. The loading flag is shared by the scroll listener, the response handlers and
 * appendRecipes, and allows one page request at a time. Without a stored fToken, a sign-in dialog
 * is shown instead of a request.
 */
package app.myrecipes;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.login.LoginStore;
import app.main.UserProfile;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.bumptech.glide.Glide;

import com.google.gson.Gson;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.WelneRioApp;
import com.welnerio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView recyclerView;
	public RelativeLayout progressLayout;

	public RecipeAdapter adapter;
	public List<RecipeEntity> recipes;

	public int visibleThreshold = 1;
	public boolean loading;
	public int lastVisibleIndex;
	public int totalItemCount;

	public boolean loadedEnd = false;

	public int tabPosition = 0;


	public String loadDate = null;
	public int fromOffset = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_my_recipes_list, container, false);

		setHasOptionsMenu(true);

		// Arguments must be set before the view is created, as MyRecipesFragment does; position 1
		// selects the waiting list and anything else the main one.
		Bundle bundle = this.mArguments;
		if (bundle.containsKey("position")) {
			tabPosition = bundle.getInt("position", 0);
		}

		progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pb);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

		recipes = new ArrayList<>();
		// The adapter shares this list instance, so every change below is followed by a
		// notification; the tab index becomes its reviewMode.
		adapter = new RecipeAdapter(getActivity(), recipes, this, Glide.with(this), tabPosition);

		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpacingItemDecoration(2, c.a.b.a.a_2.b(getResources(), TypedValue.COMPLEX_UNIT_DIP, 10), true));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				totalItemCount = layoutManager.getItemCount();
				lastVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

				if (dy > 0 && !loading) {
					// Fetches the next page on a downward scroll once the last visible row is
					// within visibleThreshold of the end: with 10 rows and the last visible at
					// index 9, 10 <= 9 + 1 triggers.
					if (totalItemCount <= (lastVisibleIndex + visibleThreshold)) {
						// The list change runs in a later message, not inside the scroll callback;
						// several may be queued, so the flag is checked again before it is
						// claimed.
						recyclerView.post(new Runnable() {
							@Override
							public void run() {
								if (!loading) {
									loading = true;
								} else {
									return;
								}


								// No page is requested before the first load has filled the list
								// or after the server reported the end, and the flag is released
								// at once.
								if (recipes.size() != 0 && !loadedEnd) {
									if (recipes != null && recipes.size() > 0) {
										recipes.add(null);
										adapter.notifyItemInserted(recipes.size() - 1);
										loadRecipes(fromOffset, loadDate);
									}
								} else {
									loading = false;
								}
							}
						});
					}
				}
			}
		});


		swipeRefresh.setColorSchemeResources(R.color.sari);
		swipeRefresh.setOnRefreshListener(this);

		// The list was just created empty, so the first load is always posted here, to run once
		// the view is attached.
		if (recipes.size() == 0) {
			swipeRefresh.post(new Runnable() {
				@Override
				public void run() {
					loadRecipes(0, null);
				}
			});
		}

		return rootView;
	}

	@Override
	public void onResume() {
		// Sets the flag the framework checks after onResume, then rebuilds the options menu, which
		// onCreateOptionsMenu empties.
		this.mCalled = true;
		getActivity().invalidateOptionsMenu();
	}


	public void loadRecipes(final int from, final String loadDate) {

		if (from == 0) {
			swipeRefresh.setRefreshing(true);
		}

		// The dialog's sign-in button starts LoginActivity through LoginClickListener; no request
		// is sent in this case.
		if (loadCredentials(this).fToken == null) {
			AlertDialog.Builder dlg;
			dlg = new AlertDialog.Builder(getContext());
			dlg.setTitle(R.string.sign_in);
			dlg.setMessage(R.string.login_info);

			dlg.setPositiveButton(R.string.sign_in, new LoginClickListener(this));
			dlg.setNegativeButton(R.string.cancel, new CancelClickListener(this));
			final AlertDialog ad = dlg.create();
			ad.show();
			return;
		}

		JSONObject params = new JSONObject();

		try {
			// On a reload loadDate is null, and JSONObject.put with a null value removes the key,
			// so "load_date" is not sent.
			params.put("from", from);
			params.put("load_date", loadDate);
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		String listName = "my_recipes_waiting"; //bekleyen tarifler
		if (tabPosition != 1) {
			listName = "my_recipes"; //onaylanmış tarifler
		}

		Request jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				c.a.b.a.a_2.h(c.a.b.a.a_2.k("https://api.sample-app.example/ws/restapi/recipe"), File.separator, listName),
				params,
				new Response.Listener() {
					@Override
					public void onResponse(final Object result) {
						final JSONObject response = (JSONObject) result;

						if (from == 0) {
							swipeRefresh.setRefreshing(false);
						}

						// A page that a reload overtook is dropped: the reload cleared the flag.
						if (from != 0 && !loading) {
							return;
						}

						// An empty response changes neither the list nor the cursor; a page's loading row
						// and flag are cleared.
						if (response == null || response.length() == 0) {
							if (from != 0) appendRecipes(RecipeListFragment.this, new ArrayList<RecipeEntity>());
							return;
						}

						Gson gson = new Gson();

						try {
							// A false or missing status keeps the list and cursor (a page's loading row
							// and flag are cleared); otherwise the cursor is taken from the response
							// before the list is touched.
							if (response.optBoolean("status")) {
								fromOffset = response.getInt("from");
								RecipeListFragment.this.loadDate = response.getString("loadDate");

								// If "loadedend" is absent, the earlier value is kept, even across
								// a reload.
								if (response.has("loadedend")) {
									loadedEnd = response.getBoolean("loadedend");
								}


								// A reload replaces the whole list; an empty result becomes
								// [null], which the adapter shows as the empty placeholder.
								if (from == 0) {
									loading = false;
									recipes.clear();
									List<RecipeEntity> items = gson.fromJson(response.getJSONArray("list").toString(), new RecipeListToken().getType());
									recipes.addAll(items);

									if (recipes.size() == 0) {
										recipes.add(null);
									}
									adapter.mObservable.notifyChanged();
								} else {
									// A missing or unreadable "list" appends nothing, while the
									// cursor read above is kept.
									List<RecipeEntity> items = new ArrayList<>();
									if (response.has("list")) {
										try {
											items.addAll(gson.fromJson(response.getJSONArray("list").toString(), new PendingRecipeListToken().getType()));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									appendRecipes(RecipeListFragment.this, items);
								}
							} else if (from != 0) {
								appendRecipes(RecipeListFragment.this, new ArrayList<RecipeEntity>());
							}
						} catch (final JSONException e) {
							e.printStackTrace();
							if (from != 0) appendRecipes(RecipeListFragment.this, new ArrayList<RecipeEntity>());
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						// Any failure stops the spinner, but a page's loading row and flag are
						// cleared only if no reload has overtaken that page.
						swipeRefresh.setRefreshing(false);
						error.printStackTrace();
						if (from != 0 && loading) appendRecipes(RecipeListFragment.this, new ArrayList<RecipeEntity>());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				// Both headers are read from LoginStore when Volley asks for them, and each read
				// decrypts the stored profile anew.
				Map<String, String> authMap = new HashMap<>();
				authMap.put("token", loadCredentials(RecipeListFragment.this).token);
				authMap.put("ftoken", loadCredentials(RecipeListFragment.this).fToken);
				return authMap;
			}
		};


		// A 10-second first timeout and up to 2 retries; with multiplier 1.0, Volley doubles the
		// timeout on each retry, so attempts may last 10, 20 and 40 seconds.
		jsonObjectRequest.mRetryPolicy = new DefaultRetryPolicy(10000, 2, 1.0F);

		WelneRioApp app = WelneRioApp.getInstance();
		// The tag lets the queue's cancelAll(tag) cancel this request together with others that
		// share the app's className.
		jsonObjectRequest.mTag = app.className;
		app.getRequestQueue().add(jsonObjectRequest);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		menu.clear();
	}

	@Override
	public void onRefresh() {
		loadRecipes(0, null);
	}

	/**
	 * Removes the trailing loading row (only while loading), appends the page after the current
	 * end, clears the flag, then drops any null that is not last. Example: paging from the empty
	 * placeholder gives [null, null]; the trailing null goes, [a, b] is appended as [null, a, b],
	 * and the sweep removes index 0.
	 */
	public static void appendRecipes(RecipeListFragment fragment, List<RecipeEntity> items) {
		if (fragment.loading && fragment.recipes.size() > 0) {
			if (fragment.recipes.get(fragment.recipes.size() - 1) == null) { // Remove loading item
				fragment.recipes.remove(fragment.recipes.size() - 1);
				// After the removal, size equals the removed row's former index.
				fragment.adapter.notifyItemRemoved(fragment.recipes.size());
			}
		}

		int index = fragment.recipes.size();
		fragment.loading = false;

		if (items.size() > 0) {
			fragment.recipes.addAll(items);
		}
		// This is sent even for an empty page, as an insert of zero rows.
		fragment.adapter.mObservable.notifyItemRangeInserted(index, items.size());

		for (int i = 0; i < fragment.recipes.size(); i++) {
			if (fragment.recipes.get(i) == null && i < fragment.recipes.size() - 1) {
				fragment.recipes.remove(i);
				fragment.adapter.notifyItemRemoved(i);
				fragment.adapter.mObservable.notifyItemRangeChanged(i, fragment.recipes.size());
				// Steps back so the element that shifted into slot i is checked too.
				i--;
			}
		}
	}


	/**
	 * Builds a new LoginStore on each call, so the profile is read from preferences every time.
	 */
	public static UserProfile loadCredentials(RecipeListFragment fragment) {
		return new LoginStore(fragment.getContext()).loadCredentials();
	}

	/**
	 * Gives each grid cell margins that keep the gaps even across two columns, with a top margin
	 * only on the first row.
	 */
	public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
		public int spacing;

		public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int column = parent.getChildAdapterPosition(view) % 2;

			// Example with spacing 30: column 0 gets left 30 and right 15, and column 1 gets left
			// 15 and right 30, so the edges and the middle gap are all 30.
			outRect.left = spacing - column * spacing / 2;
			outRect.right = (column + 1) * spacing / 2;

			if (parent.getChildAdapterPosition(view) < 2) {
				outRect.top = spacing;
			}
			outRect.bottom = spacing;
		}
	}
}
