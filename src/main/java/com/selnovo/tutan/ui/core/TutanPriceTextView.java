/*
 * Price view that inflates view_tutan_price_text_view into itself from either constructor. Inside
 * the layout editor it shows 9999.99 through the base class's setText, so the preview has sample
 * content.
 */
package com.selnovo.tutan.ui.core;

import android.content.Context;
import android.util.AttributeSet;

import cz.garrimex.sazkamobil.R;

public class TutanPriceTextView extends BaseTutanPriceTextView {


    public TutanPriceTextView(Context context) {
        super(context);
        init(context);
    }

    public TutanPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_tutan_price_text_view, this);

        if (isInEditMode()) {
            setText(9999.99);
        }

    }
}
