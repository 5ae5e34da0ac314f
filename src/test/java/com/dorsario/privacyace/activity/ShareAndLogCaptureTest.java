package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.applocklog.ProtectedLogItemInfo;
import com.dorsario.privacyace.util.ActivityItem;
import com.dorsario.privacyace.util.DialogBuilder;
import com.dorsario.privacyace.util.LogCollector;
import com.dorsario.privacyace.util.StoragePaths;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndLogCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void installShareTarget(String pkg, String cls) throws Exception {
        ComponentName cn = new ComponentName(pkg, cls);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /** The grid cell of the given app (null package: the first cell). */
    private static View findTarget(View v, String pkg) {
        if (v.getTag() instanceof ActivityItem
                && (pkg == null || pkg.equals(((ActivityItem) v.getTag()).component.getPackageName()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findTarget(((ViewGroup) v).getChildAt(i), pkg);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void shareFromIntruderPhotoSendsTextWithLinkToChosenApp() throws Exception {
        installShareTarget("com.example.notes", "com.example.notes.Share");
        installShareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        ProtectedLogItemInfo item = new ProtectedLogItemInfo();
        item.packageName = "com.example.notes";
        item.insertTime = "2026-01-02 03:04:05";
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openProtectLogPhoto(list, item);
        ProtectLogPhotoShow photo = Robolectric.buildActivity(ProtectLogPhotoShow.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        photo.findViewById(R.id.f9).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View target = findTarget(sheet.getWindow().getDecorView(), "com.whatsapp");
        assertNotNull(target);
        target.performClick();

        Intent sent = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), sent.getComponent());
        assertEquals(app.getString(R.string.cj) + "\nhttp://www.sharelink.example/share/fb-share-log.html",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", sent.getType());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void preferredTargetsComeFirstInTheSheet() throws Exception {
        installShareTarget("com.example.aaa", "com.example.aaa.Share");
        installShareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog sheet = DialogBuilder.show(host, R.string.c6, null, null, null, true);
        View first = findTarget(sheet.getWindow().getDecorView(), null);
        assertEquals("com.whatsapp", ((ActivityItem) first.getTag()).component.getPackageName());
    }

    @Test
    public void logCaptureStartsAndTheScreenClosesItself() throws Exception {
        CollectLogActivity collect = Robolectric.buildActivity(CollectLogActivity.class).setup().get();
        // the capture runs on its own thread and reports through toasts on the main thread
        for (int t = 0; t < 50 && ShadowToast.getLatestToast() == null; t++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ShadowToast.showedToast("开始收集log..."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(collect.isFinishing());
    }

    @Test
    public void capturedLogIsOfferedThroughTheSendChooser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LogCollector.shareLogFile(host, "pa_log.txt");
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(StoragePaths.getAppFilePath("pa_log.txt"))),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
