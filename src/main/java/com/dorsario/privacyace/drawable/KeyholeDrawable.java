package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * A filled keyhole, a round head over a widening foot, in one colour, centred in the area it is
 * given and sized to a tenth of the area's width.
 */
public class KeyholeDrawable extends PaintedDrawable {

    private final Path path = new Path();

    public KeyholeDrawable(Context context, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setArea(Rect area) {
        setBounds(area);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float r = bounds.width() * 0.05f;
        path.reset();
        path.addCircle(cx, cy - r * 0.6f, r, Path.Direction.CW);
        path.moveTo(cx - r * 0.45f, cy);
        path.lineTo(cx + r * 0.45f, cy);
        path.lineTo(cx + r * 0.8f, cy + r * 2f);
        path.lineTo(cx - r * 0.8f, cy + r * 2f);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
