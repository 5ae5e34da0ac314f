package com.dorsario.privacyace.component.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.FloatMath;

import com.dorsario.privacyace.util.DensityUtil;

/**
 * One visual particle in a particle animation.
 */
class Particle {

    final ParticleDrawable system;

    // Paint object used to draw particle.
    Paint paint;

    // Physics state (position is relative to system center).
    PointF position;
    PointF target;
    PointF velocity;

    // Appearance.
    float size;

    // Frames to wait before the particle moves toward its target.
    int lifetime;

    // Step number last passed to setStep; also picks the color's alpha.
    int stage;

    boolean launched;
    boolean falling;

    // Construct a particle.
    Particle(ParticleDrawable system) {
        this.system = system;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.position = new PointF();
        this.target = new PointF();
        this.velocity = new PointF();

        this.stage = 0;
        this.lifetime = 10;
        this.launched = false;
        this.falling = true;
    }

    // Set the particle's step number, which picks its target point and
    // delay. A particle not yet launched also gets a size, a color and a
    // start position above its target.
    void setStep(int step) {
        stage = step;
        if (!launched) {
            // Size range narrows after step 8. If 48 dp comes to 96 px, the base is 2.5 * 72 =
            // 180, so steps up to 8 draw 40 to 72 and later steps draw 22.5 to about 51.4.
            float maxSize = 2.5f * (DensityUtil.dpToPx(system.context, 48.0F) / 2.0F * 1.5f) / (step > 8 ? 3.5f : 2.5f);
            float minSize = 2.5f * (DensityUtil.dpToPx(system.context, 48.0F) / 2.0F * 1.5f) / (step > 8 ? 8.0f : 4.5f);
            size = minSize + (maxSize - minSize) * system.random.nextFloat();
        }
        // Steps 0 to 2 aim at angles 0, -30 and +30 degrees on a circle of radius r1 around (0,
        // system.radius), just inside the rim.
        if (step < 3) {
            float r1 = system.radius - this.system.random.nextFloat() * size * 0.8F;
            float angle = (float)Math.toRadians(30.0D * Math.pow(-1.0D, (double)step) * (double)FloatMath.ceil((float)step / 2.0F));
            target.set(r1 * FloatMath.sin(angle), this.system.radius - r1 * FloatMath.cos(angle));
            lifetime = 20;
        }
        else if (step < 8) {
            float r1 = system.radius - system.radius / 2.0F - (system.random.nextFloat() - 0.5F) * size * 0.5F;
            float ceil = FloatMath.ceil((step - 3.0F) / 2.0F);

            // Steps 3 to 7 give 0, -30, +30, -55 and +55 degrees. The ceil > 0 guard keeps step 3
            // at 0 instead of adding 5.
            float angle = (float)Math.toRadians((30.0F * ceil - (ceil > 0.0F ? (ceil - 1.0F) * 5.0F : 0.0F)) * Math.pow(-1.0D, step - 3));
            // y is the same for every step in this band, so x = r1 * tan(angle) spreads the
            // targets along one horizontal row.
            target.set(r1 * FloatMath.sin(angle) / FloatMath.cos(angle), system.radius - r1);
            lifetime = 13;
        }
        else if(step < 14){
            float r1 = system.radius - system.radius / 1.4F - (system.random.nextFloat() - 0.25F) * size * 0.6F;
            float ceil = FloatMath.ceil((step - 7.0F) / 2.0F);
            // Steps 8 to 13 give -32, +32, -49, +49, -66 and +66 degrees, on a higher row than
            // steps 3 to 7.
            float angle = (float)Math.toRadians((32.0F * ceil - (ceil - 1.0F) * 15.0F) * Math.pow(-1.0D, step - 7));
            target.set(r1 * FloatMath.sin(angle) / FloatMath.cos(angle), system.radius - r1);
            lifetime = 6;
        }
        else{
            final float r1 = system.radius - system.radius / 1.1F;
            final float ceil = FloatMath.ceil((step - 14) / 2.0F);
            // Steps 14 to 18 give 0, -75, +75, -83 and +83 degrees, on the highest row, with
            // random jitter of about one size.
            final float angle = (float)Math.toRadians((75.0F * ceil - (ceil > 0.0F ? (ceil - 1.0F) * 67.0F : 0.0F)) * Math.pow(-1.0D, step - 14));
            target.set(r1 * FloatMath.sin(angle) / FloatMath.cos(angle) + (this.system.random.nextFloat() - 0.5F) * size, system.radius - r1 + (this.system.random.nextFloat() - 0.1F) * size * 0.5F);
            // No delay: this band starts easing toward its target on the first stopped frame.
            lifetime = 0;
        }

        // Only the first call places, colors and zeroes the velocity. Later calls on a launched
        // particle just retarget it and reset its delay.
        if (!launched) {
            // Start above the target, outside the visible area.
            position.x = target.x;
            // y grows upward on screen because draw subtracts it. A y of -size therefore starts
            // the dot one size below y = 0, the circle's lowest point.
            position.y = - size;
            pickColor();
            velocity.set(0.0f, 0.0f);
        }
        // Re-arms draw so a particle that had settled eases toward the new target.
        launched = true;
        falling = true;
    }

