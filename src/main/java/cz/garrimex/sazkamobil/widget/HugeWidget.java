/*
 * Large widget variant whose only difference is the huge layout.
 */
package cz.garrimex.sazkamobil.widget;

import cz.garrimex.sazkamobil.R;

public class HugeWidget extends LargeWidget {

    @Override
    public int getLayoutId() {
        return R.layout.widget_huge;
    }
}
