/*
 * Draws a circular avatar-style image whose background is a pressed-state circle, and which can
 * show a small badge drawable on the circle's rim. Sizes are fixed in dp at construction, so
 * onMeasure always reports a square of two radii plus padding. Attribute reading builds the
 * background and an oval shape from the same colours and fill flag. onSizeChanged computes the rim
 * point (thumbX, thumbY) through getPath, and onDraw places the badge there only while select is
 * true. setSelect rebuilds the background, because the selected and normal states use different
 * drawable classes.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;

import com.dorsario.privacyace.AppStyleable;
import com.dorsario.privacyace.base.util.DensityUtils;

public class PersonateImageView extends android.widget.ImageView {

    /**
     * Colour for the pressed state of the background and for the oval shape.
     */
    private int selectBgColor;
    /**
     * Badge drawn at the rim point when selected; its bounds are set to its intrinsic size in
     * onLayout.
     */
    private Drawable selectRes;
    /**
     * When true the circles are filled, otherwise only stroked with strokeWidth.
     */
    private boolean full;
    /**
     * Colour of the background circle in the normal, unpressed state.
     */
    private int backgroupColor;
    private boolean select;

    private int padding;

    /**
     * Circle radius in pixels; the diameter is size * 2.
     */
    private int size;

    /**
     * Measured width and height: diameter plus padding on both sides, e.g. 50 and 2 px give 104.
     */
    private int totalSize;

    private StateListDrawable stateDrawable;
    private ShapeDrawable shapeDrawable;

    /**
     * Offset used to place the badge and, plus 3, the radius of the thumb arc in getPath.
     */
    private int tipSize;

    /**
     * Fraction of totalSize the source image is scaled to, e.g. 0.4 of 104 px is 41.6 px.
     */
    private float ratio;

    int strokeWidth;

    private float scale = 1.0f;

    public PersonateImageView(Context context) {
        super(context);
        init(context, null);
    }

    public PersonateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Sizes are set before readAttributes so that the background and shape built there use final
     * pixel values.
     */
    private void init(Context context, AttributeSet attrs) {
        ratio = 0.4f;
        size = DensityUtils.dpToPx(context, 50.0f);
        tipSize = DensityUtils.dpToPx(context, 14.0f);
        strokeWidth = DensityUtils.dpToPx(context, 1.5f);
        padding = DensityUtils.dpToPx(context, 2.0f);
        totalSize = size * 2 + padding * 2;
        // With attrs, the superclass constructor has already loaded the source image, so
        // getDrawable can be non-null here.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth();
            // For example totalSize 104, ratio 0.4 and a 52 px wide image give scale 0.8.
            scale = totalSize * ratio / w; // 缩放到某个比率
        }
        // Without attrs neither the background nor the oval shape is built here; the one-argument
        // constructor leaves the background untouched until setSelect is called.
        if (attrs != null)
            readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Indexes 0 to 3 of the styleable array give the fill flag, the normal colour, the pressed
        // colour and the badge drawable; both colours fall back to the same opaque ARGB default.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleable.PersonateImageView, 0, 0);

        if (a != null) {
            full = a.getBoolean(0, false);
            backgroupColor = a.getColor(1, 0xff434345);
            selectBgColor = a.getColor(2, 0xff434345);
            selectRes = a.getDrawable(3);
        }
        updateBackground();
        setupShape();
    }

    /**
     * Setters for full and the two colours only store values; they reach the background the next
     * time this method runs, e.g. through setSelect.
     */
    private void updateBackground() {
        if (select) {
            SelectedCircleDrawable normalDrawable;
            normalDrawable = new SelectedCircleDrawable(this);
            Paint paint = normalDrawable.getCirclePaint();
            paint.setAntiAlias(true);

            paint.setColor(backgroupColor);

            paint.setStrokeWidth(strokeWidth);

            SelectedCircleDrawable selectDrawable = new SelectedCircleDrawable(this);
            Paint selectPaint = selectDrawable.getCirclePaint();
            selectPaint.setColor(selectBgColor);
            selectPaint.setStrokeWidth(strokeWidth);
            stateDrawable = new StateListDrawable();
            // The pressed state must be added before the empty state set, because
            // StateListDrawable takes the first match and an empty set matches every state.
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selectDrawable);
            stateDrawable.addState(new int[]{}, normalDrawable);
            setBackgroundCompat(stateDrawable);
        } else {
            CircleBackgroundDrawable normalDrawable;
            normalDrawable = new CircleBackgroundDrawable(this);
            Paint paint = normalDrawable.getCirclePaint();
            paint.setAntiAlias(true);

            paint.setColor(backgroupColor);
            // Only the unselected circle takes its paint style from full; the selected circle
            // keeps the default style of its drawable.
            paint.setStyle(full ? Paint.Style.FILL : Paint.Style.STROKE);

            paint.setStrokeWidth(strokeWidth);

            CircleBackgroundDrawable selectDrawable = new CircleBackgroundDrawable(this);
            Paint selectPaint = selectDrawable.getCirclePaint();
            selectPaint.setColor(selectBgColor);
            selectPaint.setStyle(full ? Paint.Style.FILL : Paint.Style.STROKE);
            selectPaint.setStrokeWidth(strokeWidth);
            stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selectDrawable);
            stateDrawable.addState(new int[]{}, normalDrawable);
            setBackgroundCompat(stateDrawable);
        }
    }

    private void setupShape() {
        OvalShape ovalShape = new OvalShape();
        shapeDrawable = new ShapeDrawable(ovalShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(selectBgColor);
        paint.setStyle(full ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming measure specs are ignored, so layout parameters cannot resize the view.
        int width = totalSize;
        int height = totalSize;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (stateDrawable != null)
            stateDrawable.setBounds(padding, padding, size * 2 + padding, size * 2 + padding);

        if (selectRes != null)
            selectRes.setBounds(0, 0, selectRes.getIntrinsicWidth(), selectRes.getIntrinsicHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputing here also refreshes thumbX and thumbY, which onDraw needs; before the first
        // size change both are still 0.
        path = getPath();
        super.onSizeChanged(w, h, oldw, oldh);
    }


    Path path = new Path();

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (select && selectRes != null) {
            canvas.save();

            int tipLine = DensityUtils.dpToPx(getContext(), 2.0f);

            // Shifting by tipSize on each axis puts the badge's centre on the rim point when its
            // intrinsic size is 2 * tipSize.
            canvas.translate((float)(thumbX - tipSize), (float) (thumbY) - tipSize );
            selectRes.draw(canvas);
            canvas.restore();
        }
    }


    /**
     * Rim point in view coordinates, written by getPath.
     */
    double thumbX, thumbY;

    public void setFull(boolean full) {
        this.full = full;
    }

    public int getBackgroupColor() {
        return backgroupColor;
    }

    public void setBackgroupColor(int backgroupColor) {
        this.backgroupColor = backgroupColor;
    }

    public void setSelect(boolean select) {
        this.select = select;
        updateBackground();
        invalidate();
    }

    public int getSelectBgColor() {
        return selectBgColor;
    }

    public void setSelectBgColor(int selectBgColor) {
        this.selectBgColor = selectBgColor;
    }

    public Drawable getSelectRes() {
        return selectRes;
    }

    public void setSelectRes(Drawable selectRes) {
        this.selectRes = selectRes;
    }


    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(Drawable drawable) {
        // setBackground exists from API 16; older releases only have the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }


    /**
     * Worked example for a 104 px view with tipSize 14: the oval spans 2..102, lineX 50, thumbR
     * 17, lineY 8.5, angle about 9.65 degrees, so drawAngle is about 46.3 degrees and the rim
     * point is about (88.1, 86.6). The main arc then starts at 63 degrees and sweeps about 321.4,
     * and the thumb arc starts about 143.4 and sweeps about 160.7.
     */
    Path getPath() {
        Path path = new Path();
        path.reset();

        RectF rectOval = new RectF(0, 0, getWidth(), getHeight());

        float dis = 2f;

        rectOval.left += dis;
        rectOval.right -= dis;
        rectOval.top += dis;
        rectOval.bottom -= dis;


        float thumbR = tipSize + 3;

        RectF thumbRect = new RectF();

        final float centX = rectOval.centerX(), centY = rectOval.centerY();

        float lineX = rectOval.width() * 0.5f;
        float lineY = thumbR * 0.5f;
        double angle = Math.atan2(lineY, lineX);
        double angleDeg = Math.toDegrees(angle);
        // 27 degrees, in radians
        double startDeg = 0.47123889803846897;
        double drawAngle = angle * 2 + startDeg;
        // Sine for x and cosine for y measure drawAngle from straight down, turning toward the
        // right, because canvas y grows downward.
        thumbX = centX + lineX * Math.sin(drawAngle);
        thumbY = centY + lineX * Math.cos(drawAngle);


        thumbRect.left = (float) (thumbX - thumbR);
        thumbRect.right = (float) (thumbX + thumbR);
        thumbRect.top = (float) (thumbY - thumbR);
        thumbRect.bottom = (float) (thumbY + thumbR);


        // Leaves a gap of four times the half-angle in the main circle for the thumb to sit in.
        float arcAngle = (float) (360 - angleDeg * 4);

        float startAngle = (float) (90 - Math.toDegrees(startDeg));

        float thuStartAngle = (float) (180 - Math.toDegrees(startDeg) - angleDeg);

        float thuArcAngle = (float) ((90 - angleDeg) * 2);

        path.addArc(rectOval, startAngle, arcAngle);
        path.addArc(thumbRect, thuStartAngle, thuArcAngle);

        return path;
    }

}
