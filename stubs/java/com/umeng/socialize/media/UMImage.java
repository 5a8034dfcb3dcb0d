// Stand-in for the Umeng share SDK (not served by any registry): an image to share, from bytes, a
// resource, a bitmap or a URL; asFileImage() writes it to a real file in the app's cache.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UMImage {

    private final Context context;
    private byte[] bytes;
    private int resId;
    private Bitmap bitmap;
    private String url;
    private File file;

    public UMImage(Context context, byte[] bytes) {
        this.context = context.getApplicationContext();
        this.bytes = bytes;
    }

    public UMImage(Context context, int resId) {
        this.context = context.getApplicationContext();
        this.resId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context.getApplicationContext();
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    /** The image as a file in the app's cache, or null when it cannot be had. */
    public File asFileImage() {
        if (file != null && file.exists()) {
            return file;
        }
        try {
            byte[] data = toBytes();
            if (data == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "umeng_share");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File out = File.createTempFile("share_", ".jpg", dir);
            try (OutputStream os = new FileOutputStream(out)) {
                os.write(data);
            }
            file = out;
            return file;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private byte[] toBytes() throws IOException {
        if (bytes != null) {
            return bytes;
        }
        if (url != null) {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
                return os.toByteArray();
            }
        }
        Bitmap bmp = bitmap;
        if (bmp == null && resId != 0) {
            Drawable drawable = context.getResources().getDrawable(resId, null);
            bmp = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }
}
