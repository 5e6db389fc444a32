/*
 * Error listener for the splash screen's stored-token login. It only logs, so no next screen
 * follows a failed request.
 */
package app.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginErrorListener implements Response.ErrorListener {
    public LoginErrorListener(SplashFragment parent) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
