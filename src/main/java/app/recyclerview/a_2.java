package app.recyclerview;

/**
 * ImageSnapHelper under its short name.
 */
public class a_2 extends ImageSnapHelper {
}
