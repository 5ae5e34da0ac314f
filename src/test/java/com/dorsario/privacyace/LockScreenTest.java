package com.dorsario.privacyace;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsario.privacyace.activity.PersonateListActivity;
import com.dorsario.privacyace.activity.TemporaryUnlockSuccNotifyActivity;
import com.dorsario.privacyace.applocklog.ProtectLogDao;
import com.dorsario.privacyace.applocklog.ProtectedLogItemInfo;
import com.dorsario.privacyace.base.util.CameraCapture;
import com.dorsario.privacyace.component.rating.RatingActivity;
import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.service.PrivacyManager;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.widget.SectionSeekBar;
import com.dorsario.privacyace.widget.TipView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private static final String TARGET = "com.example.chat";
    private Context app;
    private final Drawable icon = new ColorDrawable(Color.RED);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        PrivacyManager.getInstance(app).clearUsageRecords();
        // the lock page itself, not the clock cover (the chosen cover is cached for the process)
        PersonateListActivity.savePersonateType(PersonateListActivity.TYPE_PRIMARY);
        TestHost.installTargetApp(app, TARGET, "Chat");
        shadowOf(app.getPackageManager()).setApplicationIcon(TARGET, icon);
    }

    @Test
    public void rightPinUnlocksTheTarget() throws Exception {
        LockActivity activity = launchLock().get();
        assertEquals("Chat", ((TextView) activity.findViewById(R.id.eg)).getText().toString());
        assertSame(icon, ((ImageView) activity.findViewById(R.id.e9)).getDrawable());

        TestHost.enterPin(activity, "123456");

        assertTrue(activity.isFinishing());
        assertTrue(AppPrefs.isThirdAppVerified(app));
        assertEquals(1, PrivacyManager.getInstance(app).getUsageRecordCount());
    }

    @Test
    public void backKillsTheTargetRelocksAndLogsTheWrongTries() throws Exception {
        PrivacyManager.getInstance(app).recordAppUsage("com.example.mail");
        LockActivity activity = launchLock().get();
        TestHost.enterPin(activity, "111111");
        TestHost.enterPin(activity, "222222");

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(TARGET, shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(0, PrivacyManager.getInstance(app).getUsageRecordCount());
        ProtectedLogItemInfo log = ProtectLogDao.getInstance(app).queryLogs().get(0);
        assertEquals(TARGET, log.packageName);
        assertEquals("Wrong password entered on Chat", log.detail);
    }

    @Test
    public void sixthWrongPinLocksTheScreenForAMinute() throws Exception {
        LockActivity activity = launchLock().get();
        String[] toasts = new String[6];
        for (int i = 0; i < 6; i++) {
            TestHost.enterPin(activity, "11111" + i);
            toasts[i] = ShadowToast.getTextOfLatestToast();
        }
        assertEquals("Wrong password, please try again", toasts[2]);
        assertEquals("Wrong password, 2 attempts left", toasts[3]);
        assertEquals("Wrong password, 1 attempts left", toasts[4]);
        assertEquals(1, AppPrefs.getPassAttemptFailedCount(app));
        assertTrue(AppPrefs.getPassAttemptLockedTime(app) > 50);
        assertEquals("Too many wrong attempts. Try again in 1 min", ((TextView) activity.findViewById(R.id.e7)).getText().toString());

        TestHost.enterPin(activity, "123456");
        assertFalse(activity.isFinishing());
        // a lock screen opened again during the lockout stays locked too
        LockActivity again = launchLock().get();
        TestHost.enterPin(again, "123456");
        assertFalse(again.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, AppPrefs.getPassAttemptLockedTime(app));
        TestHost.enterPin(again, "123456");
        assertTrue(again.isFinishing());
        assertEquals(0, AppPrefs.getPassAttemptFailedCount(app));
    }

    @Test
    public void intruderPhotoIsTakenAfterTheChosenTriesAndLogged() throws Exception {
        AppPrefs.getPrefs(app).edit().putBoolean("pref_key_protect_take_photo_enable", true)
                .putString("pref_take_photo_wrong_password_times", "2").commit();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        LockActivity activity = launchLock().get();

        int before = ProtectLogDao.getInstance(app).queryLogs().size();
        TestHost.enterPin(activity, "111111");
        TestHost.enterPin(activity, "222222");
        activity.onBackPressed();

        List<ProtectedLogItemInfo> logs = ProtectLogDao.getInstance(app).queryLogs();
        assertEquals(before + 1, logs.size());
        assertEquals("Intruder photo taken on Chat", logs.get(0).detail);
        assertTrue(new File(logs.get(0).imagePath).exists());
    }

    @Test
    public void unlockAfterAPhotoDeletesThePhotoAndLogsNothing() throws Exception {
        AppPrefs.getPrefs(app).edit().putBoolean("pref_key_protect_take_photo_enable", true).commit();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        int logs = ProtectLogDao.getInstance(app).queryLogs().size();
        ActivityController<LockActivity> lock = launchLock();

        TestHost.enterPin(lock.get(), "111111");
        File[] photos = new File(CameraCapture.getPhotoPath("")).getParentFile().listFiles();
        assertEquals(1, photos.length);
        TestHost.enterPin(lock.get(), "123456");
        lock.pause().stop().destroy();

        assertFalse(photos[0].exists());
        assertEquals(logs, ProtectLogDao.getInstance(app).queryLogs().size());
    }

    @Test
    public void recognisedFingerUnlocks() throws Exception {
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        Security.addProvider(new DeviceKeyStore());
        try {
            LockActivity activity = launchLock().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.eb).getVisibility());

            fingerprint.authenticationSucceeds();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Fingerprint recognized", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertEquals(1, PrivacyManager.getInstance(app).getUsageRecordCount());
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }

    @Test
    public void temporaryUnlockSkipsTheLockUntilTheNotificationIsTapped() throws Exception {
        CooldownManager cooldown = CooldownManager.getInstance();
        for (int i = 0; i < 3; i++) {
            TestHost.enterPin(launchLock().get(), "123456");
        }
        assertTrue(cooldown.isThrottled());

        // the tip the lock page shows by itself once the unlocks come too fast, 100 ms after its
        // first draw (Robolectric draws no window, so the test draws it as the display would)
        LockActivity activity = launchLock().get();
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TipView tip = TestHost.find(decor, TipView.class);
        tip.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SectionSeekBar seekBar = (SectionSeekBar) dialog.findViewById(R.id.he);
        assertEquals(0, seekBar.getSectionIndex());
        TestHost.clickButton(dialog.getWindow().getDecorView(), app.getString(android.R.string.ok));
        assertTrue(cooldown.isGranted());

        TestHost.enterPin(activity, "123456");
        assertTrue(cooldown.isArmed());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10002);
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TemporaryUnlockSuccNotifyActivity.class.getName(), tapped.getComponent().getClassName());

        AppPrefs.setProtectEnabled(app, false);
        Robolectric.buildActivity(TemporaryUnlockSuccNotifyActivity.class, tapped).setup();
        for (int i = 0; i < 20 && PrivacyManager.getInstance(app).getUsageRecordCount() > 0; i++) {
            Thread.sleep(50);
        }
        assertFalse(cooldown.isArmed());
        assertTrue(AppPrefs.isProtectEnabled(app));
        assertEquals(0, PrivacyManager.getInstance(app).getUsageRecordCount());
    }

    @Test
    public void ratingCardAfterTheFifthUnlockLeadsToTheRatingScreen() throws Exception {
        AppPrefs.setUnlockSuccessTimes(app, 5);
        LockActivity activity = launchLock().get();
        ViewGroup card = (ViewGroup) activity.findViewById(R.id.ef);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.getChildAt(card.getChildCount() - 1).performClick();
        // before the first tap the stars light up in turn as a hint
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        ViewGroup stars = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ji)).getChildAt(0);
        Field lit = stars.getChildAt(0).getClass().getDeclaredField("lit");
        lit.setAccessible(true);
        assertTrue(lit.getBoolean(stars.getChildAt(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        stars.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        stars.getChildAt(2).performClick();

        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(3f, rating.getFloatExtra("rate", 0), 0);
        assertEquals(3, AppPrefs.getRating(app));
    }

    @Test
    public void noRatingCardAtTheFifteenthUnlock() throws Exception {
        AppPrefs.setUnlockSuccessTimes(app, 15);
        LockActivity activity = launchLock().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ef).getVisibility());
    }

    private ActivityController<LockActivity> launchLock() throws Exception {
        new DefaultLockHandler(app).launchLock(TARGET, TARGET + ".Main");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class, intent).setup();
        TestHost.idleAndWait(10);
        return lock;
    }

    /** The device's "AndroidKeyStore", which Robolectric lacks: AES keys made under an alias and kept in memory. */
    private static final class DeviceKeyStore extends Provider {
        final Map<String, Key> keys = new HashMap<>();

        DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "device key store");
            putService(new Service(this, "KeyStore", "AndroidKeyStore", "Store", null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Store();
                }
            });
            putService(new Service(this, "KeyGenerator", "AES", "Generator", null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Generator();
                }
            });
        }

        final class Generator extends KeyGeneratorSpi {
            String alias;

            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
            @Override protected void engineInit(int keysize, SecureRandom random) { }

            @Override
            protected SecretKey engineGenerateKey() {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                keys.put(alias, key);
                return key;
            }
        }

        final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
            @Override public int engineSize() { return keys.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}
