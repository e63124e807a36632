/*
 * Renders the large widget from WidgetData into RemoteViews. It shows the date, a title chosen by
 * subscription type and three usage rows (voice, SMS, data), each either a progress bar with
 * formatted usage or a grey placeholder label, plus the credit amount. When no row has both a
 * total and an actual value, the bar area gives way to a package button that opens a web page
 * through LauncherActivity. Every show method sets the shared blocks (bars, credit, title, package
 * button, description) itself. Row colors come through getAccentColor and getGreyTextColor, which
 * subclasses override to restyle the same logic.
 */
package cz.garrimex.sazkamobil.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.google.androidbrowserhelper.trusted.LauncherActivity;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.model.SubscriptionType;
import cz.garrimex.sazkamobil.widget2.WidgetData;

public class LargeWidget extends BaseWidget {

    /**
     * Color resource IDs, not color values; showData resolves them with Resources.getColor when it
     * colors each row.
     */
    private final int accentColor = R.color.widget_blue;
    private final int greyTextColor = R.color.widget_grey_text;

    @Override
    public int getLayoutId() {
        return R.layout.widget_large;
    }

    @Override
    public void showData(
            RemoteViews views,
            WidgetData widgetData,
            Context context
    ) {
        views.setTextViewText(R.id.widget_date, getDateText());

        // POSTPAID selects the "totally" title. Any other subscription type, null included since
        // the comparison is by reference, selects the credit title.
        views.setTextViewText(R.id.widget_title, context.getString(widgetData.getSubscriptionType() == SubscriptionType.POSTPAID ? R.string.widget_totally : R.string.widget_credit));

        // A row counts as available only when both its total and its actual value are non-null. A
        // single null sends that row to its placeholder, so setProgressBar below never receives a
        // missing value.
        boolean hasVoice = widgetData.getVoiceTotal() != null && widgetData.getVoiceActual() != null;
        boolean hasSms = widgetData.getSmsTotal() != null && widgetData.getSmsActual() != null;
        boolean hasData = widgetData.getDataTotal() != null && widgetData.getDataActual() != null;

        Resources resources = context.getResources();
        // Available row: the usage text uses the accent color, the product label is removed with
        // GONE and the bar is shown. The bar's max is the total and its progress the actual
        // amount; for example, total 100 and actual 40 fills 40 percent.
        if (hasVoice) {
            views.setTextColor(R.id.widget_voice_value, resources.getColor(getAccentColor()));
            views.setTextViewText(R.id.widget_voice_value, widgetData.formatVoiceUsage());
            views.setViewVisibility(R.id.product_voice, View.GONE);
            views.setViewVisibility(R.id.progressBar_voice, View.VISIBLE);

            views.setProgressBar(R.id.progressBar_voice, widgetData.getVoiceTotal(), widgetData.getVoiceActual(), false);
        } else {
            // Unavailable row: grey text holding a unit label instead of a value, the product
            // label shown and the bar removed.
            views.setTextColor(R.id.widget_voice_value, resources.getColor(getGreyTextColor()));
            views.setViewVisibility(R.id.product_voice, View.VISIBLE);
            views.setViewVisibility(R.id.progressBar_voice, View.GONE);
            views.setTextViewText(R.id.widget_voice_value, context.getString(R.string.widget_min));
        }

        // The SMS and data rows below follow the same two branches, each with its own views and
        // unit string.
        if (hasSms) {
            views.setTextColor(R.id.widget_sms_value, resources.getColor(getAccentColor()));
            views.setTextViewText(R.id.widget_sms_value, widgetData.formatSmsUsage());
            views.setViewVisibility(R.id.product_sms, View.GONE);
            views.setViewVisibility(R.id.progressBar_sms, View.VISIBLE);

            views.setProgressBar(R.id.progressBar_sms, widgetData.getSmsTotal(), widgetData.getSmsActual(), false);
        } else {
            views.setTextColor(R.id.widget_sms_value, resources.getColor(getGreyTextColor()));
            views.setViewVisibility(R.id.product_sms, View.VISIBLE);
            views.setViewVisibility(R.id.progressBar_sms, View.GONE);
            views.setTextViewText(R.id.widget_sms_value, context.getString(R.string.widget_sms));
        }

        if (hasData) {
            views.setTextColor(R.id.widget_data_value, resources.getColor(getAccentColor()));
            views.setTextViewText(R.id.widget_data_value, widgetData.formatDataUsage());
            views.setViewVisibility(R.id.product_data, View.GONE);
            views.setViewVisibility(R.id.progressBar_data, View.VISIBLE);

            views.setProgressBar(R.id.progressBar_data, widgetData.getDataTotal(), widgetData.getDataActual(), false);
        } else {
            views.setTextColor(R.id.widget_data_value, resources.getColor(getGreyTextColor()));
            views.setViewVisibility(R.id.product_data, View.VISIBLE);
            views.setViewVisibility(R.id.progressBar_data, View.GONE);
            views.setTextViewText(R.id.widget_data_value, context.getString(R.string.widget_mb));
        }

        // With no row available, the bars become INVISIBLE and keep their space. The package
        // button is shown and opens the link through LauncherActivity.
        if (!hasVoice && !hasSms && !hasData) {
            Intent intent = new Intent(context, LauncherActivity.class);
            intent.setData(Uri.parse("https://selfcare.example/balicky/"));
            // Request code 0 with FLAG_IMMUTABLE; the link set on the intent above cannot be
            // altered through this PendingIntent.
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_package_button, activity);
            views.setViewVisibility(R.id.widget_bars, View.INVISIBLE);
            views.setViewVisibility(R.id.widget_package_button, View.VISIBLE);
        } else {
            // Any available row restores the bars and removes the button, which undoes an earlier
            // all-empty render.
            views.setViewVisibility(R.id.widget_bars, View.VISIBLE);
            views.setViewVisibility(R.id.widget_package_button, View.GONE);
        }
        // These undo what showError, showLoading and showNotLoggedIn hide, so data shown after one
        // of those states is fully visible again.
        views.setViewVisibility(R.id.widget_title, View.VISIBLE);
        views.setViewVisibility(R.id.widget_credit_wrapper, View.VISIBLE);
        views.setViewVisibility(R.id.widget_description, View.GONE);
        // The credit text is written on every data render, whichever usage rows are available.
        views.setTextViewText(R.id.widget_credit, widgetData.formatCreditAmount());
    }

    /**
     * All three non-data states hide bars, credit and title with INVISIBLE so the layout keeps
     * its size. They remove the package button with GONE and show only the description text.
     */
    @Override
    public void showError(
            RemoteViews views,
            Context context
    ) {
        views.setViewVisibility(R.id.widget_bars, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_credit_wrapper, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_title, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_package_button, View.GONE);
        // The date is rewritten in this state too and is never hidden by these methods, so it
        // stays shown while the data is hidden.
        views.setTextViewText(R.id.widget_date, getDateText());

        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_data_error));
    }

    @Override
    public void showLoading(
            RemoteViews views,
            Context context
    ) {
        // Same hiding as showError; only the description string differs.
        views.setViewVisibility(R.id.widget_bars, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_credit_wrapper, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_title, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_package_button, View.GONE);
        views.setTextViewText(R.id.widget_date, getDateText());

        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_loading));
    }

    @Override
    public void showNotLoggedIn(
            RemoteViews views,
            Context context
    ) {
        // Same hiding again. Setting the description before its text has no effect on the result,
        // because all RemoteViews actions are applied together.
        views.setViewVisibility(R.id.widget_bars, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_credit_wrapper, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_title, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_package_button, View.GONE);

        views.setViewVisibility(R.id.widget_description, View.VISIBLE);
        views.setTextViewText(R.id.widget_date, getDateText());
        views.setTextViewText(R.id.widget_description, context.getString(R.string.widget_not_logged_in));
    }

    /**
     * Overridable getters rather than direct field reads, so LargeWidgetDark's overrides change
     * the colors that showData uses.
     */
    public int getGreyTextColor() {
        return this.greyTextColor;
    }

    public int getAccentColor() {
        return this.accentColor;
    }
}
