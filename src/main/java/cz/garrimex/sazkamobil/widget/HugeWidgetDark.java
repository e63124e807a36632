/*
 * Dark large widget variant whose only difference is the dark huge layout.
 */
package cz.garrimex.sazkamobil.widget;

import cz.garrimex.sazkamobil.R;

public final class HugeWidgetDark extends LargeWidgetDark {

    @Override
    public int getLayoutId() {
        return R.layout.widget_huge_dark;
    }
}
