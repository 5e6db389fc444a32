/*
 * Shows recipe search results in a two-column grid and fetches them from a POST endpoint with
 * Volley, one page at a time. Submitting a query loads the first page, whose parsed entity
 * replaces mainEntity and whose recipes are copied into the list the adapter was given. Scrolling
 * down to the end appends a null loading row and requests the next page with the saved keyword and
 * the entity's source and load date. Later pages, and their failures, go through addRecipes, which
 * removes that row, appends results, clears isLoading and drops nulls left before the last
 * position.
 */
package com.welnerio.Search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recipe.list.RecipeAdapter;
import app.login.LoginStore;
import app.recyclerview.GridSpacingDecoration;
import app.recipe.list.RecipeListTypeToken;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.bumptech.glide.Glide;

import com.google.gson.Gson;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.WelneRioApp;
import com.welnerio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    public SearchView searchView;
    /**
     * The current search result. Its source and loadDate are sent with the next page request, and
     * source is overwritten by each later page's "from" value.
     */
    public HomeMainEntity mainEntity = null;
    /**
     * The list shown by the adapter, changed in place after onCreate. A null element is a row
     * without a recipe: the loading row at the end while a page is requested, or the lone empty
     * row when a search has no match.
     */
    public List<RecipeEntity> recipes = null;
    public RecyclerView recyclerView;
    /**
     * A from value equal to this marks a first-page request: it shows the progress bar, and its
     * response replaces the list instead of being appended.
     */
    public static final int FIRST_PAGE = 0;
    public ProgressBar progressBar;
    /**
     * Set by the scroll handler before a page request and cleared by addRecipes or by the
     * handler's early returns; while it is set, further scroll triggers are ignored. First-page
     * requests do not use it.
     */
    public boolean isLoading;
    /**
     * A next page is requested when totalItemCount <= lastVisibleItem + visibleThreshold. With 1
     * and a count of 20, that holds from position 19 on.
     */
    public int visibleThreshold = 1;
    /**
     * Refreshed on every scroll event from the grid layout manager.
     */
    public int totalItemCount, lastVisibleItem;
    public RecipeAdapter adapter;
    public Context context = null;
    /**
     * Taken from a later page's "loadedend" value and reset by each new first page; once true,
     * scrolling requests nothing more.
     */
    public boolean isLoadedEnd = false;
    /**
     * The last submitted query. Later pages reuse it, and submitting the same text again is
     * ignored unless its first page failed.
     */
    public String keyword = null;

    public SearchActivity() {
        getClass().getName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an expanded search field; only an iconified one lets back
        // reach the dispatcher. searchView is assigned only in onCreateOptionsMenu.
        if (!searchView.mIconified) {
            searchView.setIconified(true);
            return;
        }
        mOnBackPressedDispatcher.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);

        // The toolbar serves as the action bar, with an up arrow whose click finishes the
        // activity.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setTitle(R.string.recipe_search);

        context = this;
        // Before any search the list is empty, so the scroll handler's size check stops paging.
        ArrayList<RecipeEntity> list = new ArrayList<RecipeEntity>();
        mainEntity = new HomeMainEntity(list, getString(R.string.recipe_search), "recipe_search");
        recipes = list;

        progressBar = findViewById(R.id.pb_search);
        progressBar.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);

        recipes = mainEntity.recipes;
        // The adapter receives the list and a Glide request manager tied to this activity.
        adapter = new RecipeAdapter(context, recipes, null, Glide.getRetriever(this).get(this));
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        int tenDp = c.a.b.a.a_2.b(getResources(), TypedValue.COMPLEX_UNIT_DIP, 10);
        // Spacing for two columns, matching the grid's span count of 2.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, tenDp, true));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Only downward scrolls (dy > 0) can start a page load.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalItemCount = gridLayoutManager.getItemCount();
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (dy > 0) {
                    if (!isLoading && (totalItemCount <= lastVisibleItem + visibleThreshold)) {
                        // The list change and notify run in a posted Runnable because RecyclerView
                        // rejects adapter changes made inside a scroll callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because several scroll events can post Runnables
                                // before the first one runs.
                                if (isLoading) {
                                    return;
                                }
                                isLoading = true;

                                if (recipes.size() == 0 || isLoadedEnd) {
                                    isLoading = false;
                                    return;
                                }

                                // Traced through the loop below, loadDateLoader becomes
                                // mainEntity.loadDate only when the list holds at least two
                                // elements and its last element is not null; otherwise it stays
                                // null.
                                String loadDateLoader = null;
                                for (int index = recipes.size() - 1; index > 0; index--) {
                                    if (recipes.get(recipes.size() - 1) == null) {
                                        continue;
                                    }

                                    if (mainEntity.loadDate != null) {
                                        loadDateLoader = mainEntity.loadDate;
                                        break;
                                    }
                                }

                                // A next page is requested only when the current entity carries a
                                // load date; without one the flag is cleared for a later scroll.
                                if (loadDateLoader == null) {
                                    isLoading = false;
                                    return;
                                }

                                // The null row shows loading at the end. The request sends the
                                // saved keyword, with the entity's source as from and its load
                                // date.
                                recipes.add(null);
                                adapter.notifyItemInserted(recipes.size());
                                loadRecipes(keyword, mainEntity.source, mainEntity.loadDate);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        // The field opens expanded, and the maximum width lets it fill the toolbar.
        searchView.setIconified(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // load the first page for a new query
                if (progressBar.getVisibility() != View.GONE || query.equals(keyword)) {
                    return false;
                }

                // Stored before the request so later pages and the repeat check use it; the error
                // handler clears it again.
                keyword = query;
                loadRecipes(query, FIRST_PAGE, null);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item returns false, so it is left to default handling instead of going to
        // super.
        if (id == R.id.action_search) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts keyword, from and load_date as a JSON body with token headers; from decides whether
     * the response replaces the list or is appended.
     */
    public void loadRecipes(String keyword, final int from, String loadDate) {
        if (from == FIRST_PAGE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("keyword", keyword);
            requestData.put("from", from);
            // For a first page loadDate is null. JSONObject.put with a null value removes the key,
            // so the body then has no load_date.
            requestData.put("load_date", loadDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = c.a.b.a.a_2.h(c.a.b.a.a_2.k("https://api.cookbook.example/ws/restapi/recipe"), File.separator, "find");
        JsonObjectRequest request =
                new JsonObjectRequest(Request.Method.POST, url, requestData, new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        // The raw listener hands the response over as Object; JsonObjectRequest
                        // delivers a JSONObject.
                        JSONObject response = (JSONObject) result;
                        progressBar.setVisibility(View.GONE);
                        // The progress bar is hidden before this check, so an empty response still
                        // clears it; for a later page it also drops the loading row.
                        if (response == null || response.length() == 0) {
                            if (from != FIRST_PAGE) addRecipes(SearchActivity.this, new ArrayList<RecipeEntity>());
                            return;
                        }

                        Gson gson = new Gson();
                        if (from == FIRST_PAGE) {
                            // The parsed entity becomes the new paging cursor. Its recipes are
                            // copied into the existing list object, so the adapter keeps showing
                            // the same list.
                            mainEntity = gson.fromJson(response.toString(), HomeMainEntity.class);
                            isLoadedEnd = false;

                            recipes.clear();
                            recipes.addAll(mainEntity.recipes);
                            // No match: a lone null is the adapter's empty row, as on the list screens.
                            if (recipes.isEmpty()) recipes.add(null);
                            // A full refresh, because every row may have changed.
                            adapter.mObservable.notifyChanged();
                            return;
                        }

                        // This local list shadows the field; the field is reached through
                        // addRecipes.
                        List<RecipeEntity> recipes = new ArrayList<>();
                        try {
                            if (response.has("loadedend")) {
                                isLoadedEnd = response.getBoolean("loadedend");
                            }

                            // A missing "status" throws here and skips the rest of this block. A
                            // false status calls addRecipes with the still-empty list, which
                            // removes the loading row and clears isLoading; the call after parsing
                            // still runs.
                            if (!response.getBoolean("status")) {
                                addRecipes(SearchActivity.this, recipes);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (response.has("list")) {
                            if (response.has("from")) {
                                try {
                                    // Stored so the next page request sends this value as from.
                                    mainEntity.source = response.getInt("from");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                // The type token gives Gson the generic list type, so each element
                                // is built as a RecipeEntity.
                                recipes.addAll((List<RecipeEntity>) gson.fromJson(response.getJSONArray("list").toString(), new RecipeListTypeToken().getType()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached for every later page that got a non-empty response, even when
                        // nothing was parsed.
                        addRecipes(SearchActivity.this, recipes);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        // A failed first page forgets its query so it can be sent again; a failed
                        // later page drops the loading row and clears isLoading.
                        if (from == FIRST_PAGE) {
                            SearchActivity.this.keyword = null;
                        } else {
                            addRecipes(SearchActivity.this, new ArrayList<RecipeEntity>());
                        }
                        error.printStackTrace();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();

                        // Headers are built each time Volley asks for them, with the credentials
                        // loaded from LoginStore separately for each value.
                        params.put("token", new LoginStore(SearchActivity.this).loadCredentials().token);
                        params.put("ftoken", new LoginStore(SearchActivity.this).loadCredentials().fToken);

                        return params;
                    }
                };

        // 25 second timeout, no retries, backoff multiplier 1.0.
        request.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0f);
        WelneRioApp app = WelneRioApp.getInstance();
        // The tag lets these requests be cancelled as a group by the application's className.
        request.setTag(app.className);
        app.getRequestQueue().add(request);

        return;
    }


    /**
     * Static, so it changes the activity's list, adapter and isLoading through the passed
     * reference. Example: with isLoading set, a list [A, B, null] and a response [C, D], the null
     * is removed, insertion starts at 2, the list becomes [A, B, C, D], and positions 2 to 3 are
     * reported as inserted.
     */
    public static void addRecipes(SearchActivity activity, List<RecipeEntity> response) {
        //loading listesinden kaldırıyoruz..
        if (activity.isLoading && activity.recipes.size() > 0) {
            if (activity.recipes.get(activity.recipes.size() - 1) == null) {
                int index = activity.recipes.size() - 1;
                activity.recipes.remove(index);
                activity.adapter.notifyItemRemoved(index);
            }
        }
        int itemCount = 0;
        // itemCount is the size after the loading row is removed, which is the first inserted
        // position; it is 0 for an empty list.
        if (activity.recipes.size() > 0) {
            itemCount = activity.recipes.size();
        }

        activity.isLoading = false;
        if (response.size() > 0) {
            activity.recipes.addAll(response);
        }

        // Sent even for an empty response, with a count of 0.
        activity.adapter.mObservable.notifyItemRangeInserted(itemCount, response.size());

        // Any null before the last position is removed, while a null in the last position stays.
        // Trace: [null, C] becomes [C], and [A, null] is left as it is.
        for (int index = 0; index < activity.recipes.size(); index++) {
            if (activity.recipes.get(index) == null) {
                if (index < activity.recipes.size() - 1) {
                    activity.recipes.remove(index);
                    activity.adapter.notifyItemRemoved(index);

                    itemCount = activity.recipes.size();
                    activity.adapter.mObservable.notifyItemRangeChanged(index, itemCount);
                }
            }
        }
    }
}
