/*
 * Implements a three-by-three pattern lock input: it lays out nine points around the view's
 * center, collects the points a finger passes over in order, and draws lines between them. The
 * grid is built lazily by computePoints on the next draw whenever layoutValid is false, which size
 * changes and setRatio cause, and that build also sets the pointSize and hitRadius that touch
 * handling relies on. onTouchEvent grows selectedPoints, and on lift the selection becomes a
 * comma-separated string of point indexes that getPassword wraps and notifyComplete reports. An
 * attached mirror view shares the same selection list and point matrix and is redrawn with every
 * postInvalidate.
 */
package com.dorsario.privacyace.widget.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorsario.privacyace.model.input.TextInput;
import com.dorsario.privacyace.theme.Theme;
import com.dorsario.privacyace.theme.ThemeManager;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.GeoMath;
import com.dorsario.privacyace.util.search.ComponentToggler;
import com.dorsario.privacyace.widget.InputPasswordView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.List;

public class LockPattenView extends InputPasswordView<TextInput> {
    /**
     * Segment styles for drawSegment: NORMAL keeps the default cap, ROUND gives round caps, and
     * GRADIENT fades the line from opaque at its start to fully transparent at its end.
     */
    static int LINE_NORMAL = 0;
    static int LINE_ROUND = 1;
    static int LINE_GRADIENT = 2;
    /**
     * Points in the order the finger reached them; a point is added only when getPointState
     * returns 0, so each appears at most once. The mirror view holds this same list.
     */
    protected List<PatternPoint> selectedPoints = new ArrayList<>();
    // Drawables
    protected int pointSize;
    /**
     * Row-major grid: after computePoints the point at row r and column c has flag 3*r+c, so
     * top-left is 0 and bottom-right is 8. Entries stay null until the first layout.
     */
    protected PatternPoint[][] pointMatrix = new PatternPoint[3][3];
    /**
     * End of the pending line drawn from the last selected point toward the finger, in view
     * coordinates.
     */
    float lastX, lastY;

    /**
     * Width times ratio; computePoints uses it for horizontal spacing and, through minSize, for
     * point size.
     */
    private float side = 0;
    // 中心點
    private float centerX;
    private float centerY;
    /**
     * Smaller of side and height times ratio, so point size and vertical spacing follow the
     * tighter dimension.
     */
    private float minSize = 0;
    /**
     * Touch radius of a point
     */
    private float hitRadius = 0;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isDrawing = false;
    private LockPatternMirrorView mirrorView;
    // Configurations
    private long resetDelay = 0;
    /**
     * Selections shorter than this give an empty password string and are marked as errors on lift.
     */
    private int minPoints = 4;
    private boolean inputEnabled = true;
    /**
     * Alpha put on linePaint while segments are drawn; resetAfter raises it to 130 before a
     * delayed reset.
     */
    private int lineAlpha = 50;
    /**
     * Cleared by size changes and setRatio so the grid is rebuilt on the next draw.
     */
    private boolean layoutValid = false;
    /**
     * Scales each point's offset from the center at draw time only; hit testing keeps the unscaled
     * positions.
     */
    private float pointSpacing = 1.0f;
    private float ratio = 0.8f;
    private boolean errorMode = false;
    private Theme theme;
    /**
     * Indexes to preselect the next time the grid is built; computePoints consumes them and sets
     * this back to null.
     */
    private List<Integer> presetIndexes = null;
    /**
     * Recomputed on each touch event: true only while the finger is away from every point or over
     * an earlier point, so a line to lastX/lastY is drawn.
     */
    boolean showPendingLine = false;

    public LockPattenView(Context context) {
        super(context);
        initTheme();
    }

