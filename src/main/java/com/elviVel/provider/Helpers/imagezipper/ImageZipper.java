package com.elviVel.provider.Helpers.imagezipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a photo small enough to send: scaled down to fit the maximum width and height (the aspect
 * ratio kept), turned upright by its EXIF orientation, and recompressed as JPEG at the quality.
 */
public class ImageZipper {
    private int quality = 80;
    private int maxWidth = 612;
    private int maxHeight = 816;

    /** The callers hand their context; making a bitmap needs none. */
    public ImageZipper(Context context) {
    }

    public ImageZipper setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageZipper setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageZipper setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Bitmap compressToBitmap(File file) throws IOException {
        // read once: the picture and its EXIF orientation come from the same bytes
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        int rotation = rotation(new ExifInterface(new ByteArrayInputStream(bytes.toByteArray())));
        // the limits hold for the upright picture: a quarter turn swaps its sides
        boolean quarter = rotation == OrientationConstants.ORIENTATION_90 || rotation == OrientationConstants.ORIENTATION_270;
        float scale = Math.min(1f, Math.min(maxWidth / (float) (quarter ? bitmap.getHeight() : bitmap.getWidth()),
                maxHeight / (float) (quarter ? bitmap.getWidth() : bitmap.getHeight())));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        upright.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
    }

    private static int rotation(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return OrientationConstants.ORIENTATION_90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return OrientationConstants.ORIENTATION_180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return OrientationConstants.ORIENTATION_270;
            default:
                return 0;
        }
    }
}
