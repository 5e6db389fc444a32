/*
 * Full-screen, horizontally paged image viewer built from the intent's image list, starting at the
 * given position. In normal mode the toolbar shows the current image's uploader name, date and
 * circular avatar. The options menu offers a like entry for images with a positive imageId and a
 * report menu otherwise; with only_image set, the title is blank and no menu is inflated. When a
 * swipe settles, the scroll listener stores the new position and refreshes the toolbar and the
 * like entry from that image. Like and report selections send JSON requests through the app's
 * shared Volley queue, and the like path first requires a stored token.
 */
package com.welnerio.ImageShow;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.main.UserProfile;
import app.recyclerview.ImageSnapHelper;
import app.imageshow.ActionBarLogoTarget;
import app.imageshow.DismissDialogListener;
import app.imageshow.FacebookLoginDialogListener;
import app.imageshow.FavoriteResponseListener;
import app.imageshow.FullScreenImageAdapter;
import app.imageshow.ImageErrorHandler;
import app.imageshow.ImageErrorLogger;
import app.imageshow.ImageLikeTokenRequest;
import app.imageshow.ImageTokenRequest;
import app.imageshow.ReportResponseListener;
import app.login.LoginStore;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.WelneRioApp;
import com.welnerio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowImageActivity extends AppCompatActivity {

    /**
     * Images paged by the adapter; they come from the "images" parcelable extra, or an empty list,
     * and are indexed by position throughout.
     */
    public List<RecipeImageEntity> images;
    public RequestManager requestManager;
    /**
     * postponed records that the enter transition was held back; onlyImage switches off toolbar
     * details, the menu and like handling.
     */
    public boolean postponed=false, onlyImage = false;
    /**
     * Index of the image currently shown; it is set from "image_position" (default 0) and updated
     * when scrolling stops, so menu actions act on the settled image.
     */
    public int position=0;
    public FullScreenImageAdapter adapter;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    /**
     * Menu kept from onCreateOptionsMenu; it stays null in only-image mode, which is why the
     * scroll listener touches it only when onlyImage is false.
     */
    public Menu menu;

    /**
     * Reads the stored login profile for the given activity through LoginStore, the same lookup
     * the like action does inline.
     */
    public static UserProfile loadProfile(ShowImageActivity activity) {
        return new LoginStore(activity).loadCredentials();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        Window window = getWindow();
        // Lollipop and later get a black status bar; older versions instead set the AppCompat flag
        // so vector drawables can be loaded from resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.setStatusBarColor(Color.BLACK);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) VectorEnabledTintResources.sCompatVectorFromResourcesEnabled = true;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Holds back the activity's enter transition until it is explicitly started, and records
        // that in postponed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            postponeEnterTransition();
            postponed = true;
        }
        Intent intent = getIntent();
        // Missing extras fall back to an empty list and position 0.
        if (intent.hasExtra("images")) {
            images = intent.getParcelableArrayListExtra("images");
        }else  {
            images = new ArrayList<>();
        }
        if (intent.hasExtra("image_position")) {
            position = intent.getIntExtra("image_position", 0);
        }
        if (intent.hasExtra("adapter_position")) {
            intent.getIntExtra("adapter_position", 0);
        }
        if (intent.hasExtra("item_id")) {
            intent.getIntExtra("item_id", 0);
        }
        if (intent.hasExtra("only_image")) {
            onlyImage = intent.getBooleanExtra("only_image", false);
        }
        // Glide request manager bound to this activity's lifecycle, equivalent to
        // Glide.with(this); the same manager is handed to the adapter.
        requestManager = Glide.getRetriever(this).get(this);
        // Header for the starting image: the user name as title, the create date as subtitle, and
        // the avatar loaded as a bitmap, circle-cropped and handed to ActionBarLogoTarget.
        if (!onlyImage) {
            toolbar.setTitle(images.get(position).userName);
            toolbar.setSubtitle(images.get(position).createDate);
            RequestBuilder builder = requestManager.asBitmap();
            builder.load(images.get(position).userImage);
            builder.centerCrop().apply(RequestOptions.circleCropTransform()).into(new ActionBarLogoTarget(this));
        } else {
            toolbar.setTitle("");
        }
        // The toolbar must become the support action bar before getSupportActionBar is used; the
        // navigation (up) click simply finishes the activity.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Horizontal linear layout with an ImageSnapHelper attached; the adapter gets the same
        // list and Glide manager, and scrollToPosition jumps straight to the start image without
        // animation.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        ImageSnapHelper snapHelper = new ImageSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new FullScreenImageAdapter(this, images, requestManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(position);

        // Checks that the theme defines a list divider
        Context context = recyclerView.getContext();
        new Rect();
        // Reads the theme's listDivider attribute only to log a warning when it is absent; the
        // TypedArray is recycled right after.
        TypedArray array = context.obtainStyledAttributes(DividerItemDecoration.ATTRS);
        if (array.getDrawable(0) == null) {
            Log.w("DividerItem",
                    "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        array.recycle();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work runs only when scrolling settles, not on every drag frame; the first
                // visible item then becomes the current position, for example a settled page
                // showing image 3 sets position to 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (!onlyImage) {
                        toolbar.setTitle(images.get(position).userName);
                        toolbar.setSubtitle(images.get(position).createDate);
                        RequestBuilder builder = requestManager.asBitmap();
                        builder.load(images.get(position).userImage);
                        builder.centerCrop().apply(RequestOptions.circleCropTransform()).into(new ActionBarLogoTarget(ShowImageActivity.this));
                        // Like count and icon apply only to images with a positive imageId. Item 1
                        // is the like entry of either menu, shown only for such an image.
                        menu.getItem(1).setVisible(images.get(position).imageId > 0);
                        if (images.get(position).imageId > 0) {
                            menu.getItem(1).setTitle(String.valueOf(images.get(position).likeCount));
                            if (images.get(position).likeStatus == 1) {
                                menu.getItem(1).setIcon(ContextCompat.getDrawable(ShowImageActivity.this, R.drawable.round_favorite_24px));
                                Drawable drawable = menu.getItem(1).getIcon();
                                // A missing icon ends the callback early; the title, visibility
                                // and count are already updated by then.
                                if (drawable == null) return;
                                drawable.mutate();
                                drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                menu.getItem(1).setIcon(ContextCompat.getDrawable(ShowImageActivity.this, R.drawable.round_favorite_border_24px));
                                Drawable drawable = menu.getItem(1).getIcon();
                                if (drawable == null) return;
                                drawable.mutate();
                                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only-image mode returns true with an empty menu and leaves the menu field unset.
        if (onlyImage) return true;
        // The menu variant follows the current image. A positive imageId gives the like menu,
        // whose icon is filled and tinted with the accent colour when likeStatus is 1, and
        // outlined in white otherwise. Anything else, including an empty list, gives the report
        // menu.
        if (images.size() > 0 && images.get(position).imageId>0){
            getMenuInflater().inflate(R.menu.menu_full_screen_image, menu);
            if (images.get(position).likeStatus == 1) {
                menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.round_favorite_24px));
                Drawable drawable = menu.getItem(1).getIcon();
                if (drawable != null) {
                    // mutate gives this icon its own state, so the colour filter does not tint
                    // other users of the same drawable.
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.round_favorite_border_24px));
                Drawable drawable = menu.getItem(1).getIcon();
                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }else {
            getMenuInflater().inflate(R.menu.menu_report, menu);
        }
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Like needs a stored fToken; without one, a sign-in dialog with sign-in and cancel
        // buttons is shown instead of a request.
        if (id == R.id.action_like) {
            final RecipeImageEntity image = images.get(position);
            LoginStore loginStore = new LoginStore(this);
            UserProfile profile = loginStore.loadCredentials();
            if (profile.fToken != null) {
                // The body carries like_id, category 3, the image id as item_id and the image's
                // current likeStatus as like; a JSONException is only printed, and the request
                // still goes out with the fields put so far.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("like_id", image.likeId);
                    jsonObject.put("category",3);
                    jsonObject.put("item_id",image.imageId);
                    jsonObject.put("like",image.likeStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // PUT to the likes endpoint; File.separator is "/" on Android, so the URL ends in
                // recipe/likes. The response listener receives the image object, and failures go
                // to ImageErrorHandler.
                Request request = new ImageLikeTokenRequest(ShowImageActivity.this, Request.Method.PUT, "https://api.service.example/ws/restapi/recipe"+ File.separator+"likes", jsonObject, new FavoriteResponseListener(this, image), new ImageErrorHandler(this));
                // DefaultRetryPolicy(25000, 0, 1.0F) means a 25-second timeout, no retries and a
                // backoff multiplier of 1.
                request.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0F);
                WelneRioApp app = WelneRioApp.getInstance();
                // Both requests on this screen carry the app's shared request tag.
                request.setTag(app.className);
                app.getRequestQueue().add(request);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.sign_in);
                builder.setMessage(R.string.login_info);
                builder.setPositiveButton(R.string.sign_in, new FacebookLoginDialogListener(this));
                builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
                builder.create().show();
            }
            return true;
        }else if (id == R.id.action_report){
            // Report is sent without a login check: a POST with itemId and category 4 to
            // recipe/report, with the same timeout and no-retry policy and errors passed to
            // ImageErrorLogger.
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("itemId",images.get(position).imageId);
                jsonObject.put("category",4);
            }catch (JSONException e){
                e.printStackTrace();
            }
            String url = "https://api.service.example/ws/restapi/recipe" + File.separator + "report";
            Request reportRequest = new ImageTokenRequest(ShowImageActivity.this, Request.Method.POST,url,jsonObject,new ReportResponseListener(this),new ImageErrorLogger(this));
            reportRequest.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0F);
            WelneRioApp app = WelneRioApp.getInstance();
            reportRequest.setTag(app.className);
            app.getRequestQueue().add(reportRequest);
            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
