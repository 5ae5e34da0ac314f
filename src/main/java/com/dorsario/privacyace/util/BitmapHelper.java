/*
 * Decodes, scales, crops, rotates and saves Android bitmaps. The allocation helpers retry once
 * after runGc when the first attempt throws OutOfMemoryError, and let a second one propagate.
 * decodeScaledFile reads only the bounds to pick a power-of-two sample size, then passes the
 * decoded bitmap to centerCrop or scaleToFit. Rotation angles come from the MediaStore orientation
 * column when a Uri is given, otherwise from EXIF tags.
 */
package com.dorsario.privacyace.util;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {
    // 关键的图片处理
    public static final PaintFlagsDrawFilter DRAW_FILTER = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * A static shared instance, so any caller that changes its settings changes them for every
     * other user.
     */
    public static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Mutates and returns the given Options, or a new one when null. RGB_565 uses 2 bytes per
     * pixel and drops alpha.
     */
    public static Options lowMemoryOptions(Options opt) {
        if (opt == null) {
            opt = new Options();
        }
        opt.inPurgeable = true;
        opt.inPreferredConfig = Config.RGB_565;
        opt.inDither = false;
        opt.inInputShareable = true;
        return opt;
    }

    public static Bitmap scaleBitmap(Bitmap src, final float scale, boolean filter) {
        return createScaledBitmap(src, (int) (src.getWidth() * scale), (int) (src.getHeight() * scale), filter);
    }

    /**
     * Catches only the first OutOfMemoryError; the retry after runGc can still throw.
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstW, int dstH, boolean filter) {
        Bitmap target;
        try {
            target = Bitmap.createScaledBitmap(src, dstW, dstH, filter);
        } catch (OutOfMemoryError e) {
            runGc();
            target = Bitmap.createScaledBitmap(src, dstW, dstH, filter);
        }
        return target;
    }

    /**
     * Divides by the larger shrink ratio so both sides fit inside maxW x maxH at the same aspect
     * ratio; e.g. 800x600 into 400x400 gives times 2 and 400x300. Ratios below 1 enlarge.
     */
    public static Bitmap scaleToFit(Bitmap src, int maxW, int maxH, boolean filter) {
        final float oriW = src.getWidth(), oriH = src.getHeight();

        final float times = Math.max(oriW / maxW, oriH / maxH);
        return createScaledBitmap(src, (int) (oriW / times), (int) (oriH / times), filter);
    }

    /**
     * Scales by the smaller ratio so the image covers maxW x maxH, then cuts the centred window;
     * e.g. 800x600 into 400x400 gives times 1.5, a 533x400 scaled copy, x offset 66 and a 400x400
     * crop.
     */
    public static Bitmap centerCrop(Bitmap src, int maxW, int maxH) {
        if (src == null) {
            return null;
        }
        float oriW = src.getWidth(), oriH = src.getHeight();

        float times = Math.min(oriW / maxW, oriH / maxH);
        final int dstW = (int) (oriW / times);
        final int dstH = (int) (oriH / times);
        // Offsets are clamped to 0 and the crop size to the scaled size, because float division
        // and truncation can leave dstW or dstH one pixel short of the target.
        final int x = Math.max((dstW - maxW) / 2, 0);
        final int y = Math.max((dstH - maxH) / 2, 0);
        Bitmap inter = createScaledBitmap(src, dstW, dstH, true);

        Bitmap bmp = cropBitmap(inter, x, y, Math.min(maxW, dstW), Math.min(maxH, dstH));

        // The platform calls can return their input unchanged, so the intermediate is freed only
        // when it is neither the result nor the caller's source.
        if (bmp != inter && inter != src) {
            recycleBitmap(inter);
        }
        
        return bmp;
    }

    /**
     * Returns null for a non-positive width or height without calling the platform.
     */
    public static Bitmap createBitmap(int width, int height, Config config) {
        Bitmap target = null;
        try {
            if (width > 0 && height > 0) {
                target = Bitmap.createBitmap(width, height, config);
            }
        } catch (OutOfMemoryError e) {
            runGc();
            target = Bitmap.createBitmap(width, height, config);
        }
        return target;
    }

    public static Bitmap cropBitmap(Bitmap bmp, int x, int y, int width, int height) {
        Bitmap target;
        try {
            target = Bitmap.createBitmap(bmp, x, y, width, height);
        } catch (OutOfMemoryError e) {
            runGc();
            target = Bitmap.createBitmap(bmp, x, y, width, height);
        }
        return target;
    }

    /**
     * Draws src stretched to width x height into a new bitmap of the given config and copies src's
     * density. Returns null for a non-positive size. Returns src itself when memory runs out even
     * after createBitmap's retry, so check identity before recycling either one.
     */
    public static Bitmap copyBitmapWithConfig(Bitmap src, int width, int height, Config config) {
        Bitmap bmp = null;

        try {
            bmp = createBitmap(width, height, config);

            if (bmp == null) {
                bmp = null;
            } else {
                bmp.setDensity(src.getDensity());
                Canvas canvas = new Canvas(bmp);
                Paint paint = new Paint();
                paint.setDither(true);
                paint.setAntiAlias(true);
                final Rect srcR = new Rect(0, 0, src.getWidth(), src.getHeight());
                final Rect dstR = new Rect(0, 0, width, height);
                canvas.drawBitmap(src, srcR, dstR, paint);
            }
        } catch (OutOfMemoryError e) {
            // 内存不足时返回原图
            bmp = src;
        }
        return bmp;
    }

    /**
     * Setting inDensity and inTargetDensity both to the device density stops the decoder from
     * rescaling, so the pixel size matches the file.
     */
    public static Bitmap decodeBitmapFile(String filePath, boolean lowMemory) {
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        } else {
            Options opt = new Options();
            if (lowMemory) {
                opt = lowMemoryOptions(opt);
            }
            opt.inDensity = DisplayMetrics.DENSITY_DEVICE;
            opt.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
            return BitmapFactory.decodeFile(filePath, opt);
        }
    }

    public static Bitmap decodeSampledBitmap(String filePath, int sampleSize, boolean lowMemory) {
        return decodeBitmapWithRotation(filePath, sampleSize, lowMemory, false, null, null);
    }

    /**
     * Decodes at sampleSize and, when foolRotate is set, rotates the pixels upright. The angle
     * comes from the file's EXIF tag when localPicUri is null; otherwise it comes from MediaStore
     * with EXIF as fallback, which is the only case that needs context. Any Throwable while
     * decoding gives null, while an Error during rotation keeps the unrotated bitmap.
     */
    public static Bitmap decodeBitmapWithRotation(String filePath, int sampleSize, boolean lowMemory, boolean foolRotate,
            Uri localPicUri, Context context) {

        if (filePath == null) {
            return null;
        }
        if (!new File(filePath).exists()) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            Options options = new Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(filePath, lowMemory ? BitmapHelper.lowMemoryOptions(options) : options);
            if (foolRotate) {
                int orientation;
                if (localPicUri == null) {
                    orientation = readExifOrientation(filePath);
                }else{
                    orientation = BitmapHelper.getOrientation(context, localPicUri);
                }
                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(orientation);
                    try {
                        // The rotated copy replaces the decoded bitmap, which is recycled unless
                        // it is already gone.
                        Bitmap rotateBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                true);
                        if (null == bitmap || bitmap.isRecycled()) {
                            bitmap = null;
                            bitmap = rotateBmp;
                        } else {
                            bitmap.recycle();
                            bitmap = rotateBmp;
                        }
                    } catch (Error e) {
                    }

                }
            }
        } catch (Throwable t) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Because Throwable is swallowed, a decode failure, including OutOfMemoryError, gives null.
     */
    public static Bitmap decodeResourceBitmap(Resources r, int resId, int sampleSize, boolean lowMemory) {
        Bitmap bitmap = null;
        if (r == null) {
            return bitmap;
        }
        
        try {
            Options options = new Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeResource(r, resId, lowMemory ? BitmapHelper.lowMemoryOptions(options) : options);
        } catch (Throwable t) {
        }
        return bitmap;
    }

    /**
     * Doubles the sample size while halving both dimensions still leaves at least w by h; e.g.
     * 4000x3000 for 500x500 goes to 2000x1500 and then 1000x750, stops because 375 < 500, and
     * decodes at sample 4. A non-default starting inSampleSize multiplies into this. Returns null
     * on any failure, and deletes the file when a bound is 1 or less.
     */
    public static Bitmap decodeScaledFile(File f, int w, int h, boolean lowMemory, boolean fill, int inSampleSize) {
        // Decode image size
        if (f.exists()) {
            Options o = new Options();
            o.inJustDecodeBounds = true;
            try {
                FileInputStream fs = new FileInputStream(f);
                BitmapFactory.decodeStream(fs, null, o);
                int width_tmp = o.outWidth;
                int height_tmp = o.outHeight;

                if (width_tmp > 1 && height_tmp > 1) {
                    while (true) {
                        // 将标准放宽至原来的两倍。
                        if (width_tmp / 2 < w || height_tmp / 2 < h) {
                            break;
                        }
                        width_tmp /= 2;
                        height_tmp /= 2;
                        inSampleSize *= 2;
                        // When neither w nor h is positive the break never fires, so this ends the
                        // loop with null once the width halves down to 0.
                        if (width_tmp == 0) {
                            return null;
                        }
                    }
                    // decode with current scale values
                    Options opt = new Options();
                    opt.inSampleSize = inSampleSize;
                    Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), lowMemory ? lowMemoryOptions(opt) : opt);

                    Bitmap result = null;
                    if (fill) {
                        result = BitmapHelper.centerCrop(bmp, w, h);
                    } else {
                        result = BitmapHelper.scaleToFit(bmp, w, h, true);
                    }

                    fs.close();
                    if (bmp != result) {
                        bmp.recycle();
                    }

                    return result;
                } else {
                    FileUtils2.deleteFile(f);// 解析bounds失败，不是图片
                    return null;
                }

            } catch (Throwable t) {
            }
        }
        return null;
    }

    public static Bitmap decodeScaledFile(File f, int w, int h, boolean lowMemory, boolean fill) {
        return decodeScaledFile(f, w, h, lowMemory, fill, 1);
    }

    public static boolean isUsable(Bitmap bmp) {
        return bmp != null && !bmp.isRecycled();
    }

    public static void recycleBitmap(Bitmap bmp) {
        if (isUsable(bmp)) {
            bmp.recycle();
        }
    }

    /**
     * compress is the 0-100 quality, which lossless formats ignore. Returns compress's result, or
     * false for null arguments, storage not reported as mounted, or any Throwable while writing.
     * Missing parent directories are created first.
     */
    public static boolean saveBitmap(Bitmap bmp, File f, int compress, CompressFormat fmt) {
        if (bmp == null || f == null) {
            return false;
        }
        if (!ExternalStorageUtil.getExternalStorageState().equals("mounted")) {
            return false;
        }
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            boolean result = bmp.compress(fmt, compress, fos);
            fos.flush();
            return result;
        } catch (Throwable e) {
        } finally {
            StreamUtils.closeQuietly(fos);
        }
        return false;
    }

    /**
     * Only requests a collection; the OutOfMemoryError retries depend on it actually freeing
     * memory.
     */
    public static void runGc() {
        System.gc();
    }

    /**
     * No OutOfMemoryError retry here. Unequal x and y change the aspect ratio.
     */
    public static Bitmap scaleBitmapXY(Bitmap orgBitmap, float x, float y) {
        Matrix matrix = new Matrix();
        matrix.postScale(x, y); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
    }

    /**
     * Column order matters: queryOrientation reads the orientation by index 3.
     */
    private static final String[] MEDIA_PROJECTION = new String[] { Images.Media._ID, Images.Media.DATE_TAKEN,
            Images.Media.DATE_ADDED, Images.Media.ORIENTATION, Images.Media.DATA };
    private static final String[] IMAGE_MIME_TYPES = new String[] { "image/jpeg", "image/png", "image/gif" };

    /**
     * A MediaStore value of 0 is the same as a missing row, so either one falls back to EXIF,
     * which only file Uris can supply.
     */
    public static int getOrientation(Context context, Uri photoUri) {

        int orientation = queryOrientation(context, photoUri);
        if (orientation == 0)
            orientation = readExifOrientation(photoUri);
        return orientation;
    }

    /**
     * Takes the first row of the newest-first query and closes the cursor. Null arguments, no
     * cursor or no rows give 0.
     */
    private static int queryOrientation(Context context, Uri photoUri) {
        if (context == null || photoUri == null) {
            return 0;
        }
        int orientation = 0;
        Cursor cursor = queryImageCursor(context.getContentResolver(), photoUri);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(3);
            }
            cursor.close();
        }

        return orientation;
    }

    /**
     * Content Uris and I/O errors give 0. A missing tag defaults to ORIENTATION_NORMAL before
     * ExifRotation.toDegrees is applied.
     */
    private static int readExifOrientation(Uri photoUri) {
        int orientation = 0;
        try {
            if (photoUri.getScheme().equals("file")) {
                ExifInterface exif = new ExifInterface(photoUri.getPath());
                orientation = ExifRotation.toDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    private static int readExifOrientation(String photoUri) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(photoUri);
            orientation = ExifRotation.toDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * File Uris are matched by path against the DATA column of the external images table. Other
     * Uris are queried directly, limited to the three MIME types bound to the placeholders.
     * Exceptions give null.
     */
    private static Cursor queryImageCursor(ContentResolver resolver, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        Cursor cursor = null;

        try {
            if (contentUri.getScheme().startsWith("file")) {
                cursor = Images.Media.query(resolver, Images.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION, "("
                        + Images.Media.DATA + "=?)", new String[] { contentUri.getPath() }, buildImageSortOrder());
            } else {
                cursor = Images.Media.query(resolver, contentUri, MEDIA_PROJECTION, "("
                        + Images.Media.MIME_TYPE + " in (?, ?, ?))", IMAGE_MIME_TYPES, buildImageSortOrder());
            }
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * Newest first: DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, hence the *1000
     * when DATE_TAKEN is null or 0. Ties break on descending _ID.
     */
    private static String buildImageSortOrder() {
        StringBuilder b = new StringBuilder();
        b.append("case ifnull(" + Images.Media.DATE_TAKEN + ",0) when 0 then ");
        b.append(Images.Media.DATE_MODIFIED + "*1000 ");
        b.append("else " + Images.Media.DATE_TAKEN + " end");
        b.append(" DESC");
        b.append(", " + Images.Media._ID + " DESC");
        return b.toString();
    }

    /**
     * Cuts the centred region of the wallpaper that has the display's aspect ratio, at the
     * wallpaper's own resolution; e.g. a 2160x1920 wallpaper on a 1080x1920 display gives times 1
     * and a 1080x1920 crop from x 540. The cast requires the drawable to be a BitmapDrawable.
     */
    public static Bitmap wallpaperCrop(Context context) {
        Bitmap bitmap = ((BitmapDrawable)WallpaperManager.getInstance(context).getDrawable()).getBitmap();
        
        float dispayWidth = DisplayUtil.getCachedWidth(context);
        float dispayHeight = DisplayUtil.getCachedHeight(context);
        
        float times = Math.min(bitmap.getWidth()/dispayWidth, bitmap.getHeight()/dispayHeight);
        
        int dstW = Math.min((int)(dispayWidth * times), bitmap.getWidth());
        int dstH = Math.min((int)(dispayHeight * times), bitmap.getHeight());
        
        Bitmap inter = bitmap;
        return Bitmap.createBitmap(inter, (inter.getWidth() - dstW)/2, (inter.getHeight() - dstH)/2, dstW, dstH);
    }
}
