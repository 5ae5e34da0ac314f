/*
 * Animates 38 particles as a self-invalidating Drawable. Each draw lets every particle paint
 * itself and requests another frame while any still reports work, then advances the launched
 * particles one step. The particles are split into two fixed halves, and each reset alternates
 * which half gets distinct shuffled steps and zero velocity. A start requested before the first
 * bounds change is deferred until onBoundsChange has built the particles. After stop, the next
 * draw clears the canvas.
 */
package com.dorsario.privacyace.component.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dorsario.privacyace.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Random;

public class ParticleDrawable extends Drawable {
    Context context;
    PointF center;
    float radius;
    Random random;
    float scale;
    float[] hsv;
    private boolean boundsReady;
    private boolean pendingStart;
    private ArrayList<Particle> particles;
    private ArrayList<Particle> groupA;
    private ArrayList<Particle> groupB;
    private boolean finished;
    boolean running;
    private int frameCount;
    private float maxFrames;
    boolean toggle;
    private ShuffleDeck shuffleDeck;
    int batchCount;
    private static final int PARTICLE_COUNT = 38;

    public ParticleDrawable(Context context) {
        random = new Random();
        hsv = new float[3];
        finished = false;
        running = false;
        frameCount = 0;
        // 1000 / 17 * 2 is about 117.6, so the 118th advance in a run triggers a reset.
        maxFrames = 1000f / 17f * 2f;
        toggle = false;
        batchCount = 2;
        this.context = context;
        center = new PointF();
        particles = new ArrayList<>(PARTICLE_COUNT);
        groupA = new ArrayList<>(PARTICLE_COUNT / 2);
        groupB = new ArrayList<>(PARTICLE_COUNT / 2);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        center.set((float) bounds.width() / 2f, (float) bounds.height() / 2f);
        radius = (float)(bounds.width()) / 2f;
        // Worked example: width 1000 gives radius 500 and scale 500 / 1.5 * 2 / 500 * 17, about
        // 22.67; scale grows linearly with width.
        scale = radius / 1.5f * 2f / 500f * 17f;
        // Particles are created only on the first bounds change, with the first 19 in groupA and
        // the rest in groupB; later changes just reset them.
        if (particles.isEmpty()) {
            groupA.clear();
            groupB.clear();
            for (int i = 0; i < PARTICLE_COUNT; ++i) {
                Particle particle = new Particle(this);
                particles.add(particle);
                if (i < PARTICLE_COUNT / 2) {
                    groupA.add(particle);
                } else {
                    groupB.add(particle);
                }
            }
        }
        resetParticles();
        boundsReady = true;
        if (pendingStart) {
            pendingStart = false;
            start();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return DisplayUtil.getShortSide(context);
    }

    @Override
    public int getIntrinsicHeight() {
        return DisplayUtil.getLongSide(context);
    }

    @Override
    public void draw(Canvas canvas) {
        if (running) {
            canvas.save();
            boolean dirty = false;
            for (Particle particle : particles) {
                // The particle call comes first so that every particle draws even after dirty is
                // already true.
                dirty = particle.draw(canvas) || dirty;
            }
            canvas.restore();
            if (dirty) {
                redraw();
            } else if (!finished) {
                finished = true;
            }
            advanceFrame();
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }


    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public boolean isAnimating() {
        return running;
    }

    public void start() {
        if (!boundsReady) {
            // Bounds are needed for center, radius and the particle list, so the start waits for
            // onBoundsChange.
            pendingStart = true;
        } else {
            this.startAnimating(true);
        }
    }

    public void startAnimating(boolean motion) {
        if (!running) {
            running = true;
            frameCount = 0;
            for (Particle particle : particles) {
                // motion true, from start, gives every launched particle a new velocity; false,
                // from the automatic restart, reseeds only those that have stopped.
                if (particle.launched && (motion || particle.isStopped())) {
                    particle.randomizeVelocity(false);
                }
            }
            redraw();
        }
    }

    public void stop() {
        this.stopAnimating(false);
    }

    private void stopAnimating(boolean motion) {
        this.running = false;
        if (motion) {
            this.startAnimating(false);
        } else {
            this.resetParticles();
        }
    }

    private void redraw() {
        invalidateSelf();
    }

    private void advanceFrame() {
        boolean reset;
        if (running) {
            frameCount++;
            reset = frameCount > maxFrames;
        } else {
            reset = true;
        }

        boolean changed = false;
        for (Particle particle : particles) {
            if (particle.launched) {
                particle.advance(reset);
                changed = !particle.isStopped() || changed;
            }
        }

        // Past maxFrames the particles advance with reset set, then stopAnimating(true) clears
        // running and restarts at once through startAnimating(false), so frameCount returns to 0
        // and the animation keeps going.
        if (reset) {
            stopAnimating(true);
        }
        if (changed) {
            redraw();
        }
    }

    private void resetParticles() {
        // Flipping toggle alternates groupA and groupB; the deck of 19 matches the group size, so
        // each particle in the chosen group gets a distinct step from 0 to 18.
        toggle = !toggle;
        shuffleDeck = new ShuffleDeck(PARTICLE_COUNT / 2);
        batchCount = 2;
        finished = false;
        for (Particle particle : toggle ? groupA : groupB) {
            particle.setStep(shuffleDeck.next());
            particle.velocity.set(0, 0);
        }
    }
}
