/* Stand-in for the obfuscated support-library NotificationCompat.BigPictureStyle (android.support.v4.app.av): hands on to the served BigPictureStyle. */
package android.support.v4.app;

import android.graphics.Bitmap;

public class av extends NotificationCompat.BigPictureStyle {

    /** bigPicture() */
    public av a(Bitmap picture) {
        bigPicture(picture);
        return this;
    }
}
