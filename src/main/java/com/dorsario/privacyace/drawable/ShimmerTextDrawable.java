/*
 * Draws one string resource in white under a gradient highlight that moves sideways. Each draw
 * advances the gradient a step and posts an invalidate to the main looper about 15 ms later, so
 * drawing repeats continuously. The gradient and its matrix exist only once the bounds have a
 * positive width. setRunning switches between sweeping and holding the highlight at offset 0.
 */
package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.util.CanvasTextUtil;
import com.dorsario.privacyace.util.DensityUtil;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class ShimmerTextDrawable extends Drawable {
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private LinearGradient shader;
    private Matrix shaderMatrix;
    private int width = 0;
    private int translateX = 0;
    private int textWidth = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = true;

    public ShimmerTextDrawable(int textWidth) {
        this.textWidth = textWidth;
        textPaint.setTextSize(DensityUtil.spToPx(App.getInstance(), 20.0F));
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The gradient spans 300 px, going from faint white to opaque white and back. CLAMP
        // extends the faint edge color beyond that span.
        width = bounds.width();
        if (width > 0) {
            shader = new LinearGradient(-300.0F, 0, 0, 0,
                    new int[]{0x33ffffff, 0xffffffff, 0x33ffffff},
                    new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            textPaint.setShader(shader);
            shaderMatrix = new Matrix();
        }
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {

        if (shaderMatrix != null) {
            if (running) {
                // Each frame moves the highlight by a twentieth of the width. For example, at
                // width 400 it steps 20 px, and after passing 800 it jumps back to -400 +
                // textWidth.
                translateX += width / 20;
            } else {
                translateX = 0;
            }
            if (translateX > width * 2) {
                translateX = -width + textWidth;
            }
            // Reattaches the gradient if the paint's shader has been cleared since onBoundsChange.
            if (textPaint.getShader() == null) {
                textPaint.setShader(shader);
            }
            shaderMatrix.setTranslate(translateX, 0);
            shader.setLocalMatrix(shaderMatrix);
        }

        // x is half of the bounds width plus textWidth. For example, bounds 400 and textWidth 100
        // give 250. y is the vertical center of the bounds.
        CanvasTextUtil.drawTextCentered(canvas, App.getInstance().getResources().getString(R.string.ec), (getBounds().width() + textWidth) * 1.0f / 2, getBounds().exactCenterY(), textPaint);
        // keep redrawing to animate the shimmer
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidateSelf();
            }
        }, 15);
    }

    /**
     * Only an actual change triggers a redraw. When stopped, the next draw resets translateX to 0.
     */
    public void setRunning(boolean running) {
        if (this.running != running) {
            this.running = running;
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
