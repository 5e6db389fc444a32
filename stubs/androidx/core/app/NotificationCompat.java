// Stand-in for androidx's NotificationCompat.Builder: build makes a new framework Notification each time.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    /** Collects a notification's settings; mNotification is the template whose icon, vibrate, when and defaults the app sets. */
    public static class Builder {
        /** The template: icon, when, vibrate, defaults. */
        public Notification mNotification = new Notification();
        /** Accent colour. */
        public int mColor;
        /** Content intent. */
        public PendingIntent mContentIntent;
        /** Priority. */
        public int mPriority;
        /** Channel id. */
        public String mChannelId;
        /** Progress maximum, progress, indeterminate. */
        public int mProgressMax;
        public int mProgress;
        public boolean mProgressIndeterminate;

        private final Context context;
        private CharSequence title, text;
        private Uri sound;
        /**
         * Kept apart from mNotification.flags, which build never reads; androidx's setFlag changes
         * mNotification.flags and its build uses them.
         */
        private int flags, lightArgb, lightOn, lightOff;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.mChannelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        /** setContentTitle. */
        public Builder setContentTitle(CharSequence title) {
            // Kept whole; androidx cuts title and text to 5120 characters.
            this.title = title;
            return this;
        }

        /** setContentText. */
        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** setSound (null: none). */
        public Builder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        /** setFlag: mask 2 ongoing, 16 auto-cancel. */
        public Builder setFlag(int mask, boolean value) {
            flags = value ? flags | mask : flags & ~mask;
            return this;
        }

        /** setLights. */
        public Builder setLights(int argb, int onMs, int offMs) {
            lightArgb = argb;
            lightOn = onMs;
            lightOff = offMs;
            return this;
        }

        /** build: a new Notification from the settings so far. */
        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context, mChannelId)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(mContentIntent)
                    .setPriority(mPriority)
                    .setColor(mColor)
                    .setWhen(mNotification.when)
                    .setVibrate(mNotification.vibrate)
                    .setDefaults(mNotification.defaults)
                    .setSound(sound)
                    .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setAutoCancel((flags & Notification.FLAG_AUTO_CANCEL) != 0);
            if (lightOn != 0 || lightOff != 0) {
                builder.setLights(lightArgb, lightOn, lightOff);
            }
            if (mProgressMax != 0 || mProgressIndeterminate) {
                builder.setProgress(mProgressMax, mProgress, mProgressIndeterminate);
            }
            return builder.build();
        }
    }
}
