/*
 * Bitmap helpers: PNG encoding to bytes, mutable ARGB_8888 copies, a time-stamp watermark, and
 * writing pictures into a GaoLatImage folder, each saved file then being handed to the media
 * scanner. The folder sits in the public Pictures directory when it exists or can be made,
 * otherwise in the app's own external files directory. Write failures are reported by false or
 * null, with the exception printed.
 */
package com.privanix.paintpad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Bitmap helpers of the paint pad: copies, byte arrays, watermark and saving pictures. */
public class BitMapUtils {

    private static final String IMAGE_DIR = "GaoLatImage";

    /** Writes the capture time faintly in the bottom right corner. */
    public static void drawWatermark(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setAlpha(120);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Text size is 1/30 of the width but at least 12 px: a 720 px canvas gets 24 px, a 300 px
        // canvas 12.
        paint.setTextSize(Math.max(12, canvas.getWidth() / 30f));
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // Right aligned, so the text ends half a text size in from the right edge, its baseline
        // half a text size above the bottom.
        canvas.drawText(text, canvas.getWidth() - paint.getTextSize() / 2, canvas.getHeight() - paint.getTextSize() / 2, paint);
    }

    /** PNG bytes of the bitmap. */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] bitampToByteArray(Bitmap bm) {
        return Bitmap2Bytes(bm);
    }

    /** Mutable copy of the bitmap. */
    public static Bitmap duplicateBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        // Always ARGB_8888 and mutable, so the copy can back a Canvas whatever the source config.
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Mutable copy of the bitmap stretched to the given size. */
    public static Bitmap duplicateBitmap(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        Bitmap copy = scaled.copy(Bitmap.Config.ARGB_8888, true);
        // createScaledBitmap can return the source itself when the size already matches, so the
        // intermediate is recycled only when it is neither the source nor the returned copy.
        if (scaled != src && scaled != copy) {
            scaled.recycle();
        }
        return copy;
    }

    /** Saves the bitmap as PNG named after the user's file name; false when it could not be written. */
    public static boolean makeDirPathSaveImage(Context context, String name, Bitmap bitmap) {
        return saveImageUnCheckPermission(context, name, bitmap);
    }

    public static boolean saveImageUnCheckPermission(Context context, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // Adds .png unless present, so "sketch" and "sketch.png" both become sketch.png; an
        // existing file of that name is overwritten.
        File file = new File(imageDir(context), name.endsWith(".png") ? name : name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A false result skips the media scan and reports failure.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        scan(context, file);
        return true;
    }

    /** Copies the stream into the picture folder; returns the file path, or null on failure. */
    public static String makeDirPathSaveImageByStream(Context context, String fileName, InputStream in) {
        if (in == null) {
            return null;
        }
        // The file name is used as given, with no extension added.
        File file = new File(imageDir(context), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The input stream is closed here on every path, success or failure.
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
        scan(context, file);
        return file.getAbsolutePath();
    }

    private static File imageDir(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIR);
        // isDirectory goes first because mkdirs returns false for a folder that already exists.
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        // Falls back to the app's own external files directory when the public folder cannot be
        // made.
        dir = new File(context.getExternalFilesDir(null), IMAGE_DIR);
        dir.mkdirs();
        return dir;
    }

    private static void scan(Context context, File file) {
        // Null MIME types and callback leave type detection to the scanner and ignore its result.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
