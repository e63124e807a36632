/*
 * Lets the user set up or remove two kinds of automatic top-up: flexi, with an amount and a limit,
 * and monthly, with an amount and a recurrence. The settings task is the only one listed by
 * getTaskIds. When it succeeds, showSettings fills the payment-type and recurrence spinners and
 * shows each plan either as an active summary with a delete button or as a radio choice.
 * Submitting validates the form, may ask for confirmation on small amounts, and starts the post
 * task, whose redirect URL is handed to IntentUtils.openUrl. Deleting starts the delete task and
 * then refreshes. The loaded settings stay in a field that the delete handlers and the
 * confirmation dialog read.
 */
package com.selnovo.tutan.ui.topup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.logic.topup.TopupController;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.topup.AutomaticTopUpSettings;
import com.selnovo.tutan.model.topup.FlexiAutomaticTopup;
import com.selnovo.tutan.model.topup.MonthlyAutomaticTopup;
import com.selnovo.tutan.model.topup.PaymentRedirect;
import com.selnovo.tutan.model.topup.PaymentType;
import com.selnovo.tutan.model.topup.PaymentTypes;
import com.selnovo.tutan.model.topup.PeriodicTopUpCode;
import com.selnovo.tutan.model.topup.TopupPreference;
import com.selnovo.tutan.ui.core.FragmentDataCache;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.utils.IntentUtils;
import com.selnovo.tutan.utils.SimpleSpannableStringBuilder;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * The pull-to-refresh base calls back into the overridden getTaskRegistrations, getTaskIds,
 * getRefreshLayout, onTaskSuccess and onTaskFailure.
 */
public class AutomaticTopUpFragment extends TutanPullToRefreshFragment {

	/**
	 * Resource ids double as task keys, so the three values are distinct; onTaskSuccess and
	 * onTaskFailure compare against them to route each result.
	 */
	private static final long TASK_AUTOMATIC_GET_SETTINGS = R.id.topup_automatic_settings_task;
	private static final long TASK_AUTOMATIC_POST = R.id.topup_automatic_task;
	private static final long TASK_AUTOMATIC_DELETE = R.id.topup_automatic_remove_task;

	private TopupController topupController;
	/**
	 * These views are set when onCreateView binds the layout and are nulled again by the binding's
	 * unbind, so they can be used only between those two points.
	 */
	@BindView(R.id.topup_automatic_payment_type_progress) ProgressBar progress;
	@BindView(R.id.topup_automatic_monthly_types) Spinner monthlyTypes;
	@BindView(R.id.topup_automatic_payment_types) Spinner paymentTypes;
	@BindView(R.id.topup_automatic_submit) Button submit;
	@BindView(R.id.topup_automatic_warning) TextView tvWarning;
	@BindView(R.id.topup_automatic_monthly_active) View monthlyActiveGroup;
	@BindView(R.id.topup_automatic_flexi_active) View flexiActiveGroup;
	@BindView(R.id.topup_automatic_flexi_radio_group) View flexiInactiveGroup;
	@BindView(R.id.topup_automatic_monthly_radio_group) View monthlyInactiveGroup;
	@BindView(R.id.topup_automatic_monthly_radio) RadioButton radioMonthly;
	@BindView(R.id.topup_automatic_flexi_radio) RadioButton radioFlexi;
	@BindView(R.id.topup_automatic_limit) EditText etLimit;
	@BindView(R.id.topup_automatic_amount) EditText etAmount;
	@BindView(R.id.topup_automatic_form) View formContainer;
	@BindView(R.id.topup_automatic_card_consent) CheckBox consent;
	@BindView(R.id.topup_automatic_flexi_active_text) TextView flexiActiveText;
	@BindView(R.id.topup_automatic_monthly_active_text) TextView monthlyActiveText;
	@BindView(R.id.topup_automatic_payment_group) ViewGroup paymentGroup;
	@BindView(R.id.topup_automatic_error) TextView tvError;

