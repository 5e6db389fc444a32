package app.login;

import c.a.c.p;
import c.a.c.t;

public class LoginErrorListener implements p.a_2 {
    public LoginErrorListener(SplashFragment parent) {

    }

    @Override
    public void a(t error) {
        error.printStackTrace();
    }
}