    // Move the particle ahead one step, based on velocity.
    // At the edge it stops if stopOnEdge is set, otherwise it bounces.
    void advance(boolean stopOnEdge) {
        if (launched) {
            float newX = position.x + velocity.x;
            float newY = position.y + velocity.y;
            // "speed" holds the distance of the new position from the circle center (0,
            // system.radius), not a speed.
            float speed = (float) Math.hypot(newX, newY - system.radius);
            if (speed > system.radius) {
                if (stopOnEdge) {
                    // Leaving the circle with stopOnEdge unlaunches the particle, so draw no
                    // longer paints it.
                    launched = false;
                    velocity.set(0.0f, 0.0f);
                } else {
                    // Scales the point back onto the rim along the same ray before bouncing.
                    newX = newX * system.radius / speed;
                    newY = (newY - system.radius) * system.radius / speed
                            + system.radius;
                    bounce(newX, newY);
                }
            }
            position.set(newX, newY);
        }
    }


    // Given a new position, which is a point on a circle of radius
    // "system.radius" and centered at (0, system.radius), bounce
    // the particle by changing its direction.
    void bounce(float newX, float newY) {
        float dy = newY - system.radius;
        float len = (float) Math.hypot(newX, dy);
        // This is the velocity component along the rim tangent (dy, -newX) / len. The next two
        // lines compute 2(v·t)t - v, which reverses only the part of v normal to the rim.
        float vdotr = (velocity.x * dy + velocity.y * -newX) / len;
        velocity.x = dy * (2 * vdotr) / len - velocity.x;
        velocity.y = vdotr * 2 * -newX / len - velocity.y;
    }


    void pickColor() {
        // batchCount is shared by all particles, so the first batchCount colorings take the
        // alternate hue. Toggle uses hues 175 to 202, otherwise -60 to 48, with negatives wrapped,
        // e.g. -36 becomes 324. No toggle uses hues 280 to 302.5, otherwise 120 to 228.
        if(system.toggle){
            if(system.batchCount > 0) {
                system.batchCount--;
                system.hsv[0] = 175 + 3 * system.random.nextInt(10);
            }
            else {
                system.hsv[0] = 12 * system.random.nextInt(10) - 60;
                if(system.hsv[0] < 0)
                    system.hsv[0] += 360;
            }
        } else  {
            if(system.batchCount > 0){
                system.batchCount--;
                system.hsv[0] = (280 + 2.5F * system.random.nextInt(10));
            }
            else
                system.hsv[0] = (120 + 12 * system.random.nextInt(10));
        }
        system.hsv[1] = 1;
        system.hsv[2] = 1;

        // Every third stage is opaque (alpha 0xff) and the others are half transparent (0x80).
        paint.setColor(Color.HSVToColor(stage % 3 == 0 ? 0xff : 0x80, system.hsv));
    }

    // Point the particle in a random direction; unless any angle is
    // allowed, keep it within 22.5 degrees of the vertical.
    void randomizeVelocity(boolean showTrajectoryScene) {
        float angle;
        if (showTrajectoryScene) {
            // Any angle.
            angle = (float) (2 * Math.PI * system.random.nextFloat());
        } else {
            // Within 22.5 degrees of vertical.
            angle = (float) (Math.PI * (0.375f + system.random.nextFloat() * 0.25f));
        }
        // Speed is between 0.5 and 1.0 times system.scale.
        float speed = (0.5f + 0.5f * system.random.nextFloat()) * system.scale;
        velocity.set(speed * FloatMath.cos(angle), speed * FloatMath.sin(angle));
    }

    // Draw the particle (at its position + offset).  Returns true
    // while the particle is still moving.
    boolean draw(Canvas canvas) {
        boolean keep = true;
        if (launched) {

            // While system.running is set, the particle still paints but reports that it no longer
            // needs frames.
            if(system.running){//退出 忽略
            	keep = false;
            }else{
            	// A moving particle advances and stops at the edge; a stopped
                // one eases toward its target once its delay has run out.
                if (isStopped()) {
                    if (falling) {
                        // The check comes before the decrement, so a lifetime of 20 holds for 20
                        // frames and moves on the 21st.
                        if(lifetime-- <= 0){
                            float d = (float) Math.hypot(position.x - target.x, position.y - target.y);
                            // Each frame closes 1/8 of the gap, e.g. 80 px becomes 70, then 61.25.
                            // The particle settles once the gap is within size / 16.
                            if (d > size / 16) {
                                position.x += (target.x - position.x) / 8;
                                position.y += (target.y - position.y) / 8;
                            } else {
                                keep = false;
                                falling = false;
                            }
                        }
                    } else {
                        keep = false;
                    }
                } else {
                    advance(true);
                }
            }

            // Converts from particle space (origin at the circle bottom, y up) to canvas space
            // around system.center.
            canvas.drawCircle(system.center.x + position.x, system.center.y
                            + system.radius - position.y, size,paint);
        } else {
            keep = false;
        }
        return keep;
    }
    
    // Return true if the particle is currently stopped.
    boolean isStopped() {
        // Stopped when either component is zero, not only both. A purely vertical or horizontal
        // velocity also counts as stopped.
        return velocity.x * velocity.y == 0.0f;
    }
}
