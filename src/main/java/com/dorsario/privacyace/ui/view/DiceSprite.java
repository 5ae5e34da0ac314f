/*
 * Draws one die at its Bubble's position, rotated by the Bubble's travelled angle. The spin speed
 * (the absolute remaining value) picks the image: the shadow bitmap when fast, the background when
 * slower, and the loaded face only when nearly still. Between speeds 5 and 25 a faded background
 * is drawn over it. loadFace swaps in face bitmaps through the owner's cache.
 */
package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

class DiceSprite {
    Bubble spin;
    /**
     * -1 matches no face, so the first loadFace always loads a bitmap.
     */
    int faceIndex;
    // graphics properties
    Bitmap currentBitmap;
    Paint alphaPaint;
    // parent element
    final DiceDrawable owner;

    DiceSprite(DiceDrawable owner) {
        this.owner = owner;
        faceIndex = -1;
        alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void drawFace(Canvas canvas) {
        float velocity = Math.abs(spin.remaining);
        Bitmap bitmap = currentBitmap;
        Bitmap blendBitmap = null;
        float alpha = 0f;

        if (bitmap == null) {
            // Before any face is loaded the die shows the background below speed 10 and the shadow
            // above it.
            if (velocity < 10) {
                bitmap = owner.backgroundBitmap;
            } else {
                bitmap = owner.shadowBitmap;
            }
        } else {
            // With a face loaded, the face shows below 15, the background from 15 to 20 and the
            // shadow from 20 up.
            if (velocity < 15) {
                bitmap = currentBitmap;
            } else if (velocity < 20) {
                bitmap = owner.backgroundBitmap;
            } else {
                bitmap = owner.shadowBitmap;
            }

            if (velocity < 5) {
                blendBitmap = null;
            } else if (velocity < 25) {
                blendBitmap = owner.backgroundBitmap;
            } else {
                blendBitmap = null;
            }
            // Opacity rises from 0 at speed 5 to almost 1 at speed 25: speed 15 gives 0.5, drawn
            // with alpha 127.
            alpha = blendBitmap != null ? (velocity - 5) / 20 : 0f;
        }

        // Recycled or missing bitmaps are skipped for this frame.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.save();
            // The rotation pivots on the die's center, and restore removes it before the next
            // sprite draws.
            canvas.rotate(spin.travelled, spin.position.x, spin.position.y);
            canvas.drawBitmap(bitmap,
                    spin.position.x - bitmap.getWidth() / 2f, spin.position.y
                            - bitmap.getHeight() / 2f, null);
            if (blendBitmap != null) {
                alphaPaint.setAlpha((int) (alpha * 255));
                canvas.drawBitmap(blendBitmap,
                        spin.position.x - blendBitmap.getWidth() / 2f,
                        spin.position.y - blendBitmap.getHeight() / 2f,
                        alphaPaint);
            }
            canvas.restore();
        }
    }

    public void loadFace(Context context, int currentFace) {
        // Loading the face already shown does nothing.
        if (currentFace != faceIndex) {
            faceIndex = currentFace;

            currentBitmap = owner.bitmapCache.get(currentFace);
            if (currentBitmap == null) {
                Bitmap bitmap = owner.bitmapProvider
                        .getFaceBitmap(context, currentFace);
                owner.bitmapCache.put(currentFace, bitmap);
                currentBitmap = bitmap;
            }
        }
    }
}
