package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Google Analytics stand-in: builds the parameters of a screen-view hit.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            // The library keys the hit type "&t".
            params.put("hitType", "screenview");
            return params;
        }
    }
}
