package com.raldetor.jainsadhuvihar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes and scales images so that they fit within a given size, keeping their proportions.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        FIT
    }

    /**
     * Decodes the image at path, subsampled by the largest power of two that still leaves it at
     * least dstWidth by dstHeight.
     */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= dstWidth
                && options.outHeight / (options.inSampleSize * 2) >= dstHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap to the largest size that fits within dstWidth by dstHeight.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float scale = Math.min((float) dstWidth / unscaledBitmap.getWidth(), (float) dstHeight / unscaledBitmap.getHeight());
        return Bitmap.createScaledBitmap(unscaledBitmap, Math.round(unscaledBitmap.getWidth() * scale),
                Math.round(unscaledBitmap.getHeight() * scale), true);
    }
}
