package app.recyclerview;

/**
 * Snaps an image list page by page.
 */
public class ImageSnapHelper extends PagerSnapHelper {
}
