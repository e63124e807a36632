/*
 * Shows a price split into a large whole part and a small two-digit fraction, written into child
 * views with ids tutan_big and tutan_small that a subclass's layout must provide.
 */
package com.selnovo.tutan.ui.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selnovo.tutan.R;

public abstract class BaseTutanPriceTextView extends RelativeLayout {

    public BaseTutanPriceTextView(Context context) {
        super(context);
    }

    public BaseTutanPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The whole part is truncated with intValue and the rest is scaled by 100 and rounded: 12.05
     * gives "12" and round(5.0000…) = 5, padded to "05". A null price throws on unboxing.
     */
    public void setText(Double price) {
        TutanTextView tutanBig = (TutanTextView) findViewById(R.id.tutan_big);
        TutanTextView tutanSmall = (TutanTextView) findViewById(R.id.tutan_small);

        Double euros = (double) price.intValue();
        tutanBig.setText(Integer.toString(euros.intValue()));
        String cents = Long.toString(Math.round((price - euros) * 100));
        // if cents has one numeric char, pad the left with zero
        cents = cents.length() == 1 ? "0" + cents : cents;
        tutanSmall.setText(cents);
    }

    public void setCentVisible(boolean visible) {
        TutanTextView tutanSmall = (TutanTextView) findViewById(R.id.tutan_small);
        if (visible) {
            tutanSmall.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the fraction's space in the layout, so the large digits do not shift
            // when it is hidden.
            tutanSmall.setVisibility(INVISIBLE);
            tutanSmall.setText(".");
        }
    }
}
