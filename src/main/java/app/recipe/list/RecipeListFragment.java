/*
 * Shows a two-column, pull-to-refresh grid of recipes taken from the list entity in the fragment
 * arguments, loads further pages from a REST endpoint as the user scrolls down, and fills ad slots
 * with native ads one at a time. onCreateView wires up the views and then either starts a first
 * load (empty list) or starts ad loading. loadRecipes posts a JSON request whose response either
 * replaces the whole list (from == 0) or appends a page through addLoadedRecipes. A null element
 * in recipes stands for a loading row, and the loading flag keeps page requests from overlapping.
 * When the host is a ListRecipesActivity, a full reload or an edited recipe returned from request
 * code 100 is passed back to the host's caller through resultIntent.
 */
package app.recipe.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.login.LoginStore;
import app.recyclerview.GridSpacingDecoration;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.internal.ads.AdListenerWrapper;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdsHelpers;
import com.google.android.gms.internal.ads.ClientApiBroker;
import com.google.android.gms.internal.ads.ClientSingletons;
import com.google.android.gms.internal.ads.CreateAdLoaderBuilderCall;
import com.google.android.gms.internal.ads.IAdLoaderBuilder;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.google.android.gms.internal.ads.UnifiedNativeAdListenerWrapper;
import com.google.gson.Gson;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.ListRecipes.ListRecipesActivity;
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

    /**
     * List metadata (title, listId, source, loadDate) plus its recipes; a response with from == 0
     * replaces the whole object.
     */
    public HomeMainEntity listEntity = null;
    /**
     * Backing list of the adapter, changed in place so the adapter keeps seeing it. Null entries
     * are loading rows and entries with recipeId -99 are ad slots. It starts as
     * listEntity.recipes, but after a reload listEntity holds a new list, so the two are updated
     * separately.
     */
    public List<RecipeEntity> recipes = null;
    public RecyclerView recyclerView;
    public RecipeAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * A next page is requested once the item count is at most the last visible position plus
     * this. For example, with 20 items, last visible 19 and threshold 1, 20 <= 20 triggers a
     * request.
     */
    public int prefetchThreshold = 1;
    /**
     * Refreshed on every scroll event, including upward scrolls that cannot trigger a page.
     */
    public int totalItemCount;
    public int lastVisibleItem;
    /**
     * True from the moment a loading row is appended for a page until addLoadedRecipes clears it;
     * a page response that arrives while it is false is discarded.
     */
    public boolean loading;
    public Context context = null;
    /**
     * Taken from the server's loadedend flag and reset on every full reload; while true, scrolling
     * requests no more pages.
     */
    public boolean endReached = false;

    public Intent resultIntent;
    /**
     * Index passed in by the caller (-1 if absent) and echoed back in every result set on the host
     * activity.
     */
    public int position = -1;

    /**
     * Serializes ad requests: loadNativeAds starts nothing while this is true.
     */
    public boolean adLoading = false;
    /**
     * Read in onCreateView, before the first loadNativeAds call can use it.
     */
    public String adUnitId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_recipes, viewGroup, false);
        adUnitId = getString(R.string.admob_ad_unit_id);

        resultIntent = new Intent();
        context = getActivity();
        // The arguments must contain list_recipes, because the title read below and the recipes
        // used later come from it.
        Bundle bundle = this.mArguments;
        position = bundle.getInt("position", -1);
        if (bundle.containsKey("list_recipes")) {
            listEntity = (HomeMainEntity) bundle.getSerializable("list_recipes");
            recipes = listEntity.recipes;
        }
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(listEntity.title);

        ((AppCompatActivity) getActivity()).getDelegate().setSupportActionBar(toolbar);
        // Back navigation defaults to on, and it finishes the whole activity rather than popping
        // the fragment.
        boolean showBack = bundle.getBoolean("toolbar_back", true);
        if (showBack) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        adapter = new RecipeAdapter(context, recipes, this, Glide.with(this));
        // GridLayoutManager is a LinearLayoutManager, which is what makes the cast in the scroll
        // listener valid.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, c.a.b.a.a_2.b(getResources(), TypedValue.COMPLEX_UNIT_DIP, 15), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        //RecyclerView scroll to load new data
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counts are refreshed before the direction check, but only a downward scroll (dy
                // > 0) can request a page.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (dy <= 0) return;
                if (!loading && totalItemCount <= (lastVisibleItem + prefetchThreshold)) {
                    // Inserting the loading row is posted instead of done inside onScrolled,
                    // because RecyclerView rejects adapter changes during a scroll callback.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because several runnables can be queued before the
                            // first one sets loading.
                            if (loading || endReached) return;

                            if (recipes.size() == 0) return;
                            if (recipes != null && recipes.size() > 0) {
                                // A page is requested only if the list holds at least one real
                                // item and listEntity has a loadDate. The cursor sent is
                                // listEntity.source plus loadDate, not the item found by the loop.
                                for (int i = recipes.size() - 1; i >= 0; i--) {
                                    RecipeEntity recipe = recipes.get(i);
                                    if (recipe != null) {
                                        if (listEntity.loadDate != null) {
                                            loading = true;
                                            // The null becomes the loading row at the end;
                                            // addLoadedRecipes removes it when the page arrives or
                                            // fails.
                                            recipes.add(null);
                                            adapter.notifyItemInserted(recipes.size() - 1);
                                            loadRecipes(listEntity.listId, listEntity.source, listEntity.loadDate);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.sari);
        swipeRefreshLayout.setOnRefreshListener(this);

        // An empty initial list triggers a full load after onCreateView has returned. Ads are only
        // started for a list that is non-empty at creation; loadRecipes itself never starts them.
        if (recipes.size() == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadRecipes(listEntity.listId, 0, null);
                }
            });
        } else {
            loadNativeAds(0);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { //Update data depends on returned recipe
        // Only a successful request code 100 that carries a recipe is handled.
        if (requestCode != 100 || resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("recipe")) {
            return;
        }
        RecipeEntity recipe = (RecipeEntity) data.getSerializableExtra("recipe");
        data.getIntExtra("position", -1);
        // Recipes are matched by recipeId and only the first match is replaced; each match also
        // resets the host's result to the updated list.
        if (getActivity() instanceof ListRecipesActivity) {//Return the updated list to the activity's caller
            for (int i = 0; i < listEntity.recipes.size(); i++) {
                RecipeEntity oldRecipe = listEntity.recipes.get(i);
                if (oldRecipe.recipeId == recipe.recipeId) {
                    listEntity.recipes.set(i, recipe);
                    resultIntent.putExtra("list_recipes", listEntity);
                    resultIntent.putExtra("position", position);
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    break;
                }
            }
        }
        // The displayed list is updated separately, because after a reload it is no longer the
        // same list as listEntity.recipes.
        for (int i = 0; i < recipes.size(); i++) {
            RecipeEntity oldRecipe = recipes.get(i);
            if (oldRecipe.recipeId == recipe.recipeId) {
                recipes.set(i, recipe);
                adapter.notifyItemChanged(i); //Sadce ilgili elemanı güncelle
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ad slots (recipeId -99) can hold native ad objects, and each one is destroyed here to
        // release it.
        for (int i = 0; i < recipes.size(); i++) {
            RecipeEntity item = recipes.get(i);
            if (item != null && item.recipeId == -99)  {
                if (item.nativeAd != null) {
                    item.nativeAd.destroy();
                }
            }
        }
        // Setting mCalled satisfies the fragment manager's check that the superclass lifecycle
        // method ran.
        mCalled = true;
    }

    /**
     * Pull Refresh
     */
    @Override
    public void onRefresh() {
        // A reload from offset 0 without a loadDate; the response resets endReached, loading and
        // the paging cursor.
        loadRecipes(listEntity.listId, 0, null);
    }

    /**
     * With from == 0, this shows the refresh spinner and the response replaces the whole list; any
     * other from fetches a page that is appended through addLoadedRecipes. A null loadDate removes
     * the load_date key from the body instead of sending null.
     */
    public void loadRecipes(final String listId, final int from, final String loadDate) {
        if (from == 0) {
            swipeRefreshLayout.setRefreshing(true);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("list_id", listId);
            jsonObject.put("from", from);
            jsonObject.put("load_date", loadDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = c.a.b.a.a_2.h(c.a.b.a.a_2.k("https://api.cookbook-app.example/ws/restapi/recipe"), File.separator, "list_recipes");

        Request stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (from == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // An empty body changes nothing on a reload; for a page, it only takes away the
                // loading row.
                if (response == null || response.length() == 0) {
                    if (from != 0 && loading) addLoadedRecipes(RecipeListFragment.this, new ArrayList<RecipeEntity>());
                    return;
                }
                Gson gson = new Gson();
                try {
                    if (from == 0) { //Refreshing mode (Pull refresh) or new list
                        // The response is parsed as a full list entity, so its loadDate and source
                        // become the cursor for later pages.
                        listEntity = gson.fromJson(response, HomeMainEntity.class);
                        if (getActivity() instanceof ListRecipesActivity) { //Return the updated list to the activity's caller
                            resultIntent.putExtra("list_recipes", listEntity);
                            resultIntent.putExtra("position", position);
                            getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        }
                        endReached = false;
                        loading = false;
                        // Cleared and refilled in place so that the adapter, which holds this list
                        // object, shows the new items.
                        recipes.clear();
                        recipes.addAll(listEntity.recipes);
                        if (listEntity.recipes.size() == 0) {
                            recipes.add(null); //Progress bar için
                        }
                        adapter.mObservable.notifyChanged();
                    } else {
                        // A page that a reload overtook is dropped: the reload cleared the flag.
                        if (!loading) return;
                        // A page response is a JSON object that may carry loadedend, status, from
                        // and list.
                        List<RecipeEntity> recipe_list = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        try {
                            if (jsonObject.has("loadedend")) {
                                endReached = jsonObject.getBoolean("loadedend");
                            }
                            // A missing status key throws and is caught just below, so the parsed
                            // items are still appended.
                            if (!jsonObject.getBoolean("status")) { //Hata oluşmuş loading'i kaldır
                                addLoadedRecipes(RecipeListFragment.this, recipe_list); //Progress bar sil
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.has("list")) {
                            if (jsonObject.has("from")) {
                                // The server's from value becomes listEntity.source, which the
                                // scroll listener sends as the offset of the next page.
                                listEntity.source = jsonObject.getInt("from");
                            }
                            try {
                                // The type token keeps RecipeEntity as the element type, so Gson
                                // builds entities instead of generic maps.
                                recipe_list.addAll(gson.fromJson(jsonObject.getJSONArray("list").toString(), new RecipeListTypeToken().getType()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addLoadedRecipes(RecipeListFragment.this, recipe_list);
                        } else {
                            addLoadedRecipes(RecipeListFragment.this, recipe_list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If parsing the body fails, a page request still takes away its loading row
                    // and clears loading.
                    if (from != 0) addLoadedRecipes(RecipeListFragment.this, new ArrayList<RecipeEntity>());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared whatever the value of from; a failed page also drops its loading row.
                swipeRefreshLayout.setRefreshing(false);
                error.printStackTrace();
                if (from != 0 && loading) addLoadedRecipes(RecipeListFragment.this, new ArrayList<RecipeEntity>());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Credentials are read from LoginStore each time the headers are built, so the
                // latest stored tokens are sent.
                headers.put("token", new LoginStore(RecipeListFragment.this.getContext()).loadCredentials().token);
                headers.put("ftoken", new LoginStore(RecipeListFragment.this.getContext()).loadCredentials().fToken);
                return headers;
            }

            @Override
            public byte[] getBody() {
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // 25-second timeout with no retries, so each page or reload is sent only once.
        stringRequest.mRetryPolicy = new DefaultRetryPolicy(
                25000,
                0,
                1.0f);
        // Tagging lets the shared request queue cancel this request by tag.
        stringRequest.setTag(WelneRioApp.getInstance().className);
        WelneRioApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Finishes a page: it removes a trailing loading row (only while loading is true), clears
     * loading, appends the items and then removes every null row except one in the last position.
     * For example, [A, null, B, null] loses the null at index 1, the loop steps back to recheck
     * index 1, and [A, B, null] keeps its final null.
     */
    public static void addLoadedRecipes(RecipeListFragment fragment, List<RecipeEntity> recipeEntityList) {
        if (fragment.loading && fragment.recipes.size() > 0) {
            RecipeEntity entity = fragment.recipes.get(fragment.recipes.size() - 1);
            if (entity == null) {
                int removeIndex = fragment.recipes.size() - 1;
                fragment.recipes.remove(removeIndex);
                fragment.adapter.notifyItemRemoved(removeIndex);
            }
        }
        int count = fragment.recipes.size();
        fragment.loading = false;
        if (recipeEntityList.size() > 0)
            fragment.recipes.addAll(recipeEntityList);
        // Positions start at the old size, so the new rows are announced where they were appended;
        // an empty page announces zero rows.
        fragment.adapter.mObservable.notifyItemRangeInserted(count, recipeEntityList.size());
        for (int i = 0; i < fragment.recipes.size(); i++) {
            if (fragment.recipes.get(i) == null && i < fragment.recipes.size() - 1) { //there are more than 1 loadings
                fragment.recipes.remove(i);
                fragment.adapter.notifyItemRemoved(i);
                // Rows after i have moved up one, so they are refreshed, and i-- rechecks the
                // element that now sits at i.
                fragment.adapter.mObservable.notifyItemRangeChanged(i, fragment.recipes.size());
                i--;
            }
        }
    }

    //Load an ad into the next native ad slot (recipeId == -99) starting at index
    public final void loadNativeAds(final int index) {
        // Scans from index for the first ad slot and handles only that slot. If a load is already
        // running, it returns without starting another one.
        if (index >= recipes.size()) {
            return;
        }
        for (int i = index; i < recipes.size(); i++) {
            RecipeEntity nativeAdsItem = recipes.get(i);
            if (nativeAdsItem != null && nativeAdsItem.recipeId == -99) {
                if (!adLoading && i < recipes.size()) {
                    RecipeEntity item = recipes.get(i);
                    if (i >= 0 && item.recipeId != -99) {
                        throw new ClassCastException("Expected item at index " + i + ", " + i + " to be a native ad ad.");
                    }
                    // Set before the loader is built, so a call arriving meanwhile finds the flag
                    // and returns.
                    adLoading = true;
                    if (getContext() != null) {
                        AdsHelpers.checkNotNull(getContext(), "context cannot be null");
                        ClientApiBroker adClient = ClientSingletons.instance.clientApiBroker;
                        IAdLoaderBuilder adLoaderBuilder = (IAdLoaderBuilder) new CreateAdLoaderBuilderCall(adClient, getContext(), adUnitId, new AdapterCreator()).execute(getContext(), false);
                        try {
                            // The loaded-ad callback gets this slot's item and index.
                            adLoaderBuilder.setUnifiedNativeAdListener(new UnifiedNativeAdListenerWrapper(new SequentialAdLoadedListener(this, item, i)));
                        } catch (RemoteException e) {
                            AdsHelpers.logWarning("Failed to add google native ad listener", e);
                        }
                        VideoOptions.Builder optionsBuilder = new VideoOptions.Builder();
                        // Video ads start muted.
                        optionsBuilder.startMuted = true;
                        VideoOptions options = optionsBuilder.build();
                        NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
                        nativeOptionsBuilder.videoOptions = options;
                        NativeAdOptions nativeOptions = nativeOptionsBuilder.build();
                        try {
                            adLoaderBuilder.setNativeAdOptions(new NativeAdOptionsParcel(nativeOptions));
                        } catch (RemoteException e) {
                            AdsHelpers.logWarning("Failed to specify native ad options", e);
                        }
                        try {
                            // On failure, AdFailureListener clears adLoading and calls this method
                            // again from i + 1, so a failed slot is passed over.
                            adLoaderBuilder.setAdListener(new AdListenerWrapper(new AdFailureListener(this, i)));
                        } catch (RemoteException e) {
                            AdsHelpers.logWarning("Failed to set AdListener.", e);
                        }
                        AdLoader adLoader = null;
                        try {
                            adLoader = new AdLoader(getContext(), adLoaderBuilder.build());
                        } catch (RemoteException e) {
                            AdsHelpers.logError("Failed to build AdLoader.", e);
                        }
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }
                }
                // Returns at the first ad slot found, whether or not a load was started.
                return;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item inflated into the menu so far, so this screen shows no options menu
        // items.
        menu.clear();
    }
}
