/*
 * Draws a bitmap through a 45 by 80 cell mesh that touch ripples warp. addRipple maps a touch into
 * bitmap coordinates and queues a RippleWave. Each draw first runs updateMesh, which advances or
 * drops ripples, sums their intensities at every original vertex, shades pushed vertices slightly
 * darker, moves them along a line from the center and invalidates so another frame follows. The
 * canvas is scaled so bitmap coordinates fill the bounds. Once the last ripple is dropped, the
 * undistorted vertices are drawn, invalidation stops and a pending runnable, if one is set, is
 * scheduled.
 */
package com.dorsario.privacyace.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedList;

public class WaterRippleDrawable extends Drawable {
    // 预定义水波属性
    static final float waveWidth = 360.0f;
    // 扩散速度的初值和末值
    static final float factor1 = 2.0f, factor2 = 1.0f;
    /**
     * Peak intensity of a single wave; overlapping waves can sum past it, and displacePoint
     * divides by its own literal 120 rather than by this field.
     */
    static float maxForce = 120.0f;

    private Bitmap bitmap;
    private Runnable pendingAnimation;

    // 网格为45 x 80格，即46 x 81个顶点
    private float[] originalVertices = new float[46 * 81 * 2];
    /**
     * Working copy refilled from originalVertices every frame, so displacements never build up
     * across frames.
     */
    private float[] meshVertices = new float[46 * 81 * 2];
    /**
     * One color per vertex, which drawBitmapMesh multiplies into the bitmap; -1 is 0xffffffff,
     * opaque white, which leaves pixels unchanged.
     */
    private int[] meshColors = new int[46 * 81];

    private LinkedList<RippleWave> ripples = new LinkedList<>();
    // 用于偏移点的临时数组，避免频繁创建删除临时对象，占用内存
    private float[] tempPoint = new float[2];

    public WaterRippleDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;

        initMesh();
    }

    // 初始化网格
    private void initMesh() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Spacing in bitmap pixels, so the 46th column and the 81st row land exactly on the right
        // and bottom edges.
        float stepX = w / 45;
        float stepY = h / 80;

        for (int y = 0; y <= 80; y++) {
            for (int x = 0; x <= 45; x++) {
                int index = y * 46 + x;
                originalVertices[index * 2] = x * stepX;
                originalVertices[index * 2 + 1] = y * stepY;
            }
        }

        for (int i = 0; i < meshColors.length; i++) {
            meshColors[i] = 0xffffffff;
        }

        System.arraycopy(originalVertices, 0, meshVertices, 0, originalVertices.length);
    }

    @Override
    public void draw(Canvas canvas) {
        updateMesh();

        // 绘制整个水波纹图片
        canvas.save();
        int w = getBounds().width();
        int h = getBounds().height();
        // Vertices are in bitmap pixels, and scaling by bounds size over bitmap size makes them
        // cover the bounds; e.g. a 450-wide bitmap in 900-wide bounds is drawn at 2x.
        canvas.scale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());


        if (!ripples.isEmpty()) {
            canvas.drawBitmapMesh(bitmap, 45, 80, meshVertices, 0, meshColors, 0, null);
        } else {
            canvas.drawBitmapMesh(bitmap, 45, 80, originalVertices, 0, meshColors, 0, null);
        }

        canvas.restore();
    }

    public void addRipple(float cX, float cY) {
        Rect rect = getBounds();
        float rectWidth = rect.width();
        float rectHeight = rect.height();
        // Converts bounds-relative coordinates into the bitmap pixels that RippleWave and the mesh
        // use; with 900-wide bounds and a 450-wide bitmap, x 300 becomes 150.
        cX = (cX * bitmap.getWidth()) / rectWidth;
        cY = (cY * bitmap.getHeight()) / rectHeight;

        this.ripples.add(new RippleWave(this, cX, cY, bitmap.getWidth(), bitmap.getHeight()));
        // The resulting draw starts the update-and-invalidate loop.
        this.invalidateSelf();
    }

    private void updateMesh() {
        // 只有存在水波纹时才需要更新
        if (!ripples.isEmpty()) {
            // All waves share one timestamp per frame, and each wave's clock starts at its first
            // update, so time before the first draw is not counted.
            long now = System.currentTimeMillis();
            // 更新各个水波纹的参数（检查是否需要移除）
            Iterator<RippleWave> it = ripples.iterator();
            while (it.hasNext()) {
                RippleWave rippleWave = it.next();
                // finished was set during the previous frame's update, so a wave is drawn once at
                // its final radius before it is removed.
                if (rippleWave.finished) {
                    it.remove();
                } else {
                    rippleWave.update(now);
                }
            }

            // 因为最后一个水波纹可能被移除了，所以需要检查是否还有水波纹
            if (ripples.isEmpty()) {
                runPendingAnimation();
            } else {
                // 更新mesh
                // 复制原始顶点数据
                System.arraycopy(originalVertices, 0, meshVertices, 0, originalVertices.length);

                Rect rect = getBounds();
                float rectWidth = rect.width();
                float rectHeight = rect.height();

                // 逐个计算网格点
                for (int i = 0; i < 46 * 81; i++) {
                    float x = meshVertices[i * 2];
                    float y = meshVertices[i * 2 + 1];

                    // 计算该点受的合力，合力为0的点保持原位
                    float force = 0;
                    for (RippleWave rippleWave : ripples) {
                        float curForce = rippleWave.intensityAt(x, y);
                        force += curForce;
                    }
                    if (force == 0) {
                        meshColors[i] = -1;
                        continue;
                    }

                    // 显示颜色
                    if (force > 0) {
                        // Only positive force darkens a vertex: force 120 gives 255·0.95 ≈ 242 and
                        // smaller forces approach 255. Summed forces above maxForce go darker,
                        // e.g. force 240 gives about 229.
                        int g = (int) (255 * (0.95f + 0.05f * ((maxForce - force) / maxForce)));
                        meshColors[i] = Color.argb(0xff, g, g, g);
                    } else {
                        meshColors[i] = -1;
                    }

                    // 偏移点
                    displacePoint(x, y, rectWidth, rectHeight, force, tempPoint);
                    meshVertices[i * 2] = tempPoint[0];
                    meshVertices[i * 2 + 1] = tempPoint[1];
                }

                // Requests the next frame; the loop ends on the first draw that finds no ripples
                // left.
                this.invalidateSelf();
            }
        }
    }

    // 沿区域中心指向该点的方向偏移该点，偏移量与受力成正比
    private static void displacePoint(float oldX, float oldY, float width, float height, float force, float[] point) {
        float centerX = width / 2, centerY = height / 2,
                dX = oldX - centerX, dY = oldY - centerY;
        // The offset is 10 px per 120 of force, outward for positive force and inward for
        // negative, along the unit vector from (width/2, height/2); e.g. force 60 moves a point 5
        // px.
        float factor = force / 120.0f;
        float distance = 10 * factor;
        point[0] = (float) (oldX + (dX / Math.hypot(dX, dY)) * distance);
        point[1] = (float) (oldY + (dY / Math.hypot(dX, dY)) * distance);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size equals the bitmap, so bounds set to it draw at scale 1.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    private void runPendingAnimation() {
        Runnable pendingAnim = pendingAnimation;
        if (pendingAnim != null) {
            // The field is cleared before scheduling, so each pending runnable is handed over only
            // once.
            pendingAnimation = null;
            scheduleSelf(pendingAnim, SystemClock.currentThreadTimeMillis());
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Redraws so that draw recomputes the scale for the new bounds.
        this.invalidateSelf();

        super.onBoundsChange(bounds);
    }
}
