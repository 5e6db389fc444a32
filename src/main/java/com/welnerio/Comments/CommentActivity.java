/*
 * Shows the comments of a recipe, or the replies under one comment, and lets a signed-in user post
 * text and pick images to attach. onCreate reads the Intent extras, wires the list, the image
 * picker and the submit button, then starts the first loadComments request. Each response fills
 * the shared comments list, where null entries are loading rows, and notifies the adapter. Paging
 * state lives in loadDate, fromOffset, loadingMore and endReached: each response overwrites it and
 * the next request sends it back. reloadComment refreshes one row in place, and results from the
 * picker, an image viewer and login arrive in onActivityResult.
 */
package com.welnerio.Comments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.UserProfile;
import app.addrecipe.RecipeImageAdapter;
import app.addrecipe.RecipeStepAdapter;
import app.comment.CommentAdapter;
import app.comment.CommentErrorListener;
import app.comment.CommentPostRequest;
import app.comment.CommentUploadListener;
import app.login.LoginStore;
import app.myrecipes.RecipeListFragment;
import app.recyclerview.GridSpacingDecoration;
import app.upload.UploadProgressReceiver;

import app.recyclerview.DividerItemDecoration;
import app.recyclerview.ImageSnapHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.Login.LoginActivity;
import com.welnerio.WelneRioApp;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends AppCompatActivity implements RecipeStepAdapter.StepChangeListener
{
    /**
     * Marks an unset id, offset or status; loadComments reads a commentId of 0 as "no single
     * comment" and a from of 0 as "first page".
     */
    public static final int NO_VALUE = 0;
    public final String logTag = RecipeListFragment.class.getName();
    /**
     * Written by the scroll listener from findLastVisibleItemPosition and compared with itemCount
     * to decide when the next page is fetched.
     */
    public int lastVisiblePosition;
    public ProgressBar loadingBar;


    /**
     * Backing list shared with CommentAdapter; null entries are loading rows, and in reply mode
     * index 0 holds the parent comment.
     */
    public List<Comment> comments;
    public RecyclerView commentList;
    public CommentAdapter commentAdapter;
    /**
     * recipeStatus gates posting, because submit does nothing unless it is 1; a reply thread
     * opened without a recipe id sets it to 1 once the parent comment has loaded.
     */
    public int recipeId = NO_VALUE, recipeStatus = NO_VALUE;
    /**
     * Non-null means reply mode: the list shows this comment first and its replies after it,
     * scroll paging is off, and posts carry its id as parentId.
     */
    public Comment parentComment;

    /**
     * A page is requested on a downward scroll once itemCount <= lastVisiblePosition +
     * prefetchThreshold, e.g. itemCount 10 with last visible 9.
     */
    public int prefetchThreshold = 1;
    /**
     * True while a top-level page request is pending; the scroll handler sets it and addComments
     * clears it, so only one page is fetched at a time.
     */
    public boolean loadingMore = false;
    public int itemCount;
    public UploadProgressReceiver uploadReceiver;

    public EditText commentInput;
    public TextView submitButton;
    /**
     * Paths of the images picked for the comment being written; submit counts a non-empty list as
     * content even when the text is empty.
     */
    public List<RecipeImageEntity> selectedImages;
    public RecipeImageAdapter imageAdapter;
    public RecyclerView imageList;
    public ImageView addImageButton;
    /**
     * Paging cursor issued by the server: loadDate and fromOffset are copied from each list
     * response and sent with the next page request, and both start unset so the first request asks
     * for page one.
     */
    public String loadDate = null;
    public int fromOffset = NO_VALUE, itemId = NO_VALUE;

    /**
     * When true, leaving through the toolbar first opens the recipe viewer for recipeId.
     */
    public boolean backOpen = false;
    /**
     * Set only when a response reports loadedend as true, and reset only by the reload after
     * login; while it is true, no further page requests are made.
     */
    public boolean endReached = false;
    /**
     * A single Glide request manager tied to this activity and shared by both adapters.
     */
    public RequestManager imageRequestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Window window = getWindow();
        // Makes the status bar white with the light-status-bar flag on Lollipop and later; older
        // releases instead turn on compat vector loading from resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            VectorEnabledTintResources.sCompatVectorFromResourcesEnabled = true;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.comments);
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.imageRequestManager = Glide.getRetriever(this).get(this);

        loadingBar = (ProgressBar) findViewById(R.id.pb_loading_comment);

        // Every extra is optional; an absent one leaves its field at NO_VALUE (0) or false.
        if(getIntent().hasExtra("recipe_id")){
            recipeId = getIntent().getIntExtra("recipe_id", 0);
        }

        if(getIntent().hasExtra("recipe_status")){
            recipeStatus = getIntent().getIntExtra("recipe_status", 0);
        }

        commentInput = (EditText) findViewById(R.id.et_comment);
        if(getIntent().hasExtra("parent_comment")){
            // A parent comment passed in switches the screen to reply mode before the adapter is
            // built, so the adapter receives its id.
            parentComment = (Comment) getIntent().getSerializableExtra("parent_comment");
            commentInput.setHint(R.string.write_reply);
        }

        // itemId names one comment to fetch first, and it is sent as commentId in the initial
        // loadComments call.
        if(getIntent().hasExtra("item_id")){
            itemId = getIntent().getIntExtra("item_id", 0);
        }

        if(getIntent().hasExtra("back_open")){
            backOpen = getIntent().getBooleanExtra("back_open", false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With back_open set, the recipe viewer is started for the current recipe, but
                // only when its id is known; this screen finishes in either case.
                if(backOpen){
                    if(parentComment != null){
                        int parentItemId = itemId;
                    }
                    if(recipeId > 0){
                        RecipeEntity rEntity = new RecipeEntity();
                        rEntity.recipeId = recipeId;
                        Intent intent = new Intent(CommentActivity.this, ReciveViewerActivity.class);
                        intent.putExtra("recipe", rEntity);
                        startActivity(intent);
                    }
                }
                finish();
            }
        });

        // Focusing the input without a session fToken opens the sign-in dialog and drops focus, so
        // a guest cannot type a comment.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getSession().fToken == null) {
                        showLoginDialog();
                        commentInput.clearFocus();
                    }
                }
            }
        });

        comments = new ArrayList<>();
        // The adapter receives the parent id (0 when there is none) and recipeStatus as plain
        // values, so code that changes them later must also set commentAdapter.parentCommentId and
        // commentAdapter.recipeStatus, as the load response does.
        commentAdapter = new CommentAdapter(this, comments, (parentComment != null ? parentComment.commentId : 0), recipeStatus, imageRequestManager);
        commentList = (RecyclerView) findViewById(R.id.recycler_view);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentList.setAdapter(commentAdapter);

        commentList.setLayoutManager(layoutManager);
        commentList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 0));
        // Scroll paging is only for top-level comments, so this listener is not added when the
        // screen opens in reply mode.
        if(parentComment == null) {
            commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // parentComment can still become non-null after creation, when the first
                    // response turns the screen into a reply thread, so each scroll checks it
                    // again.
                    if(parentComment != null){
                        return; //ilk seviye yorumlar dışında pagination yok
                    }
                    itemCount = layoutManager.getItemCount();
                    lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Only downward scrolls count; upward scrolls and layout-only calls with dy 0
                    // never fetch.
                    if (dy > 0) {
                        if (!loadingMore && (itemCount <= (lastVisiblePosition + prefetchThreshold))) {
                            // The fetch runs in a posted Runnable because changing the adapter
                            // inside onScrolled can trip RecyclerView's layout checks; the flags
                            // are checked again there because several scroll events can queue
                            // before the first Runnable runs.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!loadingMore && !endReached) {
                                        loadingMore = true;
                                        if(comments.size() == 0){
                                            return;
                                        }
                                        if(comments != null && comments.size() > 0) {
                                            // The loop only needs to find one non-null comment: it
                                            // then appends a single loading row, requests the next
                                            // page from fromOffset with the stored loadDate, and
                                            // returns. Nothing is requested until a first response
                                            // has supplied loadDate.
                                            for(int i = comments.size() - 1; i >= 0; i--) {
                                                if (comments.get(i) != null && loadDate != null) {
                                                    // null item shows the loading row at the end of the list
                                                    comments.add(null);
                                                    commentAdapter.notifyItemInserted(comments.size() - 1);
                                                    loadComments(NO_VALUE, (parentComment == null ? 0 : parentComment.commentId), -1, fromOffset, loadDate);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

        //región Resim Seçme
        addImageButton = (ImageView) findViewById(R.id.iv_add_image);
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Attaching images needs a session, just as typing does.
                if (getSession().fToken == null) {
                    showLoginDialog();
                    return;
                }

                // From Android 6 on, READ_EXTERNAL_STORAGE is checked at run time; when it is
                // missing it is requested with code 10001, and the picker opens later from
                // onRequestPermissionsResult.
                boolean permitted = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        Log.v(logTag,"Permission is granted");
                        permitted = true;
                    } else {

                        Log.v(logTag,"Permission is revoked");
                        ActivityCompat.requestPermissions(CommentActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10001);
                        permitted = false;
                    }
                }
                else { //permission is automatically granted on sdk<23 upon installation
                    Log.v(logTag,"Permission is granted");
                    permitted = true;
                }

                if(permitted) {
                    // ACTION_PICK is limited to JPEG and PNG. If no app handles it, the same
                    // intent becomes ACTION_GET_CONTENT inside a chooser without the MIME list,
                    // and the result comes back under code 10000 either way.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});

                    final int requestCode = 10000;
                    try {
                        startActivityForResult(intent, requestCode);
                    } catch (ActivityNotFoundException e) {

                        e.printStackTrace();

                        intent.removeExtra(Intent.EXTRA_MIME_TYPES);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent,
                                getString(R.string.select_picture)), requestCode);
                    }
                }
            }
        });

        // Picked images appear in a 5-column grid with 4dp gaps, and this activity is passed to
        // the adapter as its StepChangeListener.
        selectedImages = new ArrayList<>();
        imageAdapter = new RecipeImageAdapter(this, selectedImages, this, false, false, this.imageRequestManager);
        imageList = (RecyclerView) findViewById(R.id.recycler_view_comment_images);
        imageList.setAdapter(imageAdapter);
        GridLayoutManager imageLayoutManager = new GridLayoutManager(this, 5);
        imageList.addItemDecoration(new GridSpacingDecoration(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), false));
        new ImageSnapHelper().attachToRecyclerView(imageList);
        imageList.setLayoutManager(imageLayoutManager);
        //endregion

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The submit label uses text_color when the trimmed input has text and
                // sub_text_color when it is empty or only spaces; selected images do not affect
                // the colour.
                String commentText = commentInput.getText().toString().trim();
                submitButton.setTextColor(ContextCompat.getColor(CommentActivity.this,
                        !commentText.isEmpty() ? R.color.text_color : R.color.sub_text_color));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting is allowed only when recipeStatus is 1, and other taps are ignored
                // without feedback.
                if(recipeStatus != 1){
                    return;
                }
                String commentText = null;
                // Text made only of whitespace counts as no text, so a post needs either text or
                // at least one picked image.
                if(commentInput.getText() != null && commentInput.getText().toString().trim().length() > 0){
                    commentText = commentInput.getText().toString().trim();
                }
                if((commentText == null || commentText.length() == 0) && selectedImages.size() == 0){
                    return;
                }
                // The button is disabled for the post, and it is re-enabled here only on the paths
                // where nothing was sent.
                submitButton.setEnabled(false);
                // The body is the Gson form of a Comment holding recipeId, parentId and the text;
                // Gson leaves out null fields by default, and numeric fields go out as their
                // defaults.
                Comment comment = new Comment(recipeId, (parentComment == null ? 0 : parentComment.commentId), commentText);
                if (getSession().fToken != null) {
                    Gson gson = new Gson();
                    JSONObject jsonData = null;
                    try {
                        jsonData = new JSONObject(gson.toJson(comment));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonData != null) {
                        CommentPostRequest commentPost = new CommentPostRequest(CommentActivity.this, Request.Method.POST, "https://api.recipeapp.example/ws/restapi/recipe" + File.separator + "comment", jsonData, new CommentUploadListener(CommentActivity.this, comment), new CommentErrorListener(CommentActivity.this));
                        // A 25 s timeout with no retries, so a timed-out post is never sent a
                        // second time by the queue.
                        commentPost.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1f);
                        WelneRioApp app = WelneRioApp.getInstance();
                        // Post and list requests share the app's className as their tag.
                        commentPost.mTag = app.className;
                        app.getRequestQueue().add(commentPost);
                    } else {
                        submitButton.setEnabled(true);
                    }
                } else {
                    showLoginDialog();
                    submitButton.setEnabled(true);
                }
                // The input is cleared whether or not the post was sent, including when the login
                // dialog is shown instead.
                commentInput.setText(null);
            }
        });

            // First load: itemId picks a single comment when it is set, parentId selects a reply
            // thread, and a from of 0 asks for the first page.
            loadComments(itemId, (parentComment == null ? 0 : parentComment.commentId), -1, fromOffset, loadDate);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the adapter's timer stops its scheduled tasks once the activity is destroyed.
        Timer timer = commentAdapter.timer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Requests comments and merges the response into comments. A commentId above 0 with a position
     * of 0 or more refreshes that one row. A commentId or parentId above 0 with no recipeId and a
     * position of -1 resolves a comment into a reply thread first. Otherwise a from of 0 replaces
     * the list and any other from appends a page, with loadDate sent back as the server's cursor.
     */
    public void loadComments(final int commentId, final int parentId, final int position, final int from, final String loadDate) {

        // The spinner shows only for a first page (from 0) of a list or thread, as with
        // loadComments(0, 5, -1, 0, null), and for a single-comment lookup while no recipe is
        // known. Later pages use the loading rows instead.
        if ((commentId == 0 && from == 0) || (commentId > 0 && recipeId == 0 && from == 0)) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        JSONObject reqParam = new JSONObject();
        try {
            reqParam.put("recipe_id", recipeId);
            reqParam.put("comment_id", commentId);
            reqParam.put("parent_id", parentId);
            reqParam.put("from", from);
            // org.json removes a key when it is put with a null value, so the first request
            // carries no load_date at all.
            reqParam.put("load_date", loadDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can update views and the list
        // directly.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST,
                "https://api.recipeapp.example/ws/restapi/recipe/comments",
                reqParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The spinner hides on every response, including one whose status is false.
                loadingBar.setVisibility(View.GONE);

                try {
                    // Only a response with status true changes the list.
                    if(response.optBoolean("status") == true) {
                        // The list array is parsed into Comment objects; a missing array throws
                        // JSONException, which is caught below with nothing changed.
                        List<Comment> list = new Gson().fromJson(response.getJSONArray("list").toString(), new TypeToken<List<Comment>>() {}.getType());
                            // Opening a single comment without a recipe: when exactly one comment
                            // comes back, it becomes the parent, recipeId is taken from it,
                            // posting is enabled, the adapter switches to reply mode, and a second
                            // request for its replies is queued with the current fromOffset and
                            // loadDate. The branches below still run for this same response.
                            if ((commentId > 0 || parentId > 0) && recipeId == 0 && position == -1 && list.size() == 1) { //bir recipe yok ve yorum veya yanıt alınmaya çalışıyorsa
                                itemId = NO_VALUE;
                                parentComment = list.get(0);
                                recipeId = parentComment.recipeId;
                                commentInput.setHint(R.string.write_reply);
                                recipeStatus = 1;
                                commentAdapter.parentCommentId = parentComment.commentId;
                                commentAdapter.recipeStatus = 1;
                                loadComments(0, parentComment.commentId, -1, fromOffset, CommentActivity.this.loadDate);
                            }
                        // Single-row reload from reloadComment: the row at position is replaced
                        // only if the first returned comment has the same id, and its loading flag
                        // is cleared either way. For example, reloading id 42 at position 3 swaps
                        // in the server's copy of comment 42.
                        if(commentId > 0 && position >= 0){ //replace dummy comment with data
                            if(list.size() > 0 && list.get(0).commentId == commentId) {
                                comments.set(position, list.get(0));
                            }
                            comments.get(position).loading = false;
                            commentAdapter.notifyItemChanged(position);
                        }
                        else {
                            if (response.has("loadedend")) {
                                if (response.getBoolean("loadedend")) {
                                    endReached = response.getBoolean("loadedend");
                                }
                            }
                            // The next page's cursor is read from the response; a missing loadDate
                            // or from key throws JSONException before the list is touched.
                            CommentActivity.this.loadDate = response.getString("loadDate");
                            CommentActivity.this.fromOffset = response.getInt("from");
                            // First page: the list is rebuilt. In reply mode it holds the parent,
                            // then a loading row while more replies remain, then the returned
                            // replies; a parent with three replies and more to come gives [parent,
                            // null, r1, r2, r3].
                            if (from == 0) {
                                //clear
                                comments.clear();
                                if (parentComment != null) {
                                    comments.add(parentComment);
                                    //parent comment varsa ve cevap sonuna ulaşmamışsa loading ekle
                                    if (!endReached)
                                        comments.add(null);
                                }
                                comments.addAll(list);
                                // A full data-change signal redraws every row, which the
                                // clear-and-refill needs.
                                commentAdapter.mObservable.notifyChanged();
                            } else {
                                // Later reply pages go in directly after the parent at index 1.
                                // The old loading row at index 1 is removed first, a new one heads
                                // the page while more replies remain, and then the page is
                                // inserted. With three replies and more to come the page is [null,
                                // a, b, c], and the list scrolls to position 5. Top-level pages
                                // are appended by addComments.
                                if (parentComment != null) { //bir yoruma gelen yanıtları getiriyorsa
                                    //add answers
                                    commentAdapter.loadingMore = false;
                                    if(comments.size() > 1 && comments.get(1) == null) {
                                        comments.remove(1);
                                        commentAdapter.notifyItemRemoved(1);
                                        commentAdapter.mObservable.notifyItemRangeChanged(1, comments.size());
                                    }
                                    if (!endReached)
                                        list.add(0, null); //loading başa alındı
                                    int scrollPosition = list.size() + 1;
                                    comments.addAll(1, list);
                                    commentAdapter.mObservable.notifyItemRangeInserted(1, list.size());
                                    commentList.scrollToPosition(scrollPosition);
                                } else {
                                    //add comments
                                    addComments(CommentActivity.this, list);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the spinner is hidden, and a failed top-level page drops its loading
                // row, so a later scroll asks for that page again.
                loadingBar.setVisibility(View.GONE);
                if (from != 0 && parentComment == null) addComments(CommentActivity.this, new ArrayList<Comment>());
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", getSession().token);
                headers.put("ftoken", getSession().fToken);
                return headers;
            }
        };
        // A 10 s timeout with up to two retries and a backoff multiplier of 1, unlike the post,
        // which is tried only once.
        request.mRetryPolicy = new DefaultRetryPolicy(10000, 2, 1f);
        WelneRioApp app = WelneRioApp.getInstance();
        request.setTag(app.className);
        app.getRequestQueue().add(request);
    }

    /**
     * Sign-in prompt shown when a guest tries to type, attach an image or post. Choosing sign-in
     * opens LoginActivity with code 98, and a successful result reloads the list in
     * onActivityResult; cancel only closes the dialog.
     */
    public void showLoginDialog(){
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(CommentActivity.this);
        alert.setTitle(R.string.sign_in);
        alert.setMessage(R.string.login_info);
        alert.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                intent.putExtra("facebook_login", true);
                startActivityForResult(intent, 98);
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        alert.create().show();
    }


    /**
     * Finds the first non-null row with this id and reloads only that row, and an id that is not
     * in the list does nothing. The response writes to the index found here.
     */
    public void reloadComment(int commentId){

        int position = -1;
        for (int i = 0; i < comments.size(); i++){
            Comment commentIt = comments.get(i);
            if(commentIt != null && commentId == commentIt.commentId){
                position = i;
                break;
            }
        }

        if(position >= 0){
            // A parentId of 0 and a from of 0 together with a position mark this as a single-row
            // refresh in loadComments.
            loadComments(comments.get(position).commentId, 0, position, 0, null);
        }
    }


    /**
     * Appends a top-level page to the end of the list and clears loadingMore; the error path calls
     * it with an empty list just to drop the loading row.
     */
    public static void addComments(CommentActivity activity, List<Comment> items){

        // drop the trailing loading row before appending the new page
        if(activity.loadingMore && activity.comments.size() > 0){
            if(activity.comments.get(activity.comments.size()-1) == null){
                int position = activity.comments.size()-1;
                activity.comments.remove(position);
                activity.commentAdapter.notifyItemRemoved(position);
            }
        }
        if(activity.comments.size() > 0) {
            activity.comments.size();
        }
        // size is taken after the loading row has been dropped, so the insert notice starts where
        // the new items begin: 20 rows plus a loading row and 10 new items notify inserts at 20 to
        // 29.
        int size = activity.comments.size();
        activity.loadingMore = false;
        if (items != null && items.size() > 0) {
            activity.comments.addAll(items);
        }
        activity.commentAdapter.mObservable.notifyItemRangeInserted(size, items.size());
        // Removes any null row that sits before the last position, so only a trailing loading row
        // can remain; for example, [a, null, b, c] becomes [a, b, c].
        for(int i = 0; i < activity.comments.size(); i++){
            if(activity.comments.get(i) == null && i < activity.comments.size()-1) {
                activity.comments.remove(i);
                activity.commentAdapter.notifyItemRemoved(i);
                activity.commentAdapter.mObservable.notifyItemRangeChanged(i, activity.comments.size());
            }
        }

    }



    /**
     * Required by RecipeStepAdapter.StepChangeListener because the image adapter takes this
     * activity as its listener; a step change needs no action here.
     */
    @Override
    public void onStepChanged(int stepNo, boolean hasfocus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only RESULT_OK results are handled, so a cancelled picker, viewer or login changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if(requestCode == 10000) {
                if(requestCode == 10000){

                    // The returned Uri is resolved to a file path because addImage takes a path
                    // string.
                    Uri selectedImageUri = imageReturnedIntent.getData();
                    String[] projection = { MediaStore.Images.Media.DATA };
                    // The file path is read from the MediaStore DATA column; it stays null, and no
                    // image is added, when the provider returns no cursor, no row or no such column.
                    Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                    String imagePath;
                    if (cursor == null) {
                        imagePath = null;
                    } else {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        imagePath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                        cursor.close();
                    }
                    if (imagePath != null) imageAdapter.addImage(imagePath);
                }

            }
            else if(requestCode == 100){
                // Code 100 returns an image list for the comment at adapter_position. Both
                // positions must be present and not negative, and the returned list then replaces
                // that comment's images.
                int position = imageReturnedIntent.getIntExtra("adapter_position", -1);
                int imagePosition = imageReturnedIntent.getIntExtra("image_position", -1);
                if(position >= 0 && imagePosition >= 0){
                    if(imageReturnedIntent.hasExtra("images")){
                        comments.get(position).images = imageReturnedIntent.getParcelableArrayListExtra("images");
                    }
                }
            }
            else if(requestCode == 98){
                // Reloads the first page with the new session after login.
                endReached = false;
                // A from of 0 with a null loadDate replaces the whole list. itemId still holds the
                // comment the screen opened for, or NO_VALUE once a reply thread has been
                // resolved.
                loadComments(itemId, (parentComment == null ? 0 : parentComment.commentId), -1, 0, null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10001 is the storage permission request from the add-image button; granting it
        // opens the same picker chain under code 10000.
        if (requestCode == 10001) {
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){

                Log.v(logTag,"Permission is granted");

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});

                try {
                    startActivityForResult(intent, 10000);
                } catch (ActivityNotFoundException e) {

                    e.printStackTrace();

                    intent.removeExtra(Intent.EXTRA_MIME_TYPES);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent,
                            getString(R.string.select_picture)), 10000);
                }

            } else {

                // On denial, a dialog offers to open this app's page in system settings, where the
                // permission can be granted by hand; the other button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Bilgi");
                builder.setMessage("Fotoğrafları yüklemek için cihazınızdaki fotoğraf, medya ve dosyalara erişime izin verin.");
                builder.setPositiveButton("DEVAM ET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("ŞİMDİ DEĞİL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }

        } else {
            // Other request codes get the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a LoginStore and reads the stored credentials on every call; the activity caches
     * nothing, so every check sees the current session.
     */
    public final UserProfile getSession() {
        return new LoginStore(CommentActivity.this).loadCredentials();
    }

    /**
     * The comment loader that CommentListTypeToken is made for; it keeps no state.
     */
    public static class CommentListLoader {
    }
}
