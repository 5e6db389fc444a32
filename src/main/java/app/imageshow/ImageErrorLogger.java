package app.imageshow;

import c.a.c.p;
import c.a.c.t;

import com.welnerio.ImageShow.ShowImageActivity;

/**
 * Error listener that only prints the stack trace. The activity argument is accepted but not kept.
 */
public class ImageErrorLogger implements p.a_2 {
    public ImageErrorLogger(ShowImageActivity showImageActivity) {
    }

    @Override
    public void a(t error) {
        error.printStackTrace();
    }
}
