/*
 * Moves two dice from where a roll left them to two resting targets and spins each back to an
 * angle of 0. layout places the targets a third of the width in from each side, start captures the
 * starting positions and angles, and step is called once per drawn frame to move the dice.
 * Progress counts frames of an assumed 17 ms rather than measuring time, and positions ease in
 * with progress squared.
 */
package com.dorsario.privacyace.ui.view;

import android.graphics.PointF;
import android.graphics.Rect;

class DiceMotion {
    final DiceDrawable owner;
    PointF leftTarget, rightTarget, leftStart, rightStart;
    Bubble startDie, endDie;
    float startAngle, endAngle;
    float totalFrames;
    int frame;
    boolean running;

    DiceMotion(DiceDrawable owner) {
        this.owner = owner;
        leftTarget = new PointF();
        rightTarget = new PointF();
        leftStart = new PointF();
        rightStart = new PointF();
        // 500 / 17 ≈ 29.4 frames until start sets the real duration.
        totalFrames = 500f / 17f;
        frame = 0;
        running = false;
    }

    public void layout(Rect bounds) {
        // For bounds 300 wide and 200 tall with verticalRatio 0.8, offset is 100 and the targets
        // are (100, 80) and (200, 80).
        int offset = (int) (bounds.width() / 3f);

        leftTarget.set(bounds.left + offset, bounds.top + bounds.height()
                * owner.verticalRatio / 2f);
        rightTarget.set(bounds.right - offset, bounds.top + bounds.height()
                * owner.verticalRatio / 2f);
    }

    public void start(Bubble die1, Bubble die2, int time) {
        if (!running) {
            running = true;
            // Whichever die is further left glides to the left target, so the dice never cross
            // paths.
            startDie = die1.position.x < die2.position.x ? die1 : die2;
            endDie = startDie != die1 ? die1 : die2;
            leftStart.set(startDie.position);
            rightStart.set(endDie.position);

            // normalize angles
            startAngle = startDie.travelled;
            // Angles are folded into -180..180 so each die unwinds the short way: 500 becomes 140,
            // 300 becomes -60, and -300 becomes 60.
            startAngle = startAngle % 360;
            startAngle = startAngle > 180 ? startAngle - 360
                    : startAngle < -180 ? startAngle + 360 : startAngle;
            endAngle = endDie.travelled;
            endAngle = endAngle % 360;
            endAngle = endAngle > 180 ? endAngle - 360 : endAngle < -180 ? endAngle + 360
                    : endAngle;

            totalFrames = (float) time / 17f;
            frame = 0;
        }
    }

    public void stop() {
        running = false;
        startDie = null;
        endDie = null;
    }

    public boolean step() {
        boolean stillMoving = false;
        if (running) {
            // frame rises after each use, so with 29.4 frames frame 30 gives about 1.02, which
            // ends the glide; that last step is clamped to 1 so the dice land exactly on their
            // targets.
            float progress = totalFrames <= 0 ? 1 : ((frame++) / totalFrames);
            final boolean lastThrow = progress > 1;
            progress = progress >= 1 ? 1 : progress;

            // left dice
            startDie.position.x = leftStart.x + (leftTarget.x - leftStart.x)
                    * progress * progress;
            startDie.position.y = leftStart.y + (leftTarget.y - leftStart.y)
                    * progress * progress;
            // The left die's angle falls linearly and the right die's with progress squared; both
            // reach 0 at progress 1.
            startDie.travelled = startAngle * (1 - progress);

            // right dice
            endDie.position.x = rightStart.x + (rightTarget.x - rightStart.x)
                    * progress * progress;
            endDie.position.y = rightStart.y + (rightTarget.y - rightStart.y)
                    * progress * progress;
            endDie.travelled = (1 - progress * progress) * endAngle;

            if (lastThrow) {
                running = false;
            }

            // The final step returns false, so the caller stops invalidating after it.
            stillMoving = !lastThrow;
        }

        return stillMoving;
    }
}
