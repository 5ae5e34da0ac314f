/*
 * Draws its text with a bright band sweeping across it from left to right. A gradient rectangle,
 * twice the view's width plus the band width, is drawn with SRC_IN into an offscreen layer, so it
 * colours only pixels the text already covers; offsetX shifts it each frame. The view is its own
 * Runnable on its message queue: attaching starts the loop, and each run moves offsetX by 1dp and
 * reposts. When offsetX reaches 0 it resets and waits 400 ms, and detaching or stopFlash ends the
 * loop.
 */
package com.norbelor.locker.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norbelor.locker.ResourceIds;
import com.norbelor.locker.util.DisplayUtil;

public class FlashTextView extends TextView implements Runnable{
    private Paint gradientPaint;
    private int offsetX;
    private boolean running;
    private int step = DisplayUtil.dpToPx(getContext(), 1);
    private int flashWidth = DisplayUtil.dpToPx(getContext(), 70);
    private Rect clipRect = new Rect();
    private int flashColor;

    public FlashTextView(Context context) {
        this(context, null);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        flashColor = readFlashColor(context, attrs, defStyle);
    }

    private int readFlashColor(Context context, AttributeSet attrs, int defStyle) {
        int color = 0xFFFFFFFF;
        // Any exception while reading the attribute leaves the colour opaque white.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.FlashTextView, defStyle, 0);
            color = typedArray.getColor(ResourceIds.FlashTextView_flashColor, 0xFFFFFFFF);
            typedArray.recycle();
        } catch (Exception e) {
            color = 0xFFFFFFFF;
        }
        return color;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // When the size changes, onSizeChanged replaces this start offset with -width -
        // flashWidth.
        offsetX = -flashWidth;
        postDelayed(this, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlash();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An alpha of 89 of 255, about 35%, keeps the flash colour's RGB for the dim parts of the
        // gradient.
        int halfColor = Color.argb(89, Color.red(flashColor), Color.green(flashColor), Color.blue(flashColor));
        // Stops for a width of 200 and flashWidth 70, over a length of 470: pos0 ≈ 0.426, pos2 ≈
        // 0.060, pos1 ≈ 0.030. In pixels, the dim colour runs to 200, rises to full by 228, stays
        // full to 242 and is dim again by 270, so the band is exactly flashWidth wide.
        float pos0 = getWidth() / (getWidth() * 2.f + flashWidth);
        float pos2 = 0.4f * flashWidth / (getWidth() * 2.f + flashWidth);
        float pos1 = pos2/2;
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
        //两侧为半透明色，中间一段为不透明的高光
        gradientPaint.setShader(new LinearGradient(0, 0, getWidth() * 2 + flashWidth, 0,
                new int[] { halfColor, halfColor, flashColor, flashColor, halfColor, halfColor },
                new float[] { 0, pos0, pos0 + pos2 , pos0 + pos2 + pos1, pos0 + pos2 + pos1 + pos2, 1 },
                Shader.TileMode.CLAMP));
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The rectangle spans the gradient's full length but only the top 30dp of the view.
        clipRect.set(0, 0, getWidth() * 2 + flashWidth, DisplayUtil.dpToPx(getContext(), 30));
        // With width 200 this gives offsetX = -270, putting the band at -70..0, just left of the
        // view; at offsetX = 0 it sits at 200..270, just past the right edge. At every offset in
        // between, the rectangle covers the whole width, so all text stays tinted.
        offsetX = -getWidth() - flashWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer holds only the text, so SRC_IN gives each text pixel the gradient colour
        // scaled by the text's own alpha; restore composites the layer back.
        canvas.saveLayer(0,0,getWidth(),getHeight(),null,Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.translate(offsetX, 0);
        canvas.drawRect(clipRect, gradientPaint);
        canvas.translate(-offsetX, 0);
        canvas.restore();
    }

    public void stopFlash() {
        running = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (running) {
            invalidate();
            offsetX += step;
            // Clearing pending runs first leaves at most one queued, even if attaching posted
            // another.
            removeCallbacks(this);
            // At 1 px per step and a width of 200, a sweep from -270 to 0 takes 270 runs before
            // the 400 ms pause.
            if (offsetX < 0) {
                post(this);
            } else {
                offsetX = -getWidth() - flashWidth;
                postDelayed(this, 400);
            }
        }
    }
}
