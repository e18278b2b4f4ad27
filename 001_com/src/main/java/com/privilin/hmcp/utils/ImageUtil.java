/*
 * Rotates a bitmap by a given angle around its centre.
 */
package com.privilin.hmcp.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {
    public static Bitmap adjustBitmapRotation(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the rotated bounds, so a 100x50 bitmap rotated 90
        // degrees comes out 50x100.
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
