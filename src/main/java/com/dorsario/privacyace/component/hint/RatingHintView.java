package com.dorsario.privacyace.component.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Five tappable stars. Tapping a star lights it and the ones before it and reports the rating.
 * Until the first tap the stars can light up one after the other a few times as a hint.
 */
public class RatingHintView extends FrameLayout {

    private static final int STAR_COUNT = 5;
    private static final long HINT_STEP = 120;

    private final StarView[] stars = new StarView[STAR_COUNT];
    private HintListener listener;
    private int rating = -1;
    private int hintRounds;
    private int hintStep;

    public RatingHintView(Context context) {
        this(context, null);
    }

    public RatingHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int value = i + 1;
            stars[i] = new StarView(context);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(value);
                    if (listener != null) {
                        listener.onRateChanged(value);
                    }
                }
            });
            row.addView(stars[i], new LinearLayout.LayoutParams(size, size));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * hintRounds: how many times the stars light up in turn before the first tap; rating: the
     * stars lit at the start, -1 for none.
     */
    public void setup(int hintRounds, int rating) {
        // setRating ends any hint, so the new rounds are set after it.
        setRating(rating);
        this.hintRounds = hintRounds;
        this.hintStep = 0;
        removeCallbacks(hint);
        if (hintRounds > 0) {
            postDelayed(hint, HINT_STEP);
        }
    }

    public void setOnRateChangedListener(HintListener listener) {
        this.listener = listener;
    }

    private void setRating(int rating) {
        this.rating = rating;
        hintRounds = 0;
        light(rating);
    }

    private void light(int count) {
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setLit(i < count);
        }
    }

    private final Runnable hint = new Runnable() {
        @Override
        public void run() {
            if (hintRounds <= 0) {
                light(rating);
                return;
            }
            hintStep++;
            light(hintStep);
            if (hintStep >= STAR_COUNT) {
                hintStep = 0;
                hintRounds--;
            }
            postDelayed(this, HINT_STEP);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hint);
        super.onDetachedFromWindow();
    }

    private static class StarView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private boolean lit;

        StarView(Context context) {
            super(context);
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void setLit(boolean lit) {
            this.lit = lit;
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            path.reset();
            float cx = w / 2f, cy = h / 2f;
            float outer = Math.min(w, h) * 0.42f, inner = outer * 0.45f;
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(lit ? 0xffffc107 : 0xffbdbdbd);
            paint.setStyle(lit ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
