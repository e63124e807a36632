/*
 * Feeds a pager with one ValueRateFragment per position. Page pos shows the value pos +
 * valueOffset, and exactly one position is created with the highlight flag.
 */
package com.selnovo.tutan.ui.rate;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ValueRateAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private int highlightPosition;

    private int pageCount;

    private int valueOffset;

    Context context;

    public ValueRateAdapter( Context context, FragmentManager fm, int highlight, int pageCount, int valueOffset ) {
        super( fm );
        this.fragmentManager = fm;
        this.context = context;
        this.pageCount = pageCount;
        this.valueOffset = valueOffset;
        // Stored as a page index. For example, a highlight value of 9 with an offset of 1 gives
        // position 8.
        this.highlightPosition = highlight - valueOffset;
    }

    @Override
    public Fragment getItem( int pos ) {
        Fragment fr;
        if( pos == highlightPosition ) {
            // With an offset of 1, page 0 gets the value 1 and page 9 gets the value 10.
            fr = ValueRateFragment.newInstance( context, pos + valueOffset, true );
        } else {
            fr = ValueRateFragment.newInstance( context, pos + valueOffset, false );
        }
        return fr;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    public int getValueOffset() {
        return valueOffset;
    }
}
