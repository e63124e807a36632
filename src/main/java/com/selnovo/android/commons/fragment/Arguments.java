/*
 * Writes one value of unknown type into a Bundle under a key, picking the typed put method from
 * the value's runtime class; ArrayLists go to a helper that picks from the first element, and
 * unsupported types throw UnsupportedOperationException.
 */
package com.selnovo.android.commons.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import com.selnovo.android.commons.Check;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Utilities for working with {@link Bundle}'s arguments of {@link Fragment}
 * 
 */
public final class Arguments {
    
    public static void putArgument(Bundle arguments, String key, Object value) {
        Check.checkNotNull(arguments);
        Check.checkNotNull(key);
        
        // A null value leaves the bundle untouched, so the key stays absent.
        if (value == null) return;

        // Lists are tested first because ArrayList is Serializable and would otherwise reach
        // putSerializable.
        if (value instanceof ArrayList) {
            ArrayList<?> list = (ArrayList<?>) value;
            putArrayListArgument(arguments, key, list);
            return;
        }

        if (value instanceof String) {
            arguments.putString(key, (String) value);
            return;
        }
        if (value instanceof String[]) {
            arguments.putStringArray(key, (String[]) value);
            return;
        }
        if (value instanceof Boolean) {
            arguments.putBoolean(key, (Boolean) value);
            return;
        }
        if (value instanceof Integer) {
            arguments.putInt(key, (Integer) value);
            return;
        }
        if (value instanceof Long) {
            arguments.putLong(key, (Long) value);
            return;
        }
        // Parcelable is tried before Serializable, so a class implementing both is stored as
        // Parcelable.
        if (value instanceof Parcelable) {
            arguments.putParcelable(key, (Parcelable) value);
            return;
        }
        if (value instanceof Serializable) {
            arguments.putSerializable(key, (Serializable) value);
            return;
        }
        throw new UnsupportedOperationException("Not implemented for " + value.getClass().getSimpleName());
    }

    private static void putArrayListArgument(Bundle arguments, String key, ArrayList<?> list) {
        // An empty list always goes through the Parcelable list method, whatever its declared
        // element type.
        if (list.isEmpty()) {
            // we cannot determine generic type from empty list, use worst assumption
            arguments.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) list);
            return;
        }
        // Only the first element is inspected; the rest are assumed to share its type.
        if (list.get(0) instanceof String) {
            arguments.putStringArrayList(key, (ArrayList<String>) list);
            return;
        }
        // String is tested first because every String is also a CharSequence.
        if (list.get(0) instanceof CharSequence) {
            arguments.putCharSequenceArrayList(key, (ArrayList<CharSequence>) list);
            return;
        }
        if (list.get(0) instanceof Integer) {
            arguments.putIntegerArrayList(key, (ArrayList<Integer>) list);
            return;
        }
        if (list.get(0) instanceof Parcelable) {
            arguments.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) list);
            return;
        }
        throw new UnsupportedOperationException("Not implemented for list of " + list.get(0).getClass().getSimpleName());
    }

}
