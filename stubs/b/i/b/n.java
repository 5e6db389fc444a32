// Stand-in for androidx's NotificationCompat.Builder (obfuscated b.i.b.n): a = build, each time a new framework Notification.
package b.i.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/** Collects a notification's settings; t is the template whose icon, vibrate, when and defaults the app sets. */
public class n {
    /** The template: icon, when, vibrate, defaults. */
    public Notification t = new Notification();
    /** Accent colour. */
    public int q_2;
    /** Content intent. */
    public PendingIntent f;
    /** Priority. */
    public int i;
    /** Channel id. */
    public String s;
    /** Progress maximum, progress, indeterminate. */
    public int l;
    public int m;
    public boolean n;

    private final Context context;
    private CharSequence title, text;
    private Uri sound;
    private int flags, lightArgb, lightOn, lightOff;

    public n(Context context, String channelId) {
        this.context = context;
        this.s = channelId;
        t.when = System.currentTimeMillis();
    }

    /** setContentTitle. */
    public n d(CharSequence title) {
        this.title = title;
        return this;
    }

    /** setContentText. */
    public n c(CharSequence text) {
        this.text = text;
        return this;
    }

    /** setSound (null: none). */
    public n h(Uri sound) {
        this.sound = sound;
        return this;
    }

    /** setFlag: mask 2 ongoing, 16 auto-cancel. */
    public n e(int mask, boolean value) {
        flags = value ? flags | mask : flags & ~mask;
        return this;
    }

    /** setLights. */
    public n g(int argb, int onMs, int offMs) {
        lightArgb = argb;
        lightOn = onMs;
        lightOff = offMs;
        return this;
    }

    /** build: a new Notification from the settings so far. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, s)
                .setSmallIcon(t.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(f)
                .setPriority(i)
                .setColor(q_2)
                .setWhen(t.when)
                .setVibrate(t.vibrate)
                .setDefaults(t.defaults)
                .setSound(sound)
                .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (lightOn != 0 || lightOff != 0) {
            builder.setLights(lightArgb, lightOn, lightOff);
        }
        if (l != 0 || n) {
            builder.setProgress(l, m, n);
        }
        return builder.build();
    }
}
