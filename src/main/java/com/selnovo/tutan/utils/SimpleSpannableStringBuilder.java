/*
 * Appends text styled with a color, a size or bold over the whole appended piece, returning the
 * builder so calls can be chained. Each method styles its own SpannableString first, so a span
 * never covers text already in the builder.
 */
package com.selnovo.tutan.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SimpleSpannableStringBuilder extends SpannableStringBuilder {

    public SpannableStringBuilder appendColored(CharSequence text, int color) {
        Spannable spText = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps the span from extending to text inserted later at either edge.
        spText.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return append(spText);
    }

    public SpannableStringBuilder appendColoredWithSize(CharSequence text, int color, int size) {
        Spannable spText = new SpannableString(text);
        spText.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag reads size as density-independent pixels, so a size of 14 looks the same
        // physical size on any screen density.
        spText.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return append(spText);
    }

    public SpannableStringBuilder appendWithSize(CharSequence text, int size) {
        Spannable spText = new SpannableString(text);
        spText.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return append(spText);
    }

    public SpannableStringBuilder appendBold(CharSequence text) {
        Spannable spText = new SpannableString(text);
        spText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return append(spText);
    }
}
