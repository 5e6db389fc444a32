package app.follow;

import c.a.c.p;
import c.a.c.t;

import com.welnerio.Follow.FollowActivity;

/**
 * A failed follow is only logged, so the button keeps its previous state.
 */
public class FollowErrorListener implements p.a {

    public FollowErrorListener(FollowActivity activity) {
    }

    @Override
    public void a(t response) {
        response.printStackTrace();
    }
}
