/*
 * A custom view that draws a 3x4 numeric keypad, turns touches into digits or a back action, and
 * holds the entered digits in a PasswordInput buffer. layoutKeys computes the key centers whenever
 * the size changes. A down event selects the key within keyTouchRadius of the touch. The up event
 * appends or deletes a digit and then notifies the NumberClickListener. Pressed keys get a
 * KeyPressEffect that fades the pressed icon in; released keys get a KeyRipple that fades it out.
 * Both lists are advanced on each draw and keep the view redrawing until they are empty.
 */
package com.dorsario.privacyace.widget.numberlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorsario.privacyace.drawable.PositionedDrawable;
import com.dorsario.privacyace.model.input.PasswordInput;
import com.dorsario.privacyace.theme.Theme;
import com.dorsario.privacyace.theme.ThemeManager;
import com.dorsario.privacyace.util.CanvasTextUtil;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.font.FontCache;
import com.dorsario.privacyace.widget.InputPasswordView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.List;

public class NumericKeyboard extends InputPasswordView<PasswordInput> {

    private int screenWidth = 0;
    private int cellSize = 0;
    private float gridTop = 0;

    private float[] columnOffsets = new float[3];
    private float[] rowOffsets = new float[4];
    /**
     * Half-size of the square hit area around each key center; layoutKeys replaces it from the
     * view size, and it also sets the sizes of both icons.
     */
    private float keyTouchRadius = 60;

    /**
     * Digit of the key being held, or -1 when no key is held or the back key is held.
     */
    private int pressedDigit = -1;
    private int maxDigits = 6;
    /**
     * Center of the key being held; 0,0 means none, as set by clearSelection and checked before
     * effects are added.
     */
    private float pressedX;
    private float pressedY;

    private final PasswordInput password = new PasswordInput();
    private TextPaint digitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private PositionedDrawable<Drawable> pressedIcon;
    private PositionedDrawable<Drawable> backIcon;
    private boolean enabled = true;
    private List<KeyRipple> ripples = new ArrayList<>();
    private Theme theme = ThemeManager.getInstance(context);
    private List<KeyPressEffect> pressEffects = new ArrayList<>();

    private NumberClickListener numberClickListener;
    int centerX;
    int centerY;
    int keyWidth;
    int keyHeight;
    /**
     * Key centers by row and column; [3][0] is marked -1,-1 as having no key, and [3][2] is the
     * back key.
     */
    Point[][] keyPoints = new Point[4][3];

    public NumericKeyboard(Context context) {
        super(context);
        initialize(context);
    }

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void setOnNumberClick(NumberClickListener listener) {
        numberClickListener = listener;
    }


    private void initialize(Context context) {
        theme.release();
        password.clear();

        screenWidth = DensityUtil.getScreenSize(context)[0];
        cellSize = screenWidth / 4;

        int Height = DensityUtil.getScreenSize(context)[1];
        gridTop = (Height - Height / 3) / 4;

        columnOffsets[0] = cellSize + 10;
        columnOffsets[1] = cellSize * 2 + 10;
        columnOffsets[2] = cellSize * 3 + 10;

        rowOffsets[0] = gridTop + 40 - 15;
        rowOffsets[1] = gridTop + 40 + cellSize - 15;
        rowOffsets[2] = gridTop + 40 + cellSize * 2 - 15;
        rowOffsets[3] = gridTop + 40 + cellSize * 3 - 15;
        digitPaint.setTypeface(FontCache.getTypeface(context, "NeogreyMedium.ttf"));
        digitPaint.setStyle(Paint.Style.FILL);
        digitPaint.setColor(theme.getColor2("lockNumberDigitColor"));
    }

