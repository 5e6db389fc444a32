/*
 * Login screen that collects credentials by three routes and posts each as a JSON body through
 * sendLoginRequest, tagged with a type number: 0 for guest, 1 for email and password, 2 for
 * Facebook. onCreateView reads the mode flags from the arguments, wires the views and registers
 * the Facebook callback in callbackManager, which onActivityResult later consults. A successful
 * reply is stored through LoginStore. Depending on the mode flags, it then finishes the activity,
 * adds MainFragment, or swaps MainFragment's children for a profile page. A refused login shows
 * either a blocking update dialog or the server's message.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.fragment.app.FragmentTransaction;

import app.main.MainFragment;
import app.main.UserProfile;
import app.profile.ProfileFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.MeRequestCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginManagerCallback;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.welnerio.WelneRioApp;
import com.welnerio.Profile.ProfileEntity;
import com.welnerio.R;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    public EditText emailField;
    public EditText passwordField;
    public Button signInButton;
    public String deviceId;
    public CallbackManager callbackManager;
    /**
     * Set from the sub_fragment argument. When true, the guest option is hidden, and a successful
     * non-guest login replaces MainFragment's children with a profile page instead of adding
     * MainFragment.
     */
    public boolean subFragment = false;
    /**
     * Set from the facebook_login argument. When true, a successful login of any type ends the
     * hosting activity with RESULT_OK instead of navigating.
     */
    public boolean facebookLogin = false;

    public FragmentManager fragmentManager;

    public RelativeLayout progressLayout;

    /**
     * Created only when facebook_login is present, and handed back through setResult. It carries
     * no extras.
     */
    public Intent result;
    /**
     * Read only when sub_fragment is also present. It triggers an immediate guest login at the end
     * of onCreateView and suppresses navigation after that login succeeds.
     */
    public boolean guestLogin = false;

    public TextView guestButton;
    public TextView forgotPassView;
    public TextView orView;
    public LoginButton facebookButton;
    public View topDivider;
    public View bottomDivider;

    /**
     * Undoes a Facebook sign-in: logs the SDK out, shows the Facebook button again and wipes the
     * stored credentials. The view must already exist, since facebookButton is dereferenced, and
     * the fragment must be attached for getContext.
     */
    public static void resetLoginState(
            LoginFragment loginFragment) {
        LoginManager.getInstance().logOut();
        loginFragment.facebookButton.setVisibility(View.VISIBLE);
        new LoginStore(loginFragment.getContext()).clearCredentials();
    }

    /**
     * The Facebook login result returns here because facebookButton.setFragment(this) starts the
     * login from this fragment. callbackManager must already be set by onCreateView, since it is
     * cast and read without a check. A request code with neither an instance entry nor a static
     * entry is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hand the result to the callback registered for this request code, else to a static one
        CallbackManagerImpl.Callback callback = ((CallbackManagerImpl) callbackManager).callbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        } else {
            Integer key = requestCode;
            CallbackManagerImpl.Callback staticCallback;
            // staticCallbacks is shared class-wide, so the lookup takes the class lock.
            synchronized (CallbackManagerImpl.class) {
                staticCallback = CallbackManagerImpl.staticCallbacks.get(key);
            }
            if (staticCallback != null) {
                staticCallback.onActivityResult(resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.fragment_login, container, false);


        // Both sub_fragment and guest_login are read only when sub_fragment is present. Example:
        // arguments holding only guest_login=true leave guestLogin false, so no automatic guest
        // login happens.
        if (mArguments != null && mArguments.containsKey("sub_fragment")) {
            subFragment = mArguments.getBoolean("sub_fragment");
            guestLogin = mArguments.getBoolean("guest_login");
        }

        if (mArguments != null && mArguments.containsKey("facebook_login")) {
            facebookLogin = mArguments.getBoolean("facebook_login", false);
            // This empty Intent is what setResult hands back to the caller after a successful
            // login.
            result = new Intent();
        }


        // Kept for the response handler, which later adds MainFragment through it.
        fragmentManager = mFragmentManager;

        progressLayout = (RelativeLayout) v.findViewById(R.id.rl_pb);
        emailField = (EditText) v.findViewById(R.id.et_email);
        passwordField = (EditText) v.findViewById(R.id.et_pass);
        signInButton = (Button) v.findViewById(R.id.btn_sign_in);
        forgotPassView = (TextView) v.findViewById(R.id.tv_fargot_pass);
        TextView register = (TextView) v.findViewById(R.id.tv_sign_up);
        guestButton = (TextView) v.findViewById(R.id.tv_guest);
        orView = (TextView) v.findViewById(R.id.tv_or);
        topDivider = v.findViewById(R.id.view_line_1);
        bottomDivider = v.findViewById(R.id.view_line_2);

        emailField.setText("");
        passwordField.setText("");

        // The guest link, the "or" label and its two dividers appear only on the standalone entry
        // screen.
        if(subFragment || facebookLogin){
            guestButton.setVisibility(View.GONE);
            orView.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        } else {
            guestButton.setVisibility(View.VISIBLE);
            orView.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        }

        String fargotPass = getString(R.string.fargot_password);
        SpannableString ssForgotPass = new SpannableString(fargotPass);

        ClickableSpan forgotPassClick = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.gri900));
                ds.setUnderlineText(true);
            }
        };
        ssForgotPass.setSpan(forgotPassClick, 0, fargotPass.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgotPassView.setText(ssForgotPass);
        forgotPassView.setMovementMethod(LinkMovementMethod.getInstance());


        String guest = getString(R.string.guest);
        SpannableString ssGuest = new SpannableString(guest);
        // Guest login sends only the platform, device and version fields, with type 0 and no
        // Facebook token. It reads deviceId at click time, by which point the lookup below has
        // already run.
        ClickableSpan loginGuest = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                JSONObject json = new JSONObject();

                try {
                    json.put("platform", "Android");
                    json.put("deviceId", deviceId);
                    json.put("deviceKind", Build.MODEL);
                    json.put("appVersion",8);

                    sendLoginRequest(json,0,null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.gri500));
                ds.setUnderlineText(true);
            }
        };
        ssGuest.setSpan(loginGuest, 0, guest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        guestButton.setText(ssGuest);
        guestButton.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            // Must run before the guest auto-login at the end of this method, which sends
            // deviceId. If the lookup throws, deviceId stays null and JSONObject.put drops the
            // key, so the request goes out without it.
            deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed first, so a field holding only spaces counts as blank.
                // The password is also sent in its trimmed form.
                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                boolean allOk = true;

                // Example: an email of "  " trims to "" and gets the blank error. Both fields are
                // checked before anything is sent, so each empty field shows its own error at the
                // same time.
                if (!(!email.equalsIgnoreCase("") && !TextUtils.isEmpty(email))) {
                    emailField.setError(getString(R.string.error_blank));
                    allOk = false;
                }

                if (!(!TextUtils.isEmpty(password.trim()))) {
                    passwordField.setError(getString(R.string.error_blank));
                    allOk = false;
                }

                if (allOk) {
                    JSONObject json = new JSONObject();

                    try {
                        json.put("platform", "Android");
                        json.put("deviceId", deviceId);
                        json.put("deviceKind", Build.MODEL);
                        json.put("email", email);
                        json.put("pass", password);
                        json.put("appVersion", 8);

                        // Type 1 marks an email and password login; no Facebook token goes with
                        // it.
                        sendLoginRequest(json, 1, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Created anew for each view. onActivityResult depends on this instance and on the
        // callback registered into it below.
        callbackManager = new CallbackManagerImpl();
        facebookButton = (LoginButton) v.findViewById(R.id.login_button);
        // Asks for the email permission. The "rerequest" auth type makes the SDK ask again for a
        // permission the user declined earlier.
        facebookButton.setPermissions(Arrays.asList("email"));
        facebookButton.setFragment(this);
        facebookButton.setAuthType("rerequest");

        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult loginResult) {
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                new GraphRequest(loginResult.getAccessToken(), "me", parameters, null,
                        new MeRequestCallback(new FacebookMeCallback(LoginFragment.this, loginResult.getAccessToken()))).executeAsync();
            }

            @Override
            public void onCancel() {
                LoginFragment.resetLoginState(LoginFragment.this);
            }

            @Override
            public void onError(FacebookException error) {
                LoginFragment.resetLoginState(LoginFragment.this);
                facebookButton.setVisibility(View.VISIBLE);
            }
        };
        // Register the callback with the login manager under the login request code
        LoginManager loginManager = facebookButton.getLoginManager();
        // The callbacks map is only reachable on the concrete implementation, so any other manager
        // type is rejected.
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
        int requestCode = b.g.a.g.d(1);
        LoginManagerCallback loginCallback = new LoginManagerCallback(loginManager, facebookCallback);
        Validate.notNull(loginCallback, "callback");
        // onActivityResult looks this callback up by requestCode; a result arriving under any
        // other code misses it.
        callbackManagerImpl.callbacks.put(requestCode, loginCallback);

        TextView terms = (TextView) v.findViewById(R.id.tv_terms);
        String signing = getString(R.string.signing_start);
        String user_agreements = getString(R.string.user_agreement);
        String end = getString(R.string.signing_end);
        // The span covers only the agreement words. It starts after signing plus the joining space
        // and ends after the agreement text; end is appended with no space. Example: signing of
        // length 10 and an agreement of length 14 give the span [11, 25).
        String signing_start = signing + " " + user_agreements + end;
        SpannableString termSpan = new SpannableString(signing_start);

        ClickableSpan termsClick = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sample-host.example/terms_privacy.html"));
                startActivity(browserIntent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.gri500));
                ds.setUnderlineText(true);
            }
        };
        termSpan.setSpan(termsClick, signing.length() + 1, signing.length() + user_agreements.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.setText(termSpan);
        terms.setMovementMethod(LinkMovementMethod.getInstance());


        // Runs the guest login straight away when asked. progressLayout is already set above, so
        // sendLoginRequest can show it.
        if (guestLogin) {
            JSONObject json = new JSONObject();

            try {
                json.put("platform", "Android");
                json.put("deviceId", deviceId);
                json.put("deviceKind", Build.MODEL);
                json.put("appVersion", 8);

                sendLoginRequest(json,0,null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return v;
    }

    /**
     * Shows the spinner, posts json to the login endpoint and handles the reply in the Volley
     * listeners. loginType is stored in UserProfile as a string. fToken is non-null only for the
     * Facebook route.
     */
    public final void sendLoginRequest(final JSONObject json, final int loginType, final String fToken) {
        progressLayout.setVisibility(View.VISIBLE);
        Request req = new JsonObjectRequest(Request.Method.POST, "https://api.sample-host.example/ws/restapi/login", json, new Response.Listener() {
            @Override
            public void onResponse(Object v) {
                JSONObject response = (JSONObject) v;


                // The spinner is hidden first, so every branch below, including the early return,
                // leaves it off.
                progressLayout.setVisibility(View.GONE);

                if (response != null) {
                    boolean status = response.optBoolean("status");
                    if(status) {
                        int type = loginType;
                        // optString returns an empty string for a missing key, so absent fields
                        // become empty values in the profile rather than null.
                        String token = response.optString("token");
                        String facToken = fToken;
                        String uId = response.optString("uId");
                        String uName = response.optString("uName");
                        String uImg = response.optString("uImg");
                        String gender = response.optString("gender");

                        UserProfile userProfile = new UserProfile(String.valueOf(type), token, facToken, uId, uName, uImg, gender);

                        if (uId != null && token != null) {
                            LoginStore loginStore = new LoginStore(getContext());
                            loginStore.saveCredentials(userProfile);
                        }

                        // Navigation order: facebook_login wins and ends the activity. Otherwise,
                        // a standalone screen adds MainFragment. In sub-fragment mode, only a
                        // non-guest login moves on to the profile page, and a guest login stays
                        // where it is.
                        if (facebookLogin) {
                            getActivity().setResult(Activity.RESULT_OK, result);
                            getActivity().finish();
                        } else if (!subFragment) {

                            MainFragment mainFragment = new MainFragment();

                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // Tagged with MainFragment's class name, which is the same tag the
                            // sub-fragment branch uses to look it up.
                            fragmentTransaction.doAddOp(R.id.container, mainFragment, MainFragment.class.getName(), 1);
                            fragmentTransaction.commit();
                        } else if(!guestLogin){
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            MainFragment tempfragment = new MainFragment();
                            // tempfragment exists only to supply the class name. This branch needs
                            // a MainFragment already registered under that tag, as added above or
                            // by SplashFragment.showFragment.
                            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag(tempfragment.getClass().getName());
                            FragmentManager fragmentManager = mainFragment.getChildFragmentManager();
                            // to clear all fragments
                            for (Fragment frag : fragmentManager.getFragments()) {
                                // Each child gets its own removal transaction, built directly on
                                // the child manager.
                                BackStackRecord fragmentTransaction = new BackStackRecord((FragmentManagerImpl) fragmentManager);
                                fragmentTransaction.remove(frag);
                                fragmentTransaction.commit();
                            }

                            ProfileFragment profileFragment = new ProfileFragment();
                            Bundle bundle = new Bundle();

                            // The profile page receives the new user's id, name and image through
                            // the serializable "profile" argument.
                            ProfileEntity entityItem = new ProfileEntity();
                            entityItem.userId = userProfile.uId;
                            entityItem.userName = userProfile.uName;
                            entityItem.userImg = userProfile.uImg;

                            bundle.putSerializable("profile", entityItem);
                            profileFragment.setArguments(bundle);
                            mainFragment.showFragment(profileFragment, ProfileFragment.class.getName(), 4, 0);
                        }
                    } else {
                        AlertDialog.Builder builder;
                        // An update demand is ignored silently in sub-fragment mode. On the entry
                        // screen, it opens a non-cancelable dialog whose only button goes to the
                        // store through StoreRedirectListener.
                        if (response.optBoolean("appupdate")) {
                            if (subFragment) {
                                return;
                            }
                            builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.app_update_title);
                            builder.setMessage(R.string.app_update_message);
                            builder.P.mCancelable = false;
                            builder.setPositiveButton(R.string.update, new StoreRedirectListener(LoginFragment.this));
                            builder.create().show();
                        } else {
                            // For any other refusal, a sub-fragment also undoes the Facebook
                            // session and the stored credentials. The server's "data" message is
                            // then shown in a warning dialog.
                            if (subFragment) {
                                resetLoginState(LoginFragment.this);
                            }
                            String message = response.optString("data");
                            builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.warning);
                            builder.P.mMessage = message;
                            builder.setPositiveButton(android.R.string.ok, new NoOpDialogListener(LoginFragment.this));
                            builder.create().show();
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures only hide the spinner and log. The user sees no message, and
                // the fields keep their input.
                progressLayout.setVisibility(View.GONE);
                error.printStackTrace();
                System.out.println("onErrorResponse error: " + error.getLocalizedMessage());
            }
        });

        // A 25 second timeout with zero retries, so there is exactly one attempt; the multiplier
        // of 1 would only matter on a retry.
        req.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1f);

        WelneRioApp app = WelneRioApp.getInstance();
        req.setTag(app.className);

        app.getRequestQueue().add(req);
    }

    /**
     * Sets mCalled, which the fragment framework checks after onStart, and does no other start
     * work.
     */
    @Override
    public void onStart() {
        mCalled = true;
    }
}
