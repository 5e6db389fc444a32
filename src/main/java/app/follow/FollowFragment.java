/*
 * Shows a paged, pull-to-refresh list of profiles fetched by POST from a followers endpoint.
 * Category 0 lists a user's followed or follower relations, chosen by tab position, and category 1
 * lists profiles tied to a recipe. onCreateView reads the arguments, wires the RecyclerView to an
 * adapter over the profiles list and starts the first load. Scrolling near the bottom appends a
 * null footer row and requests the next page from the server-supplied offset. loadProfiles
 * replaces the list for offset 0 and otherwise hands rows to appendProfiles, which drops the
 * footer and clears the loading flag; loadDate, from and loadedEnd come from each successful
 * response and go back in later requests.
 */
package app.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.login.LoginStore;
import app.recyclerview.DividerItemDecoration;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welnerio.WelneRioApp;
import com.welnerio.Profile.ProfileEntity;
import com.welnerio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    public FollowAdapter adapter;
    public List<ProfileEntity> profiles;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 0 selects a user's follow relations and 1 a recipe's profiles; any other value sends only
     * the paging keys.
     */
    public int category;
    public int recipeId;
    /**
     * lastVisibleItem and itemCount are refreshed on every scroll event and read right after in
     * the same callback.
     */
    public int lastVisibleItem;
    public int itemCount;
    /**
     * A page is requested once itemCount <= lastVisibleItem + prefetchThreshold; with 20 rows and
     * a threshold of 1, that happens when position 19 is visible but not at 18.
     */
    public int prefetchThreshold = 1;
    /**
     * Set when the footer is inserted and cleared by appendProfiles (also when a page fails), so
     * page requests never overlap.
     */
    public boolean loading;
    /**
     * Only a true loadedend from the server sets this, and once it is set, scroll paging stops
     * until a refresh's first page clears it.
     */
    public boolean loadedEnd = false;
    /**
     * Server-supplied marker echoed back as load_date; it is null until the first successful
     * response and is not reset by a refresh.
     */
    public String loadDate = null;
    /**
     * Offset for the next scroll page, as returned in the last successful response.
     */
    public int from = 0;

    /**
     * For category 0, 0 filters by followed_id and 1 by follower_id; the adapter also receives it.
     */
    public int tabPosition = 0;
    public String userId = null;

    public FollowFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_follows, container, false);
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created, since a missing bundle makes this call
        // throw.
        category = bundle.getInt("category", 0);

        if (category == 0) {
            if (bundle.containsKey("tab_position")) {
                tabPosition = bundle.getInt("tab_position", 0);
            }
            if (bundle.containsKey("user_id")) {
                userId = bundle.getString("user_id");
            }
        }
        else if (category == 1) {
            if (bundle.containsKey("recipe_id")) {
                recipeId = bundle.getInt("recipe_id");
            }
        }

        // SwipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // RecyclerView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Every later change to this list is paired with an adapter notify call, so the two stay
        // in step.
        profiles = new ArrayList<>();
        adapter = new FollowAdapter(getContext(), profiles, tabPosition, Glide.with(getContext()));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, 0));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                itemCount = layoutManager.getItemCount();
                lastVisibleItem = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition();
                // Only downward scrolls into the prefetch window page; posting moves the footer
                // insert out of the scroll callback, and the runnable rechecks loading and
                // loadedEnd because they may change before it runs.
                if (dy > 0 && !loading && itemCount <= lastVisibleItem + prefetchThreshold) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loading || loadedEnd) {
                                return;
                            }

                            loading = true;

                            // Until the first page has arrived there is nothing to page after, so
                            // the flag is reset and no request is made.
                            if (profiles.size() == 0) {
                                loading = false;
                                return;
                            }

                            if (profiles != null && profiles.size() > 0) {
                                // a null entry acts as the loading footer
                                profiles.add(null);
                                adapter.notifyItemInserted(profiles.size() - 1);
                                loadProfiles(from);
                            }
                        }
                    });
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.sari);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The list was just created, so the first page is always requested, posted to run after
        // the current layout pass.
        if (profiles.size() == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadProfiles(0);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Offset 0 replaces the whole list, but the last loadDate is still sent.
        loadProfiles(0);
    }

    public void loadProfiles(final int offset) {
        // Only first-page loads show the refresh spinner; later pages show the footer row instead.
        if (offset == 0) {
            swipeRefreshLayout.setRefreshing(true);
        }

        JSONObject postData = new JSONObject();
        try {
            postData.put("from", offset);
            postData.put("load_date", loadDate);

            if (category == 0) {
                if (tabPosition == 0) {
                    postData.put("followed_id", userId);
                }
                else if (tabPosition == 1) {
                    postData.put("follower_id", userId);
                }
            }
            else if (category == 1) {
                postData.put("recipe_id", recipeId);
                postData.put("category", category);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        System.out.println("httpPostList followers: " + postData.toString());
        String url = "https://api.sample.example/ws/restapi/recipe" + File.separator + "followers";
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // A false status changes nothing but the spinner; for later pages the check
                    // after the try still removes the footer.
                    if (response.getBoolean("status")) {
                        JSONArray jsonArray = response.getJSONArray("list");
                        // A missing list, loadDate or from throws here, so the JSONException skips
                        // every list update for this response.
                        loadDate = response.getString("loadDate");
                        from = response.getInt("from");
                        try {
                            // Only a true flag is stored, so a later page never reopens paging.
                            if (response.has("loadedend") && response.getBoolean("loadedend")) {
                                loadedEnd = response.getBoolean("loadedend");
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Gson gson = new Gson();
                        if (offset == 0) {
                            // A refresh reopens paging unless its first page is already the end.
                            loadedEnd = response.optBoolean("loadedend");
                            profiles.clear();
                            if (jsonArray.length() > 0) {
                                profiles.addAll((Collection) gson.fromJson(jsonArray.toString(), new ProfileListToken().getType()));
                            }
                            else {
                                // An empty first page leaves a single null row, which
                                // updateFollowState skips and appendProfiles later removes.
                                profiles.add(null);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            ArrayList<ProfileEntity> moreProfiles = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                moreProfiles.addAll((Collection) gson.fromJson(jsonArray.toString(), new MoreProfileListToken().getType()));
                            }
                            // appendProfiles removes the footer, clears loading and inserts the
                            // new rows one notify at a time.
                            appendProfiles(FollowFragment.this, moreProfiles);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // A page refused or unreadable still drops its footer and clears the loading flag.
                if (offset != 0 && loading) {
                    appendProfiles(FollowFragment.this, new ArrayList<ProfileEntity>());
                }
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page drops its footer and clears the loading flag, so scrolling retries.
                swipeRefreshLayout.setRefreshing(false);
                // Only page loads have a footer to remove; a failed refresh keeps the old rows.
                if (offset != 0) {
                    appendProfiles(FollowFragment.this, new ArrayList<ProfileEntity>());
                }
                error.printStackTrace();
            }
        };
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, url, postData, listener, errorListener) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> params = new HashMap<>();
                        // Credentials are read from LoginStore each time the headers are built, so
                        // a re-login applies to the next request.
                        params.put("token", new LoginStore(FollowFragment.this.getContext()).loadCredentials().token);
                        params.put("ftoken", new LoginStore(FollowFragment.this.getContext()).loadCredentials().fToken);
                        return params;
                    }
                };
        // Volley starts with a 10 second timeout and retries up to twice, each retry adding the
        // timeout times the multiplier of 1, so 10, 20 then 40 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1f));
        WelneRioApp app = WelneRioApp.getInstance();
        // Tagging lets all requests under this tag be cancelled together through the queue.
        jsonObjectRequest.setTag(app.className);
        app.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Static helper that mutates the given fragment's list and adapter; it must run on the main
     * thread like the other adapter updates.
     */
    public static void appendProfiles(FollowFragment fragment, List<ProfileEntity> profileList) {
        // drop the loading footer before appending
        if (fragment.loading) {
            int lastIndex = fragment.profiles.size() - 1;
            if (fragment.profiles.get(lastIndex) == null) {
                fragment.profiles.remove(lastIndex);
                fragment.adapter.notifyItemRemoved(lastIndex);
            }
        }

        int start = fragment.profiles.size();
        // Clearing loading before the inserts lets the next scroll request another page.
        fragment.loading = false;
        for (int i = 0; i < profileList.size(); i++) {
            fragment.profiles.add(profileList.get(i));
            fragment.adapter.notifyItemInserted(start + i);
        }

        // A second pass removes any other null rows, such as the empty-list row from an empty
        // first page, and rebinds the rows after it.
        for (int i = 0; i < fragment.profiles.size(); i++) {
            if (fragment.profiles.get(i) == null) {
                fragment.profiles.remove(i);
                fragment.adapter.notifyItemRemoved(i);
                fragment.adapter.notifyItemRangeChanged(i, fragment.profiles.size());
            }
        }
    }

    /**
     * The userId parameter shadows the field, and every comparison below uses the parameter.
     */
    public void updateFollowState(int followId, int position, int follow, String userId) {
        int pos = -1;

        if (profiles.size() > 0) {
            // A non-negative position is tried first and must be in range; if that row holds
            // another user, a full scan finds the match, so position 3 with the user at 5 updates
            // row 5.
            if (position >= 0) {
                if (profiles.get(position).userId.equals(userId)) {
                    pos = position;
                }
                else {
                    for (int i = 0; i < profiles.size(); i++) {
                        if (profiles.get(i) == null) continue; // the empty-list row or the loading footer
                        if (profiles.get(i).userId.equals(userId)) {
                            pos = i;
                            break;
                        }
                    }
                }
            }
            else {
                // position < 0
                for (int i = 0; i < profiles.size(); i++) {
                    if (profiles.get(i) == null) continue; // the empty-list row or the loading footer
                    System.out.println("TabPosition: " + tabPosition + ", userId1: " + profiles.get(i).userId + ", userId2: " + userId);
                    if (profiles.get(i).userId.equals(userId)) {
                        pos = i;
                        break;
                    }
                }
            }

            if (pos != -1) {
                profiles.get(pos).followId = followId;
                profiles.get(pos).follow = follow;

                // Either branch rebinds just the one matched row; nothing is notified when no row
                // matches.
                if (pos == position) {
                    adapter.notifyItemRangeChanged(pos, 1);
                }
                else {
                    adapter.notifyItemChanged(pos);
                }
            }
        }
    }
}
