package com.dorsario.privacyace.widget.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsario.privacyace.activity.ThemeListActivity;
import com.dorsario.privacyace.activity.WallPaperDetailsActivity;
import com.dorsario.privacyace.ui.view.CoverImageView;
import com.dorsario.privacyace.util.FileNameUtils;
import com.dorsario.privacyace.util.WallpaperHolder;
import com.dorsario.privacyace.util.store.StorePaths;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dice popup the add button of the themes screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DicePopupTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dealsACoverThatOpensItsWallpaper() throws Exception {
        WallpaperHolder dune = new WallpaperHolder();
        dune.wallpaperId = "Dune";
        dune.suffix = "31";
        dune.url = "http://a.content.example/w/dune.png";
        dune.coverKey = "http://a.content.example/c/dune.png";
        // its cover picture is in the cover cache already
        File cache = new File(StorePaths.coverDir, FileNameUtils.toFileName(dune.coverKey));
        cache.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(cache)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        // the popup the add button opens, with the content server's answer in place of the (offline) request
        final InterstitialPopup dice = InterstitialPopup.create(list, "theme");
        dice.coverLoader.releaseCache();
        dice.coverLoader = new CoverLoader(list, "theme", dice) {
            @Override
            public synchronized void requestCover(final Activity activity, final PopupToken token, final AdPopup fallback) {
                final CoverLoader loader = this;
                new Handler(Looper.getMainLooper()).post(() -> new RequestCallback(loader, null, activity, token, fallback).onResult(true, dune));
            }
        };
        list.findViewById(R.id.e).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        CoverImageView cover = (CoverImageView) roll(popup, R.id.ik);
        assertNotNull("no cover dealt", cover);
        assertEquals(60, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
        cover.performClick();
        assertFalse(popup.isShowing());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Dune", ((WallpaperHolder) intent.getSerializableExtra("WallpaperHolder")).wallpaperId);
        assertEquals("extra_src_wallpapers_list", intent.getStringExtra("extra_src"));

        // offline its download fails and the details screen closes
        WallPaperDetailsActivity details = Robolectric.buildActivity(WallPaperDetailsActivity.class, intent).setup().get();
        for (int i = 0; i < 40 && !details.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(details.isFinishing());
    }

    @Test
    public void offlineItShowsTheShakeHintAndAShakeRollsAgain() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        list.findViewById(R.id.e).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();

        View hint = roll(popup, R.id.in);
        assertEquals("Shake your phone for another one", ((TextView) ((ViewGroup) hint).getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{25f, 0f, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        PopupWindow again = shadowOf(app).getLatestPopupWindow();
        assertNotSame(popup, again);
        assertTrue(again.isShowing());
    }

    /** Draws the popup frame by frame while time passes, until the dice have dealt a view with this id. */
    private static View roll(PopupWindow popup, int id) throws InterruptedException {
        View root = popup.getContentView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
            root.draw(canvas);
            View found = root.findViewById(id);
            if (found != null && (!(found instanceof ViewGroup) || ((ViewGroup) found).getChildCount() > 0)) {
                return found;
            }
        }
        return null;
    }
}
