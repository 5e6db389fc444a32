package app.main;

import c.a.c.t;

/**
 * Failures are only printed, and nothing else reacts to them.
 */
public class MainErrorListener implements c.a.c.p.a_2 {

    public MainErrorListener(MainFragment fragment) {

    }

    @Override
    public void a(t error) {
        error.printStackTrace();
    }
}
