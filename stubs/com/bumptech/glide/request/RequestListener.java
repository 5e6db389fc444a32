// Stand-in for Glide's RequestListener: told of each load's outcome.
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface RequestListener<R> {

    /** onLoadFailed; true means the listener has handled the target. */
    boolean onLoadFailed(GlideException error, Object model, Target<R> target, boolean isFirstResource);

    /** onResourceReady; true means the listener has set the resource itself. */
    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
