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
        // A view not laid out yet has no width to scale to; the source is shown as it is.
        if (imageView == null || imageView.getWidth() == 0) {
            return source;
        }
        int targetWidth = imageView.getWidth();

        // Example: a 400x300 source and a 200px wide view give ratio 0.75 and a 200x150 result.
        // A source far wider than high keeps a height of at least 1px.
        double aspectRatio = (double) source.getHeight() / source.getWidth();
        int targetHeight = Math.max(1, (int) (targetWidth * aspectRatio));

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
        // The width is part of the key, so a bitmap scaled for one width is not reused for another.
        ImageView imageView = imageRef.get();
        return "ScaleToWidthTransformation" + (imageView == null ? 0 : imageView.getWidth());
    }
}
