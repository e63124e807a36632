/*
 * Renders the smallest widget, which shows only a title chosen by subscription type and the credit
 * amount. The three other states swap the credit block for a description string. No method here
 * sets the date or hides the title, so in the non-data states the title keeps its last text.
 */
package cz.garrimex.sazkamobil.widget;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.model.SubscriptionType;
import cz.garrimex.sazkamobil.widget2.WidgetData;

public class SmallWidget extends BaseWidget {
    @Override
    public int getLayoutId() {
        return R.layout.widget_small;
    }

    @Override
    public void showData(
            RemoteViews views,
            WidgetData widgetData,
            Context context
    ) {
        // Shows the credit block again after a non-data state removed it, and removes the
        // description so it no longer takes space.
        views.setViewVisibility(R.id.widget_credit_wrapper, View.VISIBLE);
        views.setViewVisibility(R.id.widget_description, View.GONE);
        // POSTPAID gets the "totally" title; every other value, including null, gets the credit
        // title.
        views.setTextViewText(R.id.widget_title, context.getString(widgetData.getSubscriptionType() == SubscriptionType.POSTPAID ? R.string.widget_totally : R.string.widget_credit));
        views.setTextViewText(R.id.widget_credit, widgetData.formatCreditAmount());
    }

    /**
     * Unlike the larger widgets, the credit block is removed with GONE, so the description
     * takes its space.
     */
    @Override
    public void showError(
            RemoteViews views,
            Context context
    ) {
        views.setViewVisibility(R.id.widget_credit_wrapper, View.GONE);
        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_data_error));
    }

    @Override
    public void showLoading(
            RemoteViews views,
            Context context
    ) {
        // Same swap as showError; only the description string differs.
        views.setViewVisibility(R.id.widget_credit_wrapper, View.GONE);
        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_loading));
    }

    @Override
    public void showNotLoggedIn(
            RemoteViews views,
            Context context
    ) {
        views.setViewVisibility(R.id.widget_credit_wrapper, View.GONE);
        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_not_logged_in));
    }

}