    public LockPattenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTheme();
    }

    public LockPattenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTheme();
    }

    private void initTheme() {
        theme = ThemeManager.getInstance(getContext());
        theme.release();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The grid depends on the view's size, so it is built here, when width and height are
        // known, rather than in a constructor.
        if (!layoutValid) {
            computePoints();
        }
        drawContent(canvas);
    }

    /**
     * Only sets the flag: line colors change at once, but point drawables switch only when the
     * grid is next rebuilt, and nothing here clears it.
     */
    public void showError() {
        errorMode = true;
    }

    protected void setSpacePointRate(float rate) {
        pointSpacing = rate;
        invalidate();
    }

    protected void drawContent(Canvas canvas) {

        // Everything is drawn into an offscreen layer covering the whole view, merged back by
        // restoreToCount at the end.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        if (selectedPoints.size() > 0) {
            int previousAlpha = linePaint.getAlpha();
            linePaint.setAlpha(lineAlpha);
            PatternPoint first = selectedPoints.get(0);
            for (int i = 1; i < selectedPoints.size(); i++) {
                PatternPoint next = selectedPoints.get(i);
                // The first segment keeps the default cap and later ones get round caps; when the
                // first segment is also the last and no pending line follows, it is drawn round.
                if (i == selectedPoints.size() - 1 && !showPendingLine) {
                    drawSegment(canvas, first, next, LINE_ROUND);
                } else {
                    drawSegment(canvas, first, next, i == 1 ? LINE_NORMAL : LINE_ROUND);
                }
                first = next;
            }

            if (showPendingLine) {
                PatternPoint next = new PatternPoint((int) lastX, (int) lastY);
                drawSegment(canvas, first, next, LINE_ROUND);
            }

            // lineAlpha takes linePaint's alpha from before this draw, so a value set by
            // resetAfter lasts for this draw only.
            linePaint.setAlpha(previousAlpha);
            lineAlpha = linePaint.getAlpha();
        }

        for (int i = 0; i < pointMatrix.length; i++) {
            for (int j = 0; j < pointMatrix[i].length; j++) {
                // Works on a copy so spacing never moves the stored grid. Example: with centerX
                // 500, a point at x 857 and spacing 0.5 is drawn at 500 + 357 * 0.5 = 678.5.
                PatternPoint point = new PatternPoint();
                pointMatrix[i][j].copyTo(point);
                point.x = centerX + ((point.x - centerX) * pointSpacing);
                point.y = centerY + ((point.y - centerY) * pointSpacing);
                point.draw2(canvas);
            }
        }
        canvas.restoreToCount(sc);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        layoutValid = false;
        postInvalidate();
    }

    private void computePoints() {
        // Example: a 1000x1500 view with ratio 0.8 gives side 800 and minSize min(800, 1200) =
        // 800; if 20dp is 40px, dy = (800 - 40) * 0.47 = 357.2, and since side is not larger than
        // minSize, dx uses 0.47 as well, giving a square grid.
        side = getWidth() * ratio;
        minSize = getHeight() * ratio;

        side = side;
        minSize = Math.min(side, minSize);
        float dy = (minSize - ComponentToggler.dpToPx(context, 20)) * 0.47f;
        float dx = (side - ComponentToggler.dpToPx(context, 20)) * (side > minSize ? 0.45f : 0.47f);
        // Must follow the side and minSize assignments, because getPointDrawables derives
        // pointSize from them, and hitRadius below reads that pointSize.
        Drawable[] drawables = getPointDrawables();

        centerX = getWidth() * 0.5f;
        centerY = getHeight() * 0.5f;

        pointMatrix[0][0] = new PatternPoint(centerX - dx, centerY - dy);
        pointMatrix[0][1] = new PatternPoint(centerX, centerY - dy);
        pointMatrix[0][2] = new PatternPoint(centerX + dx, centerY - dy);
        pointMatrix[1][0] = new PatternPoint(centerX - dx, centerY);
        pointMatrix[1][1] = new PatternPoint(centerX, centerY);
        pointMatrix[1][2] = new PatternPoint(centerX + dx, centerY);
        pointMatrix[2][0] = new PatternPoint(centerX - dx, centerY + dy);
        pointMatrix[2][1] = new PatternPoint(centerX, centerY + dy);
        pointMatrix[2][2] = new PatternPoint(centerX + dx, centerY + dy);

        int index = 0;
        for (PatternPoint[] row : pointMatrix) {
            for (PatternPoint point : row) {
                point.setDrawables(drawables);
                point.flag = index;

                // Preset points join the selection in row-major order, not in the order of
                // presetIndexes.
                if (presetIndexes != null && presetIndexes.contains(index)) {
                    selectedPoints.add(point);
                }
                index++;
            }
        }
        presetIndexes = null;
        // Integer division: a pointSize of 241 gives a radius of 120.
        hitRadius = pointSize / 2;
        layoutValid = true;
    }

    // Drawables for the unselected, selected and error states of a point
    protected Drawable[] getPointDrawables() {
        Drawable[] drawables;

        // Entry 0 is the unselected look, 1 selected and 2 error; error mode swaps the themed
        // images for generated point drawables.
        if (!errorMode) {
            drawables = new Drawable[]{
                    theme.getDrawable2("lockScreenPointUnSelect"),
                    theme.getDrawable2("lockScreenPointSelected"),
                    theme.getDrawable2("lockScreenPointError")
            };
        } else {
            drawables = new Drawable[]{
                    new PointDrawable(context, Color.WHITE, 3, true, false),
                    new PointDrawable(context, Color.WHITE, 33, true, true),
                    new PointDrawable(context, context.getResources().getColor(R.color.aj), 33, true, true)
            };
        }

        // With side and minSize of 800 this is 240px, and each drawable is bounded to that square.
        pointSize = (int) (Math.min(side, minSize) * 0.3f);
        for (Drawable drawable : drawables) {
            drawable.setBounds(0, 0, pointSize, pointSize);
        }
        return drawables;
    }

    private void drawSegment(Canvas canvas, PatternPoint a, PatternPoint b, int style) {
        float distance = (float) GeoMath.distance(a.x, a.y, b.x, b.y);
        float angle = angleBetween(a, b);
        Paint linePaintTem = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.WHITE;

        // The color depends on the start point: red if it is in error state, white in error mode,
        // otherwise the theme's line color.
        if (a.state == PatternPoint.STATE_ERROR) {
            color = Color.RED;
            linePaintTem.setColor(Color.RED);
        } else {
            if (errorMode) {
                color = Color.WHITE;
            } else {
                color = theme.getColor2("lockScreenLineColor");
            }
            linePaintTem.setColor(color);
        }

        if (style == LINE_ROUND) {
            linePaintTem.setStrokeCap(Paint.Cap.ROUND);
        }

        if (style == LINE_GRADIENT) {
            // Keeps the RGB of color with alpha 0xFF at a and alpha 0 at b, so the line fades
            // toward b.
            Shader shader = new LinearGradient(a.x, a.y, b.x, b.y, new int[]{0xFF000000 | (color &
                    0x00FFFFFF), (color & 0x00ffffff)}, new float[]{0f, 1f}, Shader.TileMode.MIRROR);
            linePaintTem.setShader(shader);
        }

        linePaintTem.setStyle(Paint.Style.FILL);
        linePaintTem.setStrokeWidth(DensityUtil.dpToPx(context, 2));
        canvas.drawLine(a.x, a.y, b.x, b.y, linePaintTem);
        canvas.rotate(angle, a.x, a.y);
        canvas.rotate(-angle, a.x, a.y);
    }

    /**
     * Angle in degrees of the line from s to e.
     */
    public float angleBetween(PatternPoint s, PatternPoint e) {
        float angle = 0;
        float startX = s.x, startY = s.y, endX = e.x, endY = e.y;
        // Screen y grows downward, so straight right is 0, down 90, left 180 and up 270; identical
        // points fall through and return 0.
        if (endX == startX) {
            if (endY > startY) {
                angle = 90f;
                return angle;
            } else if (endY < startY) {
                angle = 270f;
                return angle;
            }
        } else if (endY == startY) {
            if (endX > startX) {
                angle = 0f;
                return angle;
            } else if (endX < startX) {
                angle = 180f;
                return angle;
            }
        } else if (endX > startX) {
            if (endY > startY) {//第四象限
                return angle + distance(Math.abs(endY - startY), Math.abs(endX - startX));
            } else if (endY < startY) {
                return 360f - distance(Math.abs(endY - startY), Math.abs(endX - startX));
            }
        } else if (endX < startX) {
            if (endY > startY) {//第三象限
                return 90f + distance(Math.abs(endX - startX), Math.abs(endY - startY));
            } else if (endY < startY) {
                return 270f - distance(Math.abs(endX - startX), Math.abs(endY - startY));
            }
        }
        return angle;
    }

    private float distance(float a, float b) {
        return (float) GeoMath.angleDegrees(a, b);
    }

    /**
     * Returns the first grid point, in row-major order, whose circle of hitRadius contains the
     * touch truncated to whole pixels, or null if none does or the grid is not built.
     */
    private PatternPoint getPointAt(float x, float y) {
        for (int i = 0; i < pointMatrix.length; i++) {
            for (int j = 0; j < pointMatrix[i].length; j++) {
                PatternPoint point = pointMatrix[i][j];
                if (point != null && GeoMath.isWithinRadius(point.x, point.y, hitRadius, (int) x,
                        (int) y)) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * Returns every selected point to normal state and re-enables input, undoing the disableInput
     * done after a complete pattern.
     */
    final void reset() {
        for (PatternPoint point : selectedPoints) {
            point.state = PatternPoint.STATE_NORMAL;
        }
        selectedPoints.clear();
        enableInput();
    }

    /**
     * 0 means not selected; 1 means selected and either the latest point or part of a selection of
     * at most two; 2 means an earlier point of a longer selection, such as touching 0 after 0, 4,
     * 8.
     */
    private int getPointState(PatternPoint point) {
        if (selectedPoints.contains(point)) {
            if (selectedPoints.size() > 2) {
                if (selectedPoints.get(selectedPoints.size() - 1).flag != point.flag) {
                    return 2;
                }
            }
            return 1;
        }
        return 0;
    }

    private void addPoint(PatternPoint point) {
        selectedPoints.add(point);
    }

    /**
     * Example: flags 0, 1, 2, 5 build ",0,1,2,5" and the leading comma is dropped, giving
     * "0,1,2,5".
     */
    private String getPasswordString() {
        String passwordString = "";
        if (selectedPoints.size() >= minPoints) {
            StringBuffer buffer = new StringBuffer();
            for (PatternPoint point : selectedPoints) {
                buffer.append(",");
                buffer.append(point.flag);
            }
            passwordString = buffer.deleteCharAt(0).toString();
        }
        return passwordString;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unhandled while input is disabled.
        if (!inputEnabled) {
            return false;
        }

        boolean isActionUp = false;

        // Reset on every event, so the pending line shows only when the current move calls for it
        // and never after lift.
        this.showPendingLine = false;
        float evX = event.getX();
        float evY = event.getY();
        PatternPoint hitPoint = null;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();

                // Use a larger touch radius for the first point
                float radius = hitRadius;
                // Doubling the radius for this one lookup makes the first point easier to hit; the
                // old value is restored at once so moves use the normal radius.
                hitRadius *= 2;
                hitPoint = getPointAt(evX, evY);
                hitRadius = radius;
                if (hitPoint != null) {
                    isDrawing = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrawing) {
                    hitPoint = getPointAt(evX, evY);
                    if (hitPoint == null) {
                        this.showPendingLine = true;
                        this.lastX = evX;
                        this.lastY = evY;
                    } else {
                        this.showPendingLine = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A point found on lift is never added, because the handling block below skips
                // ACTION_UP.
                hitPoint = getPointAt(evX, evY);
                isActionUp = true;
                isDrawing = false;
                break;
        }

        // Handling pattern
        if (!isActionUp && isDrawing && hitPoint != null) {
            // Runs for the down that started drawing as well as for moves, so the first hit point
            // is added here too; state 2 draws a pending line instead of reconnecting and state 1
            // changes nothing.
            int state = getPointState(hitPoint);

            if (state == 2) {
                this.showPendingLine = true;
                this.lastX = evX;
                this.lastY = evY;
            } else if (state == 0) {
                hitPoint.state = PatternPoint.STATE_PRESSED;
                addPoint(hitPoint);
            }
        }

        if (isActionUp) {
            // On lift, a single point is dropped silently, a selection of two up to minPoints
            // minus one is marked as an error, cleared and reported, and a full pattern locks
            // input and is reported; an empty selection does nothing.
            if (selectedPoints.size() == 1) {
                reset();
            } else if ((selectedPoints.size() < minPoints) && (selectedPoints.size() > 0)) {
                markSelectedAsError();
                // getPassword yields an empty string here because the selection is below
                // minPoints.
                clearInput();
                notifyComplete(getPassword().getText());
            } else if (selectedPoints.size() >= minPoints) {
                // Input stays disabled until reset runs, for example through clearInput.
                disableInput();
                notifyComplete(getPassword().getText());
            }
        }

        postInvalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The grid is positioned from width and height, so it must be rebuilt on the next draw.
        layoutValid = false;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void markSelectedAsError() {
        for (PatternPoint point : selectedPoints) {
            point.state = PatternPoint.STATE_ERROR;
        }
    }

    public void enableInput() {
        this.inputEnabled = true;
    }

    public void disableInput() {
        this.inputEnabled = false;
    }

    public void resetAfter(long delay) {
        // Delays of 0 or 1 reset at once; a longer delay first redraws with line alpha 130 and
        // resets later on the UI thread.
        if (delay > 1) {
            lineAlpha = 130;
            postInvalidate();
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    reset();
                    postInvalidate();
                }
            }, delay);
        } else {
            reset();
            postInvalidate();
        }
    }

    @Override
    public void clearInput() {
        // resetDelay is 0 unless changed, so by default the selection is cleared immediately.
        resetAfter(resetDelay);
        if (mirrorView != null) {
            mirrorView.clearInput();
        }
    }

    @Override
    public TextInput getPassword() {
        return new TextInput(getPasswordString());
    }

    /**
     * Returns the live list, so changes on either side are seen by the other.
     */
    public List<PatternPoint> getPointList() {
        return this.selectedPoints;
    }

    public PatternPoint[][] getPointMatrix() {
        return pointMatrix;
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (mirrorView != null) {
            mirrorView.postInvalidate();
        }
    }

    /**
     * The mirror receives references, so it sees later selections and the points computePoints
     * writes into the same array; mirrorView must not be null.
     */
    public void setMirrorView(LockPatternMirrorView mirrorView) {
        this.mirrorView = mirrorView;
        this.mirrorView.setPointList(getPointList());
        this.mirrorView.setPointMatrix(getPointMatrix());
    }
}
