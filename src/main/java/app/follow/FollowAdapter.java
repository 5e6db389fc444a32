/*
 * RecyclerView adapter that shows a list of profiles on FollowActivity. Each entry is drawn as a
 * follow row with avatar, name and follow button, as a loading row for a null entry, or as one
 * empty-state row when the list is a single null. The follow button is hidden on the row matching
 * the activity's userId and is styled from followId and follow. On click it either asks a
 * signed-out user to sign in or sends a PUT follow request, whose reply FollowResponseListener
 * applies with this adapter's mode and the row position. Tapping the card opens that user's
 * profile.
 */
package app.follow;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.main.NoValueViewHolder;
import app.recyclerview.ProgressViewHolder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.material.button.MaterialButton;
import com.welnerio.Follow.FollowActivity;
import com.welnerio.WelneRioApp;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.Profile.ProfileEntity;
import com.welnerio.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This must be a FollowActivity: the bind and click code casts it to read userId and
     * getSession and to build the request.
     */
    public Context context;
    /**
     * Null entries stand for a loading row, or for the empty state when the list holds only that
     * null.
     */
    public List<ProfileEntity> profiles;
    /**
     * Passed to FollowResponseListener as the tab; 0 picks the no-followers text and 1 the
     * no-following text.
     */
    public int mode = 0;
    public RequestManager requestManager;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FollowViewHolder) {

            final FollowViewHolder currentHolder = (FollowViewHolder) holder;
            final ProfileEntity profile = profiles.get(currentHolder.getAdapterPosition());

            // Avatars are center-cropped and then circle-cropped.
            requestManager.load(profile.userImg).centerCrop()
                    .apply(RequestOptions.circleCropTransform()).into(currentHolder.avatarView);

            currentHolder.nameView.setText(profile.userName);

            // A row whose userId equals the activity's userId hides its button; INVISIBLE keeps
            // the button's space in the layout, and a null profile userId leaves it visible.
            if (profile.userId != null && profile.userId.equals(((FollowActivity) context).userId)) {

                currentHolder.followButton.setVisibility(View.INVISIBLE);
            } else {

                currentHolder.followButton.setVisibility(View.VISIBLE);
            }

            // There are three styles. followId 0 shows "follow" in white on mavi. Otherwise follow
            // == 1 shows "following" in the sub-title color on a transparent background, and any
            // other follow value falls back to the follow style. For example, followId 7 with
            // follow 1 shows following, and followId 7 with follow 0 shows follow.
            if (profile.followId == 0) {

                currentHolder.followButton.setText(R.string.follow);
                currentHolder.followButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                currentHolder.followButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));

                // Below Lollipop, the same color list is passed to ViewCompat.setBackgroundTintList instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    currentHolder.followButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mavi)));
                } else {

                    ViewCompat.setBackgroundTintList(currentHolder.followButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mavi)));
                }
            } else if (profile.follow == 1) {

                currentHolder.followButton.setText(R.string.following);
                currentHolder.followButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_title_color)));
                currentHolder.followButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_title_color)));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    currentHolder.followButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent)));
                } else {

                    ViewCompat.setBackgroundTintList(currentHolder.followButton, ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent)));
                }
            } else {

                currentHolder.followButton.setText(R.string.follow);
                currentHolder.followButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                currentHolder.followButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    currentHolder.followButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mavi)));
                } else {

                    ViewCompat.setBackgroundTintList(currentHolder.followButton, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mavi)));
                }
            }

            // The listener captures profile and currentHolder; the position passed to
            // FollowResponseListener is read at click time, so it reflects any moves made since
            // binding.
            currentHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null fToken counts as signed out, so a dialog offers sign-in through
                    // FollowLoginListener, and its cancel button runs FollowCancelListener, which
                    // does nothing.
                    if (((FollowActivity) context).getSession().fToken == null) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.sign_in);
                        builder.setMessage(R.string.login_info);
                        builder.setPositiveButton(R.string.sign_in, new FollowLoginListener(FollowAdapter.this));
                        builder.setNegativeButton(R.string.cancel, new FollowCancelListener(FollowAdapter.this));
                        builder.create().show();
                    } else {

                        FollowActivity activity = (FollowActivity) context;
                        JSONObject jsonObject = new JSONObject();

                        try {
                            // The server gets the current followId, the target userId and the
                            // current follow flag, not a precomputed new state.
                            jsonObject.put("follow_id", profile.followId);
                            jsonObject.put("followed_id", profile.userId);
                            jsonObject.put("follow", profile.follow);
                        } catch (JSONException exception) {
                            // If a put fails, the trace is printed and the request still goes out
                            // with the fields already set.
                            exception.printStackTrace();
                        }

                        // The URL is the REST base, then File.separator, then follow;
                        // File.separator is '/' on Android.
                        Request request = new FollowRequest(activity, Request.Method.PUT,
                                "https://api.app.example/ws/restapi/recipe" + File.separator + "follow",
                                jsonObject, new FollowResponseListener(activity, mode, currentHolder.getAdapterPosition(), profile),
                                new FollowErrorListener(activity));
                        // The policy sets a 25 s timeout, 0 retries and a backoff multiplier of
                        // 1.0, so the PUT is sent at most once.
                        request.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0F);
                        WelneRioApp app = WelneRioApp.getInstance();
                        // Tagging with the app's className lets queued requests be cancelled
                        // together by that tag.
                        request.setTag(app.className);
                        app.getRequestQueue().add(request);
                    }
                }
            });

            currentHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    goProfile(profile);
                }
            });
        } else if (holder instanceof NoValueViewHolder) {

            NoValueViewHolder noValueViewHolder = (NoValueViewHolder) holder;

            // A mode other than 0 or 1 leaves the layout's default text.
            if (mode == 0) {
                noValueViewHolder.noValueText.setText(R.string.no_followers);
            } else if (mode == 1) {

                noValueViewHolder.noValueText.setText(R.string.no_following);
            }
        }
    }

    public FollowAdapter(Context context, List<ProfileEntity> profiles, int mode, RequestManager requestManager) {

        this.context = context;
        this.profiles = profiles;
        this.mode = mode;
        this.requestManager = requestManager;
    }

    @Override
    public int getItemCount() {
        // The count includes null entries, which render as loading or empty rows.
        return profiles.size();
    }

    @Override
    public int getItemViewType(int position) {

        // For example, [null] gives -2 (empty state), while [p1, p2, null] gives 0, 0 and -1
        // (loading row).
        if (profiles.size() == 1 && profiles.get(position) == null) {

            return -2;
        } else if (profiles.get(position) == null) {

            return -1;
        } else {

            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Each view type from getItemViewType gets its own layout and holder.
        if (viewType == -2) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_value, parent, false);
            holder = new NoValueViewHolder(view);
        } else if (viewType == 0) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
            holder = new FollowViewHolder(view);
        } else if (viewType == -1) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            holder = new ProgressViewHolder(view);
        }

        return holder;
    }

    /**
     * Opens ProfileActivity with the row's user id, name and image as extras.
     */
    private void goProfile(ProfileEntity profile) {

        Intent profileIntent = new Intent(context, ProfileActivity.class);
        profileIntent.putExtra("user_id", profile.userId);
        profileIntent.putExtra("user_name", profile.userName);
        profileIntent.putExtra("user_img", profile.userImg);
        context.startActivity(profileIntent);
    }

    /**
     * Holds the row views, looked up once for each inflated item_follow layout.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout cardLayout;

        public ImageView avatarView;

        public TextView nameView;

        public MaterialButton followButton;

        public FollowViewHolder(View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.cl_follow);
            avatarView = itemView.findViewById(R.id.iv_user);
            nameView = itemView.findViewById(R.id.tv_user);
            followButton = itemView.findViewById(R.id.btn_follow);
        }
    }
}
