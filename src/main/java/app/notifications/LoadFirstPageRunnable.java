/*
 * Runnable that asks the held notification fragment to load from index 0, the same call a
 * pull-to-refresh makes.
 */
package app.notifications;

public class LoadFirstPageRunnable implements Runnable {

    public final NotificationFragment fragment;

    public LoadFirstPageRunnable(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadNotifications(0);
    }
}
