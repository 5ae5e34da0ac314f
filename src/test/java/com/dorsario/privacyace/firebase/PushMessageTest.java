package com.dorsario.privacyace.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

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
 * A push message with data keys message/image/url/title/icon, sent as a c2dm broadcast, becomes
 * notification 0 with the big picture, and a tap opens the url. The images are served from 127.0.0.1.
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

    /** Sends the push as Play services does (a c2dm RECEIVE broadcast) and runs the service it starts. */
    private static Notification receive(String image, String icon) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("from", "sender@gcm.googleapis.com")
                .putExtra("message", "Try the new theme")
                .putExtra("title", "Hello")
                .putExtra("image", image)
                .putExtra("icon", icon)
                .putExtra("url", "https://news.example/theme"));
        shadowOf(Looper.getMainLooper()).idle();
        // App starts its own services first; the push is the last one started
        Intent started = null;
        for (Intent next; (next = shadowOf((Application) context).getNextStartedService()) != null; ) {
            started = next;
        }
        assertEquals(ApplockFirebaseMessagingService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ApplockFirebaseMessagingService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // the service handles the message on its own thread
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(0) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
