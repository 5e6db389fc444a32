/*
 * Covers push registration, the notifications tab and incoming pushes against the test server.
 * followedBy makes a new server user follow the signed-in one, which gives the server a
 * notification for that user, and myId reads the signed-in user's id back from LoginStore. rows
 * and selectedTab turn the screen into plain strings and a tab index. They tolerate a missing
 * MainFragment or list, so they can be polled inside idleUntil during a cold start. deliver and
 * push hand a data message straight to the app's messaging service, then read back the posted
 * notification and the intent its tap sends.
 */
package app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.login.LoginStore;
import app.main.MainFragment;
import app.main.UserProfile;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.welnerio.FCM.MyFirebaseMessagingService;
import com.welnerio.MainActivity;
import com.welnerio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import testing.AppTestBase;

/** Push registration, the notifications tab and a received push, against the replacement server. */
public class NotificationJobsTest extends AppTestBase {

    /** A new user, signed in on the server, follows userId: the server notes it for userId. */
    private void followedBy(String name, String userId) {
        // The follow call must answer status true; otherwise the later waits for its notification
        // would only time out.
        assertTrue(call("recipe/follow", login(name, name), "followed_id", userId).get("status").getAsBoolean());
    }

    private static String myId(Context context) {
        return new LoginStore(context).loadCredentials().uId;
    }

    private static NotificationFragment notifications(MainActivity activity) {
        MainFragment main = mainFragment(activity);
        // This is null while the main fragment is absent, for instance early in a cold start, so
        // rows can poll before the screen exists.
        return main == null ? null : (NotificationFragment) main.fragmentManager.findFragmentByTag(NotificationFragment.class.getName());
    }

