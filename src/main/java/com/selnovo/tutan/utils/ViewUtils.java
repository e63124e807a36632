/*
 * Small view helpers: an instant rotation applied as an animation, a progress bar set to half the
 * given value, and visibility switching for lists of view ids inside a RemoteViews.
 */
package com.selnovo.tutan.utils;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

public final class ViewUtils {
    public static void rotateView(View view, float deg) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, deg,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Zero duration with fill-after jumps straight to the end angle and holds it, turning the
        // view about its centre.
        rotateAnimation.setDuration(0);
        rotateAnimation.setFillAfter(true);
        view.setAnimation(rotateAnimation);
    }

    public static void setProgressHalf(int progress, ProgressBar progressView) {
        // Integer division halves the value, so 75 sets 37.
        progressView.setProgress(progress / 2);
        // On SDK versions up to HONEYCOMB, the bar is also turned 180 degrees.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            rotateView(progressView, 180);
        }
    }

    public static void setViewsVisible(boolean visible, RemoteViews view, int... viewId) {
        if (visible) {
            setVisibility(View.VISIBLE, view, viewId);
        } else {
            // Hidden views use GONE, so they also give up their layout space.
            setVisibility(View.GONE, view, viewId);
        }
    }

    private static void setVisibility(int visibility, RemoteViews remoteView, int... viewIds) {
        for (int viewId : viewIds) {
            // A null RemoteViews turns every call into a no-op rather than an error.
            if (remoteView != null) {
                remoteView.setViewVisibility(viewId, visibility);
            }
        }
    }

    public static void hideViews(RemoteViews remoteView, int... viewIds) {
        setVisibility(View.GONE, remoteView, viewIds);
    }

    public static void showViews(RemoteViews remoteView, int... viewIds) {
        setVisibility(View.VISIBLE, remoteView, viewIds);
    }
}
