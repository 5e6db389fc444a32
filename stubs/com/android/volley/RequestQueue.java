// Stand-in for Volley's RequestQueue: each added request is sent on a shared pool of worker threads.
package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    /**
     * Unlike Volley, these threads run each request at once and there is no cache dispatcher.
     */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "volley-worker");
        thread.setDaemon(true);
        return thread;
    });

    /** Adds (sends) the request; the answer reaches its listener on the main looper. */
    public <T> Request<T> add(Request<T> request) {
        WORKERS.execute(request);
        return request;
    }
}
