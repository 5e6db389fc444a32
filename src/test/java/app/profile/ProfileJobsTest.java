package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.follow.FollowFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnerio.Follow.FollowActivity;
import com.welnerio.MainActivity;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;
import com.welnerio.Services.ImageUploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestBase;

/** Jobs 22-27: view a profile, followers and following, follow, profile photo, edit, report. */
public class ProfileJobsTest extends AppTestBase {

    /** Signs the Facebook user in at the server, as the app's login does; answers token and uId. */
    private JsonObject serverLogin(String fbId, String name) {
        return call(null, "login", "{fId:'" + fbId + "',fName:'" + name + "'}");
    }

    private JsonObject call(JsonObject user, String path, String body) {
        return server.store.handle(path, path.equals("recipe/follow") ? "PUT" : "POST", JsonParser.parseString(body).getAsJsonObject(),
                user == null ? null : user.get("token").getAsString()).getAsJsonObject();
    }

    private static String id(JsonObject user) {
        return user.get("uId").getAsString();
    }

    private ProfileFragment profileTab(MainActivity activity) {
        mainFragment(activity).bottomNavigation.getChildAt(4).performClick();
        idle();
        return (ProfileFragment) mainFragment(activity).j().b(ProfileFragment.class.getName());
    }

    /** ProfileActivity as an avatar or a name opens it. */
    private static ProfileActivity openProfile(JsonObject user) {
        Intent intent = new Intent().putExtra("user_id", id(user)).putExtra("user_name", user.get("uName").getAsString());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static ProfileFragment fragment(ProfileActivity activity) {
        return (ProfileFragment) activity.fragmentManager.b(ProfileFragment.class.getName());
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void ownProfileShowsTheServersProfileAndPagesThePosts() {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        JsonObject ann = serverLogin("fb-ann", "Ann"), bob = serverLogin("fb-bob", "Bob");
        for (int i = 1; i <= 12; i++) call(ann, "recipe/create", "{title:'Pie " + i + "'}");
        call(bob, "recipe/follow", "{followed_id:'" + id(ann) + "'}");

        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> profile.posts.size() == 10 && text(profile.followersCountView).equals("1"));
        assertEquals("Ann", text(profile.userNameView));
        assertEquals(activity.getString(R.string.log_out), text(profile.followButton));
        assertEquals("Pie 12", profile.posts.get(0).item.title);

        profile.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> profile.posts.size() == 12);
        assertEquals("Pie 1", profile.posts.get(11).item.title);
    }

    @Test
    public void anotherUsersProfileShowsTheirsAndAnUnknownOneTheServersMessage() {
        launchSignedIn("fb-ann", "Ann");
        JsonObject bob = serverLogin("fb-bob", "Bob");
        call(bob, "recipe/create", "{title:'Soup'}");
        ProfileFragment profile = fragment(openProfile(bob));
        idleUntil(() -> profile.posts.size() == 1 && profile.posts.get(0).item != null);
        assertEquals("Bob", text(profile.userNameView));
        assertEquals(profile.x(R.string.follow), text(profile.followButton));

        Intent unknown = new Intent().putExtra("user_id", "999");
        Robolectric.buildActivity(ProfileActivity.class, unknown).setup();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The user was not found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void followersAndFollowingOpenOnTheirTabAndARowOpensThatProfile() {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        JsonObject ann = serverLogin("fb-ann", "Ann"), bob = serverLogin("fb-bob", "Bob"), carl = serverLogin("fb-carl", "Carl");
        call(bob, "recipe/follow", "{followed_id:'" + id(ann) + "'}");
        call(ann, "recipe/follow", "{followed_id:'" + id(carl) + "'}");
        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> text(profile.followersCountView).equals("1"));

        profile.contentView.findViewById(R.id.cl_following).performClick();
        FollowActivity follows = Robolectric.buildActivity(FollowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        FollowFragment followers = (FollowFragment) follows.adapter.fragments.get(0), following = (FollowFragment) follows.adapter.fragments.get(1);
        idleUntil(() -> followers.profiles.size() == 1 && following.profiles.size() == 1);
        assertEquals(1, follows.viewPager.getCurrentItem());
        assertEquals("Bob", followers.profiles.get(0).userName);
        assertEquals("Carl", following.profiles.get(0).userName);

        following.recyclerView.getChildAt(0).findViewById(R.id.cl_follow).performClick();
        Intent opened = shadowOf(follows).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id(carl), opened.getStringExtra("user_id"));
    }

