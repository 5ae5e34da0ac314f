/*
 * One expanding ring of a water ripple. Its owner calls update with the current time each frame,
 * then calls intensityAt to get the push each mesh vertex receives. The radius grows from the
 * touch point until it reaches maxRadius, and finished then tells the owner to drop the wave.
 */
package com.dorsario.privacyace.drawable;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

class RippleWave {
    final WaterRippleDrawable owner;
    float radius;
    long startTime;

    Paint paint;

    float centerX, centerY, maxRadius;

    boolean finished;

    RippleWave(WaterRippleDrawable drawable, float pX, float pY, float width, float height) {
        this.owner = drawable;
        this.startTime = -1;
        this.finished = false;

        this.centerX = pX;
        this.centerY = pY;
        // Farthest-corner distance plus one wave width, so the trailing edge of the band has
        // crossed the whole bitmap; e.g. a 450x800 bitmap with center (100,200) gives
        // hypot(350,600) ≈ 694.6, plus 360 ≈ 1054.6.
        maxRadius = (float) (Math.hypot(Math.max(width - pX, pX), Math.max(height - pY, pY)) + WaterRippleDrawable.waveWidth);

        this.paint = new Paint();
        paint.setAlpha(0xff);

        Shader shader = new RadialGradient(
                this.centerX,
                this.centerY,
                maxRadius,
                new int[]{0xffffff, 0xffffff, 0x22ffffff, 0xffffff},
                new float[]{0f, 1 - WaterRippleDrawable.waveWidth / maxRadius, 1 - WaterRippleDrawable.waveWidth / maxRadius / 2, 1f},
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    // 计算该水波在指定坐标点的受力：按该点落在波带内的位置取正弦值
    float intensityAt(float x, float y) {
        // factor is how far behind the wave front the point lies, and only 0 < factor < waveWidth
        // is inside the band. 12.566371 (4π) spreads two sine periods across the band, e.g. factor
        // 45 gives sin(π/2)·120 = 120 and factor 90 gives 0.
        float factor = radius - PointF.length(x - centerX, y - centerY);
        if (factor <= 0 || (factor * 1f) >= WaterRippleDrawable.waveWidth) {
            return 0;
        }
        else {
            return (float) (Math.sin(factor / WaterRippleDrawable.waveWidth * 12.566371f) * WaterRippleDrawable.maxForce);
        }
    }

    void update(long now) {
        if (this.startTime == -1) {
            // 记录开始更新时的时刻，方便计算经过的时间
            this.startTime = now;
        }
        // 经过的时间
        long elapsedTime = (now - this.startTime);
        // 逐渐减速
        float factor = Math.max(WaterRippleDrawable.factor2, WaterRippleDrawable.factor1 - (WaterRippleDrawable.factor1 - WaterRippleDrawable.factor2) * (elapsedTime * 0.001f));
        // 减速阶段
        if ((elapsedTime * 0.001f) < 1.0f) {
            radius = elapsedTime * (factor + WaterRippleDrawable.factor1) / 2;
        }
        // 匀速阶段
        else {
            radius = (elapsedTime - 1000L) * WaterRippleDrawable.factor2 + 1500.0f;
        }

        if (radius >= maxRadius) {
            this.finished = true;
        }
    }
}
