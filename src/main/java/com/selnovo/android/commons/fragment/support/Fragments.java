/*
 * Builds a new argument Bundle, fills it through Arguments.putArgument so null values are skipped,
 * attaches it to a support Fragment and returns that same fragment for use in one expression.
 */
package com.selnovo.android.commons.fragment.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selnovo.android.commons.fragment.Arguments;

public final class Fragments {

    public static <T extends Fragment> T withArgument(T fragment, String key, Object value) {
        Bundle arguments = new Bundle(1);
        Arguments.putArgument(arguments, key, value);
        fragment.setArguments(arguments);

        return fragment;
    }

    public static <T extends Fragment> T
        withArguments(T fragment, String key1, Object value1, String key2, Object value2) {
        // Any bundle already set on the fragment is replaced, not merged.
        Bundle arguments = new Bundle(2);
        Arguments.putArgument(arguments, key1, value1);
        Arguments.putArgument(arguments, key2, value2);
        fragment.setArguments(arguments);

        return fragment;
    }
}