    /**
     * Lays the key centers on a keyWidth by keyHeight grid around the view center. E.g. a 700x800
     * view gives keyWidth 200 and keyHeight 200, columns at 150, 350 and 550, and rows at 100,
     * 300, 500 and 700.
     */
    void layoutKeys() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The radius is half of the smaller cell side, taken from the width when a third of the
        // width is below a quarter of the height; 700x800 gives 800/8 = 100. keyWidth and
        // keyHeight are the same in both branches.
        if (getWidth() / 3 < getHeight() / 4) {
            keyTouchRadius = getWidth() / 6;
            keyWidth = (int) (getWidth() / 3.5f);
            keyHeight = getHeight() / 4;
        } else {
            keyTouchRadius = getHeight() / 8;
            keyWidth = (int) (getWidth() / 3.5f);
            keyHeight = getHeight() / 4;
        }
        // The icons are rebuilt on each layout because their size follows the radius.
        backIcon = new PositionedDrawable<>(theme.getDrawable2("lockNumberBackIcon"));
        backIcon.setSize(keyTouchRadius * 0.55f, keyTouchRadius * 0.55f);
        pressedIcon = new PositionedDrawable<>(theme.getDrawable2("lockNumberPressedIcon"));
        pressedIcon.setSize(keyTouchRadius * 1.6f, keyTouchRadius * 1.6f);
        int x = centerX - keyWidth;
        int y = centerY - (int) (keyHeight * 1.5);
        for (int row = 0; row < 4; row++)
            for (int column = 0; column < 3; column++) {
                Point point = new Point();
                point.x = x + keyWidth * column;
                point.y = y + keyHeight * row;
                keyPoints[row][column] = point;
            }
        // remove empty key
        keyPoints[3][0].x = -1;
        keyPoints[3][0].y = -1;
    }

    /**
     * Each effect is drawn at its current alpha before alpha is advanced from real elapsed time,
     * reaching 1 after 150 ms (75 ms gives 0.5). An effect is removed on the first frame that
     * starts at alpha 1, so it is drawn fully opaque once. Removal happens after the loop so the
     * list is not changed while it is being iterated.
     */
    private void drawPressEffects(Canvas canvas) {
        List<KeyPressEffect> finishedEffects = new ArrayList<>();
        for (KeyPressEffect effect : pressEffects) {
            pressedIcon.setPosition(effect.touchX, effect.touchY);
            pressedIcon.setAlpha((int) (255 * effect.alpha));
            pressedIcon.draw(canvas);
            if (effect.alpha == 1.0f)
                finishedEffects.add(effect);
            effect.alpha = Math.min(1, (SystemClock.elapsedRealtime() - effect.startTime) / 150f);
            effect.scale = 0.8f + effect.alpha * 0.2f;
        }
        for (KeyPressEffect effect : finishedEffects) {
            pressEffects.remove(effect);
        }
        // Keeps requesting frames while any effect is still fading in.
        if (pressEffects.size() > 0) {
            postInvalidate();
        }
    }

    /**
     * Matches by key center, since effects and ripples both store the center of the held key.
     */
    private boolean hasPressEffectAt(KeyRipple ripple) {
        for (KeyPressEffect effect : pressEffects) {
            if (effect.touchX == ripple.touchX && effect.touchY == ripple.touchY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advances by a fixed 17 per drawn frame rather than by measured time. The first frame uses up
     * the delay at full alpha. Then fadeDuration drops by 17 per frame, so alpha =
     * fadeDuration/170 reaches 0 after ten frames (five steps give 85/170 = 0.5). Because the zero
     * check comes before the update, a ripple is removed one frame after it reaches 0.
     */
    private void drawRipples(Canvas canvas) {
        List<KeyRipple> finishedRipples = new ArrayList<>();
        for (KeyRipple ripple : ripples) {
            // While a press effect sits at the same key, the ripple is neither drawn nor advanced,
            // so it resumes where it stopped.
            if (!hasPressEffectAt(ripple)) {
                pressedIcon.setAlpha((int) (255 * ripple.alpha));
                pressedIcon.setPosition(ripple.touchX, ripple.touchY);
                pressedIcon.draw(canvas);
                if (ripple.delay > 0) {
                    ripple.delay -= 17;
                    continue;
                }
                if (ripple.alpha == 0.0f)
                    finishedRipples.add(ripple);
                if (ripple.scaleDuration > 0) {
                    ripple.scaleDuration -= 17;
                    ripple.scaleDuration = Math.max(ripple.scaleDuration, 0);
                    // scaleDuration 130 loses 17 per frame and hits 0 on the eighth frame after
                    // clamping from -6, moving scale from 1.0 to 0.9.
                    ripple.scale = 0.9f + (ripple.scaleDuration / 130f) * 0.1f;
                }
                if (ripple.fadeDuration > 0) {
                    ripple.fadeDuration -= 17;
                    ripple.fadeDuration = Math.max(ripple.fadeDuration, 0);
                    ripple.alpha = ripple.fadeDuration / 170f;
                }
                if (ripple.alpha < 0) {
                    ripple.alpha = 0.0f;
                }
            }
        }
        for (KeyRipple ripple : finishedRipples) {
            ripples.remove(ripple);
        }

        if (ripples.size() > 0) {
            postInvalidate();
        }
    }

    /**
     * Effects are drawn first so that the back icon and digits paint over them.
     */
    void drawKeys(Canvas canvas) {
        drawPressEffects(canvas);
        drawRipples(canvas);

        if (isBackPressed())
            backIcon.setColorFilter(theme.getColor2("lockNumberDigitPressedColor"), PorterDuff.Mode.SRC_IN);
        else
            backIcon.setColorFilter(theme.getColor2("lockNumberDigitColor"), PorterDuff.Mode.SRC_IN);

        backIcon.setPosition(keyPoints[3][2].x, keyPoints[3][2].y);
        backIcon.draw(canvas);
        for (int row = 0; row < 4; row++)
            for (int column = 0; column < 3; column++) {
                // Skips the empty [3][0] and the back key [3][2]; the other keys in the top three
                // rows show row*3+column+1, which is 1 to 9.
                if (keyPoints[row][column].x != -1 && (row != 3 || column != 2)) {
                    int digit = row * 3 + column + 1;
                    if (row == 3 && column == 1)        // the bottom middle key is 0
                        digit = 0;
                    if (pressedDigit == digit)
                        digitPaint.setColor(theme.getColor2("lockNumberDigitPressedColor"));
                    else
                        digitPaint.setColor(theme.getColor2("lockNumberDigitColor"));
                    CanvasTextUtil.drawTextCentered(canvas, Integer.toString(digit), keyPoints[row][column].x + 3, keyPoints[row][column].y, digitPaint);
                }
            }
    }

    /**
     * True when the held center equals the back key's center, which is the case when selectKeyAt
     * picked [3][2].
     */
    boolean isBackPressed() {
        return pressedX == keyPoints[3][2].x && pressedY == keyPoints[3][2].y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // keyPoints and the icons only exist after this runs, so drawing and touch handling depend
        // on a size having been set.
        layoutKeys();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size and color are reset on every draw because drawKeys changes the paint color per key.
        digitPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.a));
        digitPaint.setColor(theme.getColor2("lockNumberDigitColor"));
        drawKeys(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves a touch on a disabled keypad unconsumed.
        if (!enabled) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Once the buffer holds maxDigits digits, new presses are refused, so the buffer
                // never grows past six through touches.
                if (password.length() == maxDigits)
                    return false;
                selectKeyAt(event.getX(), event.getY());
                // A zero coordinate means no key matched, so a touch outside every key adds no
                // effect.
                if (pressedX != 0 && pressedY != 0) {
                    KeyPressEffect effect = new KeyPressEffect(this);
                    effect.touchX = pressedX;
                    effect.touchY = pressedY;
                    pressEffects.add(effect);
                }
                // Drops any ripple still fading at this key, so only the new press effect shows
                // there.
                List<KeyRipple> removeRipples = new ArrayList<>();
                for (KeyRipple rpl : ripples) {
                    if (rpl.touchX == pressedX && rpl.touchY == pressedY) {
                        removeRipples.add(rpl);
                    }
                }
                for (KeyRipple ripple : removeRipples) {
                    ripples.remove(ripple);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The ripple is created at the held key; a redraw 300 ms later catches any state
                // left when no more frames are requested.
                KeyRipple effect = new KeyRipple(this);
                effect.touchX = pressedX;
                effect.touchY = pressedY;
                effect.alpha = 1.0f;
                if (pressedX != 0 && pressedY != 0) {
                    this.ripples.add(effect);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                }, 300);
                // Back deletes even when no listener is set. A digit is appended only when a
                // listener exists, and the append comes first so the listener sees the new length.
                if (isBackPressed()) {
                    password.deleteLast();
                    if (numberClickListener != null) {
                        numberClickListener.onBackPressed();
                    }
                } else if (numberClickListener != null && pressedDigit != -1) {
                    password.append(pressedDigit);
                    numberClickListener.onDigitPressed(pressedDigit);
                }
                // Clears the held key so that the next down event starts fresh.
                clearSelection();
                notifyAccessibility(R.string.d8);
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearSelection();
                return true;
        }
        return false;
    }

    public void enableInput() {
        enabled = true;
    }

    public void disableInput() {
        enabled = false;
    }

    private void clearSelection() {
        pressedX = 0;
        pressedY = 0;
        pressedDigit = -1;
        notifyAccessibility(R.string.d6);
    }

    private void notifyAccessibility(int watcherRes) {
        sendAccessibilityEvent(4);
    }

    /**
     * Tests every key center against a square of half-size keyTouchRadius. If several match, the
     * last in row-major order wins. If none match, the earlier selection stays, which is the
     * cleared 0,0 state after an up or cancel. (row*3+column+1) % 11 gives 1 to 9 and 11 % 11 = 0
     * for [3][1]. The back key would give 12 % 11 = 1, so its digit is replaced with -1 below.
     */
    private void selectKeyAt(float x, float y) {
        for (int row = 0; row < 4; row++)
            for (int column = 0; column < 3; column++) {
                if (keyPoints[row][column].x != -1 && Math.abs(keyPoints[row][column].x - x) < keyTouchRadius && Math.abs(keyPoints[row][column].y - y) < keyTouchRadius) {
                    pressedX = keyPoints[row][column].x;
                    pressedY = keyPoints[row][column].y;
                    pressedDigit = (row * 3 + column + 1) % 11;
                }
            }

        if (isBackPressed())
            pressedDigit = -1;

        notifyAccessibility(R.string.d7);
        invalidate();
    }

    /**
     * Clears the buffer only after the base class has been notified.
     */
    @Override
    public void notifyComplete(String str) {
        super.notifyComplete(str);
        clearInput();
    }

    @Override
    public void clearInput() {
        password.clear();
    }

    /**
     * Returns the live buffer; NumberLockLayout reads it and edits it directly.
     */
    @Override
    public PasswordInput getPassword() {
        return password;
    }
}
