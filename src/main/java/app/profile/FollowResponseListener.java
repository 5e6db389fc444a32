/*
 * Applies a follow or unfollow result to the shown profile: on a true status it stores the
 * returned follow id and follow status, moves the follower count by one, then redraws through
 * bindProfile.
 */
package app.profile;

import com.android.volley.Response;

import org.json.JSONObject;

public class FollowResponseListener implements Response.Listener<JSONObject> {
    public final ProfileFragment profileFragment;

    public FollowResponseListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onResponse(JSONObject json) {
        boolean status = json.optBoolean("status");
        if (status) {
            int id = json.optInt("id");
            profileFragment.profile.followId = id;
            profileFragment.profile.follow = json.optInt("follow_status");
            // A follow_status of 0, also what a missing field reads as, lowers the count; any
            // other value raises it, so 12 followers become 13.
            if (profileFragment.profile.follow == 0) {
                profileFragment.profile.followers--;
            } else {
                profileFragment.profile.followers++;
            }
            profileFragment.bindProfile();
        }
    }
}
