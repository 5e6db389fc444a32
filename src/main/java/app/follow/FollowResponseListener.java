package app.follow;

import com.android.volley.Response;

import com.welnerio.Follow.FollowActivity;
import com.welnerio.Profile.ProfileEntity;

import org.json.JSONObject;

/**
 * Applies a follow reply to both tabs, or to the one list of the likers screen. On the tab screen a
 * tab other than 0 or 1 changes nothing.
 */
public class FollowResponseListener implements Response.Listener {

    public final FollowActivity activity;
    public final int tab;
    public final int position;
    public final ProfileEntity profile;

    public FollowResponseListener(FollowActivity activity, int tab, int position, ProfileEntity profile) {

        this.activity = activity;
        this.tab = tab;
        this.position = position;
        this.profile = profile;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject.optBoolean("status")) {

            // A missing id or follow_status reads as 0.
            int followId = jsonObject.optInt("id");
            int status = jsonObject.optInt("follow_status");

            // Update the tab that was clicked at its row, and the other tab by user id; the likers
            // screen (category 1) has its one list and no tab adapter.
            if (activity.adapter == null) {

                ((FollowFragment) activity.fragmentManager.findFragmentByTag(FollowFragment.class.getName())).updateFollowState(followId, position, status, profile.userId);
            } else if (tab == 0) {

                ((FollowFragment) activity.adapter.fragments.get(0)).updateFollowState(followId, position, status, profile.userId);
                ((FollowFragment) activity.adapter.fragments.get(1)).updateFollowState(followId, -1, status, profile.userId);
            } else if (tab == 1) {

                ((FollowFragment) activity.adapter.fragments.get(1)).updateFollowState(followId, position, status, profile.userId);
                ((FollowFragment) activity.adapter.fragments.get(0)).updateFollowState(followId, -1, status, profile.userId);
            }
        }
    }
}
