package com.dorsario.privacyace.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message with data keys message/image/url/title/icon becomes notification 0 with the big
 * picture, and a tap opens the url. The images are served from 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessageTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void pushPostsBigPictureNotificationOpeningTheUrl() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String base = serve(png.toByteArray());

        Notification n = receive(base + "/image.png", base + "/icon.png");

        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try the new theme", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap shown = (Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(40, shown.getWidth());
        assertNotNull(n.getLargeIcon());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://news.example/theme", open.getDataString());
    }

    @Test
    public void pushStillPostsWhenTheImagesCannotBeFetched() throws Exception {
        String base = serve(new byte[0]);
        server.stop(0);
        server = null;

        Notification n = receive(base + "/image.png", base + "/icon.png");

        assertNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("https://news.example/theme", shadowOf(n.contentIntent).getSavedIntent().getDataString());
    }

    private static Notification receive(String image, String icon) {
        ApplockFirebaseMessagingService service = Robolectric.setupService(ApplockFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("message", "Try the new theme")
                .addData("title", "Hello")
                .addData("image", image)
                .addData("icon", icon)
                .addData("url", "https://news.example/theme")
                .build());
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertNotNull(n);
        return n;
    }

    /** Serves body for every path on 127.0.0.1 and returns the base url. */
    private String serve(final byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
