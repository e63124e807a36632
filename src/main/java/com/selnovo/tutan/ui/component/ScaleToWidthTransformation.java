package com.selnovo.tutan.ui.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;

/**
 * Scales the bitmap to the ImageView's current width and keeps its aspect ratio.
 */
public class ScaleToWidthTransformation implements Transformation {
    /**
     * Weak, so a pending load does not keep the view alive.
     */
    private final WeakReference<ImageView> imageRef;

    public ScaleToWidthTransformation(ImageView imageView) {
        imageRef = new WeakReference<>(imageView);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        ImageView imageView = imageRef.get();
        if (imageView == null) {
            return source;
        }
        int targetWidth = imageView.getWidth();

        // Example: a 400x300 source and a 200px wide view give ratio 0.75 and a 200x150 result.
        double aspectRatio = (double) source.getHeight() / source.getWidth();
        int targetHeight = (int) (targetWidth * aspectRatio);

        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        // The source is recycled only when a new bitmap came back, never when the same one is
        // returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "ScaleToWidthTransformation";
    }
}
