package com.dorsario.privacyace.component.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsario.privacyace.AppSettingsPreferences;
import com.dorsario.privacyace.util.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An upgrade offer delivered to the settings screen shows the dialog; "Update" downloads the apk
 * (resuming after a broken transfer), checks its CRC and opens the installer. The apk is served
 * from 127.0.0.1, the url coming with the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final byte[] apk = new byte[100000];
    private final List<String> ranges = new ArrayList<>();
    private ServerSocket server;
    private boolean breakFirstTransfer;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new Random(7).nextBytes(apk);
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    answer(client);
                } catch (Exception closed) {
                }
            }
        });
        serving.setDaemon(true);
        serving.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Serves the apk, from the Range header's offset on; the first transfer breaks off halfway if asked. */
    private void answer(Socket client) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        String range = null;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            range = line.startsWith("Range: ") ? line.substring(7) : range;
        }
        ranges.add(range);
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        OutputStream out = client.getOutputStream();
        out.write(((range == null ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content")
                + "\r\nContent-Length: " + (apk.length - from) + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
        boolean cut = breakFirstTransfer && range == null;
        out.write(apk, from, cut ? apk.length / 2 : apk.length - from);
        out.flush();
    }

    @Test
    public void acceptedOfferDownloadsResumesAndInstalls() throws Exception {
        breakFirstTransfer = true;
        offer(crc(apk));

        Intent install = waitForInstall();
        File saved = StoragePaths.getUpgradeFile("Privacy Lock2.0.apk");
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals("bytes=" + apk.length / 2 + "-", ranges.get(1));
        assertFalse(PromptState.isPromptPending(context.getPackageName()));
    }

    @Test
    public void wrongChecksumDeletesTheFileAndInstallsNothing() throws Exception {
        offer("12345");

        assertNull(waitForInstall());
        assertFalse(StoragePaths.getUpgradeFile("Privacy Lock2.0.apk").exists());
        assertFalse(PromptState.isPromptPending(context.getPackageName()));
    }

    @Test
    public void noDialogWithoutANewerVersion() {
        ActivityController<AppSettingsPreferences> screen = Robolectric.buildActivity(AppSettingsPreferences.class).setup();
        Dialog before = ShadowDialog.getLatestDialog();
        screen.newIntent(offerIntent(1, crc(apk)));
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** The settings screen gets the offer as a new intent and the user taps "Update". */
    private void offer(String checksum) {
        ActivityController<AppSettingsPreferences> screen = Robolectric.buildActivity(AppSettingsPreferences.class).setup();
        screen.newIntent(offerIntent(2, checksum));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View update = findText(dialog.getWindow().getDecorView(), "Update");
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent offerIntent(int versionCode, String checksum) {
        Intent offer = new Intent();
        offer.putExtra(UpgradeInfo.EXTRA_PACKAGE_NAME, context.getPackageName());
        offer.putExtra(UpgradeInfo.EXTRA_APP_NAME, "Privacy Lock");
        offer.putExtra(UpgradeInfo.EXTRA_VERSION_CODE, versionCode);
        offer.putExtra(UpgradeInfo.EXTRA_VERSION_NAME, "2.0");
        offer.putExtra(UpgradeInfo.EXTRA_DOWNLOAD_URL, "http://127.0.0.1:" + server.getLocalPort() + "/app.apk");
        offer.putExtra(UpgradeInfo.EXTRA_CHECKSUM, checksum);
        offer.putExtra(UpgradeInfo.EXTRA_AUTO_INSTALL, true);
        return offer;
    }

    /** Runs the main looper until the download has ended; the installer intent, or null. */
    private Intent waitForInstall() throws InterruptedException {
        for (int i = 0; i < 100 && PromptState.isPromptPending(context.getPackageName()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
