/* Stand-in for the obfuscated support-library NotificationCompat.Builder (android.support.v4.app.ax): hands on to the served NotificationCompat.Builder. */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class ax extends NotificationCompat.Builder {

    public ax(Context context) {
        super(context);
    }

    /** build() */
    public Notification a() {
        return build();
    }

    /** setWhen() */
    public ax a(long when) {
        setWhen(when);
        return this;
    }

    /** setSmallIcon() */
    public ax a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    /** setContentTitle() */
    public ax a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    /** setContentText() */
    public ax b(CharSequence text) {
        setContentText(text);
        return this;
    }

    /** setTicker() */
    public ax d(CharSequence tickerText) {
        setTicker(tickerText);
        return this;
    }

    /** setContentIntent() */
    public ax a(PendingIntent intent) {
        setContentIntent(intent);
        return this;
    }

    /** setLargeIcon() */
    public ax a(Bitmap icon) {
        setLargeIcon(icon);
        return this;
    }

    /** setSound() */
    public ax a(Uri sound) {
        setSound(sound);
        return this;
    }

    /** setStyle() */
    public ax a(NotificationCompat.Style style) {
        setStyle(style);
        return this;
    }

    /** setOngoing() */
    public ax a(boolean ongoing) {
        setOngoing(ongoing);
        return this;
    }

    /** setOnlyAlertOnce() */
    public ax b(boolean onlyAlertOnce) {
        setOnlyAlertOnce(onlyAlertOnce);
        return this;
    }

    /** setAutoCancel() */
    public ax c(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    /** setPriority() */
    public ax b(int priority) {
        setPriority(priority);
        return this;
    }
}
