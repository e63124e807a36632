/*
 * Parses the stored URL on each getUrl call and returns absent instead of throwing when parsing
 * fails.
 */
package com.selnovo.tutan.model.billing;

import android.net.Uri;

import com.selnovo.tutan.utils.Log;
import com.google.common.base.Optional;

public class DocumentExport {
    private static final String LOG_TAG = "DocumentExport";

    private String url;

    public Optional<Uri> getUrl() {
        try {
            Uri uri = Uri.parse(url);
            return Optional.of(uri);
        } catch (Exception e) {
            // Logs the raw string at debug level so the failed value can be seen.
            Log.d(LOG_TAG, "URL cannot be parsed:" + url);
            return Optional.absent();
        }
    }
}