    @Test
    public void followAndUnfollowFromAProfileAndFromAFollowListRow() {
        launchSignedIn("fb-ann", "Ann");
        JsonObject ann = serverLogin("fb-ann", "Ann"), bob = serverLogin("fb-bob", "Bob"), carl = serverLogin("fb-carl", "Carl");
        call(carl, "recipe/follow", "{followed_id:'" + id(bob) + "'}");
        ProfileActivity activity = openProfile(bob);
        ProfileFragment profile = fragment(activity);
        idleUntil(() -> text(profile.followersCountView).equals("1"));

        profile.followButton.performClick();
        idleUntil(() -> text(profile.followersCountView).equals("2"));
        assertEquals(profile.x(R.string.following), text(profile.followButton));
        assertEquals(1, call(ann, "recipe/profile", "{user_id:'" + id(bob) + "'}").getAsJsonObject("userInfo").get("follow").getAsInt());
        profile.followButton.performClick();
        idleUntil(() -> text(profile.followersCountView).equals("1"));
        assertEquals(profile.x(R.string.follow), text(profile.followButton));

        // Bob's followers: Carl's row follows Carl
        profile.contentView.findViewById(R.id.cl_followers).performClick();
        FollowActivity follows = Robolectric.buildActivity(FollowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        FollowFragment followers = (FollowFragment) follows.adapter.fragments.get(0);
        idleUntil(() -> followers.profiles.size() == 1);
        followers.recyclerView.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        idleUntil(() -> followers.profiles.get(0).follow == 1);
        assertEquals(profile.x(R.string.following), text(followers.recyclerView.getChildAt(0).findViewById(R.id.btn_follow)));
        assertEquals(1, call(ann, "recipe/profile", "{user_id:'" + id(carl) + "'}").getAsJsonObject("userInfo").get("follow").getAsInt());
    }

    @Test
    public void signedOutFollowAsksToSignIn() {
        server.store.addEmailUser("bob@example.com", "pw", "Bob");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("user_id", "1")).setup().get();
        ProfileFragment profile = fragment(activity);
        idleUntil(() -> text(profile.userNameView).equals("Bob"));
        profile.followButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.x(R.string.sign_in), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.welnerio.Login.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Serves a picked gallery image: the MediaStore DATA column holds its file path. */
    public static class Photos extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void profilePhotoIsPickedUploadedAndShown() throws IOException {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> text(profile.userNameView).equals("Ann"));
        assertNull(profile.profileImageView.getDrawable());
        File file = new File(activity.getCacheDir(), "me.jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        Photos.path = file.getPath();
        Robolectric.setupContentProvider(Photos.class, "photos.test");

        profile.changeImageView.performClick();
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(10001, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.test/1")));
        idle();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(ImageUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(ImageUploadService.class, upload).create().startCommand(0, 1);
        idleUntil(() -> profile.profileImageView.getDrawable() != null);
        assertTrue(call(serverLogin("fb-ann", "Ann"), "recipe/profile", "{user_id:'" + profile.profile.userId + "'}")
                .getAsJsonObject("userInfo").get("userImg").getAsString().endsWith(".jpg"));
    }

    @Test
    public void aDeniedPhotoPermissionReachesTheProfileScreenWhichOffersTheSettings() {
        launchSignedIn("fb-ann", "Ann");
        ProfileActivity activity = openProfile(serverLogin("fb-ann", "Ann"));
        ProfileFragment profile = fragment(activity);
        idleUntil(() -> profile.changeImageView.getVisibility() == android.view.View.VISIBLE);
        profile.changeImageView.performClick();
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(10001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void editedProfileGoesToTheServerAndIsShown() {
        MainActivity activity = launchSignedIn("fb-ann", "Ann");
        ProfileFragment profile = profileTab(activity);
        idleUntil(() -> text(profile.userNameView).equals("Ann"));

        shadowOf(activity).clickMenuItem(R.id.action_edit_profile);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText("Ann Lee");
        ((RadioGroup) dialog.findViewById(R.id.rb_gender)).check(R.id.female);
        ((CheckBox) dialog.findViewById(R.id.cb_fb_image_use)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(profile.userNameView).equals("Ann Lee"));
        JsonObject ann = serverLogin("fb-ann", "Ann");
        assertEquals("Ann Lee", ann.get("uName").getAsString());
        assertEquals("female", ann.get("gender").getAsString());
    }

    @Test
    public void reportingAUserIsStoredAndToasted() {
        launchSignedIn("fb-ann", "Ann");
        JsonObject ann = serverLogin("fb-ann", "Ann"), bob = serverLogin("fb-bob", "Bob");
        ProfileActivity activity = openProfile(bob);
        ProfileFragment profile = fragment(activity);
        idleUntil(() -> text(profile.userNameView).equals("Bob"));
        shadowOf(activity).clickMenuItem(R.id.action_report);
        idleUntil(() -> activity.getString(R.string.reported).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.reports.size());
        assertEquals(String.join(",", id(ann), "1", id(bob)), String.join(",", server.store.reports.get(0)));
    }
}
