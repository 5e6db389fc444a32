// Stand-in for Volley's Request: sends itself over HttpURLConnection and hands the answer to its listener on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Request<T> implements Runnable {

    /** HTTP verbs by Volley's method numbers. */
    public interface Method {
        int POST = 1;
        int PUT = 2;
    }

    private static final String[] VERBS = {"GET", "POST", "PUT", "DELETE"};
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

    /** Retry policy (timeout, retries, backoff); every app request sets its own. */
    public DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
    /** Tag. */
    public Object mTag;

    private final int verb;
    private final String address;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.verb = method;
        this.address = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Replaces the scheme and host(:port) of an http(s) URL with the system property api.url when
     * it is set (path and query stay); otherwise returns the URL as given. The Glide stand-in uses
     * it too.
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty("api.url");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        Matcher m = Pattern.compile("^https?://[^/?#]*", Pattern.CASE_INSENSITIVE).matcher(url);
        return m.find() ? base.replaceAll("/+$", "") + url.substring(m.end()) : url;
    }

    /** Sets the tag. */
    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    /** Sets the retry policy. */
    public Request<?> setRetryPolicy(DefaultRetryPolicy policy) {
        mRetryPolicy = policy;
        return this;
    }

    /** Extra headers; subclasses override this. */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** Body bytes, or null for none. */
    public byte[] getBody() {
        return null;
    }

    /** Content type of the body. */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Turns the text of a 2xx answer into the response the listener gets. */
    protected abstract T parseAnswer(String text) throws Exception;

    /** Sends the request (on a queue's worker thread) and posts the outcome to the main looper. */
    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        Object outcome;
        try {
            outcome = exchange();
        } catch (Exception e) {
            // Any exception, including a last timeout or a failed connection, becomes a plain
            // VolleyError here, whereas Volley reports subclasses such as TimeoutError or
            // NoConnectionError.
            outcome = new VolleyError(e, null);
        }
        final Object result = outcome;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result instanceof VolleyError) {
                if (errorListener != null) errorListener.onErrorResponse((VolleyError) result);
            } else if (listener != null) {
                listener.onResponse((T) result);
            }
        });
    }

    /** One HTTP exchange, repeated on timeouts as the retry policy allows. */
    private Object exchange() throws Exception {
        int timeout = mRetryPolicy.timeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return exchange(timeout);
            } catch (SocketTimeoutException e) {
                // Only socket timeouts are retried, whereas Volley also retries 401 and 403
                // answers as authentication failures.
                if (attempt >= mRetryPolicy.maxRetries) throw e;
                timeout += (int) (timeout * mRetryPolicy.backoffMultiplier);
            }
        }
    }

    private Object exchange(int timeout) throws Exception {
        byte[] body = getBody();
        HttpURLConnection c = (HttpURLConnection) new URL(rewriteUrl(address)).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            // VERBS maps Volley's method numbers 0 to 3; Volley also defines 4 to 7 (HEAD,
            // OPTIONS, TRACE, PATCH), which this stub does not map.
            c.setRequestMethod(verb < 0 ? (body != null ? "POST" : "GET") : VERBS[verb]);
            for (Map.Entry<String, String> h : getHeaders().entrySet()) {
                if (h.getValue() != null) c.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", getBodyContentType());
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream s = in) {
                    s.transferTo(data);
                }
            }
            if (code < 200 || code > 299) {
                return new VolleyError(null, new NetworkResponse(code, data.toByteArray()));
            }
            String type = c.getContentType();
            Matcher m = CHARSET.matcher(type == null ? "" : type);
            return parseAnswer(data.toString(m.find() ? m.group(1) : "UTF-8"));
        } finally {
            c.disconnect();
        }
    }
}
