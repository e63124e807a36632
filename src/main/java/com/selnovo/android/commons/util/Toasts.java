package com.selnovo.android.commons.util;

import android.content.Context;

import com.selnovo.android.commons.Check;

/**
 * Allows to simply create and show {@link Toast}'s without {@link Context} knowledge or dependency.
 */
public final class Toasts {

    /**
     * Stays null until init, so any show call before init throws NullPointerException.
     */
    private static ToastFactory factory;

    /**
     * Initializes utility.
     */
    public static void init(Context context) {
        // Only one initialization is allowed; a second call throws rather than replacing the
        // context.
        if (factory != null) throw new IllegalStateException("Toasts have been already initialized");
        factory = new ToastFactory(Check.checkNotNull(context));
    }

    /**
     * @see ToastFactory#showShortText(CharSequence)
     */
    public static void showShortText(CharSequence text) {
        factory.showShortText(text);
    }

    /**
     * @see ToastFactory#showLongText(CharSequence)
     */
    public static void showLongText(CharSequence text) {
        factory.showLongText(text);
    }

    /**
     * @see ToastFactory#showLongResource(int)
     */
    public static void showLongResource(int resId) {
        factory.showLongResource(resId);
    }
}
