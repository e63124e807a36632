/*
 * Dark variant of LargeWidget with the same rendering logic. It uses the dark large layout and
 * white in place of the blue accent, while the grey text color stays the same.
 */
package cz.garrimex.sazkamobil.widget;

import cz.garrimex.sazkamobil.R;

public class LargeWidgetDark extends LargeWidget {

    private final int accentColor = R.color.white;
    private final int greyTextColor = R.color.widget_grey_text;

    @Override
    public int getLayoutId() {
        return R.layout.widget_large_dark;
    }

    @Override
    public int getGreyTextColor() {
        return this.greyTextColor;
    }

    @Override
    public int getAccentColor() {
        return this.accentColor;
    }
}
