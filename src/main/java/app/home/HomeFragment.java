/*
 * Hosts the home feed. On first display and on pull-to-refresh it POSTs a request without a list
 * id and replaces the whole entity list with the response. When the user scrolls down near the
 * end, it appends a loading footer and POSTs a request for the next page of the newest card row's
 * list. The loading flag ties these paths together: a page request sets it, appendPage or a reload
 * clears it, and a page response that arrives after a reload has cleared it is dropped. Results
 * from the recipe viewer (code 100) and from code 101 replace matching recipes or lists in place.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.MainActivity;
import com.welnerio.WelneRioApp;
import com.welnerio.R;
import com.welnerio.Search.SearchActivity;

import app.login.LoginStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public HomeAdapter adapter;
    public List<HomeMainEntity> entities;
    public SwipeRefreshLayout refreshLayout;
    /**
     * These are refreshed on every scroll event, and together decide whether the next page is
     * requested.
     */
    public int lastVisiblePosition;
    public int totalItemCount;
    /**
     * True from the moment a page request inserts its footer until appendPage runs or a reload
     * replaces the list. While it is true, no second page request starts, and the last entity is
     * the footer.
     */
    public boolean loading;
    /**
     * How close to the end the last visible row must be. With 20 items and a threshold of 1, a
     * last visible position of 19 triggers loading, since 20 <= 19 + 1.
     */
    public int visibleThreshold = 1;
    /**
     * Set from the loadedend flag of each page response and reset by a reload; while it is true,
     * no further pages are requested.
     */
    public boolean endReached = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_home);
        ((MainActivity) getActivity()).getDelegate().setSupportActionBar(toolbar);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        entities = new ArrayList<>();
        // The adapter gets this very list, so every add, remove and clear below is followed by the
        // matching notify call.
        adapter = new HomeAdapter(getActivity(), entities, this, Glide.with(this));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Only downward scrolls can start a page load.
                if (dy > 0) {
                    if (!loading && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {
                        // The insert runs in a posted task, outside the scroll callback, where
                        // RecyclerView warns against changing adapter data.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Several scroll events can post tasks before the first one runs,
                                // so the flag is checked again here.
                                if (loading) { return; }
                                if (entities.size() != 0 && !endReached && entities != null && entities.size() > 0) {
                                    // Scans from the end for the newest card row that has a load
                                    // date; its list id, source and load date tell the server
                                    // where the next page starts.
                                    for (int i = entities.size() - 1; i >= 0; i--) {
                                        if (entities.get(i) != null && entities.get(i).item != null && entities.get(i).loadDate != null) {
                                            HomeMainEntity footer = entities.get(i);
                                            loading = true;
                                            // Appends a footer entity of type -1, which the
                                            // adapter shows as the loading row; appendPage later
                                            // removes it by taking the last element.
                                            entities.add(new HomeMainEntity(-1, new RecipeEntity(), null));
                                            adapter.notifyItemInserted(entities.size() - 1);
                                            JSONObject input = new JSONObject();
                                            try {
                                                input.put("list_id", footer.listId);
                                                input.put("from", footer.source);
                                                input.put("load_date", footer.loadDate);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // A non-null listId keeps the list_id key in the body,
                                            // which sends the response to the paging branch of
                                            // requestRecipes.
                                            requestRecipes(input);
                                            break;
                                        }
                                    }
                                } else {
                                    // With no entities or the end reached, the flag is cleared and
                                    // nothing is requested.
                                    loading = false;
                                }
                            }
                        });
                    }
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.sari);
        refreshLayout.setOnRefreshListener(this);
        // Posted so the first load, which shows the refresh spinner, runs once the view is
        // attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                JSONObject home = new JSONObject();
                try {
                    // org.json's put with a null value removes the key, so this body is just
                    // {"from":0}; requestRecipes treats the missing list_id as a full reload.
                    home.put("list_id", null);
                    home.put("from", 0);
                    home.put("load_date", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestRecipes(home);
            }
        });

        return rootView;
    }

    /**
     * Called from both the response and the error path. When loading is set, the footer must still
     * be the last entity, because this removes whatever element is last.
     */
    public static void appendPage(HomeFragment fragment, List<HomeMainEntity> entityList) {

        if (fragment.loading) {
            fragment.entities.remove(fragment.entities.size()-1);
            fragment.adapter.notifyItemRemoved(fragment.entities.size());
        }
        fragment.loading = false;

        // New entities go after the current end and are announced as one inserted range.
        if (entityList.size() > 0) {
            int curSize = fragment.entities.size();
            fragment.entities.addAll(entityList);
            fragment.adapter.mObservable.notifyItemRangeInserted(curSize, entityList.size());
        }

        // Son öğe dışındaki null öğeleri silmek için
        for (int i = 0; i < fragment.entities.size(); i++) {
            if (fragment.entities.get(i) == null) {
                if (i < fragment.entities.size() - 1) {
                    fragment.entities.remove(i);
                    fragment.adapter.notifyItemRemoved(i);
                    // The range change after each removal rebinds the rows from i onward, whose
                    // positions moved up by one.
                    fragment.adapter.mObservable.notifyItemRangeChanged(i, fragment.entities.size());
                    // Stepping back re-checks the index that the next element shifted into.
                    // Example: [A, null, null, B] removes index 1, checks index 1 again, removes
                    // it again and ends as [A, B].
                    i--;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases every native ad still held by the list.
        destroyAds();
        mCalled = true;
    }

    @Override
    public void onStart() {
        mCalled = true;
    }

    public final void destroyAds() {
        // Ads live in two places: top-level rows of type -99, and nested recipes with recipeId -99
        // inside rows that have a recipes list. Both kinds are destroyed, and the list itself is
        // left unchanged.
        for (int i = 0; i < entities.size(); i++) {
            HomeMainEntity item = entities.get(i);
            // -99 marks a native ad item
            if (item != null && item.type == -99) {
                if (item.nativeAd != null) {
                    item.nativeAd.destroy();
                }
            } else if (item != null) {
                List<RecipeEntity> recipes = item.recipes;
                if (recipes != null && recipes != null) {
                    for (int z = 0; z < recipes.size(); z++) {
                        if (item.recipes.get(z) != null && item.recipes.get(z).recipeId == -99) {
                            if (recipes.get(z).nativeAd != null) {
                                recipes.get(z).nativeAd.destroy();
                            }
                        }
                    }
                }
            }
        }
    }

    public void requestRecipes(final JSONObject input) {
        // Only a full reload, whose body lacks list_id, shows the refresh spinner; page loads show
        // the footer row instead.
        if (input.isNull("list_id")) {
            refreshLayout.setRefreshing(true);
        }
        String url = "https://api.recipes.example/ws/restapi/recipe" + File.separator + "list_recipes";
        Request request = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                // The spinner stops for both kinds of response.
                refreshLayout.setRefreshing(false);
                if (input.has("list_id")) {
                    // A page that a reload overtook is dropped: the reload cleared the flag.
                    if (!loading) { return; }
                    List<HomeMainEntity> itemList = new ArrayList<>();
                    JsonObject reciveResponse = new JsonParser().parse(response).getAsJsonObject();
                    // A page response is a JSON object: loadedend updates endReached, and the list
                    // array holds the new entities.
                    if (reciveResponse.has("loadedend")) {
                        endReached = reciveResponse.get("loadedend").getAsBoolean();
                    }
                    if (reciveResponse.has("list")) {
                        Gson gson = new Gson();
                        String temp = reciveResponse.getAsJsonArray("list").toString(); //json dizisini döndürüyorum.
                        itemList.addAll((List<HomeMainEntity>) gson.fromJson(temp, new PagedListTypeToken().getType()));
                    }
                    // This goes through appendPage even with an empty list, so the footer is
                    // removed and loading is cleared.
                    appendPage(HomeFragment.this, itemList);
                } else {
                    // A reload response is a bare JSON array that replaces every entity.
                    // endReached and loading are reset so paging starts over, and any page still
                    // in flight is dropped when it arrives.
                    endReached = false;
                    loading = false;
                    Gson gson = new Gson();
                    // Ads of the old entities are destroyed before the clear, while the list still
                    // references them.
                    destroyAds();
                    entities.clear();
                    entities.addAll((List<HomeMainEntity>) gson.fromJson(response, new HomeListTypeToken().getType()));
                    // A full data-set change, since every row may differ.
                    adapter.mObservable.notifyChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                error.printStackTrace();
                // A failed page request still goes through appendPage with no entities, which
                // removes the footer and clears loading so the next scroll can retry; a failed
                // reload keeps the current list.
                if (input.has("list_id") && loading) {
                    appendPage(HomeFragment.this, new ArrayList<HomeMainEntity>());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> params = new HashMap<>();
                // Both headers come from the stored login credentials, read again each time Volley
                // asks for headers.
                params.put("token", new LoginStore(HomeFragment.this.getContext()).loadCredentials().token);
                params.put("ftoken", new LoginStore(HomeFragment.this.getContext()).loadCredentials().fToken);
                return params;
            }
            @Override
            public byte[] getBody() {
                // The body is the JSON built by the caller, sent with the JSON content type below.
                return input.toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // 25 second timeout, no retries, backoff multiplier 1.0.
        request.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0f);
        WelneRioApp app = WelneRioApp.getInstance();
        // The tag lets the shared queue cancel this request together with others carrying the same
        // tag.
        request.mTag = app.className;
        app.getRequestQueue().add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    // Add items in the action bar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_home, menu);
    }

    // Handling actionbar's clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_search_view:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                startActivity(searchIntent);
        }
        // Returns false for every item, the search item included.
        return false;
    }

    @Override
    public void onRefresh() {
        JSONObject input = new JSONObject();
        try {
            input.put("list_id", null);
            input.put("from", 0);
            input.put("load_date", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestRecipes(input);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The position comes from the extra the caller put; it is NO_POSITION (-1) when
            // absent.
            int position = data.getIntExtra("position", RecyclerView.NO_POSITION);

            if (requestCode == 101) {
                // Code 101 returns a whole list entity, which replaces the row with the same
                // listId.
                if (!data.hasExtra("list_recipes")) { return; }
                HomeMainEntity list = (HomeMainEntity) data.getSerializableExtra("list_recipes");
                // The given position is used directly when it still holds a row with that listId;
                // otherwise every row is checked and each match is replaced.
                if (position > 0 && entities != null && entities.size() > position && entities.get(position).listId.equals(list.listId)) {
                    entities.set(position, list);
                    adapter.notifyItemChanged(position);
                } else {
                    for (int i = 0; i < entities.size(); i++) {
                        if (list.listId != null && list.listId.equals(entities.get(i).listId)) {
                            entities.set(i, list);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            } else if (requestCode == 100) {
                // Code 100 returns the recipe from the viewer the adapter started, together with
                // the position it was opened from.
                RecipeEntity recipe = (RecipeEntity) data.getSerializableExtra("recipe");
                String listName = data.getStringExtra("list_name");
                if (position < 0) { return; }
                if (entities == null) { return; }
                // With list_name set, position is an index inside a nested recipes list, not an
                // adapter row.
                if (listName != null) {
                    for (int k = 0; k < entities.size(); k++) {
                        // Only the first row whose listId matches and whose recipes list is
                        // non-empty is updated; the method returns after it.
                        if (entities.get(k) != null && entities.get(k).listId.equals(listName)
                                && entities.get(k).recipes != null && entities.get(k).recipes.size() > 0) {
                            // The given index is tried first. If it no longer holds this recipeId,
                            // the whole nested list is searched and position moves to the last
                            // match.
                            if (entities.get(k).recipes.size() > position && entities.get(k).recipes.get(position).recipeId == recipe.recipeId) {
                                entities.get(k).recipes.set(position, recipe);
                            } else {
                                for (int z = 0; z < entities.get(k).recipes.size(); z++) {
                                    if (entities.get(k).recipes.get(z).recipeId == recipe.recipeId) {
                                        entities.get(k).recipes.set(z, recipe);
                                        position = z;
                                    }
                                }
                                // A recipe no longer in the list leaves the stored index to no row.
                                if (position >= entities.get(k).recipes.size() || entities.get(k).recipes.get(position).recipeId != recipe.recipeId) { return; }
                            }
                            // findViewHolderForAdapterPosition returns null for a row with no
                            // bound holder, and then no holder is touched.
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(k);
                            if (holder instanceof RecipePagerViewHolder) {
                                ((RecipePagerViewHolder) holder).adapter.notifyItemChanged(position);
                            } else if (holder instanceof HomeSectionViewHolder) {
                                ((HomeSectionViewHolder) holder).recipes.set(position, recipe);
                                ((HomeSectionViewHolder) holder).adapter.mObservable.notifyItemRangeChanged(position, 1);
                            }
                            return;
                        }
                    }
                    // A list_name with no matching row changes nothing.
                    return;
                } else {
                    // Without list_name, position is the adapter row. It is updated only if that
                    // row is a section whose single recipe has this recipeId, or a card whose item
                    // has it.
                    if ((entities.size() > position && entities.get(position).recipes != null && entities.get(position).recipes.size() == 1 && entities.get(position).recipes.get(0).recipeId == recipe.recipeId) ||
                            (entities.size() > position && entities.get(position).item != null && entities.get(position).item.recipeId == recipe.recipeId)) {
                        // A section row shows its recipes list, a card its item.
                        if (entities.get(position).recipes != null && entities.get(position).recipes.size() == 1) {
                            entities.get(position).recipes.set(0, recipe);
                        }
                        entities.get(position).item = recipe;
                    } else {
                        return;
                    }
                }
                // Rebinds the top-level row so it shows the new recipe.
                adapter.notifyItemChanged(position);
            }
        }
    }
}
