/*
 * Drives a home-screen widget that shows a prepaid account's credit as separate digits, plus usage
 * bars for data, SMS and voice minutes. An update reads the stored widget token: with no token it
 * hides the figures and shows a not-logged-in message; otherwise it registers itself for callbacks
 * and starts a background task that fetches widget data. When that task succeeds, onSuccess stores
 * the response, fills the credit, balance and usage views, stamps the update time and pushes the
 * views to every widget id from the last update. Any tap on the widget opens the login screen.
 */
package com.selnovo.tutan.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.logic.widget.WidgetController;
import com.selnovo.tutan.model.overview.AccountBalance;
import com.selnovo.tutan.model.widget.WidgetInfoResponse;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.utils.FormatUtils;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.TaskUtils;
import com.selnovo.tutan.utils.ViewUtils;

import cz.garrimex.sazkamobil.R;

import java.math.BigDecimal;
import java.util.List;

public final class TachometerWidget extends BaseWidgetProvider implements TaskManager.TaskCallback<Object, Object> {

    /**
     * Set on each performUpdate; onError and onSuccess use it to unregister this instance.
     */
    private TaskManager taskManager;
    /**
     * Null until onSuccess stores the fetched response, so updatePrepaidViews changes nothing
     * before then.
     */
    private WidgetInfoResponse widgetInfo;
    /**
     * Static so the task factory, which is registered only once, reads the token current when the
     * task runs rather than the one from its first registration.
     */
    private static String widgetToken;
    /**
     * Also static for the task factory, which calls it on every run.
     */
    private static WidgetController widgetController;
    /**
     * Kept from performUpdate so that onSuccess can resolve strings and resources later.
     */
    private Context context;

    /**
     * The widget ids from the last performUpdate; every later updateWidgets call pushes to these
     * ids.
     */
    private int[] widgetIds;

    /**
     * Sends an explicit intent aimed at this class, so only this provider receives the custom
     * update action.
     */
    public static void sendUpdateBroadcast(Context context) {
        Intent widgetIntent = new Intent(context, TachometerWidget.class);
        widgetIntent.setAction("TUTAN_TACHOMETER_WIDGET_UPDATE");
        context.sendBroadcast(widgetIntent);
    }

    @Override
    protected ComponentName getComponentName(Context context) {
        return new ComponentName(context, TachometerWidget.class);
    }