    /** The rows on screen: "title: message", the empty row's text, or "loading". */
    private static List<String> rows(MainActivity activity) {
        NotificationFragment fragment = notifications(activity);
        RecyclerView list = fragment == null ? null : fragment.recyclerView;
        List<String> rows = new ArrayList<>();
        // The null check in the loop condition turns a missing list into an empty result rather
        // than a failure.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title), empty = row.findViewById(R.id.tv_no_value);
            // A row with a title is a notification, e.g. "Cook12: Cook12 started following you.".
            // A row with tv_no_value is the empty row, and any other child counts as the loading
            // row.
            rows.add(title != null ? title.getText() + ": " + ((TextView) row.findViewById(R.id.tv_message)).getText()
                    : empty != null ? String.valueOf(empty.getText()) : "loading");
        }
        return rows;
    }

    /** The index of the bottom navigation's selected tab (3: notifications). */
    private static int selectedTab(MainActivity activity) {
        BottomNavigationView tabs = mainFragment(activity).bottomNavigation;
        // The loop has no bound; it returns at the first menu item whose id equals the selected
        // id.
        for (int i = 0; ; i++) if (tabs.getMenu().getItem(i).getItemId() == tabs.getSelectedItemId()) return i;
    }

    @Test
    public void signedInMainScreenRegistersTheDeviceForPush() {
        // Fixing ANDROID_ID makes the server's push-token key predictable: the user's id, a slash,
        // then device-6.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-6");
        MainActivity activity = launchSignedIn("fb-6", "Ada");
        String key = myId(activity) + "/device-6";

        idleUntil(() -> server.store.pushTokens.containsKey(key));

        // The stored token must match the one the Firebase instance ID returns for the same
        // arguments.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId("local", "*").getResult().getToken(), server.store.pushTokens.get(key));
    }

    @Test
    public void notificationsTabListsPagesAndRefreshes() {
        MainActivity activity = launchSignedIn("fb-29", "Ada");
        tapTab(activity, 3);
        // A new user's tab first shows the empty row's text.
        idleUntil(() -> rows(activity).contains("No notifications"));
        assertEquals(3, selectedTab(activity));

        for (int i = 1; i <= 12; i++) followedBy("Cook" + i, myId(activity));
        NotificationFragment fragment = notifications(activity);
        // Pulling to refresh loads the first page, ten of the twelve notifications, newest first,
        // so Cook12 is on top.
        pull(fragment.swipeRefresh);
        idleUntil(() -> rows(activity).contains("Cook12: Cook12 started following you."));
        assertEquals("Cook12: Cook12 started following you.", rows(activity).get(0));
        assertEquals(10, fragment.notifications.size());

        fragment.recyclerView.scrollBy(0, 100000);
        // Scrolling far loads the last two, and no null entry means the loading row is gone.
        idleUntil(() -> fragment.notifications.size() == 12 && !fragment.notifications.contains(null));
        assertEquals("Cook1: Cook1 started following you.", rows(activity).get(rows(activity).size() - 1));

        followedBy("Cook13", myId(activity));
        fragment.recyclerView.scrollTo(0, 0);
        // Refreshing after the thirteenth follow starts over with a single page of ten, headed by
        // Cook13.
        pull(fragment.swipeRefresh);
        idleUntil(() -> rows(activity).contains("Cook13: Cook13 started following you."));
        assertEquals("Cook13: Cook13 started following you.", rows(activity).get(0));
        assertEquals(10, fragment.notifications.size());
    }

    @Test
    public void aPageThatFailsOrIsRefusedLeavesNoLoadingRowAndTheNextScrollPagesOn() {
        MainActivity activity = launchSignedIn("fb-31", "Ada");
        for (int i = 1; i <= 12; i++) followedBy("Cook" + i, myId(activity));
        tapTab(activity, 3);
        NotificationFragment fragment = notifications(activity);
        idleUntil(() -> fragment.notifications.size() == 10);

        offline();
        // Offline the page fails. Once loading turns false, no loading row may remain.
        pageOn(fragment.recyclerView, () -> !fragment.loading);
        assertFalse(rows(activity).contains("loading"));
        online();

        // A session the server does not know: it answers the page with status false.
        LoginStore store = new LoginStore(activity);
        UserProfile session = store.loadCredentials();
        String token = session.token;
        // A token the server does not know makes it answer the page with status false. The real
        // token is put back afterwards so that paging can continue.
        session.token = "ended";
        store.saveCredentials(session);
        pageOn(fragment.recyclerView, () -> !fragment.loading);
        assertFalse(rows(activity).contains("loading"));
        session.token = token;
        store.saveCredentials(session);

        pageOn(fragment.recyclerView, () -> fragment.notifications.size() == 12 && !fragment.notifications.contains(null));
        // With twelve notifications newest first, index 11 holds the oldest, Cook1.
        assertEquals("Cook1: Cook1 started following you.", rows(activity).get(11));
    }

    /** Hands the push to the app's messaging service; answers the notifications then shown. */
    private static ShadowNotificationManager deliver(int itemId, String title, String message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        // Every data value is a string. itemId goes in as text and comes back as the
        // notification's id and as the tap intent's int extra item_id.
        data.putString("from", "sender");
        data.putString("itemId", String.valueOf(itemId));
        data.putString("title", title);
        data.putString("message", message);
        service.onMessageReceived(new RemoteMessage(data));
        idle();
        // Returns the Robolectric shadow of the service's notification manager, so callers can see
        // what was posted.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers the push; returns the intent that tapping its notification sends. */
    private static Intent push(int itemId, String title, String message) {
        // The notification is looked up by itemId, which shows that the push's itemId becomes the
        // notification id.
        Notification shown = deliver(itemId, title, message).getNotification(itemId);
        assertEquals(title, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id), shown.getChannelId());
        // The content intent must start an activity; its saved intent is what a tap would send.
        assertTrue(shadowOf(shown.contentIntent).isActivity());
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void tappingAPushOpensTheNotificationsTab() {
        // Without a Facebook login a push is dropped.
        assertTrue(deliver(6, "Bob", "Bob started following you.").getAllNotifications().isEmpty());

        MainActivity running = launchSignedIn("fb-30", "Ada");
        followedBy("Bob", myId(running));
        Intent tap = push(7, "Bob", "Bob started following you.");
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("item_id", 0));

        // The app is running (singleTop): the tap arrives through onNewIntent and shows tab 3.
        running.onNewIntent(tap);
        idleUntil(() -> rows(running).contains("Bob: Bob started following you."));
        assertEquals(3, selectedTab(running));

        // Tab 3 already shows: a second push's tap reloads the list.
        followedBy("Cem", myId(running));
        Intent second = push(8, "Cem", "Cem started following you.");
        assertEquals(8, second.getIntExtra("item_id", 0));
        running.onNewIntent(second);
        // Two rows, with Cem above Bob, show that the list was reloaded rather than left with one
        // row.
        idleUntil(() -> rows(running).size() == 2);
        assertEquals("Cem: Cem started following you.", rows(running).get(0));

        // Cold start from the tap: splash, the stored sign-in, then the main screen on tab 3.
        MainActivity cold = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The clock is moved on before polling, since the main screen comes only after the splash
        // and the stored sign-in.
        idleFor(1100);
        idleUntil(() -> rows(cold).size() == 2);
        assertEquals(3, selectedTab(cold));
        // The cold-started tab shows the two notifications, not the empty row.
        assertFalse(rows(cold).contains("No notifications"));
    }
}
