/*
 * Works like the plain price view but inflates view_tutan_price_white_text_view. Both constructors
 * run init, and the layout editor preview shows 9999.99 as sample content.
 */
package com.selnovo.tutan.ui.core;

import android.content.Context;
import android.util.AttributeSet;

import cz.garrimex.sazkamobil.R;

public class TutanPricesWhiteTextView extends BaseTutanPriceTextView {

    public TutanPricesWhiteTextView(Context context) {
        super(context);
        init(context);
    }

    public TutanPricesWhiteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_tutan_price_white_text_view, this);

        if (isInEditMode()) {
            setText(9999.99);
        }
    }
}
