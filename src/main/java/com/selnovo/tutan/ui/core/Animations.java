/*
 * Switches a TextView between one ellipsized line and its full multi-line text each time it is
 * called.
 */
package com.selnovo.tutan.ui.core;

import android.text.TextUtils;
import android.widget.TextView;

public class Animations {

    /**
     * Only END ellipsizing counts as collapsed; any other state, including none or START, is
     * collapsed by the call.
     */
    public static void toggleEllipsize(TextView textView) {
        if (textView.getEllipsize() == TextUtils.TruncateAt.END) {
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(null);
            textView.setSingleLine(false);
        } else {
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
        }
    }
}
