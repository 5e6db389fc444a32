/*
 * Checks the profile screens against the test server: the own profile on the main screen's tab 4,
 * other users' profiles in ProfileActivity and the follow lists in FollowActivity. It also covers
 * following, the profile photo upload, editing and reporting. Users, posts and follows are created
 * on the server first through login and call, and the assertions wait with idleUntil for the views
 * to load. openProfile builds ProfileActivity with the extras that an avatar or name tap sends,
 * and fragment finds its ProfileFragment under the class-name tag. The paging tests use offline,
 * online and restartServer to cover a failed page, the end of a list and an empty refresh.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.follow.FollowFragment;

import com.google.gson.JsonObject;
import com.welnerio.Follow.FollowActivity;
import com.welnerio.MainActivity;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.Profile.ProfileEntity;
import com.welnerio.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestBase;

/** Viewing a profile, its followers and following, following a user, the profile photo, editing and reporting. */
public class ProfileJobsTest extends AppTestBase {

    private ProfileFragment profileTab(MainActivity activity) {
        // Taps tab 4 and returns the ProfileFragment that the main fragment attached under its
        // class-name tag.
        tapTab(activity, 4);
        return (ProfileFragment) mainFragment(activity).getChildFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
    }

    /** ProfileActivity as an avatar or a name opens it. */
    private ProfileActivity openProfile(String fId, String name) {
        // Both extras are set here; the unknown-user test below sends user_id alone.
        Intent intent = new Intent().putExtra("user_id", userId(fId)).putExtra("user_name", name);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static ProfileFragment fragment(ProfileActivity activity) {
        return (ProfileFragment) activity.fragmentManager.findFragmentByTag(ProfileFragment.class.getName());
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void ownProfileShowsTheServersProfileAndPagesThePosts() {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        // The token that login returns for Ann lets call create posts in her name.
        String ann = login("fb-ann", "Ann");
        // Twelve posts with pages of ten leave two for the second page.
        for (int i = 1; i <= 12; i++) call("recipe/create", ann, "title", "Pie " + i);
        call("recipe/follow", login("fb-bob", "Bob"), "followed_id", userId("fb-ann"));

        ProfileFragment profile = profileTab(activity);
        // The first page holds ten posts, and the single follower comes from Bob's follow.
        idleUntil(() -> profile.posts.size() == 10 && text(profile.followersCountView).equals("1"));
        assertEquals("Ann", text(profile.userNameView));
        // On the own profile the follow button reads log out.
        assertEquals(activity.getString(R.string.log_out), text(profile.followButton));
        // Posts are newest first, so Pie 12 heads the list, and after paging Pie 1 sits at index
        // 11.
        assertEquals("Pie 12", profile.posts.get(0).item.title);

        profile.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> profile.posts.size() == 12);
        assertEquals("Pie 1", profile.posts.get(11).item.title);
    }

    @Test
    public void postsPageOnAfterAFailedPageAndAfterARefreshAndAnEmptyRefreshShowsTheEmptyRow() throws IOException {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        String ann = login("fb-ann", "Ann");
        for (int i = 1; i <= 12; i++) call("recipe/create", ann, "title", "Pie " + i);
        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> profile.posts.size() == 10);

        offline();
        // Offline the next page fails, and once isLoadingMore drops the list still holds ten.
        pageOn(profile.recyclerView, () -> !profile.isLoadingMore);
        assertEquals(10, profile.posts.size());
        online();
        // Back online, the same scroll pages on to all twelve.
        pageOn(profile.recyclerView, () -> profile.posts.size() == 12);

        // the server said the end was reached; a refresh with new posts pages on
        for (int i = 13; i <= 15; i++) call("recipe/create", ann, "title", "Pie " + i);
        profile.recyclerView.scrollTo(0, 0);
        pull(profile.swipeRefreshLayout);
        // The refresh loads a new first page of ten headed by Pie 15. The end reached earlier does
        // not stop the next scroll from loading the other five.
        idleUntil(() -> profile.posts.size() == 10 && "Pie 15".equals(profile.posts.get(0).item.title));
        profile.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> profile.posts.size() == 15);

