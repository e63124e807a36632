package com.selnovo.android.commons.util;

import android.content.Context;
import android.widget.Toast;

import com.selnovo.android.commons.Check;

/**
 * Encapsulates context less dependency within the scope of provided {@link Context}.
 * 
 */
public final class ToastFactory {

    /**
     * Kept for as long as this factory is reachable.
     */
    private final Context context;

    /**
     * Rejects a null context at construction, so the show methods never receive one.
     */
    public ToastFactory(Context context) {
        this.context = Check.checkNotNull(context);
    }

    /**
     * Creates and shows short {@link Toast} with specified text
     * 
     * @param text
     *            text to be passed to {@link Toast} implementation
     */
    public void showShortText(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates and shows long {@link Toast} with specified text
     * 
     * @param text
     *            text to be passed to {@link Toast} implementation
     */
    public void showLongText(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Creates and shows {@link Toast} with specified resource
     * 
     * @param resId
     *            id of string resource to be passed to {@link Toast} implementation
     */
    public void showLongResource(int resId) {
        // The int overload treats resId as a string resource id, not as text.
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
