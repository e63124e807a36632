/*
 * Dark variant of the medium widget that keeps its layout and rendering and only restyles it.
 * applyTheme sets a dark background drawable, 5 dp of bottom padding converted to pixels, white
 * text on the six text views and a dark grey separator.
 */
package cz.garrimex.sazkamobil.widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.selnovo.tutan.utils.DeviceUtils;

import cz.garrimex.sazkamobil.R;

public final class MediumWidgetDark extends MediumWidget {

    @Override
    public void applyTheme(
            RemoteViews views,
            Context context
    ) {
        views.setInt(R.id.widget_container, "setBackgroundResource",
                R.drawable.widget_background_dark);
        views.setViewPadding(R.id.widget_container, 0, 0, 0, DeviceUtils.dpToPx(5.0f, context));
        // The white color is resolved once and reused for all six text views.
        int textColor = context.getResources().getColor(R.color.white);
        views.setTextColor(R.id.widget_title, textColor);
        views.setTextColor(R.id.widget_credit, textColor);
        views.setTextColor(R.id.widget_currency, textColor);
        views.setTextColor(R.id.widget_description, textColor);
        views.setTextColor(R.id.widget_date, textColor);
        views.setTextColor(R.id.packages, textColor);
        views.setInt(R.id.widget_separator, "setBackgroundResource", R.color.grey_dark);
    }
}
