/*
 * Turns touch events into one fling report per ACTION_UP. Each event feeds a platform
 * VelocityTracker and a 20-slot ring of positions and times. On release the platform velocity is
 * used unless the gesture was short and the ring's own estimate points the other way horizontally.
 * The chosen velocities are reduced to direction codes for the listener. The ring resets on each
 * down and up event, and release() hands the platform tracker back.
 */
package com.dorsario.privacyace.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class FlingTracker {
    private final int maxFlingVelocity;
    /**
     * Created lazily on the first event; release() sets it to null so the next event obtains
     * another.
     */
    private VelocityTracker velocityTracker = null;
    private final FlingListener listener;
    private boolean active = true;

    public FlingTracker(ViewConfiguration configuration, FlingListener listener) {
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        // The ring is cleared before the down event is sampled, so that event becomes the first
        // sample of the new gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearSamples();
        }

        addSample(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {

                // Units of 1000 give pixels per second, capped on each axis at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                int vx = (int) velocityTracker.getXVelocity();
                int vy = (int) velocityTracker.getYVelocity();

                // Only gestures of at most 16 samples (20 / 5 * 4) are cross-checked against the
                // ring estimate.
                if (hasFewSamples()) {
                    computeVelocity(1000, maxFlingVelocity);
                    int ax = getVelocityX();
                    int ay = getVelocityY();

                    // use the sampled velocity when it points the other way horizontally
                    if (vx < 0 && ax > 0 || vx > 0 && ax < 0) {
                        vx = ax;
                        vy = ay;
                    }
                }

                // Codes are 1 for vx above 200, 2 below -200, else 0; vertically 4 above 200, 3
                // below -200. For example vx -350 and vy 120 report (2, 0).
                int horizontalDirection = 0;

                if (vx > 200) {
                    horizontalDirection = 1;
                } else if (vx < -200) {
                    horizontalDirection = 2;
                }

                int verticalDirection = 0;

                if (vy > 200) {
                    verticalDirection = 4;
                } else if (vy < -200) {
                    verticalDirection = 3;
                }

                listener.onFling(horizontalDirection, verticalDirection, vx, vy);
            }

            clearSamples();
        }

    }

    static final int SAMPLING_SIZE = 20; // maximum samples kept
    /**
     * sampleIndex grows without wrapping and is taken modulo SAMPLING_SIZE when used; sampleCount
     * keeps counting past 20.
     */
    int sampleIndex;
    int sampleCount;

    float velocityX;
    float velocityY;
    float[] xHistory = new float[SAMPLING_SIZE];
    float[] yHistory = new float[SAMPLING_SIZE];
    long[] timeHistory = new long[SAMPLING_SIZE];

    public void release() {
        if (velocityTracker != null) {
            try {
                velocityTracker.recycle();
            } catch (Throwable t) {
                // recycling may fail; the tracker is dropped anyway
            }
            velocityTracker = null;
        }

        clearSamples();
    }

    void clearSamples() {
        sampleIndex = 0;
        sampleCount = 0;
    }

    void addSample(MotionEvent event) {
        sampleCount++;

        int index = sampleIndex++ % SAMPLING_SIZE;

        xHistory[index] = event.getX();
        yHistory[index] = event.getY();
        timeHistory[index] = event.getEventTime();
    }

    boolean hasFewSamples() {
        return sampleCount <= SAMPLING_SIZE / 5 * 4;
    }

    // velocity over the samples of the last 100 ms, clamped to maxVelocity
    void computeVelocity(int units, float maxVelocity) {

        // With fewer than two samples there is no interval to measure, so both velocities are
        // zero.
        if (sampleCount <= 1) {
            this.velocityX = 0;
            this.velocityY = 0;
            return;
        }

        // The newest sample is one slot before sampleIndex, e.g. slot 4 after 25 samples.
        int recent = (sampleIndex + SAMPLING_SIZE - 1) % SAMPLING_SIZE;
        long recentTime = timeHistory[recent];
        float recentX = xHistory[recent];
        float recentY = yHistory[recent];

        float lastX = recentX;
        float lastY = recentY;
        long lastTime = recentTime;

        // Walks back through at most 19 older samples, stopping at the first one more than 100 ms
        // older than the newest; that sample is still used as the start point, otherwise the
        // oldest visited one is.
        for (int i = 1; i < sampleCount && i < SAMPLING_SIZE; i ++) {

            int index = (sampleIndex + SAMPLING_SIZE - 1 - i) % SAMPLING_SIZE;

            lastTime = timeHistory[index];
            lastX = xHistory[index];
            lastY = yHistory[index];

            if (recentTime - lastTime > 100) {
                break;
            }
        }

        // An interval of zero or less yields zero velocity rather than a division by zero.
        if (recentTime <= lastTime) {
            velocityX = 0;
            velocityY = 0;
            return;
        }

        long duration = recentTime - lastTime;

        // E.g. x moving from 250 to 300 over 50 ms with units 1000 gives 1000 px/s before
        // clamping.
        velocityX = (recentX - lastX) * units / duration;
        velocityX = (velocityX > maxVelocity) ? maxVelocity : velocityX;
        velocityX = (velocityX < -maxVelocity) ? -maxVelocity : velocityX;

        velocityY = (recentY - lastY) * units / duration;
        velocityY = (velocityY > maxVelocity) ? maxVelocity : velocityY;
        velocityY = (velocityY < -maxVelocity) ? -maxVelocity : velocityY;
    }
    int getVelocityX() {
        return (int) velocityX;
    }
    int getVelocityY() {
        return (int) velocityY;
    }

}
