/*
 * Dark variant of the small widget that keeps SmallWidget's layout and content. applyTheme sets
 * the dark background drawable, 10 dp of bottom padding converted to pixels, and white text for
 * title, credit, currency and description.
 */
package cz.garrimex.sazkamobil.widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.selnovo.tutan.utils.DeviceUtils;

import cz.garrimex.sazkamobil.R;

public final class SmallWidgetDark extends SmallWidget {


    @Override
    public void applyTheme(
            RemoteViews views,
            Context context
    ) {
        views.setInt(R.id.widget_container, "setBackgroundResource",
                R.drawable.widget_background_dark);
        views.setViewPadding(R.id.widget_container, 0, 0, 0, DeviceUtils.dpToPx(10.0f, context));
        // Each view resolves the same white resource on its own. Unlike MediumWidgetDark, there is
        // no date, summary or separator to recolor.
        views.setTextColor(R.id.widget_title, context.getResources().getColor(R.color.white));
        views.setTextColor(R.id.widget_credit, context.getResources().getColor(R.color.white));
        views.setTextColor(R.id.widget_currency, context.getResources().getColor(R.color.white));
        views.setTextColor(R.id.widget_description, context.getResources().getColor(R.color.white));
    }
}
