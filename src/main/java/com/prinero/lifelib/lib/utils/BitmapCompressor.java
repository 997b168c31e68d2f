package com.prinero.lifelib.lib.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks bitmaps for upload.
 */
public class BitmapCompressor {

    /**
     * Returns a copy scaled down so that it takes at most maxKb kilobytes as a full-quality JPEG
     * (the form BitmapUtil.saveBitmapFile writes), or the bitmap itself when it already does.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        long maxBytes = maxKb * 1024L;
        int size = jpegSize(bitmap);
        while (size > maxBytes) {
            // JPEG size grows roughly with the pixel count, so each side shrinks by the square root
            // of the ratio; the 0.9 keeps the loop from creeping towards the limit.
            double scale = Math.sqrt((double) maxBytes / size) * 0.9;
            int width = Math.max(1, (int) (bitmap.getWidth() * scale));
            int height = Math.max(1, (int) (bitmap.getHeight() * scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            size = jpegSize(bitmap);
        }
        return bitmap;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }
}