        // a refresh that finds no posts shows the empty row alone
        restartServer();
        profile.recyclerView.scrollTo(0, 0);
        pull(profile.swipeRefreshLayout);
        idleUntil(() -> profile.recyclerView.getChildCount() == 1);
        // A single child whose entry has type -2 tells the empty row apart from a single post.
        assertEquals(-2, profile.posts.get(0).type);
    }

    @Test
    public void aFollowListPageThatFailsLeavesNoFooterAndTheNextScrollPagesOn() {
        launchSignedIn("fb-ann", "Ann");
        login("fb-bob", "Bob");
        // Twelve users follow Bob, so his followers list shows ten on the first page and two on
        // the next.
        for (int i = 1; i <= 12; i++) call("recipe/follow", login("fb-c" + i, "Cook" + i), "followed_id", userId("fb-bob"));
        ProfileEntity bob = new ProfileEntity();
        bob.userId = userId("fb-bob");
        // FollowActivity gets Bob's profile as an extra, with only userId filled in.
        FollowActivity follows = Robolectric.buildActivity(FollowActivity.class, new Intent().putExtra("profile", bob)).setup().get();
        // Page 0 of the adapter holds the followers list.
        FollowFragment followers = (FollowFragment) follows.adapter.fragments.get(0);
        idleUntil(() -> followers.profiles.size() == 10);

        offline();
        // A failed page still leaves ten profiles once loading turns false.
        pageOn(followers.recyclerView, () -> !followers.loading);
        assertEquals(10, followers.profiles.size());
        online();
        // No null entry means no footer row remains. Cook1 followed first, so it ends up last at
        // index 11.
        pageOn(followers.recyclerView, () -> followers.profiles.size() == 12 && !followers.profiles.contains(null));
        assertEquals("Cook1", followers.profiles.get(11).userName);
    }

    @Test
    public void anotherUsersProfileShowsTheirsAndAnUnknownOneTheServersMessage() {
        launchSignedIn("fb-ann", "Ann");
        call("recipe/create", login("fb-bob", "Bob"), "title", "Soup");
        ProfileFragment profile = fragment(openProfile("fb-bob", "Bob"));
        idleUntil(() -> profile.posts.size() == 1 && profile.posts.get(0).item != null);
        assertEquals("Bob", text(profile.userNameView));
        // Another user's profile shows the follow label instead of log out.
        assertEquals(profile.getString(R.string.follow), text(profile.followButton));

        // For an id the server has no user for, the activity still opens and the server's message
        // appears in a dialog.
        Intent unknown = new Intent().putExtra("user_id", "999");
        Robolectric.buildActivity(ProfileActivity.class, unknown).setup();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The user was not found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void followersAndFollowingOpenOnTheirTabAndARowOpensThatProfile() {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        String ann = login("fb-ann", "Ann");
        // Bob follows Ann and Ann follows Carl, so each list has one entry.
        call("recipe/follow", login("fb-bob", "Bob"), "followed_id", userId("fb-ann"));
        login("fb-carl", "Carl");
        call("recipe/follow", ann, "followed_id", userId("fb-carl"));
        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> text(profile.followersCountView).equals("1"));

        // Tapping the following area opens FollowActivity on page 1, the following list, as
        // asserted below.
        profile.mView.findViewById(R.id.cl_following).performClick();
        FollowActivity follows = start(activity, FollowActivity.class);
        FollowFragment followers = (FollowFragment) follows.adapter.fragments.get(0), following = (FollowFragment) follows.adapter.fragments.get(1);
        idleUntil(() -> followers.profiles.size() == 1 && following.profiles.size() == 1);
        assertEquals(1, follows.viewPager.getCurrentItem());
        assertEquals("Bob", followers.profiles.get(0).userName);
        assertEquals("Carl", following.profiles.get(0).userName);

        // A row's cl_follow area opens that user's ProfileActivity with their id.
        following.recyclerView.getChildAt(0).findViewById(R.id.cl_follow).performClick();
        Intent opened = shadowOf(follows).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(userId("fb-carl"), opened.getStringExtra("user_id"));
    }

    @Test
    public void followAndUnfollowFromAProfileAndFromAFollowListRow() {
        launchSignedIn("fb-ann", "Ann");
        String ann = login("fb-ann", "Ann");
        login("fb-bob", "Bob");
        call("recipe/follow", login("fb-carl", "Carl"), "followed_id", userId("fb-bob"));
        ProfileActivity activity = openProfile("fb-bob", "Bob");
        ProfileFragment profile = fragment(activity);
        // Carl already follows Bob, so the count starts at 1.
        idleUntil(() -> text(profile.followersCountView).equals("1"));

        // Following raises the count to 2, and the server's profile answer then has follow 1 for
        // Ann. The second tap below undoes both.
        profile.followButton.performClick();
        idleUntil(() -> text(profile.followersCountView).equals("2"));
        assertEquals(profile.getString(R.string.following), text(profile.followButton));
        assertEquals(1, call("recipe/profile", ann, "user_id", userId("fb-bob")).getAsJsonObject("userInfo").get("follow").getAsInt());
        profile.followButton.performClick();
        idleUntil(() -> text(profile.followersCountView).equals("1"));
        assertEquals(profile.getString(R.string.follow), text(profile.followButton));

        // Bob's followers: Carl's row follows Carl
        profile.mView.findViewById(R.id.cl_followers).performClick();
        FollowActivity follows = start(activity, FollowActivity.class);
        FollowFragment followers = (FollowFragment) follows.adapter.fragments.get(0);
        idleUntil(() -> followers.profiles.size() == 1);
        // In Bob's followers list, Carl's row button follows Carl: the row's follow field turns 1
        // and its label switches to following.
        followers.recyclerView.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        idleUntil(() -> followers.profiles.get(0).follow == 1);
        assertEquals(profile.getString(R.string.following), text(followers.recyclerView.getChildAt(0).findViewById(R.id.btn_follow)));
        assertEquals(1, call("recipe/profile", ann, "user_id", userId("fb-carl")).getAsJsonObject("userInfo").get("follow").getAsInt());
    }

    @Test
    public void signedOutFollowAsksToSignIn() {
        // There is no launchSignedIn here, so the screen opens signed out, for a user created on
        // the server by email.
        String bob = server.store.addEmailUser("bob@example.com", "pw", "Bob");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("user_id", bob)).setup().get();
        ProfileFragment profile = fragment(activity);
        idleUntil(() -> text(profile.userNameView).equals("Bob"));
        profile.followButton.performClick();
        // The sign-in dialog is read straight after the click, with no idle in between.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.sign_in), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.welnerio.Login.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profilePhotoIsPickedUploadedAndShown() throws IOException {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> text(profile.userNameView).equals("Ann"));
        assertNull(profile.profileImageView.getDrawable());

        // EXIF orientation 6 means a quarter turn clockwise, so the upright image is 1600 wide and
        // 1200 high.
        File tall = photo(1200, 1600); // taken sideways: its EXIF data says to turn it
        ExifInterface exif = new ExifInterface(tall.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        profile.changeImageView.performClick();
        // Storage access is granted before the picked file is fed back.
        grantStorage(activity);
        pick(activity, tall);
        // The positive button of the dialog that follows the pick confirms the photo.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        runUpload(activity);
        idleUntil(() -> profile.profileImageView.getDrawable() != null);
        // the upload scaled the photo to 1080 px high and turned it upright
        String url = call("recipe/profile", null, "user_id", profile.profile.userId).getAsJsonObject("userInfo").get("userImg").getAsString();
        // The regex keeps the digits before .jpg in the URL, e.g. .../42.jpg gives 42, the number
        // imageBytes looks up.
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.store.imageBytes(
                Integer.parseInt(url.replaceAll(".*/(\\d+)\\.jpg", "$1")))));
        assertEquals(1080, stored.getWidth());
        // Scaling the upright 1600 by 1200 image to 1080 wide keeps its ratio: 1200 × 1080 / 1600
        // = 810.
        assertEquals(810, stored.getHeight());
    }

    @Test
    public void aPickedPhotoWithoutAFilePathIsPreviewedAndUploaded() throws IOException {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> text(profile.userNameView).equals("Ann"));
        profile.changeImageView.performClick();
        grantStorage(activity);

        // a document whose provider has no file path column, only its bytes
        byte[] photo = jpeg(300, 200);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://documents.test/photo.jpg"), () -> new ByteArrayInputStream(photo));
        pickDocument(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        runUpload(activity);
        idleUntil(() -> profile.profileImageView.getDrawable() != null);
    }

    @Test
    public void aDeniedPhotoPermissionReachesTheProfileScreenWhichOffersTheSettings() {
        launchSignedIn("fb-ann", "Ann");
        ProfileActivity activity = openProfile("fb-ann", "Ann");
        ProfileFragment profile = fragment(activity);
        idleUntil(() -> profile.changeImageView.getVisibility() == android.view.View.VISIBLE);
        profile.changeImageView.performClick();
        // The photo button first asks for storage access, and the denial is fed back with the same
        // request code.
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(10001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog's positive button opens the app's details page in the system settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void editedProfileGoesToTheServerAndIsShown() {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> text(profile.userNameView).equals("Ann"));

        // The edit item in the activity's menu opens the dialog with the name, gender and Facebook
        // image fields.
        shadowOf(activity).clickMenuItem(R.id.action_edit_profile);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText("Ann Lee");
        ((RadioGroup) dialog.findViewById(R.id.rb_gender)).check(R.id.female);
        ((CheckBox) dialog.findViewById(R.id.cb_fb_image_use)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(profile.userNameView).equals("Ann Lee"));
        // Reading the user back by fId shows that the server kept both name and gender, while the
        // fragment's session holds the new name.
        JsonObject ann = call("login", null, "fId", "fb-ann");
        assertEquals("Ann Lee", ann.get("uName").getAsString());
        assertEquals("Ann Lee", profile.getSession().uName);
        assertEquals("female", ann.get("gender").getAsString());
    }

    @Test
    public void reportingAUserIsStoredAndToasted() {
        launchSignedIn("fb-ann", "Ann");
        login("fb-bob", "Bob");
        ProfileActivity activity = openProfile("fb-bob", "Bob");
        ProfileFragment profile = fragment(activity);
        idleUntil(() -> text(profile.userNameView).equals("Bob"));
        // The report item sends the report, and the toast text confirms it.
        shadowOf(activity).clickMenuItem(R.id.action_report);
        idleUntil(() -> activity.getString(R.string.reported).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.reports.size());
        // The single stored report holds the reporter's id, "1" and the reported user's id, in
        // that order.
        assertEquals(String.join(",", userId("fb-ann"), "1", userId("fb-bob")), String.join(",", server.store.reports.get(0)));
    }
}
