/*
 * Renders the medium widget. In the data state it shows a usage summary line, the date, a title
 * chosen by subscription type and the credit amount, and removes the description. The three other
 * states hide title, summary and credit with INVISIBLE and show a description string instead. Each
 * method sets the visibility of every block it touches, so the states can replace one another in
 * any order.
 */
package cz.garrimex.sazkamobil.widget;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.model.SubscriptionType;
import cz.garrimex.sazkamobil.widget2.WidgetData;

public class MediumWidget extends BaseWidget {

    @Override
    public int getLayoutId() {
        return R.layout.widget_medium;
    }

    @Override
    public void showData(
            RemoteViews views,
            WidgetData widgetData,
            Context context
    ) {
        // All usage is compressed into one formatted summary string, not LargeWidget's per-row
        // bars.
        views.setTextViewText(R.id.packages, widgetData.formatUsageSummary());
        views.setTextViewText(R.id.widget_date, getDateText());
        // POSTPAID picks the "totally" title; any other value, null included, picks the credit
        // title.
        views.setTextViewText(R.id.widget_title, context.getString(widgetData.getSubscriptionType() == SubscriptionType.POSTPAID ? R.string.widget_totally : R.string.widget_credit));
        // Shown again here because every non-data state hides title, packages and credit with
        // INVISIBLE.
        views.setViewVisibility(R.id.widget_title, View.VISIBLE);
        views.setViewVisibility(R.id.packages, View.VISIBLE);
        views.setViewVisibility(R.id.widget_credit_wrapper, View.VISIBLE);
        views.setViewVisibility(R.id.widget_description, View.GONE);
        // The credit text is written on every data render, after the visibility changes.
        views.setTextViewText(R.id.widget_credit, widgetData.formatCreditAmount());
    }


    /**
     * Error, loading and not-logged-in differ only in the description string. Hidden views use
     * INVISIBLE, so the layout keeps its size.
     */
    @Override
    public void showError(
            RemoteViews views,
            Context context
    ) {
        views.setViewVisibility(R.id.widget_credit_wrapper, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_title, View.INVISIBLE);
        views.setViewVisibility(R.id.packages, View.INVISIBLE);
        // The date is refreshed in each non-data state too. None of these methods hide it, so it
        // stays current while the data is hidden.
        views.setTextViewText(R.id.widget_date, getDateText());
        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_data_error));
    }

    @Override
    public void showLoading(
            RemoteViews views,
            Context context
    ) {
        views.setViewVisibility(R.id.widget_credit_wrapper, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_title, View.INVISIBLE);
        views.setViewVisibility(R.id.packages, View.INVISIBLE);
        views.setTextViewText(R.id.widget_date, getDateText());
        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_loading));
    }

    @Override
    public void showNotLoggedIn(
            RemoteViews views,
            Context context
    ) {
        views.setViewVisibility(R.id.widget_credit_wrapper, View.INVISIBLE);
        views.setViewVisibility(R.id.packages, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_title, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_date, getDateText());
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_not_logged_in));
    }
}
