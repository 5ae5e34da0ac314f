/*
 * Listens on DetectService's proximitySensor and adds the first value of each event to a running
 * total. Once the total exceeds 35, it clears usage records and unregisters itself under
 * sensorLock. sensorPending set means events are ignored; pendingCheck set means it unregisters
 * without clearing anything.
 */
package com.dorsario.privacyace.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeSensorListener implements SensorEventListener {

    final int requiredSamples;
    final float shakeThreshold;
    final DetectService service;
    float accumulatedX;
    int sampleCount;

    public ShakeSensorListener(DetectService service) {
        this.service = service;
        accumulatedX = 0.0F;
        sampleCount = 0;
        // sampleCount resets after passing 1, but accumulatedX keeps growing across events: values
        // 20 then 20 give 40, over the 35 threshold, on the second event.
        requiredSamples = 1;
        shakeThreshold = 35.0F;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // An accuracy change restarts both the total and the sample count.
        accumulatedX = 0.0F;
        sampleCount = 0;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (service.sensorPending.get()) {
            return;
        }

        float accuracy = event.accuracy;
        accumulatedX = accumulatedX + event.values[0];
        sampleCount = sampleCount + 1;
        if (service.pendingCheck.get()) {
            service.sensorManager.unregisterListener(service.sensorListener, service.proximitySensor);
            service.sensorListener = null;
        } else {
            if (accumulatedX > shakeThreshold) {

                // With no listener or sensor to unregister, it only marks sensorPending, which
                // makes every later event return early.
                if (service.sensorListener == null
                        || service.proximitySensor == null) {
                    service.sensorPending.set(true);
                    return;
                }

                PrivacyManager.getInstance(service.getApplicationContext()).clearUsageRecords();
                // Unregistering and nulling happen together under sensorLock, so code that holds
                // the same lock never sees one without the other.
                synchronized (service.sensorLock) {
                    service.sensorManager.unregisterListener(service.sensorListener, service.proximitySensor);
                    service.sensorListener = null;
                }
            }
            if (sampleCount > requiredSamples) {
                sampleCount = 0;
            }
        }
    }

}
