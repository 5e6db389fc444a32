/*
 * Shows one user's profile: a header with picture, name, counts and a follow or log-out button,
 * above a two-column grid of that user's posts fetched from the server page by page through the
 * app's Volley queue. onCreateView takes the ProfileEntity from the arguments and binds it at
 * once, then asks loadProfile for a fresh copy and loadPosts for the first page; each server copy
 * rebinds the header through bindProfile. Paging shares posts, postsAdapter, isLoadingMore and
 * hasLoadedAllPosts: the scroll listener adds a type -1 footer row and requests the page after the
 * last dated post, and appendPosts drops the footer and appends the results. On the viewer's own
 * profile the button logs out, and a picked picture is uploaded by a service, after which the
 * profile is reloaded.
 */
package app.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.UserProfile;
import app.login.LoginFragment;
import app.login.LoginStore;
import app.recyclerview.GridSpacingDecoration;
import app.upload.UploadProgressReceiver;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.facebook.login.LoginManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.Follow.FollowActivity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.MainActivity;
import com.welnerio.WelneRioApp;
import com.welnerio.Profile.ProfileEntity;
import com.welnerio.R;
import com.welnerio.Services.ImageUploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag for the storage-permission messages.
     */
    public final String TAG = ProfileFragment.class.getName();
    /**
     * Starts as the copy passed in the arguments and is replaced by each successful loadProfile
     * response; the fragment reads profile.userId throughout, so it must be set before
     * onCreateView goes past the argument check.
     */
    public ProfileEntity profile;
    public AppBarLayout appBarLayout;
    //Dialog
    public Context context;
    /**
     * Rows of the grid, with two marker types besides real posts: -1 is the loading footer added
     * while a page is pending, and -2 is the single row that stands for an empty list. Every
     * change to this list is followed by a postsAdapter notification.
     */
    public List<HomeMainEntity> posts;
    public HomeAdapter postsAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    //Basic Layout
    public ImageView profileImageView;
    public ImageView changeImageView;
    public TextView userNameView;
    //Counts
    public TextView postsCountView;
    public TextView followersCountView;
    public TextView followingCountView;
    //Recycler View
    public RecyclerView recyclerView;
    /**
     * Item count of the grid, rewritten on each scroll event.
     */
    public int totalItemCount;
    /**
     * Position of the last visible grid item, rewritten on each scroll event.
     */
    public int lastVisibleItem;
    /**
     * How many positions before the end the next page is requested; with 1, the request fires once
     * the last visible position plus 1 reaches the item count.
     */
    public int visibleThreshold = 1;
    /**
     * Set inside the posted paging runnable and cleared by appendPosts, or at once when there is
     * nothing to page; it keeps a second page request from starting while one is pending.
     */
    public boolean isLoadingMore;
    /**
     * Set from the server's "loadedend" flag; while true, scrolling to the end requests no further
     * pages until a first-page load resets it.
     */
    public boolean hasLoadedAllPosts = false;
    //Buttons
    public MaterialButton followButton;
    //Library-Manager
    public RequestManager glideRequests;
    //Image-Upload
    public UploadProgressReceiver uploadReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        context = getContext();
        glideRequests = Glide.with(this);

        // The caller must supply arguments; containsKey would throw on a null bundle.
        Bundle bundle = mArguments;
        if (bundle.containsKey("profile"))
            profile = (ProfileEntity) bundle.getSerializable("profile");

        Toolbar profileToolbar = rootView.findViewById(R.id.toolbar);
        profileToolbar.setTitle(R.string.profile);
        ((AppCompatActivity) getActivity()).getDelegate().setSupportActionBar(profileToolbar);
        // Only outside MainActivity does the toolbar show an up arrow, and tapping it finishes the
        // hosting activity instead of navigating inside it.
        if (!(getActivity() instanceof MainActivity)) {
            //noinspection ConstantConditions
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            profileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

        userNameView = rootView.findViewById(R.id.tv_user_name);
        profileImageView = rootView.findViewById(R.id.iv_profile);
        changeImageView = rootView.findViewById(R.id.iv_profile_image_change);
        followButton = rootView.findViewById(R.id.btn_follow);
        postsCountView = rootView.findViewById(R.id.tv_posts_count);
        followersCountView = rootView.findViewById(R.id.tv_followers_count);
        followingCountView = rootView.findViewById(R.id.tv_following_count);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Binding the argument copy first shows the header at once; loadProfile below replaces it
        // when the server answers.
        bindProfile();

        // Tapping the posts count collapses the app bar, giving the grid the screen.
        rootView.findViewById(R.id.cl_posts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBarLayout.setExpanded(false);
            }
        });

        // The followers and following taps open the same activity with the same profile extra,
        // differing only in the "position" extra: 0 here and 1 below.
        rootView.findViewById(R.id.cl_followers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent followIntent = new Intent(getContext(), FollowActivity.class);
                followIntent.putExtra("profile", profile);
                followIntent.putExtra("position", 0);
                startActivity(followIntent);
            }
        });

        rootView.findViewById(R.id.cl_following).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent followIntent = new Intent(getContext(), FollowActivity.class);
                followIntent.putExtra("profile", profile);
                followIntent.putExtra("position", 1);
                startActivity(followIntent);
            }
        });

        // Requests the current profile from the server; its response rebinds the header and may
        // update the stored session.
        loadProfile(profile.userId);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The fragment edits posts directly and then notifies postsAdapter, so the list must exist
        // before the adapter is built around it.
        posts = new ArrayList<>();
        postsAdapter = new HomeAdapter(getActivity(), posts, this, glideRequests);
        // Two columns; GridLayoutManager extends LinearLayoutManager, which is why the cast in
        // onScrolled to LinearLayoutManager succeeds.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The span count given to the spacing decoration must match the layout manager's two
        // columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, c.a.b.a.a_2.b(getResources(), TypedValue.COMPLEX_UNIT_DIP, 15), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(postsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // totalItemCount and lastVisibleItem are kept in fields and recomputed on every
                // scroll event.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (dy > 0) {
                    // Load more only while scrolling down and when the last visible position (findLastVisibleItemPosition)
                    // is within visibleThreshold of the end. For example, with 10 items, last
                    // visible 9 and threshold 1, 10 <= 10 triggers.
                    if (!isLoadingMore && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        // The paging work is posted instead of run here because RecyclerView
                        // rejects adapter changes made during a scroll callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Several scroll events can queue runnables before the first one
                                // runs, so the flag is checked again at run time.
                                if (isLoadingMore)
                                    return;
                                isLoadingMore = true;
                                // Pages only when the grid already has rows and the server has not
                                // signalled the end; otherwise the flag is cleared at once so a
                                // later scroll can try again.
                                if (posts.size() != 0 && !hasLoadedAllPosts) {
                                    if (posts != null && posts.size() > 0) {
                                        // Walks back from the end to the newest row that has both
                                        // an item and a load date; that row supplies the cursor
                                        // for the next page, and rows without a date, such as the
                                        // footer, are passed over.
                                        for (int i = posts.size() - 1; i >= 0; i--) {
                                            if (posts.get(i) != null && posts.get(i).item != null && posts.get(i).loadDate != null) {
                                                HomeMainEntity homeItem = posts.get(i);
                                                // Adds the type -1 footer row that shows loading;
                                                // appendPosts removes it when the page arrives,
                                                // fails or is refused.
                                                posts.add(new HomeMainEntity(-1, new RecipeEntity(), null));
                                                postsAdapter.notifyItemInserted(posts.size());

                                                // The cursor sent to the server is the list id,
                                                // source and load date of that row, plus the profile
                                                // owner's id.
                                                JSONObject params = new JSONObject();
                                                try {
                                                    params.put("list_id", homeItem.listId);
                                                    params.put("from", homeItem.source);
                                                    params.put("load_date", homeItem.loadDate);
                                                    params.put("user_id", profile.userId);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                loadPosts(params);
                                                // Only the newest dated row is used, so a single
                                                // page request goes out per trigger.
                                                break;
                                            }
                                        }
                                    }
                                } else
                                    isLoadingMore = false;
                            }
                        });
                    }
                }
            }
        });

        //Main Swipe Refresh Properties
        swipeRefreshLayout.setColorSchemeResources(R.color.sari);
        // A pull on the refresh layout calls onRefresh, which reloads the first page.
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load is posted so it runs after the refresh layout is laid out, letting the
        // spinner started by loadPosts appear.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    // JSONObject.put with a null value removes the key, so
                    // params.isNull("list_id") is true in loadPosts; that is how a first-page
                    // request is told apart from a next-page request.
                    params.put("list_id", null);
                    params.put("from", 0);
                    params.put("load_date", null);
                    params.put("user_id", profile.userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loadPosts(params);
            }
        });
        return rootView;
    }

    /**
     * The lint suppression covers setSupportBackgroundTintList, an AppCompat method marked for
     * restricted use.
     */
    @SuppressLint("RestrictedApi")
    public final void bindProfile() {
        Gson gson = new Gson();
        // The picture is loaded only for a non-blank address and is cropped to a circle.
        if (profile.userImg != null && profile.userImg.trim().length() > 0)
            ((RequestBuilder) glideRequests.load(profile.userImg).centerCrop()).apply(RequestOptions.circleCropTransform()).into(profileImageView);
        if (profile.userName != null)
            userNameView.setText(profile.userName);
        // Compares against the id stored in the session, which getSession reads afresh on every
        // call; a match means the viewer is looking at their own profile.
        if (profile.userId.equals(getSession().uId)) {
            //Buttons
            followButton.setVisibility(View.VISIBLE);
            changeImageView.setVisibility(View.VISIBLE);
            followButton.setText(R.string.log_out);
            followButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.mavi)));
            followButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.mavi)));
            // From Lollipop the tint goes through the button's AppCompat tint; older versions use
            // ViewCompat to set the same transparent tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                followButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.transparent)));
            else
                ViewCompat.setBackgroundTintList(followButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.transparent)));
            changeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isPermissionGranted;
                    // Runtime permissions exist only from Marshmallow; below it the manifest grant
                    // is enough and the picker opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "Permission is revoked");
                        // Request code 10001 is the one onRequestPermissionsResult handles;
                        // isPermissionGranted stays false so the picker is not opened until the
                        // user answers.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10001);
                        isPermissionGranted = false;
                    } else {
                        Log.v(TAG, "Permission is granted");
                        isPermissionGranted = true;
                    }
                    if (isPermissionGranted) {
                        // Picks an image limited to JPEG and PNG; request code 10000 routes the
                        // result to the upload confirmation in onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        String[] mimeTypes = {"image/jpeg", "image/png"};
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

                        try {
                            startActivityForResult(intent, 10000);
                        } catch (android.content.ActivityNotFoundException ex) {
                            ex.printStackTrace();
                            intent.removeExtra(Intent.EXTRA_MIME_TYPES);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 10000);
                        }

                    }
                }
            });
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logging out signs out of the Facebook login SDK and clears the stored
                    // credentials before the screen changes.
                    LoginManager.getInstance().logOut();
                    LoginStore loginStore = new LoginStore(getContext());
                    loginStore.clearCredentials();
                    Fragment fragment = new LoginFragment();
                    Bundle bundle = new Bundle();
                    // The login screen is opened as a sub fragment in guest-login mode.
                    bundle.putBoolean("sub_fragment", true);
                    bundle.putBoolean("guest_login", true);
                    fragment.setArguments(bundle);
                    // remove every current fragment, then add the login screen
                    Fragment currentFragment = ProfileFragment.this;
                    String name = LoginFragment.class.getName();
                    FragmentManagerImpl fragmentManager = currentFragment.mFragmentManager;
                    // Each fragment the manager holds, this one included, is removed in its own
                    // committed transaction; one more transaction then adds the login fragment to
                    // R.id.container, tagged with its class name.
                    for (Fragment oldFragment : fragmentManager.getFragments()) {
                        BackStackRecord transaction = new BackStackRecord(fragmentManager);
                        transaction.remove(oldFragment);
                        transaction.commit();
                    }
                    BackStackRecord transaction = new BackStackRecord(fragmentManager);
                    // Opcode 1 is the add operation of a fragment transaction.
                    transaction.doAddOp(R.id.container, fragment, name, 1);
                    transaction.commit();
                }
            });
            // The following count is always shown as 0, and the followers count comes from the
            // profile.
            followingCountView.setText(String.valueOf(0));
            followersCountView.setText(String.valueOf(profile.followers));
        } else {
            //Buttons
            followButton.setVisibility(View.VISIBLE);
            // Another user's profile hides the change-picture icon and keeps the button for
            // following.
            changeImageView.setVisibility(View.GONE);
            // A followId of 0 shows the filled follow style; otherwise follow equal to 1 shows the
            // outlined following style, and any other value falls back to the follow style.
            if (profile.followId == 0) {
                //Not followed yet
                followButton.setText(R.string.follow);
                followButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                followButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    followButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.mavi)));
                else
                    ViewCompat.setBackgroundTintList(followButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.mavi)));
            } else if (profile.follow == 1) {
                //Followed
                followButton.setText(R.string.following);
                followButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.sub_title_color)));
                followButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.sub_title_color)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    followButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.transparent)));
                else
                    ViewCompat.setBackgroundTintList(followButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.transparent)));
            } else {
                //Not followed
                followButton.setText(R.string.follow);
                followButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                followButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    followButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.mavi)));
                else
                    ViewCompat.setBackgroundTintList(followButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.mavi)));
            }
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no stored fToken the user is asked to sign in instead of the follow
                    // request being sent.
                    if (getSession().fToken == null) {
                        //Open Alert Dialog
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(R.string.sign_in);
                        alertDialogBuilder.setMessage(R.string.login_info);
                        alertDialogBuilder.setPositiveButton(R.string.sign_in, new OpenLoginClickListener(ProfileFragment.this));
                        alertDialogBuilder.setNegativeButton(R.string.cancel, new CloseDialogListener(ProfileFragment.this));
                        alertDialogBuilder.create().show();
                    } else {
                        //Send Follow
                        Gson gson = new Gson();
                        // Sends the current follow id, the followed user's id and the current
                        // follow value as a PUT; FollowResponseListener receives the answer.
                        final JSONObject params = new JSONObject();
                        try {
                            params.put("follow_id", profile.followId);
                            params.put("followed_id", profile.userId);
                            params.put("follow", profile.follow);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String url = c.a.b.a.a_2.h(c.a.b.a.a_2.k("https://api.app.example/ws/restapi/recipe"), File.separator, "follow");
                        Request jsonObjectRequest = new FollowRequest(ProfileFragment.this, Request.Method.PUT, url, params,
                                new FollowResponseListener(ProfileFragment.this), new LogErrorListener(ProfileFragment.this));
                        // A 25-second timeout with zero retries, so a follow request is attempted
                        // exactly once.
                        jsonObjectRequest.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1f);
                        WelneRioApp application = WelneRioApp.getInstance();
                        // Requests carrying the app's class name as tag can be cancelled together
                        // with RequestQueue.cancelAll.
                        jsonObjectRequest.setTag(application.className);
                        application.getRequestQueue().add(jsonObjectRequest);
                    }
                }
            });
            // Counts here match the own-profile branch: followers from the profile, following
            // fixed at 0.
            followersCountView.setText(String.valueOf(profile.followers));
            followingCountView.setText(String.valueOf(0));
        }
        // The posts count is always shown as 0 by this method.
        postsCountView.setText(String.valueOf(0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu, then inflates the own-profile or other-profile menu by
        // the same session id check as bindProfile.
        menu.clear();
        inflater.inflate(profile.userId.equals(getSession().uId) ? R.menu.menu_my_profile : R.menu.menu_other_profile, menu);

        // AppCompat's MenuBuilder hides icons in the overflow; calling its
        // setOptionalIconsVisible(true) by reflection shows them. A missing method is only logged,
        // while any other reflection failure is rethrown as a RuntimeException.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {
                Log.e("MAIN", "onMenuOpened", e);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every branch returns false, so the selection stays unconsumed by this fragment.
        switch (item.getItemId()) {
            case R.id.action_report:
                // Reports this profile's user id under category 1 as a POST, with the same single
                // 25-second attempt as the follow request.
                JSONObject reportObject = new JSONObject();
                try {
                    reportObject.put("itemId", profile.userId);
                    reportObject.put("category", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = c.a.b.a.a_2.h(c.a.b.a.a_2.k("https://api.app.example/ws/restapi/recipe"), File.separator, "report");
                Request jsonObjectRequest = new ReportRequest(this, Request.Method.POST, url, reportObject,
                        new ReportResponseListener(this), new ReportErrorListener(this));
                jsonObjectRequest.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1f);
                WelneRioApp application = WelneRioApp.getInstance();
                jsonObjectRequest.setTag(application.className);
                application.getRequestQueue().add(jsonObjectRequest);
                return false;
            // Opens a dialog to edit the user's name and gender, prefilled from the session; a
            // gender other than "female" or "male", or none, leaves both radio buttons unchecked.
            case R.id.action_edit_profile:
                //Open Alert Dialog
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder
                        .setTitle(R.string.profile_info_update);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View userInfoView = inflater.inflate(R.layout.dialog_user_info, null, false);
                EditText userNameEditText = userInfoView.findViewById(R.id.et_user_name);
                userNameEditText.setText(getSession().uName);
                RadioGroup genderGroup = userInfoView.findViewById(R.id.rb_gender);
                String gender = getSession().gender;
                if (gender != null) {
                    if (gender.equals("female"))
                        genderGroup.check(R.id.female);
                    else if (gender.equals("male"))
                        genderGroup.check(R.id.male);
                }
                // Gender changes and the Update button are handled by separate listener classes,
                // which receive the radio group, name field and checkbox.
                genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
                CheckBox checkBox = userInfoView.findViewById(R.id.cb_fb_image_use);
                alertDialogBuilder.setView(userInfoView)
                        .setPositiveButton(R.string.update, new SaveProfileClickListener(this, genderGroup, userNameEditText, checkBox))
                        .setNegativeButton(R.string.cancel, new CancelDialogListener(this));
                alertDialogBuilder.show();
                return false;
            // This item does nothing besides returning false.
            case R.id.action_notification_settings:
                //Notification Setting
                return false;
            case R.id.action_terms:
                //Terms
                Intent termsOfUse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms_privacy.html"));
                startActivity(termsOfUse);
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Result of the picture picker: on RESULT_OK the picked image is shown in a
            // confirmation dialog before any upload starts.
            case 10000:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri uri = data.getData();

                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                    alertDialogBuilder
                            .setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    ArrayList<RecipeImageEntity> recipeImages = new ArrayList<>();
                                    // getImagePath returns null when the image can be neither
                                    // resolved nor copied.
                                    recipeImages.add(new RecipeImageEntity(false, getImagePath(ProfileFragment.this, uri), 0));
                                    RecipeEntity recipe = new RecipeEntity();
                                    recipe.images = recipeImages;

                                    // The upload runs in ImageUploadService with the session's two
                                    // tokens and upload_image_type 0, carrying the single image
                                    // inside a RecipeEntity.
                                    Intent intent = new Intent(getActivity(), ImageUploadService.class);
                                    intent.putExtra("recipe", recipe);
                                    intent.putExtra("ftoken", getSession().fToken);
                                    intent.putExtra("token", getSession().token);
                                    intent.putExtra("upload_image_type", 0);
                                    getActivity().startService(intent);
                                    // A receiver is registered each time Upload is pressed; a
                                    // broadcast with EXTRA_UPDATE equal to 100 reloads the
                                    // profile, and any other value only reaches the base receiver.
                                    uploadReceiver = new UploadProgressReceiver(getActivity(), null, false, 0) {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            super.onReceive(context, intent);
                                            // A finished upload reloads the profile, which then shows the new picture.
                                            if (intent.getIntExtra("EXTRA_UPDATE", 0) == 100) loadProfile(profile.userId);
                                        }
                                    };

                                    // Only broadcasts with this action and the default category
                                    // reach the receiver.
                                    IntentFilter intentFilter = new IntentFilter("com.welnerio.Services.UPDATE");
                                    intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                                    getActivity().registerReceiver(uploadReceiver, intentFilter);
                                }
                            });
                    alertDialogBuilder
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    LayoutInflater layoutInflater = mLayoutInflater;
                    // Uses the fragment's cached layout inflater, or obtains one when none is
                    // cached yet.
                    View dialogLayout = (layoutInflater == null ? performGetLayoutInflater(null) : layoutInflater)
                            .inflate(R.layout.item_image_view_16_9, null);
                    // custom dialog content without extra spacing
                    AlertController alertController = alertDialog.mAlertController;
                    alertController.mView = dialogLayout;
                    alertController.mViewLayoutResId = 0;
                    alertController.mViewSpacingSpecified = false;
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The preview is loaded on show because the dialog's views, the image view
                    // included, only exist once the dialog is shown.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            ImageView imageView = (ImageView) alertDialog.findViewById(R.id.image_view);
                            ((RequestBuilder) glideRequests.load(new File(getImagePath(ProfileFragment.this, uri))).centerCrop()).into(imageView);
                        }
                    });
                    alertDialog.show();
                }
                break;
            // A RESULT_OK result for request code 98 reloads the profile from the server.
            case 98:
                if (resultCode == Activity.RESULT_OK)
                    loadProfile(profile.userId);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Builds the same first-page params as the initial load: a null list id makes loadPosts
        // replace the whole grid.
        JSONObject params = new JSONObject();
        try {
            params.put("list_id", null);
            params.put("from", 0);
            params.put("load_date", null);
            params.put("user_id", profile.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPosts(params);
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. When the resolver
     * gives no cursor, no such column or no path (a picked document), the image is copied to a cache file.
     */
    public static String getImagePath(ProfileFragment fragment, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries only the DATA column of the given Uri.
        Cursor cursor = fragment.getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return copyToCache(fragment, contentUri);
        }
        // A document's provider may have no DATA column, or no row.
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // A provider without the column gives index -1, and a query with no rows fails
        // moveToFirst; both give null, so the image is copied instead.
        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return path != null ? path : copyToCache(fragment, contentUri);
    }

    /**
     * Copies the image at contentUri into the cache file "profile_image" and returns its path, or
     * null when it cannot be read.
     */
    public static String copyToCache(ProfileFragment fragment, Uri contentUri) {
        // The copy always goes to the same cache file name, so each copy overwrites the previous
        // one.
        File file = new File(fragment.getActivity().getCacheDir(), "profile_image");
        try (InputStream in = fragment.getActivity().getContentResolver().openInputStream(contentUri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; both streams are closed by
            // try-with-resources before the path is returned.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getPath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Handles only the storage-permission request code; any other code is ignored.
            case 10001: {
                // an interrupted request delivers no results
                if (grantResults.length == 0)
                    return;
                // A grant opens the same picker, with the same fallback, as the change-picture
                // tap.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v(TAG, "Permission is granted");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    String[] mimeTypes = {"image/jpeg", "image/png"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

                    try {
                        startActivityForResult(intent, 10000);
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        intent.removeExtra(Intent.EXTRA_MIME_TYPES);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 10000);
                    }
                } else {
                    //Open Alert Dialog
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Bilgi");
                    alertDialogBuilder.setMessage("Fotoğrafları yüklemek için cihazınızdaki fotoğraf, medya ve dosyalara erişime izin verin.");
                    alertDialogBuilder.setPositiveButton("DEVAM ET", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });

                    alertDialogBuilder.setNegativeButton("ŞİMDİ DEĞİL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The negative button only cancels the dialog.
                            dialogInterface.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        }
    }

    //Server Connections
    public final void loadProfile(String userId) {
        final Gson gson = new Gson();
        final JSONObject params = new JSONObject();
        try {
            // The profile request body holds only the user id; the session tokens travel in the
            // headers.
            params.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = c.a.b.a.a_2.h(c.a.b.a.a_2.k("https://api.app.example/ws/restapi/recipe"), File.separator, "profile");
        Request jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jo = (JSONObject) response;
                if (jo != null) {
                    // A true status replaces profile with the parsed "userInfo" object and rebinds
                    // the header; a false status shows the server's "data" text in a warning
                    // dialog.
                    if (jo.optBoolean("status")) {
                        try {
                            profile = gson.fromJson(jo.getJSONObject("userInfo").toString(), ProfileEntity.class);
                            // On the user's own profile a changed name or image is stored in the
                            // session. The profile carries no gender, so the stored one stays.
                            UserProfile session = getSession();
                            // Saves the session again only when the name or picture address
                            // differs, compared with TextUtils.equals so null values count as
                            // equal to each other.
                            if (profile.userId.equals(session.uId) && !(TextUtils.equals(session.uName, profile.userName)
                                    && TextUtils.equals(session.uImg, profile.userImg))) {
                                session.uName = profile.userName;
                                session.uImg = profile.userImg;
                                new LoginStore(getContext()).saveCredentials(session);
                            }
                            bindProfile();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String resultInfo = jo.optString("data");
                        //Open Alert Dialog
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(R.string.warning);
                        // The message, button text and button listener are written straight into
                        // the builder's AlertParams.
                        AlertController.AlertParams dialogParams = alertDialogBuilder.P;
                        dialogParams.mMessage = resultInfo;
                        dialogParams.mPositiveButtonText = "Tamam";
                        dialogParams.mPositiveButtonListener = new DismissDialogListener();
                        androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.create();
                        dialog.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed profile request is only logged, and the header keeps what it showed
                // before.
                error.printStackTrace();
            }
        }) {
            @Override
            @NonNull
            public Map<String, String> getHeaders() {
                // Headers are rebuilt from the stored session each time the request is sent, so
                // they carry the tokens current at that moment.
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("token", getSession().token);
                headerMap.put("ftoken", getSession().fToken);
                return headerMap;
            }
        };
        // 10-second initial timeout with two retries; the backoff multiplier of 1 doubles the
        // timeout on each retry, giving attempts of 10, 20 and 40 seconds.
        jsonObjectRequest.mRetryPolicy = new DefaultRetryPolicy(10_000, 2, 1f);
        WelneRioApp application = WelneRioApp.getInstance();
        jsonObjectRequest.setTag(application.className);
        application.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Posts the given cursor params to the profile list endpoint. On error it stops the spinner
     * and ends a next-page load.
     */
    public void loadPosts(final JSONObject params) {
        // The refresh spinner is shown only for a first page; a next page shows the footer row
        // instead.
        if (params.isNull("list_id")) {
            swipeRefreshLayout.setRefreshing(true);
        }
        String url = c.a.b.a.a_2.h(c.a.b.a.a_2.k("https://api.app.example/ws/restapi/recipe"), File.separator, "profile_list");
        Request jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jo = (JSONObject) response;
                // Every response stops the spinner, whichever kind of page it answers.
                swipeRefreshLayout.setRefreshing(false);
                if (jo.optBoolean("status")) {
                    try {
                        // On this path loadedend can only set hasLoadedAllPosts to true, never
                        // back to false.
                        if (jo.has("loadedend") && jo.getBoolean("loadedend"))
                            hasLoadedAllPosts = jo.getBoolean("loadedend");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A next-page response appends; a missing "list" appends nothing, which still
                    // removes the footer and clears isLoadingMore.
                    if (!params.isNull("list_id")) {
                        List<HomeMainEntity> tempItemList = new ArrayList<>();
                        if (jo.has("list")) {
                            Gson gson = new Gson();
                            try {
                                // Next pages parse with the paged type token, first pages with the
                                // home-list token.
                                tempItemList.addAll(gson.fromJson(jo.getJSONArray("list").toString(), new app.home.PagedListTypeToken().getType()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                appendPosts(ProfileFragment.this, tempItemList, params.getString("load_date"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                appendPosts(ProfileFragment.this, tempItemList, params.getString("load_date"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A first page replaces everything, including any earlier footer or
                        // empty-list marker, and reopens paging unless it is already the end.
                        hasLoadedAllPosts = jo.optBoolean("loadedend");
                        posts.clear();
                        try {
                            if (jo.getJSONArray("list").length() == 0) {
                                // An empty first page leaves a single -2 row so the grid can show
                                // its empty state.
                                if (posts.size() == 0)
                                    posts.add(new HomeMainEntity(-2, new RecipeEntity(), null));
                                // Notifying the adapter's observable directly redraws the whole
                                // grid, as notifyDataSetChanged would.
                                postsAdapter.mObservable.notifyChanged();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Gson gson = new Gson();
                        try {
                            posts.addAll(gson.fromJson(jo.getJSONArray("list").toString(), new app.home.HomeListTypeToken().getType()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A list that parses to nothing also gets the single -2 row.
                        if (posts.size() == 0)
                            posts.add(new HomeMainEntity(-2, new RecipeEntity(), null));
                        postsAdapter.mObservable.notifyChanged();
                    }
                } else if (!params.isNull("list_id")) {
                    // A refused page still drops its footer and clears the loading flag.
                    appendPosts(ProfileFragment.this, new ArrayList<HomeMainEntity>(), params.optString("load_date"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // A failed page drops its footer and clears the loading flag, so scrolling retries.
                if (!params.isNull("list_id"))
                    appendPosts(ProfileFragment.this, new ArrayList<HomeMainEntity>(), params.optString("load_date"));
                error.printStackTrace();
            }
        }) {
            @Override
            @NonNull
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("token", getSession().token);
                headerMap.put("ftoken", getSession().fToken);
                return headerMap;
            }
        };
        // Post pages get one 25-second attempt with no retries.
        jsonObjectRequest.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1f);
        WelneRioApp application = WelneRioApp.getInstance();
        // The tag field is set directly, matching the setTag calls on the other requests.
        jsonObjectRequest.mTag = application.className;
        application.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Ends a next-page load: removes the footer when one is pending, appends the items one
     * notification at a time, clears isLoadingMore and removes any -1 or -2 rows left over. For
     * example, [A, B, footer] with items [C, D] becomes [A, B, C, D], with C inserted at 2 and D
     * at 3.
     */
    public static void appendPosts(ProfileFragment fragment, List<HomeMainEntity> items, String loadDate) {
        if (fragment.isLoadingMore) {
            int indexOfLast = fragment.posts.size() - 1;
            if (fragment.posts.size() > indexOfLast) {
                if (fragment.posts.get(indexOfLast) != null && fragment.posts.get(indexOfLast).type == -1) {
                    fragment.posts.remove(indexOfLast);
                    fragment.postsAdapter.notifyItemRemoved(indexOfLast);
                }
            }
        }
        int start = fragment.posts.size();
        // Cleared before the items go in, so a scroll event caused by the insertions can request
        // the next page.
        fragment.isLoadingMore = false;
        for (int i = 0; i < items.size(); i++) {
            fragment.posts.add(items.get(i));
            fragment.postsAdapter.notifyItemInserted(start + i);
        }
        // A -2 empty marker left by an earlier empty first page is removed here once real rows
        // arrive.
        for (int i = 0; i < fragment.posts.size(); i++) {
            if (fragment.posts.get(i) != null && (fragment.posts.get(i).type == -1 || fragment.posts.get(i).type == -2)) {
                fragment.posts.remove(i);
                fragment.postsAdapter.notifyItemRemoved(i);
                // Rows after a removed one shift up, so their range is marked changed as well.
                fragment.postsAdapter.mObservable.notifyItemRangeChanged(i, fragment.posts.size());
            }
        }
    }

    /**
     * Reads the credentials from LoginStore on every call, so values saved through saveCredentials
     * are seen by the next call.
     */
    public final UserProfile getSession() {
        LoginStore lgnStore = new LoginStore(getContext());
        return lgnStore.loadCredentials();
    }
}
