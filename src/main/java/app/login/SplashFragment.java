/*
 * Splash screen that, one second after its view is created, decides between a silent re-login and
 * the login screen. It reads the stored profile through LoginStore. A known login type sends the
 * stored token via requestLogin, whose LoginResponseListener picks the next screen; Facebook
 * logins first need a live SDK token. A missing, unparsable or unknown type lands on LoginFragment
 * through showFragment. The static host keeps the activity so exitApp can finish it from anywhere.
 */
package app.login;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.MeRequestCallback;

import app.main.UserProfile;

import com.welnerio.WelneRioApp;
import com.welnerio.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashFragment extends Fragment {
    /**
     * Captured in onCreateView. showFragment needs it, so it can't run before the view is created.
     */
    public FragmentManager fragmentManager;
    public Fragment currentFragment = null;

    /** The activity the splash last ran in, which exitApp finishes. */
    public static android.app.Activity host;

    /** Leaves the app: finishes the activity that showed the splash. */
    public static void exitApp() {
        if (host != null) {
            host.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.fragment_splash, container, false);

        fragmentManager = mFragmentManager;
        // Refreshed on every view creation, so exitApp finishes the most recent host.
        host = getActivity();

        // The Handler is created on the thread running onCreateView and runs the check there after
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen was left or re-created before the delay ended: nothing to show here.
                if (getActivity() == null) {
                    return;
                }
                LoginStore loginStore = new LoginStore(getContext());
                UserProfile userProfile = loginStore.loadCredentials();
                // A null loginType means nothing was stored, so the login screen follows.
                if (userProfile.loginType != null) {
                    final JSONObject json = new JSONObject();

                    String android_id = null;

                    try {
                        android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The re-login sends the stored token with userCheck set, instead of an
                        // email, password or Facebook id.
                        json.put("token", userProfile.token);
                        json.put("userCheck", true);
                        json.put("platform", "android");
                        json.put("deviceId", android_id);
                        json.put("deviceKind", Build.MODEL);
                        json.put("appVersion", 8);

                        try {
                            int type = Integer.parseInt(userProfile.loginType);
                            // Example: a stored type of "1" takes the direct request, and "2"
                            // needs a Facebook token. "7" hits the default case and "x" throws
                            // NumberFormatException; both end on the login screen.
                            switch (type) {
                                case 0:
                                    requestLogin(SplashFragment.this, json, Integer.parseInt(userProfile.loginType),null);
                                    break;
                                case 1:
                                    requestLogin(SplashFragment.this, json, Integer.parseInt(userProfile.loginType),null);
                                    break;
                                case 2:
                                    AccessToken currentToken = AccessToken.getCurrentAccessToken();
                                    // A missing or expired Facebook token clears the stored login
                                    // and shows the login screen without sending anything.
                                    if (currentToken != null && !currentToken.isExpired()) {

                                        GraphRequest.GraphJSONObjectCallback callback = new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(JSONObject jo, GraphResponse response) {
                                                try {
                                                    // The "me" reply itself is not read. Once it
                                                    // completes, the current token is added as fToken
                                                    // and the type 2 login goes out with it.
                                                    json.put("fToken", currentToken.token);
                                                    requestLogin(SplashFragment.this, json, Integer.parseInt(userProfile.loginType), currentToken.token);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        MeRequestCallback graphCallback = new MeRequestCallback(callback);
                                        GraphRequest request = new GraphRequest(currentToken, "me",
                                                null, null,graphCallback);
                                        request.executeAsync();
                                    } else {
                                        loginStore.clearCredentials();
                                        LoginFragment loginFragment = new LoginFragment();
                                        showFragment(loginFragment);
                                    }
                                    break;
                                default:
                                    LoginFragment loginFragment = new LoginFragment();
                                    showFragment(loginFragment);
                                    break;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            LoginFragment loginFragment = new LoginFragment();
                            showFragment(loginFragment);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoginFragment loginFragment = new LoginFragment();
                        showFragment(loginFragment);
                    }
                } else {
                    LoginFragment loginFragment = new LoginFragment();
                    showFragment(loginFragment);
                }
            }
        }, 1000);

        return v;
    }

    /**
     * The lifecycle overrides only set mCalled, which the fragment framework checks after each
     * callback. onStop also drops currentFragment.
     */
    @Override
    public void onPause() {
        mCalled = true;
    }

    @Override
    public void onResume() {
        mCalled = true;
    }

    @Override
    public void onStart() {
        mCalled = true;
    }

    @Override
    public void onStop() {
        mCalled = true;
        currentFragment = null;
    }

    /**
     * Static, so the delayed runnable and the Facebook callback can call it with the fragment
     * passed in. Replies go to LoginResponseListener, and failures go to LoginErrorListener.
     */
    public static void requestLogin(SplashFragment splashFrag, final JSONObject json, final int loginType, final String accessToken) {
        Request request = new JsonObjectRequest(Request.Method.POST, "https://api.sample-host.example/ws/restapi/login", json,
                new LoginResponseListener(splashFrag, loginType, accessToken), new LoginErrorListener(splashFrag));

        // A 10 second initial timeout and 2 retries with multiplier 1. Volley adds the current
        // timeout times the multiplier on each retry, so there are up to three attempts of 10, 20
        // and 40 seconds.
        request.mRetryPolicy = new DefaultRetryPolicy(10000, 2, 1f);

        WelneRioApp app = WelneRioApp.getInstance();
        request.setTag(app.className);

        app.getRequestQueue().add(request);
    }

    public void showFragment(Fragment fragment) {
        Iterator<Fragment> iterator = fragmentManager.getFragments().iterator();
        if (iterator.hasNext()) {
            Fragment existing = iterator.next();
        }

        // Adds the fragment into R.id.container, tagged with its class name, which LoginFragment's
        // findFragmentByTag relies on. The splash itself is not removed by this transaction.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.doAddOp(R.id.container, fragment, fragment.getClass().getName(), 1);
        fragmentTransaction.commit();
    }
}
