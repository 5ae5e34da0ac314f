package com.dorsario.privacyace.base.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.dorsario.privacyace.util.StoragePaths;
import com.dorsario.privacyace.widget.LockLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes one photo with the front (or back) camera, without a visible preview, and saves it as
 * getPhotoPath(time).
 */
public class CameraCapture {

    public static String getPhotoPath(String time) {
        return StoragePaths.getAppFilePath("intruder/") + time + ".jpg";
    }

    /**
     * Returns true when a camera was opened and the shot was started; the file is written when
     * the camera delivers the picture. lockLayout is the view the shot is taken from, and it must
     * still be attached.
     */
    public boolean startCapture(LockLayout lockLayout, Activity activity, boolean front, final long time) {
        if (activity == null || lockLayout == null || lockLayout.getWindowToken() == null) {
            return false;
        }
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera camera = null;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    break;
                }
            }
            if (camera == null) {
                return false;
            }
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    savePhoto(data, time);
                    cam.stopPreview();
                    cam.release();
                }
            });
            return true;
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
            }
            return false;
        }
    }

    private static void savePhoto(byte[] data, long time) {
        if (data == null) {
            return;
        }
        File file = new File(getPhotoPath(String.valueOf(time)));
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