	private PreferenceHelper preferenceHelper;
	/**
	 * Holds the last result of the settings task and stays null until that task succeeds; the
	 * delete handlers and the low-amount dialog read it.
	 */
	private AutomaticTopUpSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both collaborators come from the hosting activity's Application object, which is cast to
		// the app's own subclass.
		TutanApplication application = (TutanApplication) getActivity().getApplication();
		topupController = application.getTopupController();
		preferenceHelper = application.getPreferenceHelper();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears whatever the shared FragmentDataCache holds under this class on every pause.
		FragmentDataCache.getInstance().removeAll(AutomaticTopUpFragment.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_topup_automatic, container, false);
		ButterKnife.bind(this, view);

		// Shows the selected payment type's warning text, or hides it when the type has none or
		// nothing is selected; items that are not PaymentType leave the warning unchanged.
		paymentTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Object object = parent.getSelectedItem();
				if (object instanceof PaymentType) {
					PaymentType type = (PaymentType) object;
					if (type.getWarning() != null) {
						tvWarning.setVisibility(View.VISIBLE);
						tvWarning.setText(type.getWarning());
					} else {
						tvWarning.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				tvWarning.setVisibility(View.GONE);
			}
		});

		// These are hints, not values, so an untouched field is still empty when it is validated.
		etLimit.setHint("100");
		etAmount.setHint("300");

		return view;
	}

	@Override
	protected List<TutanPullToRefreshFragment.TaskFactoryRegistration> getTaskRegistrations() {
		// One factory per task id; each factory's performTask receives the input that was passed
		// to startTask for that id.
		List<TutanPullToRefreshFragment.TaskFactoryRegistration> registrations = new ArrayList<TutanPullToRefreshFragment.TaskFactoryRegistration>(3);

		registrations.add(
				new TutanPullToRefreshFragment.TaskFactoryRegistration(TASK_AUTOMATIC_GET_SETTINGS, new SimpleServiceTaskFactory<Object, AutomaticTopUpSettings>() {

					@Override
					protected AutomaticTopUpSettings performTask(Object input) {
						return loadSettings(input);
					}

					// The input is ignored because the controller call takes no arguments.
					protected AutomaticTopUpSettings loadSettings(Object input) {
						return topupController.getAutomaticTopUpPaymentTypes();
					}

				})
		);

		registrations.add(
				new TutanPullToRefreshFragment.TaskFactoryRegistration(TASK_AUTOMATIC_POST, new SimpleServiceTaskFactory<Object[], PaymentRedirect>() {

					@Override
					protected PaymentRedirect performTask(Object[] args) {
						// The flag is written before the request, so it stays set even if
						// automaticTopup throws.
						preferenceHelper.putBoolean(TopupPreference.LAST_AUTOMATIC, true);
						// The casts follow the array built in submitTopUp: amount, payment method
						// code, flexi limit (null unless flexi is checked), recurrence code (null
						// unless monthly is checked).
						return topupController.automaticTopup((Integer) args[0], (String) args[1], (Integer) args[2], (String) args[3]);
					}

				})
		);

		registrations.add(
				new TutanPullToRefreshFragment.TaskFactoryRegistration(TASK_AUTOMATIC_DELETE, new SimpleServiceTaskFactory<Long, Object>() {

					@Override
					protected Object performTask(Long input) {
						// The input is the product instance id of the plan to remove;
						// onTaskSuccess ignores the null result and only refreshes.
						topupController.deleteAutomaticTopup(input);
						return null;
					}

				})
		);

		return registrations;
	}

	@Override
	protected PullToRefreshLayout getRefreshLayout() {
		// The layout is looked up in the activity's view tree, not in this fragment's view, so the
		// host activity's layout must contain this id.
		return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.topup_automatic_ptr);
	}

	@Override
	protected List<Long> getTaskIds() {
		// Post and delete are not listed here; they run only when the click handlers start them.
		return Lists.newArrayList(TASK_AUTOMATIC_GET_SETTINGS);
	}

	@Override
	protected void onTaskSuccess(long taskId, Object input, Object result) {
		if (taskId == TASK_AUTOMATIC_GET_SETTINGS) {
			showSettings(result);
		} else if (taskId == TASK_AUTOMATIC_POST) {
			// Any other result type just leaves the screen idle, with no redirect.
			hideProgress();

			if (result instanceof PaymentRedirect) {
				IntentUtils.openUrl(((PaymentRedirect) result).getRedirectUrl(), getActivity());
			}
		} else if (taskId == TASK_AUTOMATIC_DELETE) {
			hideProgress();
			// Reloading the settings turns the removed plan's summary back into its radio choice.
			refresh();
		}
	}

	private void showSettings(Object result) {
		if (result instanceof AutomaticTopUpSettings) {
			settings = (AutomaticTopUpSettings) result;

			// Undoes what a failed earlier load may have left: the submit button is enabled, the
			// error text is hidden and the form is shown.
			submit.setEnabled(true);
			progress.setVisibility(View.GONE);
			tvError.setVisibility(View.GONE);
			formContainer.setVisibility(View.VISIBLE);

			setPaymentTypes(settings.getAvailablePaymentTypes());

			boolean flexiActiveSet = false;
			if (settings.getFlexi() != null) {
				flexiActiveSet = true;
			}

			boolean monthlyActiveSet = false;
			if (settings.getMonthly() != null) {
				monthlyActiveSet = true;
			}

			int greenColor = getResources().getColor(R.color.green);
			if (flexiActiveSet == false) {
				flexiActiveGroup.setVisibility(View.GONE);
				flexiInactiveGroup.setVisibility(View.VISIBLE);
			} else {
				flexiActiveGroup.setVisibility(View.VISIBLE);
				flexiInactiveGroup.setVisibility(View.GONE);
				// The flexi radio group is now hidden, so monthly is pre-checked as the only
				// choice left.
				radioMonthly.setChecked(true);

				FlexiAutomaticTopup flexi = settings.getFlexi();
				SimpleSpannableStringBuilder sb = new SimpleSpannableStringBuilder();
				sb.appendBold(getString(R.string.topup_automatic_active_flexi_first_line));
				sb.append("\n");

				if (flexi.getAmount() != null) {
					sb.appendWithSize(getString(R.string.topup_automatic_active_monthly_second_line_amount), 16).append(" ");
					// %.0f rounds to whole units: an amount of 299.6 is shown as 300, followed by
					// the green currency suffix.
					sb.appendColoredWithSize(String.format("%.0f", flexi.getAmountFloat()), greenColor, 20);
					sb.appendColoredWithSize(" K\u010d", greenColor, 20);
				}

				if (flexi.getLimit() != null) {
					sb.append("\n");
					sb.appendWithSize(getString(R.string.topup_automatic_active_flexi_second_line_limit), 16).append(" ");
					sb.appendColoredWithSize(String.format("%.0f", flexi.getLimitFloat()), greenColor, 20);
					sb.appendColoredWithSize(" K\u010d", greenColor, 20);
				}
				flexiActiveText.setText(sb);
			}

			if (monthlyActiveSet == false) {
				monthlyActiveGroup.setVisibility(View.GONE);
				monthlyInactiveGroup.setVisibility(View.VISIBLE);
			} else {
				monthlyActiveGroup.setVisibility(View.VISIBLE);
				monthlyInactiveGroup.setVisibility(View.GONE);
				// This mirrors the flexi branch: the monthly radio group is hidden, so flexi is
				// pre-checked.
				radioFlexi.setChecked(true);

				MonthlyAutomaticTopup monthly = settings.getMonthly();
				SimpleSpannableStringBuilder sb = new SimpleSpannableStringBuilder();
				sb.appendBold(getString(R.string.topup_automatic_active_first_line));
				sb.append("\n");

				if (monthly.getAmount() != null) {
					sb.appendWithSize(getString(R.string.topup_automatic_active_monthly_second_line_amount), 16).append(" ");
					sb.appendColoredWithSize(String.format("%.0f", monthly.getAmountFloat()), greenColor, 20);
					sb.appendColoredWithSize(" K\u010d", greenColor, 20);
				}

				if (monthly.getRecurrenceName() != null) {
					sb.append("\n");
					sb.appendWithSize(getString(R.string.topup_automatic_active_monthly_second_line_recurrence), 16).append(" ");
					sb.appendColoredWithSize(String.format("%s", monthly.getRecurrenceName()), greenColor, 20);
				}
				monthlyActiveText.setText(sb);
			}

			// With both plans active, both radio groups are hidden, the payment controls are kept
			// in the layout but made invisible, and the flexi check set just above is cleared,
			// which leaves neither radio checked.
			if (flexiActiveSet && monthlyActiveSet) {
				paymentGroup.setVisibility(View.INVISIBLE);
				radioFlexi.setChecked(false);
			} else {
				paymentGroup.setVisibility(View.VISIBLE);
			}

			// The recurrence adapter is rebuilt on every successful load, so the monthly spinner's
			// selection resets.
			monthlyTypes.setAdapter(new RecurrenceAdapter(getActivity(), settings.getAvailableRecurrences()));
		}
	}

	@Override
	protected void onTaskFailure(long taskId, Object params, Throwable error) {
		// Only the missing-customer-name error swaps the form for the error text; other failures
		// stop the spinner and leave the form as it was.
		if (taskId == TASK_AUTOMATIC_GET_SETTINGS) {
			progress.setVisibility(View.GONE);

			if (error instanceof GeneralErrorException) {
				GeneralErrorException ex = (GeneralErrorException) error;
				if (ex.getErrors() != null) {
					for (GeneralErrorException.Error e : ex.getErrors()) {
						if ("TOPUP_AUTOMATIC_CUSTOMER_NAME_NOT_SET".equals(e.getCode())) {
							tvError.setVisibility(View.VISIBLE);
							formContainer.setVisibility(View.GONE);
						}
					}
				}
			}
		} else if (taskId == TASK_AUTOMATIC_POST || taskId == TASK_AUTOMATIC_DELETE) {
			hideProgress();
		}
	}

	private void setPaymentTypes(PaymentTypes payments) {
		// Replaces the adapter on each load, so the list always matches the latest settings.
		paymentTypes.setAdapter(new PaymentTypeAdapter(getActivity(), payments.getTypes()));
	}

	/**
	 * The two radios sit in separate groups, so each click clears the other by hand to keep at
	 * most one checked.
	 */
	@OnClick(R.id.topup_automatic_flexi_radio) public void onFlexiRadioClick() {
		radioMonthly.setChecked(false);
	}

	@OnClick(R.id.topup_automatic_monthly_radio) public void onMonthlyRadioClick() {
		radioFlexi.setChecked(false);
	}

	@OnClick(R.id.topup_automatic_monthly_delete) public void onMonthlyDeleteClick() {
		// The check makes the handler do nothing until settings with a monthly plan have loaded.
		if (settings != null && settings.getMonthly() != null) {
			getTaskManager().startTask(TASK_AUTOMATIC_DELETE, Long.valueOf(settings.getMonthly().getProductInstanceId()));
			showProgress();
		}

	}

	@OnClick(R.id.topup_automatic_flexi_delete) public void onFlexiDeleteClick() {
		// Works like the monthly delete but uses the flexi plan's product instance id.
		getTaskManager().startTask(TASK_AUTOMATIC_DELETE, Long.valueOf(settings.getFlexi().getProductInstanceId()));
		showProgress();
	}

	@OnClick(R.id.topup_automatic_submit) public void onSubmitButtonClick() {
		if (validateInputs()) {
			// Unboxed in the comparison below, so this relies on validateInputs having accepted the
			// field.
			final Integer amount = form.getInteger(etAmount);

			// Amounts from 100, the validation minimum, up to 299 open a dialog showing the
			// server's hint. Positive submits 300, negative submits the entered amount, neutral
			// cancels. For example, 150 opens the dialog, while 300 is submitted at once.
			if (amount < 300) {
				// low amount entered - ask the user first
				AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle).setMessage(settings.getHint()).setTitle(
						R.string.topup_dialog_title);
				b.setPositiveButton(R.string.topup_dialog_positive, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						submitTopUp(Integer.valueOf(300));
					}
				});

				b.setNegativeButton(R.string.topup_dialog_negative, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						submitTopUp(amount);
					}
				});

				b.setNeutralButton(R.string.topup_dialog_neutral, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// do nothing
					}
				});

				b.show();
			} else {
				submitTopUp(amount);
			}
		}
	}

	private void submitTopUp(Integer amount) {
		// At most one of flexiLimit and recurrence is set, following the checked radio; with
		// neither radio checked, both stay null.
		Integer flexiLimit = null;
		String recurrence = null;
		if (radioFlexi.isChecked()) {
			flexiLimit = form.getInteger(etLimit);
		} else if (radioMonthly.isChecked()) {
			// The cast holds because RecurrenceAdapter fills this spinner with PeriodicTopUpCode
			// items.
			recurrence = ((PeriodicTopUpCode) monthlyTypes.getSelectedItem()).getCode();
		}

		String method = ((PaymentType) paymentTypes.getSelectedItem()).getCode();
		getTaskManager().startTask(TASK_AUTOMATIC_POST, new Object[] {amount, method, flexiLimit, recurrence});
		showProgress();
	}

	/**
	 * Clears the consent error once the box is ticked. An unticked box is reported again by
	 * validateInputs.
	 */
	@OnClick(R.id.topup_automatic_card_consent) public void onConsentClick() {
		if (consent.isChecked() && consent.getError() != null) {
			consent.setError(null);
		}
	}

	private boolean validateInputs() {
		// Every error is cleared first, so only problems found in this pass are shown.
		consent.setError(null);
		etAmount.setError(null);
		etLimit.setError(null);

		boolean valid = true;
		// Using &= keeps later checks running after a failure, so all errors appear at once. The
		// amount must be at least 100 with no upper bound, and the limit is checked, from 0, only
		// when flexi is chosen.
		valid &= form.validateIntegerRange(etAmount, 100, null);

		if (radioFlexi.isChecked()) {
			valid &= form.validateIntegerRange(etLimit, 0, null);
		}

		// Fails when a radio is shown but no shown radio is checked: flexi alone shown and
		// unchecked, monthly alone shown and unchecked, or both shown and both unchecked. When
		// neither is shown because both plans are active, this check passes.
		if (((radioFlexi.isShown() && !radioMonthly.isShown() && !radioFlexi.isChecked())
				|| (!radioFlexi.isShown() && radioMonthly.isShown() && !radioMonthly.isChecked()))
				|| (radioFlexi.isShown() && !radioFlexi.isChecked() && radioMonthly.isShown() && !radioMonthly.isChecked())) {
			valid = false;
			radioFlexi.setError(getString(R.string.topup_automatic_radio_not_selected));
			radioMonthly.setError(getString(R.string.topup_automatic_radio_not_selected));
		}

		if (!consent.isChecked()) {
			consent.setError(getString(R.string.topup_automatic_card_consent_notfilled));
			valid = false;
		}

		return valid;
	}

	/**
	 * Lists recurrence names in the monthly spinner, with one layout for the closed spinner and
	 * another for the open drop-down rows; both go through inflateItemView.
	 */
	private class RecurrenceAdapter extends ArrayAdapter<PeriodicTopUpCode> {

		private final Context context;
		private final List<PeriodicTopUpCode> recurrences;

		public RecurrenceAdapter(Context context, List<PeriodicTopUpCode> objects) {
			super(context, R.layout.topup_recurrences_spinner, objects);

			this.context = context;
			this.recurrences = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return inflateItemView(position, convertView, parent, R.layout.topup_recurrences_spinner);
		}

		private View inflateItemView(int position, View convertView, ViewGroup parent, int resource) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = null;
			// A recycled row is reused as it is and only its text is rebound; both layouts must
			// contain the topup_recurrences_item text view.
			if (convertView == null) {
				rowView = inflater.inflate(resource, parent, false);
			} else {
				rowView = convertView;
			}

			PeriodicTopUpCode t = recurrences.get(position);
			TextView text = (TextView) rowView.findViewById(com.selnovo.tutan.R.id.topup_recurrences_item);
			text.setText(t.getName());

			return rowView;
		}

		// Items of the opened drop-down list use their own layout
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return inflateItemView(position, convertView, parent, R.layout.topup_recurrences_list_item);
		}

	}
}
