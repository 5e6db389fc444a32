package app.recyclerview;

/**
 * Glide transformation that rounds an image's corners by the radius in pixels its callers pass.
 */
public class RoundedCornersTransformation extends c.b.a.l.q.c.x {

    public RoundedCornersTransformation(int radius) {
        super(radius);
    }
}
