/*
 * Small credit widget: each broadcast runs performUpdate, which reads the stored widget token and
 * either shows a not-logged-in text or registers this receiver as a callback and starts the
 * background task that fetches widget data through the WidgetController. The task factory is
 * registered once per TaskManager and reads the static token and controller when the task runs. On
 * success, onSuccess stores the response, refreshCredit fills the digit and balance views for
 * prepaid or postpaid accounts, and the views are pushed again; onSuccess and onError both
 * unregister the callback. requestUpdate lets other code trigger this path by broadcast.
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
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.TaskUtils;
import com.selnovo.tutan.utils.ViewUtils;

import cz.garrimex.sazkamobil.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Tutan simple widget
 */
public class SimpleSmallWidget extends BaseWidgetProvider implements
        TaskManager.TaskCallback<Object, Object> {

    /**
     * Set on the broadcast from requestUpdate; the base onReceive does not check the action, so
     * any intent delivered here updates the widget.
     */
    private static final String WIDGET_UPDATE_ACTION = "TUTAN_CREDIT_WIDGET_UPDATE";

    /**
     * Key shared by the factory registration, the running check, startTask and the callback
     * filters.
     */
    private static final long WIDGET_INFO_TASK_ID = 2131296838L;

    private Context context;

    /**
     * Null until onSuccess stores a result on this instance, and refreshCredit does nothing while
     * it is null.
     */
    private WidgetInfoResponse widgetInfo;

    private TaskManager taskManager;
    private int[] appWidgetIds;

    /**
     * Static so the factory, registered once and kept by the TaskManager, reads the token stored
     * by the latest performUpdate rather than one from the receiver that registered it.
     */
    private static String widgetToken;

    /**
     * Static for the same reason as widgetToken: the task factory reads it when the task runs.
     */
    private static WidgetController widgetController;

    /**
     * Sends intent to widget receiver
     */
    public static void requestUpdate(final Context context) {
        // The explicit intent reaches only this provider, whose onReceive then updates all of its
        // widget ids.
        Intent updateIntent = new Intent(context, SimpleSmallWidget.class);
        updateIntent.setAction(WIDGET_UPDATE_ACTION);
        context.sendBroadcast(updateIntent);
    }

    @Override
    protected ComponentName getComponentName(Context context) {
        return new ComponentName(context, SimpleSmallWidget.class);
    }

    @Override
    protected RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_simple_small);
    }

    @Override
    protected void performUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        widgetController = TutanApplication.getInstance().getWidgetController();
        taskManager = TaskUtils.getTaskManager();

        // Needs taskManager from the line above, so it must stay after that assignment.
        scheduleWidgetTask();

        // Stored before refreshCredit and hideCreditViews, which read context and appWidgetIds.
        this.context = context;
        this.appWidgetIds = appWidgetIds;

        // get widget token
        widgetToken = TutanApplication.getInstance().getPreferenceHelper().getString(LoginPreference.WIDGET_TOKEN, null);
        // On a new receiver widgetInfo is still null, so this only has an effect if onSuccess
        // already ran on this instance.
        refreshCredit();

        // credit clicked intent
        Intent creditClick = new Intent(context, LoginActivity.class);
        // With CLEAR_TOP, an existing LoginActivity is brought forward and the activities above it
        // are closed.
        creditClick.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent creditClickPending =
                PendingIntent.getActivity(context, 0, creditClick, 0);
        remoteViews.setOnClickPendingIntent(com.selnovo.tutan.R.id.widget_credit_container, creditClickPending);

        // Without a stored token no fetch is started and the widget shows only the not-logged-in
        // text.
        if (widgetToken == null) {
            hideCreditViews();
            remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_intro_text, View.VISIBLE);
            remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_intro_text, context.getString(R.string.widget_not_logged_in));
        } else {
            // Registered only while a result is awaited; onSuccess and onError unregister it.
            taskManager.registerCallback(this);
            // Only one fetch per task id runs at a time; a broadcast arriving during a fetch does
            // not start a second.
            if (!taskManager.isTaskRunning(WIDGET_INFO_TASK_ID)) {
                taskManager.startTask(WIDGET_INFO_TASK_ID, null);
            }
        }

        // Pushes the current views at once; onSuccess pushes them again when the data arrives.
        updateWidgets(appWidgetIds);
    }

    private void scheduleWidgetTask() {
        // hasFactory makes the registration happen once per TaskManager although every broadcast
        // calls this.
        if (!taskManager.hasFactory(WIDGET_INFO_TASK_ID)) {
            taskManager.registerFactory(new SimpleServiceTaskFactory<Object, WidgetInfoResponse>() {
                @Override
                protected WidgetInfoResponse performTask(Object input) {
                    return widgetController.getWidgetData(widgetToken);
                }
            }, WIDGET_INFO_TASK_ID, new long[0]);
        }
    }

    @Override
    public void onSuccess(long taskId, Object input, Object result) {
        if (taskId == WIDGET_INFO_TASK_ID) {
            // Android makes a new receiver for each broadcast, so this one is done once its result is in.
            taskManager.unregisterCallback(this);
            // The cast relies on the factory for this id returning a WidgetInfoResponse.
            widgetInfo = (WidgetInfoResponse)result;
            refreshCredit();
            updateWidgets(appWidgetIds);
        }
    }

    @Override
    public void onError(long taskId, Object input, Throwable error) {
        if (taskId == WIDGET_INFO_TASK_ID) {
            taskManager.unregisterCallback(this);
        }
        // Logged for every task id, not only the widget task; a null message shows as null in the
        // text.
        Log.error("WIDGET ERROR", "An error occured while updating the widget: " + error.getMessage());
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget of this provider is removed.
        TaskUtils.getTaskManager().unregisterCallback(this);
    }

    private void refreshCredit() {
        if (widgetInfo == null) {
            return;
        }
        // Prepaid needs a balance object as well, since showBalanceDetails reads it; other
        // subscription types leave the views as they are. Math.round rounds half up, so a credit
        // of 99.5 shows as 100.
        if ("PREPAID".equals(widgetInfo.getSubscriptionType()) && widgetInfo.getBalance() != null) {
            showDigits(Math.round(widgetInfo.getCredit().getValue()));
            remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_credit, context.getString(cz.garrimex.sazkamobil.R.string.widget_credit));
            remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_simple_vta, View.VISIBLE);
            remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_credit, View.VISIBLE);
            remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_intro_text, View.GONE);
            // Called after the visibility changes above so that its not-supported case can hide
            // the credit views again and show the intro text instead.
            showBalanceDetails();
        } else if ("POSTPAID".equals(widgetInfo.getSubscriptionType())) {
            remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_credit, context.getString(cz.garrimex.sazkamobil.R.string.widget_totally));
            // Postpaid shows the amount spent instead of the credit and hides the vta view.
            showDigits(Math.round(widgetInfo.getSpendingBalance().getValue()));
            remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_simple_vta, View.GONE);
            remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_credit, View.VISIBLE);
            remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_intro_text, View.GONE);
        }
    }

    private void showBalanceDetails() {
        AccountBalance accountBalance = widgetInfo.getBalance();

        if (accountBalance.hasAllCreditBalances()) {
            showNotSupported();
        }
        else {
            // show standard credit
            int standardCredit = accountBalance.getNewBalance().intValue();
            remoteViews.setTextViewText(com.selnovo.tutan.R.id.simple_widget_standard, formatStandardValue(standardCredit));

            // show initial or bonus value
            if (accountBalance.hasInitialBalance() || accountBalance.hasBonusBalance()) {
                // getBalanceAmount returns a BigDecimal, and intValue drops the fraction, so 12.9
                // is shown as 12.
                int balanceAmount = getBalanceAmount(accountBalance).intValue();
                remoteViews.setTextViewText(com.selnovo.tutan.R.id.simple_widget_extra, formatExtraValue(accountBalance, balanceAmount));
            }
            // show extra balance views
            ViewUtils.setViewsVisible(accountBalance.hasExtraBalance(), remoteViews, new int[]{com.selnovo.tutan.R.id.widget_simple_vta});
        }
    }

    /**
     * Shown when the balance has all credit balances, which the widget does not support
     */
    private void showNotSupported() {
        hideCreditViews();
        remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_intro_text, View.VISIBLE);
        remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_intro_text, context.getString(R.string.widget_is_not_support_for_all_credit));
    }

    /**
     * Formats a standard value from balance
     * @param value Standard value as a number
     *
     * @return Formatted standard value
     */
    private String formatStandardValue(int value) {
        return context.getString(R.string.widget_simple_standard_value, value);
    }

    /**
     * Formats an extra value from balance
     * @param balance AccountBalance object
     * @param value Value
     *
     * @return Formatted extra value
     */
    private String formatExtraValue(AccountBalance balance, int value) {
        return context.getString(getBalanceLabelRes(balance), value);
    }

    private void showDigits(int credit) {
        // Hiding all digit slots and the bars first leaves visible only the slots the switch below
        // reaches.
        hideDigits();
        List<Integer> digits = digitsOf(credit);
        // The cases fall through on purpose: four digits fill thousands down to ones. Example:
        // 1234 gives [4, 3, 2, 1], so thousands shows 1 and ones shows 4. Zero or negative credit
        // gives no digits and shows "0". From five digits on, the thousands slot shows all the
        // digits above the hundreds.
        switch (digits.size()) {
            default:
            case 4:
                remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_thousands, View.VISIBLE);
                remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_digit_thousands, Integer.toString(credit / 1000));
            case 3:
                remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_hundreds, View.VISIBLE);
                remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_digit_hundreds, digits.get(2).toString());
            case 2:
                remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_tens, View.VISIBLE);
                remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_digit_tens, digits.get(1).toString());
            case 1:
                remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.VISIBLE);
                remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_digit_ones, digits.get(0).toString());
                break;
            case 0:
                remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.VISIBLE);
                remoteViews.setTextViewText(com.selnovo.tutan.R.id.widget_digit_ones, "0");
        }
    }

    private void hideCreditViews() {
        hideDigits();
        remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_credit, View.GONE);
        remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_simple_vta, View.GONE);
        // Pushes the views straight away, so appWidgetIds must already be set.
        updateWidgets(appWidgetIds);
    }

    private void hideDigits() {
        remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.GONE);
        remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_tens, View.GONE);
        remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_hundreds, View.GONE);
        remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_thousands, View.GONE);
        // The bars view is hidden with the digits and nothing in this class shows it again.
        remoteViews.setViewVisibility(com.selnovo.tutan.R.id.widget_bars, View.GONE);
    }

    /**
     * Returns string resource for balance label
     * @param accountBalance
     * @return Resource Id of text
     */
    protected int getBalanceLabelRes(AccountBalance accountBalance) {
        // Initial wins when both balances exist, the same choice getBalanceAmount makes, so label
        // and amount always refer to the same balance.
        return accountBalance.hasInitialBalance() ? R.string.widget_simple_initial_value
                : R.string.widget_simple_bonus_value;
    }

    /**
     * Returns the initial credit balance if present, otherwise the bonus credit balance
     * @param balance
     * @return The BigDecimal representation of balance amount
     */
    protected BigDecimal getBalanceAmount(AccountBalance balance) {
        // In this class it is called only when an initial or bonus balance exists, from
        // showBalanceDetails.
        return balance.hasInitialBalance() ? balance.getInitialCreditBalance()
                : balance.getBonusCreditBalance();
    }
}
