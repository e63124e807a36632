/*
 * Builds the User-Agent as manufacturer|model from Build; skipNulls drops either part if it is
 * null.
 */
package com.selnovo.tutan.logic.core;

import android.os.Build;

import com.google.common.base.Joiner;

public final class HttpUserAgent {

    public static String getUserAgent() {
        return Joiner.on("")
                .skipNulls()
                .join(Build.MANUFACTURER, "|", Build.MODEL);
    }
}
