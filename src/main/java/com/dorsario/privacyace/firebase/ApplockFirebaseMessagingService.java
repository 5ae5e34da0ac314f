/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification built from their
 * data payload. onMessageReceived logs the sender and payloads, reads the title, text, image,
 * icon, url and AnotherActivity values from the data map, downloads both bitmaps with
 * downloadBitmap, and passes everything to showNotification. showNotification builds a big-picture
 * notification with the downloaded icon as its large icon and the default notification sound.
 * Tapping it fires an ACTION_VIEW intent for the url.
 */
package com.dorsario.privacyace.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorsario.privacyace.AppListActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.net.HttpURLConnection;
import java.net.URL;

public class ApplockFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Hold the bitmaps from the latest message; each onMessageReceived call overwrites both, and
     * either is null when its download failed.
     */
    Bitmap image, icon;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // All values come from the data map, not the notification payload; a missing key yields
        // null, which downloadBitmap turns into a null bitmap.
        String message = remoteMessage.getData().get("message");
        String imageUri = remoteMessage.getData().get("image");
        String AnotherActivity = remoteMessage.getData().get("AnotherActivity");
        String url = remoteMessage.getData().get("url");
        String title = remoteMessage.getData().get("title");
        String icon = remoteMessage.getData().get("icon");

        // The two downloads run one after the other before anything is shown, so the notification
        // appears only once both requests have finished or failed.
        image = downloadBitmap(imageUri);
        this.icon = downloadBitmap(icon);

        showNotification( title,  message,  url,  image,  this.icon,AnotherActivity);
    }

    private void showNotification(String title, String messageBody, String url,Bitmap image,Bitmap icon,String anotherActivity) {
        Intent myIntent = new Intent(this, AppListActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("AnotherActivity",anotherActivity);
        // Created but never attached to the notification
        PendingIntent.getActivity(this,0,myIntent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotifyBuilder;
        NotificationManager mNotificationManager;

        mNotifyBuilder = new NotificationCompat.Builder(this);

        NotificationCompat.BigPictureStyle bigPictureStyle= new NotificationCompat.BigPictureStyle().bigPicture(image);

        mNotifyBuilder.setLargeIcon(icon);

        mNotifyBuilder.setSmallIcon(R.drawable.gx);

        mNotifyBuilder.setContentTitle(title).setContentText(messageBody)
                .setStyle(bigPictureStyle).setAutoCancel(true).setSound(defaultSoundUri);

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no url the view intent carries no data.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its data
        // with that of the latest message.
        mNotifyBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        mNotificationManager.notify(
                0,
                mNotifyBuilder.build());
    }

    /**
     * Blocking fetch and decode that returns null on any exception, such as a null or malformed
     * url or a network error; decodeStream also returns null for a body it cannot decode.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            bitmap = BitmapFactory.decodeStream(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
