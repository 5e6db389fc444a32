/*
 * Declares a single callback, refreshDate, that takes no arguments and returns nothing.
 */
package app.comment;

public interface CommentCallback {

    void refreshDate();
}
