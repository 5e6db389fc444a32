/*
 * Feeds a RecyclerView with a recipe's comments or one comment's replies, choosing per row between
 * a comment, a reply, a loading spinner, an empty-state row and a load-more row, with null list
 * entries standing for the non-comment rows. Binding fills each comment row and wires its buttons:
 * like and report send Volley requests through the app's queue, while profile, reply, image and
 * grid taps start other activities. A Timer started in the constructor posts to the UI thread
 * every 30 seconds and calls refreshDate on the holders collected during binding, which reformat
 * their stored date through formatTimeAgo. The like, report and load-more handlers cast the
 * context to CommentActivity, and the timer and image viewer cast it to AppCompatActivity.
 */
package app.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.main.NoValueViewHolder;
import app.recyclerview.ProgressViewHolder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.google.gson.Gson;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.Comments.Comment;
import com.welnerio.Comments.CommentActivity;
import com.welnerio.GridImages.GridImagesActivity;
import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.WelneRioApp;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed on unchanged to a reply thread opened by openComments, under the recipe_status extra.
     */
    public int recipeStatus = 0;

    /**
     * Created and scheduled in the constructor; its task runs on the timer's own background
     * thread.
     */
    public Timer timer;
    /**
     * Rows in display order; null entries are placeholder rows whose type getItemViewType picks
     * from the list size and parentCommentId.
     */
    public List<Comment> comments;
    public Context context;
    /**
     * Glide request manager that loadImage uses for avatars and comment images.
     */
    public final RequestManager imageManager;

    /**
     * The id of the comment whose replies are shown, 0 for top-level comments. When above zero,
     * null rows become the load-more row and reply buttons stay hidden.
     */
    public int parentCommentId;

    /**
     * Read when the load-more row binds: while true that row shows its progress bar instead of its
     * text. This class only ever sets it to true.
     */
    public boolean loadingMore = false;

    /**
     * Holders registered in onBindViewHolder for the periodic refreshDate calls; each bind
     * appends, so a recycled holder can be listed more than once.
     */
    public List<CommentCallback> viewHolders;

    /**
     * Keeps references to the list and context, not copies, so changes the caller makes to
     * comments appear after a notify call.
     */
    public CommentAdapter(Context context, List<Comment> comments, int parentCommentId, int recipeStatus, RequestManager imageManager) {
        this.context = context;
        this.comments = comments;
        this.parentCommentId = parentCommentId;
        this.recipeStatus = recipeStatus;
        this.imageManager = imageManager;

        this.viewHolders = new ArrayList<>();

        // refreshes the relative dates of the bound comments every 30 seconds
        TimerTask task = new TimerTask() {
            // A Timer runs this on a background thread where views must not be touched, so the
            // refresh is posted to the activity's UI thread.
            @Override
            public void run() {
                ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < viewHolders.size(); i++) {
                            viewHolders.get(i).refreshDate();
                        }
                    }
                });
            }
        };

        timer = new Timer();
        // First run after 1 ms, then every 30000 ms.
        timer.schedule(task, 1, 30000);
    }

    // view type of the item at the given position
    @Override
    public int getItemViewType(int position) {
        // Empty-state row: the list holds exactly one entry and it is null. Checked first, so a
        // lone null shows the no-value row even in a reply thread.
        if (comments.size() == 1 && comments.get(position) == null) {
            return -2;
        }
        // In a reply thread any other null entry is the load-more row.
        if (parentCommentId > 0 && comments.get(position) == null) {
            return -3;
        }

        // Outside reply threads a null entry is the loading spinner row.
        if (comments.get(position) == null)
            return -1;

        // Top-level comments have parentId 0 and get the item_comment layout; any other parentId
        // gives type 1 and the item_comment_sub layout.
        if (comments.get(position).parentId == 0)
            return 0;
        else
            return 1;
    }

    // creates the view holder for a view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            View noCommentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_value, parent, false);
            return new NoValueViewHolder(noCommentView);
        }

        if (viewType == 0) {
            View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new CommentViewHolder(commentView);
        } else if (viewType == 1) {
            View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_sub, parent, false);
            return new CommentViewHolder(commentView);
        } else if (viewType == -1) {
            View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new ProgressViewHolder(progressView);
        } else if (viewType == -3) {
            View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_load_more, parent, false);
            // The click listener is set once per created holder, not per bind, because the row
            // carries no per-position data.
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the row rebinds, switching it to its progress state.
                    loadingMore = true;

                    CommentActivity activity = ((CommentActivity) context);

                    // Rebinds position 1 so a row bound there picks up the loading state; skipped
                    // when the activity's list has fewer than two entries.
                    if (activity.comments.size() > 1) {
                        activity.commentAdapter.notifyItemChanged(1);
                    }

                    // Asks the activity for the next page using the reply thread's parent id (0
                    // when there is no parent comment), the stored offset and the load date.
                    activity.loadComments(
                            activity.itemId,
                            activity.parentComment == null ? 0 : activity.parentComment.commentId,
                            -1,
                            activity.fromOffset,
                            activity.loadDate);
                }
            });
            return new LoadMoreViewHolder(loadMoreView);
        } else {
            // Every value getItemViewType returns has a branch above, so only other view types end
            // here with no holder.
            return null;
        }
    }

    // item count
    @Override
    public int getItemCount() {
        // Null placeholder entries count as rows too.
        return comments.size();
    }

    // binds a row to its view holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {

            final CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // Registers the holder for the timer's refreshDate, which reads the holder's latest
            // commentDate set further down.
            viewHolders.add(commentHolder);

            final Comment comment = comments.get(commentHolder.getAdapterPosition());

            new Gson();

            // activityStatus 0 shows the bulleted waiting-for-review line built in the holder
            // constructor; any other value hides it.
            if (comment.activityStatus == 0) {
                commentHolder.statusText.setVisibility(View.VISIBLE);
            } else {
                commentHolder.statusText.setVisibility(View.GONE);
            }

            // A comment with loading set shows the progress overlay layout.
            if (comment.loading) {
                commentHolder.progressLayout.setVisibility(View.VISIBLE);
            } else {
                commentHolder.progressLayout.setVisibility(View.GONE);
            }

            commentHolder.overflowIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Position and menu state are read when the icon is tapped, not at bind time,
                    // so they follow moves made after binding.
                    int itemPosition = commentHolder.getAdapterPosition();
                    PopupMenu popup = new PopupMenu(context, commentHolder.overflowIcon);

                    SupportMenuInflater inflater = new SupportMenuInflater(context);
                    // Inflates straight into the popup's own menu builder.
                    inflater.inflate(R.menu.menu_comment, popup.mMenu);

                    MenuBuilder menu = popup.mMenu;
                    // Report is enabled only for activityStatus 1; a status 0 comment, shown as
                    // waiting for review, gets a disabled report item.
                    boolean enabled = comments.get(itemPosition).activityStatus == 1;

                    menu.findItem(R.id.action_report).setEnabled(enabled);

                    // The listener keeps the position captured at this tap.
                    popup.mMenuItemClickListener = new ReportMenuListener(itemPosition);
                    // shows the popup
                    if (!popup.mPopup.tryShow()) {
                        // tryShow returns false when the popup cannot be shown, and the tap then
                        // ends in this exception.
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                }
            });

            // Stored so refreshDate can recompute the relative date on each timer tick.
            commentHolder.commentDate = comment.date;

            // Passing 1 as the image id sends the avatar down loadImage's remote branch with a
            // circle crop.
            loadImage(1, comment.userImage, commentHolder.userImage, true);
            commentHolder.userNameText.setText(comment.userName);
            // Initial relative date; the timer rewrites it from commentDate afterwards.
            commentHolder.dateText.setText(formatTimeAgo(comment.date));

            // One listener shared by the avatar and the name, so both open the same profile.
            View.OnClickListener openProfileListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(comment.userId, comment.userName, comment.userImage);
                }
            };

            commentHolder.userImage.setOnClickListener(openProfileListener);

            commentHolder.userNameText.setOnClickListener(openProfileListener);

            // The text is set even when null; a null comment text hides the view.
            if (comment.commentText != null) {
                commentHolder.commentText.setVisibility(View.VISIBLE);
            } else {
                commentHolder.commentText.setVisibility(View.GONE);
            }

            commentHolder.commentText.setText(comment.commentText);

            // scLayout and viewMoreText are hidden on every bind of a comment row.
            commentHolder.scLayout.setVisibility(View.GONE);
            commentHolder.viewMoreText.setVisibility(View.GONE);

            commentHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentActivity activity = (CommentActivity) context;

                    // A null fToken counts as signed out, and the tap shows the login dialog
                    // instead of sending a request.
                    if (activity.getSession().fToken != null) {

                        // Body: the like row id, category 1, the comment id, and likeStatus as it
                        // was before this tap.
                        JSONObject params = new JSONObject();

                        try {
                            params.put("like_id", comment.likeId);
                            params.put("category", 1);
                            params.put("item_id", comment.commentId);
                            params.put("like", comment.likeStatus);
                        } catch (JSONException e) {
                            // A failed put is only logged; the request below is still sent with
                            // the keys that did go in.
                            e.printStackTrace();
                        }

                        // PUT to the likes endpoint; the success listener is built with this
                        // comment and the activity.
                        Request request = new CommentLikeRequest(activity, Request.Method.PUT, "https://api.backend.example/ws/restapi/recipe" + File.separator + "likes", params, new CommentLikeListener(activity, comment), new LikeErrorListener(activity));
                        // 25000 ms timeout, zero retries, backoff multiplier 1.0: a failed like is
                        // not resent.
                        request.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0f);
                        WelneRioApp app = WelneRioApp.getInstance();
                        // Tagged with the app's className, so Volley's cancelAll with that tag
                        // also cancels it.
                        request.setTag(app.className);
                        app.getRequestQueue().add(request);
                    } else {
                        activity.showLoginDialog();
                    }
                }
            });

            commentHolder.likeCountText.setText(String.valueOf(comment.likeCount));

            // likeStatus 0 draws the outlined heart in the secondary text color; any other value
            // draws the filled heart in the accent color.
            if (comment.likeStatus == 0) {
                commentHolder.likeIcon.setImageDrawable(null);
                commentHolder.likeIcon.setImageResource(R.drawable.round_favorite_border_24px);
                commentHolder.likeIcon.setColorFilter(ContextCompat.getColor(context, R.color.sub_text_color), PorterDuff.Mode.SRC_IN);
            } else {
                commentHolder.likeIcon.setImageDrawable(null);
                commentHolder.likeIcon.setImageResource(R.drawable.round_favorite_24px);
                commentHolder.likeIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }

            // Touch feedback only: LikeTouchListener returns false, so the click listener above
            // still gets the tap.
            commentHolder.likeLayout.setOnTouchListener(new LikeTouchListener(this, commentHolder));

            // Replies never get a reply button, and neither does any row of a reply thread.
            if (comment.parentId > 0) {
                commentHolder.replyLayout.setVisibility(View.GONE);
            } else {
                if (parentCommentId > 0) {
                    commentHolder.replyLayout.setVisibility(View.GONE);
                } else {
                    commentHolder.replyLayout.setVisibility(View.VISIBLE);
                    commentHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Repeats the bind-time check because parentCommentId is public and
                            // can change after this row was bound.
                            if (comment.parentId <= 0 && parentCommentId <= 0) {
                                openComments(comment);
                            }
                        }
                    });
                }
            }

            // Set even when replyLayout is hidden; a GONE view receives no touches.
            commentHolder.replyLayout.setOnTouchListener(new ReplyTouchListener(this, commentHolder));

            // A null or empty image list hides the whole image strip.
            if (comment.images != null && comment.images.size() > 0) {
                commentHolder.imagesLayout.setVisibility(View.VISIBLE);

                // All five slots are hidden first because a recycled holder may still show a
                // previous comment's images.
                commentHolder.image1.setVisibility(View.GONE);
                commentHolder.image2.setVisibility(View.GONE);
                commentHolder.image3.setVisibility(View.GONE);
                commentHolder.image4.setVisibility(View.GONE);
                commentHolder.image5.setVisibility(View.GONE);

                // Slots one to four each load their image and open the viewer at that index; slot
                // five shows once there are five or more images and opens the grid. Example: seven
                // images show slots one to four with pictures, plus slot five, which this method
                // loads no picture into.
                if (comment.images.size() > 0) {
                    commentHolder.image1.setVisibility(View.VISIBLE);
                    loadImage(comment.images.get(0).imageId, comment.images.get(0).url, commentHolder.image1, false);

                    commentHolder.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Position is read at tap time so the viewer gets the row's current
                            // image list.
                            openImageViewer(commentHolder.image1, commentHolder.getAdapterPosition(), 0);
                        }
                    });
                }

                if (comment.images.size() > 1) {
                    commentHolder.image2.setVisibility(View.VISIBLE);
                    loadImage(comment.images.get(1).imageId, comment.images.get(1).url, commentHolder.image2, false);

                    commentHolder.image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageViewer(commentHolder.image2, commentHolder.getAdapterPosition(), 1);
                        }
                    });
                }

                if (comment.images.size() > 2) {
                    commentHolder.image3.setVisibility(View.VISIBLE);
                    loadImage(comment.images.get(2).imageId, comment.images.get(2).url, commentHolder.image3, false);

                    commentHolder.image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageViewer(commentHolder.image3, commentHolder.getAdapterPosition(), 2);
                        }
                    });
                }

                if (comment.images.size() > 3) {
                    commentHolder.image4.setVisibility(View.VISIBLE);
                    loadImage(comment.images.get(3).imageId, comment.images.get(3).url, commentHolder.image4, false);

                    commentHolder.image4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageViewer(commentHolder.image4, commentHolder.getAdapterPosition(), 3);
                        }
                    });
                }

                if (comment.images.size() > 4) {
                    commentHolder.image5.setVisibility(View.VISIBLE);

                    commentHolder.image5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the grid screen keyed by this comment's recipe id and comment
                            // id.
                            openImageGrids(comment.recipeId, comment.commentId);
                        }
                    });
                }
            } else {
                commentHolder.imagesLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadMoreViewHolder) {

            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;

            // INVISIBLE rather than GONE keeps the row's height steady while the text and progress
            // bar swap.
            if (loadingMore) {
                loadMoreHolder.viewMoreText.setVisibility(View.INVISIBLE);
                loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                loadMoreHolder.viewMoreText.setVisibility(View.VISIBLE);
                loadMoreHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts the profile screen with the user's id, name and image URL as string extras.
     */
    public void openProfile(String userId, String userName, String userImage) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_img", userImage);

        context.startActivity(intent);
    }

    /**
     * Opens a reply thread: a new CommentActivity gets the comment itself as its parent, its
     * recipe id, and this adapter's recipeStatus.
     */
    public void openComments(Comment comment) {
        Intent intent = new Intent(context, CommentActivity.class);

        intent.putExtra("recipe_id", comment.recipeId);
        intent.putExtra("parent_comment", comment);
        intent.putExtra("recipe_status", recipeStatus);

        context.startActivity(intent);
    }

    /**
     * Loads url into imageView through Glide; a null url or view does nothing. An imageId above
     * zero treats url as remote: avatars get centre crop and circle crop, other images request the
     * URL with a thumbnail query and get centre crop plus rounded corners. An imageId of zero or
     * below treats url as a local file path and skips the disk and memory caches, so the file is
     * read again on each load.
     */
    public final void loadImage(int imageId, String url, ImageView imageView, boolean isProfileImage) {
        if (url == null)
            return;

        if (imageView == null)
            return;

        RequestBuilder<?> request;
        BaseRequestOptions<?> options;

        if (imageId > 0) {
            if (isProfileImage) {
                request = imageManager.load(url).centerCrop();
                options = RequestOptions.circleCropTransform();
            } else {
                request = imageManager.load(url + "?thumbnail=true");
                options = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.image_corner_radius)));
            }
        } else {
            // local file, not cached
            request = imageManager.load(new File(url)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.image_corner_radius)));
        }

        request.apply(options).into(imageView);
    }

    /**
     * Opens the full-screen viewer on one image of a row, with a shared-element transition from
     * the tapped thumbnail. The row's images list must be an ArrayList at runtime for the cast.
     * The adapter position goes along as an extra, and the viewer starts for a result under
     * request code 100.
     */
    public void openImageViewer(ImageView view, int adapterPosition, int imagePosition) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putParcelableArrayListExtra("images", (ArrayList<RecipeImageEntity>) comments.get(adapterPosition).images);
        intent.putExtra("image_position", imagePosition);
        intent.putExtra("adapter_position", adapterPosition);

        // The shared-element animation pairs views by this name, so the viewer's image must carry
        // the same transition name.
        String transitionName = context.getString(R.string.image_transition);
        Pair<View, String> pair = new Pair<View, String>(view, transitionName);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((AppCompatActivity) context, pair);

        ((AppCompatActivity) context).startActivityForResult(intent, 100, options.toBundle());
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string, parsed in the device's default time zone, into the
     * largest non-zero unit of age: days, else hours, else minutes, else seconds above 20, else
     * the now text. Example: an age of 3,725,000 ms gives 3725 s, 62 min, 1 h and 0 days, so the
     * result is the one-hour text.
     */
    public final String formatTimeAgo(String dateStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Calendar currentCal = Calendar.getInstance();
            Calendar postTimeCal = Calendar.getInstance();

            currentCal.setTime(Calendar.getInstance().getTime());
            postTimeCal.setTime(format.parse(dateStr));

            long diff = currentCal.getTimeInMillis() - postTimeCal.getTimeInMillis();

            long diffSeconds = diff / 1000;
            long diffMinutes = diff / 1000 / 60;
            long diffHours = diff / 1000 / 60 / 60;
            // All four values truncate the same difference to whole units; the modulo checks below
            // keep only the part below the next unit.
            long diffDays = diff / 1000 / 60 / 60 / 24;

            if (diffDays > 0) {
                return diffDays + " gün önce";
            } else {
                // diffDays is 0 here, so diffHours is at most 23 and the modulo leaves it
                // unchanged; the same holds for minutes and seconds further down.
                if (diffHours % 24 > 0) {
                    return diffHours % 24 + " saat önce";
                } else {
                    if (diffMinutes % 60 > 0) {
                        return diffMinutes % 60 + " dakika önce";
                    } else {
                        // Ages of 20 seconds or less fall through to the now text: 45 s gives the
                        // seconds text, 15 s gives now. A future date makes every difference zero
                        // or negative, so it also lands on now.
                        if (diffSeconds % 60 > 20) {
                            return diffSeconds % 60 + " saniye önce";
                        } else {
                            return " Şimdi.";
                        }

                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers pass this null straight to setText.
            return null;
        }
    }

    /**
     * Starts the image grid screen for one comment, identified by recipe id and comment id.
     */
    private void openImageGrids(int recipeId, int commentId) {
        Intent intent = new Intent(context, GridImagesActivity.class);
        intent.putExtra("recipe_id", recipeId);
        intent.putExtra("comment_id", commentId);

        context.startActivity(intent);
    }

    /**
     * Handles the report action of the popup menu of the comment at a given position.
     */
    public class ReportMenuListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * Captured when the popup opens; the comment is read from comments at that position only
         * when the item is clicked.
         */
        public int position = -1;

        public ReportMenuListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            int id = item.getItemId();

            // Only the report item is handled; false tells the popup the click was not consumed.
            if (id == R.id.action_report) {

                JSONObject params = new JSONObject();

                try {
                    // The report body has the comment id and category 3, where likes use category
                    // 1.
                    params.put("itemId", comments.get(position).commentId);
                    params.put("category", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CommentActivity activity = ((CommentActivity) context);

                // POST to the report endpoint; the response and error listeners are built with the
                // activity.
                Request request = new ReportRequest(
                        activity, Request.Method.POST,
                        "https://api.backend.example/ws/restapi/recipe" + File.separator + "report",
                        params, new ReportResponseListener(activity),
                        new ReportErrorListener(activity));

                // Same 25 s, no-retry policy and tag as the like request.
                request.mRetryPolicy = new DefaultRetryPolicy(
                        25000,
                        0,
                        1f
                );

                request.setTag(WelneRioApp.getInstance().className);
                WelneRioApp.getInstance().getRequestQueue().add(request);
                return true;
            }
            return false;
        }
    }

    /**
     * View holder for a comment or a reply row.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements CommentCallback {

        public ImageView userImage, scUserImage, likeIcon, overflowIcon;

        public TextView userNameText, likeCountText, commentText, dateText, statusText, scUserNameText, viewMoreText;

        public ConstraintLayout likeLayout, replyLayout, scLayout;

        public RelativeLayout progressLayout;

        public ConstraintLayout imagesLayout;

        public ImageView image1, image2, image3, image4, image5;

        /**
         * Date string of the comment currently bound; null until the first bind.
         */
        public String commentDate;

        public CommentViewHolder(View itemView) {
            super(itemView);

            userImage = itemView.findViewById(R.id.iv_user);
            scUserImage = itemView.findViewById(R.id.iv_sc_user);
            likeIcon = itemView.findViewById(R.id.iv_like);

            userNameText = itemView.findViewById(R.id.tv_user_name);
            dateText = itemView.findViewById(R.id.tv_date);
            statusText = itemView.findViewById(R.id.tv_comment_status);
            likeCountText = itemView.findViewById(R.id.tv_like);
            commentText = itemView.findViewById(R.id.tv_comment);
            scUserNameText = itemView.findViewById(R.id.tv_sc_user_name_comment);
            viewMoreText = itemView.findViewById(R.id.tv_view_more_reply);

            likeLayout = itemView.findViewById(R.id.cl_like);
            replyLayout = itemView.findViewById(R.id.cl_rply);
            scLayout = itemView.findViewById(R.id.cl_sc);

            overflowIcon = itemView.findViewById(R.id.iv_overflow);
            progressLayout = itemView.findViewById(R.id.rl_pb);
            imagesLayout = itemView.findViewById(R.id.cl_images);

            image1 = itemView.findViewById(R.id.iv_1);
            image2 = itemView.findViewById(R.id.iv_2);
            image3 = itemView.findViewById(R.id.iv_3);
            image4 = itemView.findViewById(R.id.iv_4);
            image5 = itemView.findViewById(R.id.iv_5);

            // Builds the status label once per holder: a bullet in the sari color, then the review
            // text in the secondary text color. The spans cover [0, bullet length) and [bullet
            // length, bullet length + text length), which together span the whole string.
            Spanned bullet = Html.fromHtml("&#8226;");
            String waitingForReview = " " + context.getString(R.string.waiting_for_review);

            // Concatenation uses the bullet's plain text, so the spans are applied afresh below.
            SpannableString spannableString = new SpannableString(bullet + waitingForReview);

            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sari)),
                    0,
                    bullet.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_text_color)),
                    bullet.length(),
                    bullet.length() + waitingForReview.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            statusText.setText(spannableString);
        }

        @Override
        public void refreshDate() {
            // A holder that was never bound has no date and is skipped.
            if (commentDate != null) {
                dateText.setText(formatTimeAgo(commentDate));
            }
        }
    }

    /**
     * View holder for the row that loads more comments.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView viewMoreText;
        public ProgressBar progressBar;

        public LoadMoreViewHolder(View view) {
            super(view);
            viewMoreText = view.findViewById(R.id.tv_view_more_reply);
            progressBar = view.findViewById(R.id.pb_load_more_comment);
        }
    }
}
