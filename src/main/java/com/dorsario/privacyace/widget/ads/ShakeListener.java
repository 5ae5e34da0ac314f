/*
 * Detects a shake from accelerometer readings and asks the popup to restart once per detection.
 */
package com.dorsario.privacyace.widget.ads;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

class ShakeListener implements SensorEventListener {
    final ShakePopup outer;

    ShakeListener(ShakePopup outer) {
        this.outer = outer;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // The readings are in m/s², and at rest one axis reads about 9.8, so a reading above 19 on
        // any axis needs a sharp jerk. For example, x = -21 passes because its absolute value is
        // used.
        if (Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19) {
            outer.vibrator.vibrate(100);
            Message msg = new Message();
            msg.what = 4;
            msg.obj = outer.imageSource;

            outer.handler.sendMessage(msg);
            // Unregistering right after the message is sent keeps one shake from sending several
            // restart messages.
            outer.stopListening();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
