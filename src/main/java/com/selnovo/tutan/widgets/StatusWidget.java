/*
 * Runs a home-screen widget that shows the subscriber's credit or spending and usage, fetched in
 * the background through the shared task manager. Broadcasts, updates and enables all go through
 * refreshWidgets. It rebuilds the RemoteViews and registers the fetch factory once. When a widget
 * token is stored, it also registers this receiver as callback and starts the fetch unless one is
 * already running. onSuccess fills the views from the response, stamps the update time and pushes
 * the views to every widget id, while onError only unregisters and logs. The static fields outlive
 * a receiver instance, so the factory registered once reads the token and controller of the latest
 * refresh.
 */
package com.selnovo.tutan.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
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
import com.selnovo.tutan.model.overview.DataUsage;
import com.selnovo.tutan.model.widget.SmsCount;
import com.selnovo.tutan.model.widget.VoiceMinutes;
import com.selnovo.tutan.model.widget.WidgetInfoResponse;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.utils.FormatUtils;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.TaskUtils;
import com.selnovo.tutan.utils.ViewUtils;

import cz.garrimex.sazkamobil.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatusWidget extends AppWidgetProvider implements TaskManager.TaskCallback<Object, Object> {

	/**
	 * Custom action set by sendUpdateBroadcast; onReceive refreshes whatever the action, and
	 * AppWidgetProvider's own dispatch in super.onReceive does not act on it.
	 */
	private static final String ACTION_UPDATE = "TUTAN_WIDGET_UPDATE";

	// task id of the widget info request
	private static final long GET_WIDGET_INFO_TASK = 2131296838L;

	/**
	 * Static because the anonymous factory from loadWidgetInfo is registered once yet serves later
	 * fetches; it reads this field and widgetToken when the task runs, and refreshWidgets sets
	 * both before starting a fetch.
	 */
	private static WidgetController widgetController;
	/**
	 * Null when the login preferences hold no token; refreshWidgets then shows the not-logged-in
	 * text and starts no fetch.
	 */
	private static String widgetToken;

	/**
	 * Assigned in refreshWidgets; onEnabled can read it because onReceive runs refreshWidgets
	 * before super.onReceive dispatches to onEnabled.
	 */
	private static TutanApplication application;

	/**
	 * Set only in onSuccess, so during refreshWidgets on a new receiver it is still null and the
	 * populateViews call there changes nothing.
	 */
	private WidgetInfoResponse widgetInfo;
	private TaskManager taskManager;

	/**
	 * Rebuilt from the layout on every refresh; every setter below writes into this object, and
	 * changes reach the screen only when updateWidgets or hideStatus pushes it.
	 */
	private RemoteViews views;

	private AppWidgetManager appWidgetManager;
	/**
	 * Captured by refreshWidgets; updateWidgets and hideStatus rely on it being set first.
	 */
	private int[] appWidgetIds;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Refreshes for every broadcast, the custom update action included; for the standard
		// update broadcast super.onReceive then calls onUpdate, which refreshes again, and the
		// running-task check keeps a second fetch from starting while the first still runs.
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName widgetClass = new ComponentName(context, StatusWidget.class);
		int[] widgetIds = manager.getAppWidgetIds(widgetClass);

		refreshWidgets(context, manager, widgetIds);

		super.onReceive(context, intent);
	}

	@Override
	public void onSuccess(long taskId, Object args, Object result) {
		// The callback can be invoked for other task ids, so only the widget info result is
		// handled here.
		if (taskId == GET_WIDGET_INFO_TASK) {
			// Android makes a new receiver for each broadcast, so this one is done once its result is in.
			taskManager.unregisterCallback(this);
			widgetInfo = (WidgetInfoResponse) result;
			// The order matters: the views are filled and stamped before updateWidgets pushes them
			// to every id.
			populateViews();
			showUpdateDate();
			updateWidgets();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
		refreshWidgets(context, manager, widgetIds);
	}

	@Override
	public void onError(long taskId, Object args, Throwable t) {
		// Errors of any task are logged, but only the widget fetch releases the callback; the
		// widget keeps whatever the last push showed.
		if (taskId == GET_WIDGET_INFO_TASK) {
			taskManager.unregisterCallback(this);
		}
		Log.error("WIDGET ERROR", "An error occured while updating the widget: " + t.getMessage());
	}

	@Override
	public void onEnabled(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName widgetClass = new ComponentName(context, StatusWidget.class);
		int[] widgetIds = manager.getAppWidgetIds(widgetClass);

		// Loads the data cache on first enable when it holds nothing yet, before the refresh
		// starts.
		if (application.getDataCache().getData() == null) {
			application.getDataCache().load();
		}

		refreshWidgets(context, manager, widgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		// Runs when the last widget of this provider is removed, so later fetch results are no
		// longer delivered to this receiver.
		TaskUtils.getTaskManager().unregisterCallback(this);
	}

	private void refreshWidgets(Context context, AppWidgetManager manager, int[] widgetIds) {

		application = TutanApplication.getInstance();
		widgetController = application.getWidgetController();
		taskManager = TaskUtils.getTaskManager();

		// The task must be registered before startTask below can run it.
		loadWidgetInfo();

		this.context = context;
		this.appWidgetIds = widgetIds;
		this.appWidgetManager = manager;

		widgetToken = TutanApplication.getInstance().getPreferenceHelper().getString(LoginPreference.WIDGET_TOKEN, null);

		views = new RemoteViews(context.getPackageName(), R.layout.widget_status);
		populateViews();

		// pressing the widget opens the login activity
		Intent widgetIntent = new Intent(context, LoginActivity.class);
		// Request code 0 and no flags, so each refresh asks for the same pending intent for the
		// login activity.
		widgetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, widgetIntent, 0);
		views.setOnClickPendingIntent(com.selnovo.tutan.R.id.widget_container, pendingIntent);

		// Without a token the status area is hidden and the intro text explains why; no fetch is
		// started.
		if (widgetToken == null) {
			hideStatus();
			views.setTextViewText(com.selnovo.tutan.R.id.widget_intro_text, context.getString(R.string.widget_not_logged_in));
		} else {
			// Registered only while a result is awaited, so the result reaches onSuccess.
			taskManager.registerCallback(this);
			// The running check lets several broadcasts in a row share one fetch.
			if (!taskManager.isTaskRunning(GET_WIDGET_INFO_TASK)) {
				taskManager.startTask(GET_WIDGET_INFO_TASK, null);
			}
		}
		// Pushes the layout before any result arrives, so the click target and the not-logged-in
		// state appear at once; onSuccess pushes again with data.
		updateWidgets();
	}

	void updateWidgets() {
		// An empty id array makes this a no-op.
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
	}

	private void loadWidgetInfo() {
		// The factory stays registered on the task manager across receivers, so later refreshes
		// reuse it instead of adding another.
		if (!taskManager.hasFactory(GET_WIDGET_INFO_TASK)) {
			taskManager.registerFactory(new SimpleServiceTaskFactory() {
				@Override protected Object performTask(Object args) {
					return fetchWidgetInfo(args);
				}

				protected WidgetInfoResponse fetchWidgetInfo(Object args) {
					return widgetController.getWidgetData(widgetToken);
				}
			}, GET_WIDGET_INFO_TASK);
		}
	}

	/**
	 * Digits come least significant first, e.g. 1234 gives [4, 3, 2, 1]; zero or a negative value
	 * gives an empty list.
	 */
	private List<Integer> digitsOf(int intValue) {
		List<Integer> digits = new ArrayList<Integer>();
		for (; intValue > 0; intValue /= 10)
			digits.add(intValue % 10);
		return digits;
	}

	private void populateViews() {
		if (widgetInfo != null) {
			// A prepaid response needs a balance to be shown; a prepaid one without a balance, or
			// any type other than these two, leaves the views unchanged.
			if ("PREPAID".equals(widgetInfo.getSubscriptionType()) && widgetInfo.getBalance() != null) {
				AccountBalance balance = widgetInfo.getBalance();

				// The credit is rounded to whole units for the digit views.
				showDigits(Math.round(widgetInfo.getCredit().getValue()));

				String creditValidity = formatDate(widgetInfo.getCreditValidity().getValue(), "dd.MM.yyyy");
				String creditExpire = formatDate(widgetInfo.getBalance().getExtraBalanceExpire(), "dd.MM.yyyy");

				views.setTextViewText(com.selnovo.tutan.R.id.standard_credit_valid, context.getString(R.string.credit_vat_valid_until) + creditValidity);
				views.setTextViewText(com.selnovo.tutan.R.id.extra_credit_valid, context.getString(R.string.credit_vat_valid_until) + creditExpire);

				views.setViewVisibility(com.selnovo.tutan.R.id.widget_unit_text, View.VISIBLE);
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_status_line, View.VISIBLE);

				String statusLine = buildStatusLine();
				views.setTextViewText(com.selnovo.tutan.R.id.widget_status_line, statusLine);

				// May replace the whole status with the unsupported-credit notice, undoing the
				// visibility set just above.
				updateCreditViews(balance);
			} else if (isPostpaid()) {
				views.setTextViewText(com.selnovo.tutan.R.id.widget_intro_text, context.getString(R.string.widget_totally));
				// Postpaid shows the spending total with usage, hides the extra-credit block and
				// uses the bottom-shape background.
				showDigits(Math.round(widgetInfo.getSpendingBalance().getValue()));

				VoiceMinutes voiceMinutes = widgetInfo.getVoiceMinutes();
				SmsCount smsCount = widgetInfo.getSmsCount();
				DataUsage dataUsage = widgetInfo.getDataUsage();
				showUsage(voiceMinutes, smsCount, dataUsage);

				views.setViewVisibility(com.selnovo.tutan.R.id.vat_credit, View.GONE);
				setBackground(false);

				views.setViewVisibility(com.selnovo.tutan.R.id.widget_unit_text, View.VISIBLE);
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_status_line, View.VISIBLE);
			}
		}
	}

	private void updateCreditViews(AccountBalance balance) {

		// When every credit balance is present the widget shows only a notice instead of the
		// amounts.
		if (balance.hasAllCreditBalances()) {
			showUnsupportedCredit();

		} else {

			views.setTextViewText(com.selnovo.tutan.R.id.standard_credit_value, FormatUtils.formatPriceWithUnit(balance.getNewBalance(), context));

			String vatValidity = formatDate(widgetInfo.getCreditValidity().getValue(), "dd.MM.yyyy");
			views.setTextViewText(com.selnovo.tutan.R.id.credit_validate_value, context.getString(R.string.widget_valid_until) + vatValidity);

			// A zero extra balance shows the plain validity line on the bottom-shape background;
			// any other value shows the extra-credit block on a transparent one. compareTo treats
			// 0 and 0.00 as equal, unlike equals.
			ViewUtils.setViewsVisible(balance.getExtraBalance().compareTo(BigDecimal.ZERO) == 0, views, com.selnovo.tutan.R.id.credit_validate_value);
			ViewUtils.setViewsVisible(balance.getExtraBalance().compareTo(BigDecimal.ZERO) != 0, views, com.selnovo.tutan.R.id.vat_credit);
			setBackground(balance.getExtraBalance().compareTo(BigDecimal.ZERO) != 0);

			views.setTextViewText(com.selnovo.tutan.R.id.extra_credit_title, extraBalanceTitle(balance));
			views.setTextViewText(com.selnovo.tutan.R.id.extra_credit_valid, context.getString(R.string.credit_vat_valid_until) + extraBalanceValidity(balance));
			views.setTextViewText(com.selnovo.tutan.R.id.extra_credit_value, extraBalanceValue(balance));
			views.setTextViewText(com.selnovo.tutan.R.id.widget_intro_text, creditTitle(balance.getExtraBalance()));
		}
	}

	private void showUnsupportedCredit() {
		hideStatus();
		views.setViewVisibility(com.selnovo.tutan.R.id.widget_intro_text, View.VISIBLE);
		views.setTextViewText(com.selnovo.tutan.R.id.widget_intro_text, context.getString(R.string.widget_is_not_support_for_all_credit));
	}

	private String creditTitle(BigDecimal extraCreditBallance) {
		return extraCreditBallance.compareTo(BigDecimal.ZERO) == 0 ?
				context.getString(R.string.widget_standard_credit) : context.getString(R.string.widget_credit);
	}

	private boolean isPostpaid() {
		return "POSTPAID".equals(widgetInfo.getSubscriptionType());
	}

	private void showDigits(int amount) {
		// All four digit views start hidden, so each case only shows what it uses.
		hideDigits();
		List<Integer> digits = digitsOf(amount);
		// Zero or a negative amount yields no digits and falls to case 0, which shows a single 0.
		switch (digits.size()) {
			case 0:
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.VISIBLE);
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_ones, "0");
				break;
			case 1:
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.VISIBLE);
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_ones, digits.get(0).toString());
				break;
			case 2:
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.VISIBLE);
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_tens, View.VISIBLE);
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_ones, digits.get(0).toString());
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_tens, digits.get(1).toString());
				break;
			case 3:
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.VISIBLE);
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_tens, View.VISIBLE);
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_hundreds, View.VISIBLE);
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_ones, digits.get(0).toString());
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_tens, digits.get(1).toString());
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_hundreds, digits.get(2).toString());
				break;
			// From five digits on, the thousands view shows all the digits above the hundreds.
			case 4:
			default:
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.VISIBLE);
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_tens, View.VISIBLE);
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_hundreds, View.VISIBLE);
				views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_thousands, View.VISIBLE);
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_ones, digits.get(0).toString());
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_tens, digits.get(1).toString());
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_hundreds, digits.get(2).toString());
				// The thousands view takes amount / 1000, not the fourth digit: 1234 shows 1, and
				// 56789 shows 9, 8, 7 and 56.
				views.setTextViewText(com.selnovo.tutan.R.id.widget_digit_thousands, Integer.toString(amount / 1000));
				break;
		}
	}

	private void showUsage(VoiceMinutes minutes, SmsCount messages, DataUsage dataUsage) {
		// The usage string takes minutes, SMS and data as its three format arguments in that
		// order.
		views.setTextViewText(com.selnovo.tutan.R.id.widget_status_line, context.getString(R.string.widget_status_line_usage,
				minutes.getValue(), messages.getValue(), dataUsage.getValue()));
	}

	private void setBackground(boolean transparent) {
		if (transparent) {
			// setInt calls setBackgroundResource on the real view by name, the way RemoteViews
			// applies such setters.
			views.setInt(com.selnovo.tutan.R.id.widget_status, "setBackgroundResource", android.R.color.transparent);
		} else {
			views.setInt(com.selnovo.tutan.R.id.widget_status, "setBackgroundResource", R.drawable.shape_widget_bottom);
		}
	}

	private void hideStatus() {
		hideDigits();
		views.setViewVisibility(com.selnovo.tutan.R.id.widget_status_line, View.GONE);
		views.setViewVisibility(com.selnovo.tutan.R.id.widget_unit_text, View.GONE);
		views.setViewVisibility(com.selnovo.tutan.R.id.vat_credit, View.GONE);
		views.setViewVisibility(com.selnovo.tutan.R.id.credit_validate_value, View.GONE);
		// INVISIBLE keeps the date's space in the layout, unlike the GONE views above; the push
		// right after puts the hidden state on screen at once.
		views.setViewVisibility(com.selnovo.tutan.R.id.update_date, View.INVISIBLE);
		updateWidgets();
	}

	private void hideDigits() {
		views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_ones, View.GONE);
		views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_tens, View.GONE);
		views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_hundreds, View.GONE);
		views.setViewVisibility(com.selnovo.tutan.R.id.widget_digit_thousands, View.GONE);
	}

	private String formatDate(long timestamp, String format) {
		// The timestamp is milliseconds since the epoch, formatted in the default time zone and
		// locale, so the same value can show another day on a device in a different zone.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date date;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		date = cal.getTime();

		return formatter.format(date);
	}

	private String buildStatusLine() {
		String minuterUsageText = "";
		String messageUsageText = "";
		String mbnUsageText = "";

		if (widgetInfo.isVoiceMinutesUsageValid()) {
			// Minute and SMS counts are cast to int, dropping any fraction, and each part ends
			// with a comma and space; the data part comes last and has none.
			minuterUsageText += context.getString(R.string.widget_min_value, (int) widgetInfo.getVoiceMinutesUsage().getValue()) + ", ";
		}
		if (widgetInfo.isSmsUsageValid()) {
			messageUsageText += context.getString(R.string.widget_sms_value, (int) widgetInfo.getSmsUsage().getValue()) + ", ";
		}

		if (widgetInfo.isDataUsageValid()) {
			mbnUsageText += context.getString(R.string.widget_mb_value, widgetInfo.getDataUsage().getValue());
		}

		String statusLine = minuterUsageText + messageUsageText + mbnUsageText;

		// If no part is valid, the line falls back to the without-product text.
		if (statusLine.isEmpty()) {
			statusLine = context.getString(R.string.widget_without_product);
		}
		return statusLine;
	}

	public static void sendUpdateBroadcast(Context context) {
		// The explicit target class delivers the broadcast to this provider, whose onReceive then
		// refreshes every widget.
		Intent updateIntent = new Intent(context, StatusWidget.class);
		updateIntent.setAction(ACTION_UPDATE);
		context.sendBroadcast(updateIntent);
	}

	/**
	 * These three helpers all branch on hasInitialBalance, so title, validity and amount always
	 * describe the same credit: the initial one when present, otherwise the bonus one.
	 */
	protected String extraBalanceTitle(AccountBalance balance) {
		return balance.hasInitialBalance() ? context.getString(R.string.widget_vat_extra) : context.getString(R.string.widget_dph_bonus);
	}

	protected String extraBalanceValidity(AccountBalance balance) {
		return balance.hasInitialBalance() ? FormatUtils.formatDate(balance.getInitialCreditExpire()) : FormatUtils.formatDate(balance.getBonusCreditExpire());
	}

	protected String extraBalanceValue(AccountBalance balance) {
		return balance.hasInitialBalance() ? FormatUtils.formatPriceWithUnit(balance.getInitialCreditBalance(), context) : FormatUtils.formatPriceWithUnit(balance.getBonusCreditBalance(), context);
	}

	/**
	 * Only onSuccess calls this, so the shown time marks the last successful fetch; hideStatus
	 * makes it invisible again.
	 */
	private void showUpdateDate() {
		views.setViewVisibility(com.selnovo.tutan.R.id.update_date, View.VISIBLE);
		String dateAndTime = FormatUtils.formatNow();
		views.setTextViewText(com.selnovo.tutan.R.id.update_date, dateAndTime);
	}
}
