/*
 * Models one moving circular body for a 2D animation: position and velocity are PointF values,
 * radius drives hit tests, and the scalar remaining is added to the travelled total on each step.
 * A caller builds it through chained setters, then on each frame calls step or stepDecay to
 * advance it, collide for pairs, and bounceOffBounds to keep it inside a rectangle. collide and
 * bounceOffBounds change only velocity, so the new direction takes effect on the next step.
 */
package com.dorsario.privacyace.ui.view;

import android.graphics.PointF;

/** Bubble implementation as a simple polygon. */
class Bubble {

  PointF position = new PointF();
  private final int sides;
  float radius;
  /**
   * Added to travelled on every step; stepDecay also moves it one unit toward zero per call.
   */
  float remaining;
  float travelled;
  private PointF velocity = new PointF();

  /**
   * Rejects fewer than three sides with IllegalArgumentException.
   */
  public Bubble(final int sides) {
    if (sides < 3) {
      throw new IllegalArgumentException("Polygon edges should not be less than 3");
    }
    this.sides = sides;
  }

  /**
   * Each setter returns this so construction can be chained, e.g. new
   * Bubble(6).setRadius(r).setPosition(x, y).
   */
  public Bubble setRadius(final float radius) {
    this.radius = radius;
    return this;
  }

  public Bubble setPosition(final float x, final float y) {
    position.set(x, y);
    return this;
  }

  public Bubble setRemaining(final float remaining) {
    this.remaining = remaining;
    return this;
  }

  public Bubble setVelocity(final float x, final float y) {
    velocity.set(x, y);
    return this;
  }

  /**
   * Undamped frame. Returns true while |remaining| exceeds 1 or speed exceeds 1; e.g. velocity
   * (0.6, 0.8) has speed 1.0, so with remaining 0.5 it returns false.
   */
  public boolean step() {
    travelled += remaining;
    position.offset(velocity.x, velocity.y);
    return Math.abs(remaining) > 1 || Math.hypot(velocity.x, velocity.y) > 1;
  }

  /**
   * Damped frame: stops at once if |remaining| <= 1. Example: remaining 3 and velocity (4, 0) give
   * remaining 2, travelled +2, x +4, velocity (2, 0) and true; the next call gives remaining 1 and
   * false.
   */
  public boolean stepDecay() {
    if (Math.abs(remaining) <= 1) {
      return false;
    }
    final float delta = remaining > 0 ? -1 : 1;
    remaining += delta;
    travelled += remaining;
    position.offset(velocity.x, velocity.y);
    velocity.x *= 0.5f;
    velocity.y *= 0.5f;
    return Math.abs(remaining) > 1;
  }

  /**
   * Equal-mass exchange along the line of centres; returns true only when the bubbles overlap and
   * are approaching, and then changes both velocities.
   */
  static boolean collide(final Bubble first, final Bubble second) {
    final boolean collision =
        Math.hypot(first.position.x - second.position.x, first.position.y - second.position.y)
            < (first.radius + second.radius);

    if (!collision) {
      return false;
    }
    final float dx = second.position.x - first.position.x;
    final float dy = second.position.y - first.position.y;
    final float dist = (float) Math.hypot(dx, dy);

    // Normalize the collision vector.
    final float normalDx = dx / dist;
    final float normalDy = dy / dist;

    // Get the dot product of each velocity and the direction of the collision vector.
    final float speed1 = first.velocity.x * normalDx + first.velocity.y * normalDy;
    final float speed2 = second.velocity.x * normalDx + second.velocity.y * normalDy;

    // Pairs already separating along the normal keep their velocities, so overlapping bubbles that
    // are moving apart are not pushed again.
    if (speed1 <= speed2) {
      return false;
    }
    // Get a force vector along the direction of the collision vector.
    final float forceX = (speed1 - speed2) * normalDx;
    final float forceY = (speed1 - speed2) * normalDy;

    // Apply the new forces.
    final float velocity1X = first.velocity.x - forceX;
    final float velocity1Y = first.velocity.y - forceY;

    final float velocity2X = second.velocity.x + forceX;
    final float velocity2Y = second.velocity.y + forceY;

    first.velocity.set(velocity1X, velocity1Y);
    second.velocity.set(velocity2X, velocity2Y);

    return true;
  }

  /**
   * A side counts only if the centre lies within radius of it and velocity points outward, so a
   * bubble already heading back in is left alone. Corners pass the rectangle diagonal (width,
   * height) or (width, -height) to DiceDrawable.reflect, and single sides pass a unit axis.
   * Returns whether reflect was called.
   */
  public boolean bounceOffBounds(
      final float left, final float top, final float right, final float bottom) {
    final boolean leavingLeft = (position.x - left) < radius && velocity.x < 0;
    final boolean leavingTop = (position.y - top) < radius && velocity.y < 0;
    final boolean leavingRight = (right - position.x) < radius && velocity.x > 0;
    final boolean leavingBottom = (bottom - position.y) < radius && velocity.y > 0;
    if ((leavingLeft && leavingTop) || (leavingRight && leavingBottom)) {
      DiceDrawable.reflect(velocity, (right - left), (bottom - top));
    } else if ((leavingLeft && leavingBottom) || (leavingRight && leavingTop)) {
      DiceDrawable.reflect(velocity, (right - left), (top - bottom));
    } else if (leavingLeft || leavingRight) {
      DiceDrawable.reflect(velocity, 1, 0);
    } else if (leavingTop || leavingBottom) {
      DiceDrawable.reflect(velocity, 0, 1);
    } else {
      return false;
    }

    return true;
  }
}
