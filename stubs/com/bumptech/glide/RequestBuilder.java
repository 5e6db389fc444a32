// Stand-in for Glide's RequestBuilder: loads the model on a worker, decodes, transforms and delivers it on the main looper.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<T> extends BaseRequestOptions<RequestBuilder<T>> {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-load");
        thread.setDaemon(true);
        return thread;
    });
    /** Newest request per target (or ImageView), so a reused view keeps only its latest image. */
    private static final Map<Object, Object> LATEST = new WeakHashMap<>();

    /** requestListeners: each is told of the outcome; null for none. */
    public List<RequestListener<T>> requestListeners;

    private final Context context;
    private final boolean asBitmap;
    private Object model;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    RequestBuilder<T> model(Object model) {
        this.model = model;
        return this;
    }

    /** load(String). */
    public RequestBuilder<T> load(String model) {
        return model((Object) model);
    }

    /** transition(..): shown at once, without animation. */
    public RequestBuilder<T> transition(DrawableTransitionOptions options) {
        return this;
    }

    /** apply(options): its transformations replace those set before. */
    public RequestBuilder<T> apply(BaseRequestOptions<?> options) {
        if (options.transformations != null) {
            transformations = options.transformations;
        }
        return this;
    }

    /** centerCrop(). */
    public RequestBuilder<T> centerCrop() {
        transformations = Collections.singletonList(new CenterCrop());
        return this;
    }

    /** skipMemoryCache(..): there is no cache. */
    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        return this;
    }

    /** diskCacheStrategy(..): there is no cache. */
    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /** into(ImageView): clears the view, then shows the image sized to the view. */
    public void into(ImageView view) {
        view.setImageDrawable(null);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so before layout the worker falls back to
        // the bitmap's own size, whereas Glide waits for layout to measure the view.
        int width = view.getWidth() > 0 ? view.getWidth() : params != null ? params.width : 0;
        int height = view.getHeight() > 0 ? view.getHeight() : params != null ? params.height : 0;
        Target<Object> target = (resource, transition) -> view.setImageDrawable((Drawable) resource);
        // Glide also picks a transformation from the view's scale type, but this stub does not.
        start(target, view, view.getContext(), width, height);
    }

    /** into(Target): the target gets the image at its own size. */
    public <Y extends Target<T>> Y into(Y target) {
        start(target, target, context, 0, 0);
        return target;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Target target, Object key, Context ctx, int width, int height) {
        Object request = new Object();
        LATEST.put(key, request);
        Object source = model;
        List<BitmapTransformation> steps = transformations;
        List<RequestListener> listeners = requestListeners == null ? Collections.emptyList() : new ArrayList<RequestListener>(requestListeners);
        Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = decode(ctx, source);
                int w = width > 0 ? width : bitmap.getWidth();
                int ht = height > 0 ? height : bitmap.getHeight();
                for (BitmapTransformation step : steps == null ? Collections.<BitmapTransformation>emptyList() : steps) {
                    bitmap = step.transform(bitmap, w, ht);
                }
            } catch (Exception e) {
                error = e;
            }
            Bitmap result = bitmap;
            Exception failure = error;
            main.post(() -> {
                // A superseded load is not cancelled: it still downloads and decodes, and only its
                // delivery is dropped here, whereas Glide clears the old request when the target
                // is reused.
                if (LATEST.get(key) != request) {
                    return;
                }
                LATEST.remove(key);
                boolean handled = false;
                if (failure == null) {
                    Object resource = asBitmap ? result : new BitmapDrawable(ctx.getResources(), result);
                    DataSource origin = isHttp(source) ? DataSource.REMOTE : DataSource.LOCAL;
                    for (RequestListener listener : listeners) {
                        handled |= listener.onResourceReady(resource, source, target, origin, true);
                    }
                    if (!handled) {
                        target.onResourceReady(resource, null);
                    }
                } else {
                    Log.w("Glide", "Load failed for " + source, failure);
                    GlideException reason = new GlideException("Load failed for " + source, failure);
                    for (RequestListener listener : listeners) {
                        // On failure the target is never told and the listeners' return values are
                        // ignored, whereas Glide calls the target's onLoadFailed unless a listener
                        // handles it.
                        listener.onLoadFailed(reason, source, target, true);
                    }
                }
            });
        });
    }

    private static boolean isHttp(Object source) {
        return source instanceof String && ((String) source).matches("(?i)^https?://.*");
    }

    /** Opens and decodes the model: an http(s) URL, a content/file/android.resource URI, or a file. */
    private static Bitmap decode(Context ctx, Object source) throws IOException {
        if (source == null) {
            throw new IOException("Received null model");
        }
        InputStream in;
        String text = source.toString();
        if (source instanceof File) {
            in = new FileInputStream((File) source);
        } else if (isHttp(source)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(Request.rewriteUrl(text)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code);
            }
            in = connection.getInputStream();
        } else if (text.matches("(?i)^(content|file|android\\.resource):.*")) {
            in = ctx.getContentResolver().openInputStream(Uri.parse(text));
        } else {
            in = new FileInputStream(text);
        }
        try (InputStream stream = in) {
            // Decodes at full resolution, whereas Glide downsamples to the target size while
            // decoding.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source);
            }
            return bitmap;
        }
    }
}
