package com.selnovo.android.commons.util;

import android.view.View;

public final class ViewUtils {

    /**
     * Sets specified views to be visible
     */
    public static void setVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    /**
     * Sets specified views to be invisible
     */
    public static void setInvisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * Sets specified views to be gone
     */
    public static void setGone(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * Sets specified views to be visible or gone based on provided condition
     * 
     * @param condition
     *            visible if <code>true</code>, gone if <code>false</code>
     */
    public static void setVisibleOrGone(boolean condition, View... views) {
        // False removes the views from layout (GONE); setVisibleOrInvisible keeps their space
        // instead.
        if (condition) setVisibility(View.VISIBLE, views);
        else setVisibility(View.GONE, views);
    }

    /**
     * Sets specified views to be visible or invisible based on provided condition
     * 
     * @param condition
     *            visible if <code>true</code>, invisible if <code>false</code>
     */
    public static void setVisibleOrInvisible(boolean condition, View... views) {
        if (condition) setVisibility(View.VISIBLE, views);
        else setVisibility(View.INVISIBLE, views);
    }

    /**
     * Null entries are skipped, so callers may pass views that are not present. Visibility is set
     * only when it differs from the current value. A null array itself fails in the loop.
     */
    private static void setVisibility(int value, View... views) {
        for (View view : views) {
            if (view != null && view.getVisibility() != value) {
                view.setVisibility(value);
            }
        }
    }

    /**
     * Sets specified views enabled
     */
    public static void setEnabled(boolean enabled, View... views) {
        // Same rules as setVisibility: null entries are skipped and unchanged views are not
        // touched.
        for (View view : views) {
            if (view != null && view.isEnabled() != enabled) {
                view.setEnabled(enabled);
            }
        }
    }
}
