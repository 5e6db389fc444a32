package common.app.helpers;

/**
 * app.recyclerview.ImageSnapHelper under the full-screen viewer's name.
 */
public class ImageSnapHelper extends app.recyclerview.ImageSnapHelper {
}
