/*
 * Fragment that shows notifications in a paged list, fetched by POST from the server with
 * pull-to-refresh and scroll-triggered paging. loadNotifications(0) reloads the whole list, while
 * a scroll near the end appends a null loading row and calls loadNotifications(fromIndex); the
 * response then either replaces the list or hands the page to appendNotifications. The fields
 * loadDate, fromIndex and endReached carry paging state from one response to the next request, and
 * loading keeps two page requests from running at once. The list, adapter and swipe view are
 * created in onCreateView, so loadNotifications needs onCreateView to have run first.
 */
package app.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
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
import com.google.gson.Gson;
import com.welnerio.MainActivity;
import com.welnerio.Notifications.NotificationEntity;
import com.welnerio.WelneRioApp;
import com.welnerio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefresh;

    public RecyclerView recyclerView;

    public NotificationAdapter adapter;

    public List<NotificationEntity> notifications;

    /**
     * Slack in the scroll check totalItemCount <= lastVisiblePosition + threshold; with 1, paging
     * starts only once the last row is visible.
     */
    public int threshold = 1;

    public int lastVisiblePosition;

    public int totalItemCount;

    /**
     * Set from the server's loadedend flag; while true, scrolling requests no more pages until a
     * successful refresh stores its own flag.
     */
    public boolean endReached = false;

    /**
     * Value from the server's loadDate field, echoed in every request body; null until the first
     * successful response.
     */
    public String loadDate = null;

    /**
     * Start index for the next page, taken from the server's from field in each successful
     * response.
     */
    public int fromIndex = 0;

    /**
     * True while a page request is pending; set in the posted scroll runnable and cleared by
     * appendNotifications.
     */
    public boolean loading;


    /**
     * Merges a loaded page into the list: drops the trailing loading row if a page was pending,
     * appends each item with its own insert notification, clears loading, then removes other
     * nulls. Called with an empty list after a failed or rejected page, so only the loading row is
     * undone.
     */
    public static void appendNotifications(NotificationFragment fragment, List items) {
        // While a page is pending the last element may be the null added by the scroll runnable.
        if (fragment.loading) {
            int lastIndex = fragment.notifications.size() - 1;
            if (fragment.notifications.get(lastIndex) == null) {
                fragment.notifications.remove(lastIndex);
                fragment.adapter.notifyItemRemoved(lastIndex);
            }
        }

        // Read after the loading row is removed: 10 items plus the loading row become 10, and a
        // 5-item page then notifies positions 10 to 14.
        int curSize = fragment.notifications.size();

        //set loading = false when dataset was loaded
        fragment.loading = false;

        for (int i = 0; i < items.size(); i++) {
            fragment.notifications.add((NotificationEntity) items.get(i));
            fragment.adapter.notifyItemInserted(curSize + i);
        }

        // remove any null placeholders left in the dataset
        for (int i = 0; i < fragment.notifications.size(); i++) {
            if (fragment.notifications.get(i) == null) {
                fragment.notifications.remove(i);
                fragment.adapter.notifyItemRemoved(i);
                // Rows after the removed one moved up by one position, so they are marked changed
                // to rebind.
                fragment.adapter.notifyItemRangeChanged(i, fragment.notifications.size());
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_notifications);

        ((MainActivity) getActivity()).getDelegate().setSupportActionBar(toolbar);

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        // A new empty list on every view creation, shared with the adapter below, so the
        // first-page load at the end of this method always runs.
        notifications = new ArrayList<>();

        adapter = new NotificationAdapter(getContext(), notifications);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                RecyclerView.VERTICAL, 0));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recomputed on each scroll event; the count includes a null loading or
                // empty-state row.
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();

                // load the next page when scrolling down near the end of the list
                if (dy > 0) {
                    // Example: 20 rows, threshold 1 and last visible index 19 give 20 <= 20, so
                    // the next page is queued; at index 18, 20 <= 19 fails.
                    if (!loading && totalItemCount <= (lastVisiblePosition + threshold)) {
                        // Deferred with post because RecyclerView rejects adapter changes made
                        // inside a scroll callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because several scroll events can post runnables
                                // before the first one runs.
                                if (loading) {
                                    return;
                                }
                                loading = true;
                                // No page is requested for an empty list, which the first-page
                                // load fills, or after the server reported the end; loading is
                                // reset so later scrolls can check again.
                                if (notifications.size() == 0 || endReached) {
                                    loading = false;
                                    return;
                                }
                                if (notifications != null && notifications.size() > 0) {
                                    // The null row makes the adapter show the loading view (type
                                    // -1) until appendNotifications removes it.
                                    notifications.add(null);
                                    adapter.notifyItemInserted(notifications.size() - 1);
                                    loadNotifications(fromIndex);
                                }
                            }
                        });
                    }
                }
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.sari);
        swipeRefresh.setOnRefreshListener(this);
        // Posting runs the first load after this method returns, so the refresh spinner is set on
        // a view already in place.
        if (notifications.size() == 0) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    loadNotifications(0);
                }
            });
        }

        return view;
    }

    /**
     * Posts from and load_date to the notifications endpoint with session tokens as headers. A
     * from of 0 is a refresh that shows the spinner and replaces the list; any other value appends
     * a page. A successful response stores loadDate, fromIndex and the end flag before the list
     * changes.
     */
    public void loadNotifications(final int from) {
        if (from == 0) {
            swipeRefresh.setRefreshing(true);
        }

        // On Android File.separator is a slash, so the path ends in recipe/notifications.
        String notificationPath = "https://api.sample-host.example/ws/restapi/recipe"
                + File.separator + "notifications";

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("from", from);
            // JSONObject.put with a null value removes the key, so a request before any successful
            // response carries no load_date.
            requestBody.put("load_date", loadDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, notificationPath, requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipeRefresh.setRefreshing(false);
                        try {
                            // A missing status throws and a false status is skipped: the list
                            // is not updated, and a next page only loses its loading row below.
                            boolean status = response.getBoolean("status");
                            if (status) {
                                JSONArray notificationArray = response.getJSONArray("list");
                                loadDate = response.getString("loadDate");
                                fromIndex = response.getInt("from");

                                try {
                                    // Only a present true flag sets endReached here; a false or
                                    // missing flag keeps the old value on appended pages.
                                    if (response.has("loadedend") && response.getBoolean("loadedend")) {
                                        endReached = response.getBoolean("loadedend");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Gson gson = new Gson();
                                // A refresh takes the end flag of its first page and replaces the
                                // whole list. An empty first page stores a single null, which the
                                // adapter shows as the empty-state row.
                                if (from == 0) {
                                    endReached = response.optBoolean("loadedend");
                                    notifications.clear();
                                    if (notificationArray.length() > 0) {
                                        java.lang.reflect.Type listType =
                                                new NotificationListType().getType();
                                        notifications.addAll(gson.fromJson(notificationArray.toString(), listType));
                                    } else {
                                        // empty
                                        notifications.add(null);
                                    }
                                    // The whole list was replaced, so every row is rebound at
                                    // once.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    List items = new ArrayList();
                                    if (notificationArray.length() > 0) {
                                        java.lang.reflect.Type listType =
                                                new NotificationPageType().getType();
                                        items.addAll(gson.fromJson(notificationArray.toString(), listType));
                                    }
                                    appendNotifications(NotificationFragment.this, items);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for a page after a false status or a parse error, where
                        // appendNotifications did not run and loading is still true; after a
                        // successful append loading is already false and this is skipped.
                        if (from != 0 && loading) {
                            appendNotifications(NotificationFragment.this, new ArrayList());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
                // A failed page drops its loading row and clears the flag, so scrolling retries.
                if (from != 0) {
                    appendNotifications(NotificationFragment.this, new ArrayList());
                }
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // Credentials are read from LoginStore once per header each time Volley builds the
                // headers.
                params.put("token", new LoginStore(getContext()).loadCredentials().token);
                params.put("ftoken", new LoginStore(getContext()).loadCredentials().fToken);
                return params;
            }
        };

        // 10 second initial timeout and up to two retries; with multiplier 1 Volley doubles the
        // timeout per retry, giving 10, 20 and 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1f));

        WelneRioApp app = WelneRioApp.getInstance();
        // Tagged with the app's className so RequestQueue.cancelAll with that tag can drop these
        // requests as a group.
        request.setTag(app.className);
        app.getRequestQueue().add(request);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh restarts from index 0 but keeps the stored loadDate in the request.
        loadNotifications(0);
    }
}
