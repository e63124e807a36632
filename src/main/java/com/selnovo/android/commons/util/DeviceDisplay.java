/*
 * Converts density-independent pixels to whole physical pixels using the context's display
 * metrics.
 */
package com.selnovo.android.commons.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DeviceDisplay {

    public static int dipToPx(Context context, int dip) {
        // For example, 10 dip at density 1.5 gives 15.0, rounded to 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics(context)));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
