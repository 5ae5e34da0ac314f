/*
 * Image view that can draw its bitmap clipped to a rounded rectangle with its own radius for each
 * corner. The radii build a ShapeDrawable whose paint carries a BitmapShader of the current
 * bitmap. The shader is rebuilt whenever the size or the image changes, and its matrix scales and
 * centers the bitmap so it fills the view. The rounded path is taken only with the CENTER_CROP
 * scale type, and other scale types draw through ImageView as usual. Only a BitmapDrawable
 * supplies a bitmap, so with CENTER_CROP any other image is not drawn.
 */
package com.dormetix.ad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dormetix.ad.AdStyleables;

public class RoundCornerImageView extends ImageView {

    private final RectF viewRect = new RectF();

    /**
     * Becomes true in readAttributes, and an updateShader call made before then only sets
     * pendingUpdate, which readAttributes replays.
     */
    private boolean initialized;
    private boolean pendingUpdate;
    private ShapeDrawable cornerShape;

    /**
     * Bitmap size cached by updateShader for use in updateMatrix.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap bitmap;

    /**
     * This is cornerShape's own paint, so setting its shader changes what cornerShape.draw fills
     * the rounded rect with.
     */
    private Paint paint;
    private final Matrix matrix = new Matrix();
    private BitmapShader shader;

    public RoundCornerImageView(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // 读取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, AdStyleables.RoundCornerImageView, defStyleAttr, 0);
        // cornerRadius is the fallback for any corner without its own radius. With nothing set,
        // every corner is 0 and the shape is a plain rectangle.
        int corner = a.getDimensionPixelOffset(AdStyleables.RoundCornerImageView_cornerRadius, 0);
        int topLeftRadius = a.getDimensionPixelOffset(AdStyleables.RoundCornerImageView_topLeftCornerRadius, corner);
        int topRightRadius = a.getDimensionPixelOffset(AdStyleables.RoundCornerImageView_topRightCornerRadius, corner);
        int bottomLeftRadius = a.getDimensionPixelOffset(AdStyleables.RoundCornerImageView_bottomLeftCornerRadius, corner);
        int bottomRightRadius = a.getDimensionPixelOffset(AdStyleables.RoundCornerImageView_bottomRightCornerRadius, corner);
        // read end
        a.recycle();

        // define corner shape

        float[] corners = new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomLeftRadius, bottomLeftRadius,
                bottomRightRadius, bottomRightRadius};

        cornerShape = new ShapeDrawable();
        // Each corner gets equal x and y radii. There is no inner rectangle, so the shape is
        // filled solid.
        cornerShape.setShape(new RoundRectShape(corners, null, null));
        initialized = true;
        paint = cornerShape.getPaint();

        // An image given in XML is set while the superclass constructor runs, before cornerShape
        // exists, so the overrides skipped it and it is picked up here.
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            this.bitmap = toBitmap(drawable);
        }

        // Replays a shader update that was requested before initialization.
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rounded drawing is tied to CENTER_CROP because updateMatrix always scales to cover the
        // view and crops the overflow.
        boolean useRadius = cornerShape != null && getScaleType() == ScaleType.CENTER_CROP;
        // The shader needs a bitmap taken from a BitmapDrawable; the plain path draws any
        // drawable. A recycled bitmap is drawn by neither.
        if (bitmap == null && useRadius || bitmap != null && bitmap.isRecycled()) return;

        if (!useRadius) {
            super.onDraw(canvas);
        } else {
            // draw corner shape
            cornerShape.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cornerShape != null) {
            // The shape's bounds follow the view so the rounded rect covers it, and the shader
            // matrix is rebuilt for the new size.
            cornerShape.setBounds(0, 0, w, h);
            updateShader();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (cornerShape != null) {
            // The given bitmap is kept as is, while the other setters go through toBitmap.
            this.bitmap = bm;
            updateShader();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (cornerShape != null) {
            this.bitmap = toBitmap(drawable);
            updateShader();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (cornerShape != null) {
            this.bitmap = toBitmap(getDrawable());
            updateShader();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (cornerShape != null) {
            this.bitmap = toBitmap(getDrawable());
            updateShader();
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        // A null drawable, a zero-size one or any drawable that is not a BitmapDrawable gives no
        // bitmap, and updateShader then clears the shader.
        if (drawable == null
                || drawable.getIntrinsicWidth() == 0
                || drawable.getIntrinsicHeight() == 0) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return null;
        }
    }

    private void updateShader() {
        if (!initialized) {
            pendingUpdate = true;
            return;
        }

        // Without a bitmap the shader is cleared so an old image is not painted, and onDraw skips
        // drawing under CENTER_CROP.
        if (bitmap == null) {
            paint.setShader(null);
            invalidate();
            return;
        }

        // CLAMP repeats the edge pixels wherever the bitmap does not reach.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(shader);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // The width and height can be 0 before layout, and onSizeChanged calls updateShader again
        // once the real size is known.
        viewRect.set(0f, 0f, getWidth(), getHeight());

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets to identity before the new scale and translation are applied.
        matrix.set(null);

        // Cross-multiplied aspect test that is true when the bitmap is relatively wider than the
        // view. It then scales to the view height and shifts left by half the overflow. Example: a
        // 200x100 bitmap in a 100x100 view gives 20000 > 10000, scale 1.0, dx = (100 - 200) * 0.5
        // = -50.
        if (bitmapWidth * viewRect.height() > viewRect.width() * bitmapHeight) {
            scale = viewRect.height() / (float) bitmapHeight;
            dx = (viewRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = viewRect.width() / (float) bitmapWidth;
            dy = (viewRect.height() - bitmapHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels by adding 0.5 and truncating. The cast truncates
        // toward zero, so -50.3 becomes -49 and -50 stays -50.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        shader.setLocalMatrix(matrix);
    }

}