    @Override
    protected RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_tachometer);
    }

    /**
     * The factory is registered before the token is read, but it reads the token only when the
     * task runs, which is after the assignment below.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void performUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        widgetController = TutanApplication.getInstance().getWidgetController();
        taskManager = TaskUtils.getTaskManager();
        loadWidgetInfo();

        this.context = context;
        widgetIds = appWidgetIds;
        widgetToken = TutanApplication.getInstance().getPreferenceHelper()
                .getString(LoginPreference.WIDGET_TOKEN, null);

        // On a fresh instance widgetInfo is still null here, so this fills views only if a
        // response was already stored on this object.
        updatePrepaidViews();

        // CLEAR_TOP removes any activities above an existing login activity in the task, so the
        // tap brings that screen to the front.
        Intent loginActivityIntent = new Intent(context, LoginActivity.class);
        loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent loginActivityPending = PendingIntent.getActivity(context, 0, loginActivityIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.widget_tachometer_container, loginActivityPending);
        // Without a token no task starts, so no response can arrive and the digits stay hidden
        // until a later update finds a token.
        if (widgetToken == null) {
            showLoggedOutState();
            remoteViews.setTextViewText(R.id.widget_intro_text, context.getString(R.string.widget_not_logged_in));
        } else {
            // Registered before the task can start below, and only while a result is awaited, so
            // onSuccess reaches this instance.
            taskManager.registerCallback(this);
            // 2131296838L identifies the widget info loading task
            if (!taskManager.isTaskRunning(2131296838L)) {
                taskManager.startTask(2131296838L, null);
            }
        }
        // Pushes the current views at once; the fetched values arrive in a second push from
        // onSuccess.
        updateWidgets(appWidgetIds);
    }

    /**
     * Hides the digits, the unit label and both extra-credit panels, and keeps the update-time
     * view's space with INVISIBLE so the layout does not shift.
     */
    private void showLoggedOutState() {
        hideDigitViews();
        ViewUtils.hideViews(remoteViews, new int[] {
                R.id.widget_unit_text,
                R.id.vat_credit,
                R.id.vat_credit_vertical
        });
        remoteViews.setViewVisibility(R.id.update_date, View.INVISIBLE);
        updateWidgets(widgetIds);
    }

    /**
     * Shared by the logged-out state and showCreditDigits, which first hides every digit and then
     * shows only as many as the credit needs.
     */
    private void hideDigitViews() {
        ViewUtils.hideViews(remoteViews, new int[] {
                R.id.widget_digit_ones,
                R.id.widget_digit_tens,
                R.id.widget_digit_hundreds,
                R.id.widget_digit_thousands,
                R.id.widget_bars,
                R.id.credit_validate

        });
    }

    @Override
    public void onSuccess(long requestCode, Object input, Object result) {
        // Results for other request codes are ignored here, even though this callback may be
        // registered with the shared task manager.
        if (requestCode == 2131296838L) {
            // Android makes a new receiver for each broadcast, so this one is done once its result is in.
            taskManager.unregisterCallback(this);
            // The cast holds because the factory registered under this code returns a
            // WidgetInfoResponse.
            widgetInfo = (WidgetInfoResponse) result;
            updatePrepaidViews();
            showUpdateDate();
            updateWidgets(widgetIds);
        }
    }

    /**
     * Unregisters only for the widget info task, but logs an error from any task.
     */
    @Override
    public void onError(long requestCode, Object input, Throwable error) {
        if (requestCode == 2131296838L) {
            taskManager.unregisterCallback(this);
        }
        Log.error("WIDGET ERROR", "An error occured while updating the widget: " + error.getMessage());
    }

    /**
     * hasFactory stops a second registration, because the task manager outlives the short-lived
     * receiver instances.
     */
    private void loadWidgetInfo() {
        if (!taskManager.hasFactory(2131296838L)) {
            SimpleServiceTaskFactory widgetInfoTaskFactory = new SimpleServiceTaskFactory() {

                @SuppressWarnings("unchecked")
                @Override
                protected WidgetInfoResponse performTask(Object input) {
                    return fetchWidgetInfo(input);
                }

                protected WidgetInfoResponse fetchWidgetInfo(Object input) {
                    return widgetController.getWidgetData(widgetToken);
                }

            };

            taskManager.registerFactory(widgetInfoTaskFactory, 2131296838L, new long[0]);
        }
    }

    /**
     * Goes through TaskUtils directly because the taskManager field is set only in performUpdate,
     * which may not have run on this instance.
     */
    @Override
    public void onDisabled(Context context) {
        TaskUtils.getTaskManager().unregisterCallback(this);
    }

    /**
     * Prepaid needs a non-null balance to fill the views; postpaid gets an unsupported message;
     * any other subscription type leaves the views unchanged.
     */
    private void updatePrepaidViews() {
        if (widgetInfo != null) {
            if ("PREPAID".equals(widgetInfo.getSubscriptionType()) && widgetInfo.getBalance() != null) {
                AccountBalance balance = widgetInfo.getBalance();
                remoteViews.setTextViewText(R.id.widget_intro_text, context.getString(R.string.widget_credit));
                // The intro text set above is replaced later by updateExtraBalanceViews, which
                // picks the title from the extra balance.
                showCreditDigits(Math.round(widgetInfo.getCredit().getValue()));
                String date = formatDate(widgetInfo.getCreditValidity().getValue(), "dd.MM.yyyy");
                remoteViews.setTextViewText(R.id.standard_credit_valid, context.getString(R.string.credit_vat_valid_until) + date);
                remoteViews.setTextViewText(R.id.extra_credit_valid, context.getString(R.string.credit_vat_valid_until) + getExtraBalanceExpiry(balance));
                updateUsageViews();
                ViewUtils.showViews(remoteViews, R.id.widget_unit_text, R.id.widget_bars);
                updateExtraBalanceViews(balance);
            } else if ("POSTPAID".equals(widgetInfo.getSubscriptionType())) {
                remoteViews.setTextViewText(R.id.widget_intro_text, context.getString(R.string.widget_is_not_support_for_postpaid));
                remoteViews.setViewVisibility(R.id.vat_credit, View.GONE);
            }

        }
    }

    /**
     * Fills the standard and extra balance texts, then picks among three mutually exclusive
     * panels: the validity line when the extra balance is zero, vat_credit when there is extra
     * credit without both initial and bonus balances, and the vertical panel when both exist.
     */
    private void updateExtraBalanceViews(AccountBalance balance) {
        remoteViews.setTextViewText(R.id.standard_credit_value, FormatUtils.formatPriceWithUnit(balance.getNewBalance(), context));
        remoteViews.setTextViewText(R.id.extra_credit_value, getExtraBalanceValue(balance));
        String date = formatDate(widgetInfo.getCreditValidity().getValue(), "dd.MM.yyyy");
        remoteViews.setTextViewText(R.id.credit_validate_value, context.getString(R.string.widget_valid_until) + date);
        // compareTo ignores scale, so an extra balance of 0.00 counts as zero here; equals would
        // treat it as different from BigDecimal.ZERO.
        ViewUtils.setViewsVisible(balance.getExtraBalance().compareTo(BigDecimal.ZERO) == 0, remoteViews, new int[] {R.id.credit_validate});
        ViewUtils.setViewsVisible(isExtraBalanceOnly(balance), remoteViews, new int[] {R.id.vat_credit});
        ViewUtils.setViewsVisible(hasInitialAndBonusBalance(balance), remoteViews, new int[] {R.id.vat_credit_vertical});
        remoteViews.setTextViewText(R.id.widget_intro_text, getCreditTitle(balance.getExtraBalance()));
        remoteViews.setTextViewText(R.id.extra_credit_title, getExtraBalanceTitle(balance));
        // The vertical panel shows the standard, initial and bonus amounts separately, so it is
        // filled only when it is the visible panel.
        if (hasInitialAndBonusBalance(balance)) {
            remoteViews.setTextViewText(R.id.standard_credit_value_vertical, FormatUtils.formatPriceWithUnit(balance.getNewBalance(), context));
            remoteViews.setTextViewText(R.id.initial_credit_value_vertical, FormatUtils.formatPriceWithUnit(balance.getInitialCreditBalance(), context));
            remoteViews.setTextViewText(R.id.bonus_credit_value_vertical, FormatUtils.formatPriceWithUnit(balance.getBonusCreditBalance(), context));
        }
    }

    private boolean hasInitialAndBonusBalance(AccountBalance balance) {
        return balance.hasInitialBalance() && balance.hasBonusBalance();
    }

    private boolean isExtraBalanceOnly(AccountBalance balance) {
        return balance.getExtraBalance().compareTo(BigDecimal.ZERO) != 0 && !hasInitialAndBonusBalance(balance);
    }

    /**
     * For example, an extra credit of 0 gives the standard-credit title, and 25.50 gives the
     * general credit title.
     */
    private String getCreditTitle(BigDecimal extraCredit) {
        if (extraCredit.compareTo(BigDecimal.ZERO) == 0) {
            return context.getString(R.string.widget_standard_credit);
        } else {
            return context.getString(R.string.widget_credit);
        }
    }

    /**
     * Element 0 of the list goes to the ones view, so the list is read least-significant first; a
     * credit of 305 listed as 5, 0, 3 shows 5, 0 and 3 in the ones, tens and hundreds views. A
     * list of more than four digits matches no case and leaves every digit hidden.
     */
    private void showCreditDigits(int credit) {
        hideDigitViews();
        List<Integer> digits = digitsOf(credit);
        switch (digits.size()) {
            case 4:
                ViewUtils.showViews(remoteViews,
                        R.id.widget_digit_ones,
                        R.id.widget_digit_tens,
                        R.id.widget_digit_hundreds,
                        R.id.widget_digit_thousands
                );
                remoteViews.setTextViewText(R.id.widget_digit_ones, digits.get(0).toString());
                remoteViews.setTextViewText(R.id.widget_digit_tens, digits.get(1).toString());
                remoteViews.setTextViewText(R.id.widget_digit_hundreds, digits.get(2).toString());
                remoteViews.setTextViewText(R.id.widget_digit_thousands, digits.get(3).toString());
                break;
            case 3:
                ViewUtils.showViews(remoteViews,
                        R.id.widget_digit_ones,
                        R.id.widget_digit_tens,
                        R.id.widget_digit_hundreds
                );
                remoteViews.setTextViewText(R.id.widget_digit_ones, digits.get(0).toString());
                remoteViews.setTextViewText(R.id.widget_digit_tens, digits.get(1).toString());
                remoteViews.setTextViewText(R.id.widget_digit_hundreds, digits.get(2).toString());
                break;
            case 2:
                ViewUtils.showViews(remoteViews,
                        R.id.widget_digit_ones,
                        R.id.widget_digit_tens

                );
                remoteViews.setTextViewText(R.id.widget_digit_ones, digits.get(0).toString());
                remoteViews.setTextViewText(R.id.widget_digit_tens, digits.get(1).toString());
                break;
            case 1:
                remoteViews.setViewVisibility(R.id.widget_digit_ones, View.VISIBLE);
                remoteViews.setTextViewText(R.id.widget_digit_ones, digits.get(0).toString());
                break;
            // An empty digit list still shows a single 0, so the meter is never blank.
            case 0:
                remoteViews.setViewVisibility(R.id.widget_digit_ones, View.VISIBLE);
                remoteViews.setTextViewText(R.id.widget_digit_ones, "0");
        }
    }

    /**
     * The bar's maximum is the initial allowance and its progress is the remaining value; initial
     * 100 and actual 40 fill it to 40 percent.
     */
    private void showMinutesUsage(int actualValue, int initialValue) {
        String textValue = String.format(context.getResources().getString(R.string.widget_min_value), actualValue);
        remoteViews.setTextViewText(R.id.widget_min_value, textValue);
        remoteViews.setProgressBar(R.id.progressBar_min, initialValue, actualValue, false);
        remoteViews.setViewVisibility(R.id.progressBar_min, View.VISIBLE);
    }

    /**
     * Same layout as minutes, for the SMS bar and label.
     */
    private void showSmsUsage(int actualValue, int initialValue) {
        String textValue = String.format(context.getResources().getString(R.string.widget_sms_value), actualValue);
        remoteViews.setTextViewText(R.id.widget_sms_value, textValue);
        remoteViews.setProgressBar(R.id.progressBar_sms, initialValue, actualValue, false);
        remoteViews.setViewVisibility(R.id.progressBar_sms, View.VISIBLE);
    }

    /**
     * Same layout as minutes, for the data bar and label.
     */
    private void showMbUsage(int actualValue, int initialValue) {
        String textValue = String.format(context.getResources().getString(R.string.widget_mb_value), actualValue);
        remoteViews.setTextViewText(R.id.widget_mb_value, textValue);
        remoteViews.setProgressBar(R.id.progressBar_mb, initialValue, actualValue, false);
        remoteViews.setViewVisibility(R.id.progressBar_mb, View.VISIBLE);
    }

    /**
     * Each of the three resources is handled independently: with valid usage its bar is shown and
     * its product view hidden; otherwise the bar is gone, the product view is shown and the label
     * falls back to the plain resource text.
     */
    private void updateUsageViews() {
        if (widgetInfo.isDataUsageValid()) {
            showMbUsage(widgetInfo.getDataUsage().getValue(), widgetInfo.getDataUsage().getInitialValue());
            remoteViews.setViewVisibility(R.id.product_mb, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.progressBar_mb, View.GONE);
            remoteViews.setViewVisibility(R.id.product_mb, View.VISIBLE);
            remoteViews.setTextViewText(R.id.widget_mb_value, context.getResources().getString(R.string.widget_mb));
        }
        if (widgetInfo.isSmsUsageValid()) {
            showSmsUsage((int) widgetInfo.getSmsUsage().getValue(), widgetInfo.getSmsUsage().getInitialValue());
            remoteViews.setViewVisibility(R.id.product_sms, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.progressBar_sms, View.GONE);
            remoteViews.setViewVisibility(R.id.product_sms, View.VISIBLE);
            remoteViews.setTextViewText(R.id.widget_sms_value, context.getResources().getString(R.string.widget_sms));
        }
        if (widgetInfo.isVoiceMinutesUsageValid()) {
            showMinutesUsage((int) widgetInfo.getVoiceMinutesUsage().getValue(), widgetInfo.getVoiceMinutesUsage().getInitialValue());
            remoteViews.setViewVisibility(R.id.product_min, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.progressBar_min, View.GONE);
            remoteViews.setViewVisibility(R.id.product_min, View.VISIBLE);
            remoteViews.setTextViewText(R.id.widget_min_value, context.getResources().getString(R.string.widget_min));
        }
    }

    /**
     * An initial balance takes precedence over a bonus one; this title, the expiry and the value
     * below all use the same test, so they always describe the same balance.
     */
    protected String getExtraBalanceTitle(AccountBalance balance) {
        return balance.hasInitialBalance() ? context.getString(R.string.widget_vat_extra) :
                context.getString(R.string.widget_dph_bonus);
    }

    protected String getExtraBalanceExpiry(AccountBalance balance) {
        return balance.hasInitialBalance() ? FormatUtils.formatDate(balance.getInitialCreditExpire()) :
                FormatUtils.formatDate(balance.getBonusCreditExpire());
    }

    protected String getExtraBalanceValue(AccountBalance balance) {
        return balance.hasInitialBalance() ? FormatUtils.formatPriceWithUnit(balance.getInitialCreditBalance(), context) :
                FormatUtils.formatPriceWithUnit(balance.getBonusCreditBalance(), context);
    }

    /**
     * Made visible here because the logged-out state leaves this view INVISIBLE.
     */
    private void showUpdateDate() {
        remoteViews.setViewVisibility(R.id.update_date, View.VISIBLE);
        remoteViews.setTextViewText(R.id.update_date, FormatUtils.formatNow());
    }
}
