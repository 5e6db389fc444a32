/*
 * Shows one recipe in a vertical list and lets its viewer post a picked photo as a comment.
 * onCreate takes the recipe from the intent and either shows it at once, when a "reviews" extra is
 * present, or fetches the full recipe with loadRecipe, which refreshes the adapter and the options
 * menu. A granted permission in onRequestPermissionsResult opens an image picker whose result
 * reaches onActivityResult, which previews the image and, on confirm, posts it through
 * uploadComment. A successful post hands pending images to ImageUploadService and registers a
 * receiver for its progress broadcasts. Each request reads the token and ftoken from getSession
 * when it needs them.
 */
package com.welnerio.RecipeViewer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.UserProfile;
import app.login.LoginStore;
import app.upload.UploadProgressReceiver;
import app.recipe.viewer.RecipeFeedAdapter;
import app.recipe.viewer.RecipeViewerAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.google.gson.Gson;

import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.Comments.Comment;
import com.welnerio.Login.LoginActivity;
import com.welnerio.WelneRioApp;
import com.welnerio.R;
import com.welnerio.Services.ImageUploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReciveViewerActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public final String tag = ReciveViewerActivity.class.getName();
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public RecipeViewerAdapter adapter;
    public Intent resultIntent;
    /**
     * Replaced by loadRecipe with the server's copy, so editing after a load uses the fetched
     * recipe rather than the one from the intent.
     */
    public RecipeEntity recipe = null;
    public ProgressDialog progressDialog;
    public UploadProgressReceiver uploadReceiver;
    public String listName = null;
    /**
     * Stays -1 when the intent carries no position extra.
     */
    public int position = -1;

    public static final int defaultCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultIntent = new Intent();
        Intent intent = getIntent();
        // Only a recipe extra brings list_name and position along; without it recipe stays null.
        if (intent.hasExtra("recipe")) {
            recipe = (RecipeEntity) intent.getSerializableExtra("recipe");
            listName = intent.getStringExtra("list_name");
            position = intent.getIntExtra("position", -1);
        }
        setContentView(R.layout.activity_recipe_viewer);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        // Below Lollipop this compat flag lets vector drawables be loaded from resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            VectorEnabledTintResources.sCompatVectorFromResourcesEnabled = true;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow finishes this screen instead of navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = findViewById(R.id.pb_loading);
        recyclerView = findViewById(R.id.recycler_view);
        // The adapter gets a Glide RequestManager tied to this activity, so its image loads follow
        // the activity's lifecycle.
        adapter = new RecipeViewerAdapter(this, Glide.getRetriever(this).get(this));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // With a reviews extra the recipe passed in is shown as it is and no request is made;
        // otherwise the full recipe is fetched by its id and the progress bar stays until the
        // reply.
        if (intent.hasExtra("reviews")) {
            if (intent.hasExtra("reviews")) {
                adapter.setRecipe(recipe);
                // Notifying the adapter's observable directly has the effect of
                // notifyDataSetChanged, so every row is rebound.
                adapter.mObservable.notifyChanged();
                progressBar.setVisibility(View.GONE);
            }
        } else {
            loadRecipe(recipe.recipeId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An edit item is added only when a user is stored and their uId equals the user_id extra;
        // with no such extra, equals receives null and returns false.
        if (getSession() != null && getSession().uId != null) {
            String sessionUserId = getSession().uId;
            // My recipes passes the owner's id, so the user's own recipe offers edit.
            if (sessionUserId.equals(getIntent().getStringExtra("user_id"))) {
                menu.add(0, R.id.edit, 0, R.string.edit);
            }
        }
        // Returning true shows the menu even when no item was added.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored.
        if (resultCode == RESULT_OK) {
            // 10000 is the code the image picker is started with in onRequestPermissionsResult.
            if (requestCode == 10000) {
                Uri uri = data.getData();
                // Without a file path there is nothing to preview or upload.
                if (getRealPathFromUri(this, uri) == null) return;
                // The path is resolved again for the upload and for the preview, so each use
                // queries the content resolver anew.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<RecipeImageEntity> images = new ArrayList<>();
                        // The image is sent as a file path resolved from the content Uri.
                        images.add(new RecipeImageEntity(false, getRealPathFromUri(ReciveViewerActivity.this, uri), 0));
                        Comment comment = new Comment(recipe.recipeId, getSession().fToken, images);
                        // newRecipe shares the comment's recipe id and image list; uploadComment
                        // passes it to ImageUploadService only if one of these images has imageId
                        // 0.
                        RecipeEntity newRecipe = new RecipeEntity();
                        newRecipe.recipeId = comment.recipeId;
                        newRecipe.images = comment.images;
                        Gson gson = new Gson();
                        try {
                            // Gson output is parsed into a JSONObject for Volley; if parsing
                            // fails, the stack trace is logged and nothing is sent.
                            uploadComment(new JSONObject(gson.toJson(comment)), newRecipe);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The empty listener still lets the button close the dialog, as AlertDialog
                // buttons dismiss by default.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                View dialogView = getLayoutInflater().inflate(R.layout.item_image_view_16_9, null);
                // These three assignments do on the controller what setView(dialogView) does, so
                // the preview layout becomes the dialog's body before it is shown.
                AlertController alertController = dialog.mAlertController;
                alertController.mView = dialogView;
                alertController.mViewLayoutResId = 0;
                alertController.mViewSpacingSpecified = false;
                // The title feature must be requested before the dialog installs its content,
                // which happens on show.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The image view exists only once the dialog has been shown, so Glide
                        // loads the file here and centerCrop fills the view.
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view);
                        ((RequestBuilder) Glide.with(ReciveViewerActivity.this).load(new File(getRealPathFromUri(ReciveViewerActivity.this, uri))).centerCrop()).into(imageView);
                    }
                });
                dialog.show();
            } else if (requestCode == 98) {
                loadRecipe(recipe.recipeId);
            } else if (requestCode == 102) {
                // Both extras default to -1, so a result missing either one changes nothing.
                int adapterPosition = data.getIntExtra("adapter_position", -1);
                int pos = data.getIntExtra("image_position", -1);
                if (adapterPosition >= 0 && pos >= 0) {
                    if (data.hasExtra("images")) {
                        // The returned list replaces the recipe's own, and the first bound
                        // ImagesHolder found then shows it.
                        recipe.otherUserImages = data.getParcelableArrayListExtra("images");
                        for (int index = 0; index < adapter.items.size(); index++) {
                            // findViewHolderForAdapterPosition returns null for rows not laid out
                            // and instanceof null is false, so only an images row that is
                            // currently bound gets the new list; the loop stops at the first one.
                            if (recyclerView.findViewHolderForAdapterPosition(index) instanceof RecipeViewerAdapter.ImagesHolder) {
                                RecipeViewerAdapter.ImagesHolder imagesHolder = (RecipeViewerAdapter.ImagesHolder) recyclerView.findViewHolderForAdapterPosition(index);
                                RecipeFeedAdapter childAdapter = imagesHolder.adapter;
                                childAdapter.items.clear();
                                childAdapter.items = recipe.otherUserImages;
                                childAdapter.mObservable.notifyChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the comment JSON with the session tokens as headers; on status true, the reply's cId
     * ties the image upload to the new comment.
     */
    public void uploadComment(JSONObject body, RecipeEntity newRecipe) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.recipes.example/ws/restapi/recipe" + File.separator + "comment", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optBoolean gives false when status is missing, so such replies only close any
                // open progress dialog.
                if (response.optBoolean("status")) {
                    try {
                        boolean isPending = false;
                        // Looks for an image with imageId 0; with none, or with an empty list,
                        // nothing further happens after a successful post.
                        for (int i = 0; i < newRecipe.images.size(); i++) {
                            if (newRecipe.images.get(i).imageId == 0) {
                                isPending = true;
                                break;
                            }
                        }
                        if (isPending) {
                            // An existing progress dialog is reused instead of opening a second
                            // one, and shown again.
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(ReciveViewerActivity.this);
                                progressDialog.setMessage(getString(R.string.recipe_preparing_upload_pictures));
                            }
                            progressDialog.show();
                            Intent imageIntent = new Intent(ReciveViewerActivity.this, ImageUploadService.class);
                            imageIntent.putExtra("recipe", newRecipe);
                            imageIntent.putExtra("ftoken", getSession().fToken);
                            imageIntent.putExtra("token", getSession().token);
                            // getInt throws when cId is missing or can't be read as an int; this
                            // happens before startService, so the catch below closes the dialog
                            // and no upload starts.
                            imageIntent.putExtra("comment_id", response.getInt("cId"));
                            imageIntent.putExtra("upload_image_type", 3);
                            startService(imageIntent);
                            // The receiver shares the dialog and the comment id and, once
                            // registered, gets broadcasts with the com.welnerio.Services.UPDATE
                            // action.
                            uploadReceiver = new UploadProgressReceiver(ReciveViewerActivity.this, progressDialog, false, response.getInt("cId"));
                            IntentFilter filter = new IntentFilter("com.welnerio.Services.UPDATE");
                            filter.addCategory(Intent.CATEGORY_DEFAULT);
                            ReciveViewerActivity.this.registerReceiver(uploadReceiver, filter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts are logged and only close the dialog.
                error.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built each time Volley asks for them, from a fresh getSession call.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", getSession().token);
                headers.put("ftoken", getSession().fToken);
                return headers;
            }
        };
        // A 25000 ms timeout with zero retries and backoff multiplier 1.0 means a slow or failed
        // post reaches the error listener after a single attempt.
        request.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0f);
        WelneRioApp app = WelneRioApp.getInstance();
        // Tagging with the app's className lets the shared queue match these requests by tag, for
        // example in cancelAll.
        request.mTag = app.className;
        app.getRequestQueue().add(request);
    }

    /**
     * Reloads the full recipe by id and redraws the list; the progress bar is shown now and hidden
     * on either outcome.
     */
    public void loadRecipe(int recipeId) {
        progressBar.setVisibility(View.VISIBLE);
        // The id follows File.separator, which is "/" on Android, so id 42 ends the path in
        // recipe/42?more_data=true; the body is an empty JSON object.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.recipes.example/ws/restapi/recipe" + File.separator + recipeId + "?more_data=true",
                new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                try {
                    // getBoolean throws if status is missing and getJSONObject if recipe is
                    // missing; both are only logged, leaving the previous recipe on screen.
                    if (response.getBoolean("status")) {
                        Gson gson = new Gson();
                        recipe = gson.fromJson(response.getJSONObject("recipe").toString(), RecipeEntity.class);
                        // Makes onCreateOptionsMenu run again, so the edit item reflects the
                        // current session.
                        invalidateOptionsMenu();
                        gson.toJson(recipe.otherUserImages);
                        adapter.setRecipe(recipe);
                        adapter.mObservable.notifyChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", getSession().token);
                headers.put("ftoken", getSession().fToken);
                return headers;
            }
        };
        // Same timeout and no-retry policy as uploadComment.
        request.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0f);
        WelneRioApp app = WelneRioApp.getInstance();
        request.setTag(app.className);
        app.getRequestQueue().add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item opens AddRecipeActivity with the current recipe, which after loadRecipe is
        // the server's copy.
        if (item.getItemId() == R.id.edit) {
            Intent intent = new Intent(this, AddRecipeActivity.class);
            intent.putExtra("recipe", recipe);
            startActivity(intent);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the loading bar while the screen is not in the foreground; a reply arriving later
        // hides it again anyway.
        progressBar.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Offers sign-in; LoginActivity is started for result with code 98, and its OK result makes
     * onActivityResult reload the recipe.
     */
    public void showSignInDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.sign_in);
        builder.setMessage(R.string.login_info);
        builder.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ReciveViewerActivity.this, LoginActivity.class);
                intent.putExtra("facebook_login", true);
                startActivityForResult(intent, 98);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a new LoginStore on every call and returns what loadCredentials gives, so callers
     * that read the session several times load it several times.
     */
    public final UserProfile getSession() {
        return new LoginStore(this).loadCredentials();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 10001 is the request code answered by opening the picker; an empty grantResults, as
            // on an interrupted request, counts as denied.
            case 10001:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v(tag, "Permission is granted");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // ACTION_PICK is narrowed to JPEG and PNG through EXTRA_MIME_TYPES.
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
                    // On denial, the dialog's positive button opens this app's details page in
                    // Settings, addressed by a package Uri built from getPackageName.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReciveViewerActivity.this);
                    alertDialog.setTitle("Bilgi");
                    alertDialog.setMessage("Fotoğrafları yüklemek için cihazınızdaki fotoğraf, medya ve dosyalara erişime izin verin.");
                    alertDialog.setPositiveButton("DEVAM ET",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                    alertDialog.setNegativeButton("ŞİMDİ DEĞİL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                }
                break;
            default:
                // Other request codes fall back to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Reads only the first row's MediaStore DATA column. Returns null when the resolver gives no
     * cursor, no row or no such column.
     */
    public static String getRealPathFromUri(ReciveViewerActivity context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String s = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        // The cursor is closed on every path where the query returned one, before the value is
        // returned.
        cursor.close();
        return s;
    }
}
