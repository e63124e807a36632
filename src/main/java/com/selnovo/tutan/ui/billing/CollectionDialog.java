/*
 * Dialog to set, change or cancel a collection made of an account prefix, account number, bank
 * code and limit, stored through BillingController. onCreate picks editing mode from whether the
 * collection argument is present, and onCreateDialog builds the form. onActivityCreated fills the
 * form and installs an empty bank-code adapter, which the bank-code task replaces with the sorted
 * list. Save, and cancel when editing, each start a server task while the buttons are disabled. On
 * success the parent fragment refreshes and the dialog closes; on failure the buttons come back.
 */
package com.selnovo.tutan.ui.billing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.android.commons.fragment.support.Fragments;
import com.selnovo.android.commons.util.Toasts;
import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.billing.BillingController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.billing.BankCode;
import com.selnovo.tutan.model.billing.BankCodeList;
import com.selnovo.tutan.model.billing.Collection;
import com.selnovo.tutan.ui.core.TutanDialogFragment;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.utils.FormatUtils;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

public final class CollectionDialog extends TutanDialogFragment {
	/**
	 * Argument key; its presence alone, not its value, switches the dialog into editing mode.
	 */
	private static final String ARGUMENT_COLLECTION = "CollectionDialog_collection";

	/**
	 * Sorts bank codes ascending by the value BankCode.TO_ORDER yields; nullsLast applies to null
	 * BankCode elements.
	 */
	private static final Ordering<BankCode> bankCodeOrdering =
			Ordering.natural().onResultOf(BankCode.TO_ORDER).nullsLast();

	/**
	 * Using the owner's child fragment manager makes the owner this dialog's parent fragment,
	 * which onTaskSuccess casts back to refresh it.
	 */
	public static void showDialog(TutanPullToRefreshFragment owner, Collection collection) {
		CollectionDialog dialog = Fragments.withArgument(new CollectionDialog(), ARGUMENT_COLLECTION, collection);
		dialog.show(owner.getChildFragmentManager(), "CollectionDialog");
	}

	@BindView(R.id.title) TextView title;
	@BindView(R.id.accountPrefix) EditText accountPrefix;
	@BindView(R.id.accountNumber) EditText accountNumber;
	@BindView(R.id.bankCode) Spinner bankCode;
	@BindView(R.id.collectionLimit) EditText collectionLimit;
	@BindView(R.id.fullScreenProgress) View fullScreenProgress;
	@BindView(R.id.bankCodeProgress) View bankCodeProgress;

	private BillingController billingController;

	/**
	 * On save the inputs are written into this same object, which is then sent to the update task.
	 */
	private Collection collection;
	/**
	 * True when a collection was passed in. It picks the title and makes cancel delete the
	 * collection instead of only closing.
	 */
	private boolean editing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		billingController = ((TutanApplication) getActivity().getApplication()).getBillingController();

		if (getArguments().containsKey(ARGUMENT_COLLECTION)) {
			collection = getArguments().getParcelable(ARGUMENT_COLLECTION);
			editing = true;
		} else {
			// A fresh Collection is filled from the inputs on save.
			collection = new Collection();
			editing = false;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
		View view = getActivity().getLayoutInflater().inflate(R.layout.collection_dialog, null);
		builder.setView(view);
		ButterKnife.bind(this, view);

		// Null listeners here; the real ones are set in onShow, replacing the default handling
		// that would close the dialog on any click.
		builder.setPositiveButton(R.string.billing_collection_save, null);
		builder.setNegativeButton(R.string.billing_collection_cancel, null);

		// update buttons on dialog show
		final AlertDialog dialog = builder.create();
		// The dialog's buttons exist only once it is shown, so their listeners and initial enabled
		// state are applied here.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				// Setting the View listener directly keeps the dialog open after a click, so a
				// failed validation or a running task leaves the form on screen.
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onSaveClick();
					}
				});
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCancelClick();
					}
				});
				// Disables both buttons while the spinner's adapter is still empty.
				updateButtonsFromBankCodes();
			}
		});

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		title.setText(editing ? R.string.billing_collection_update : R.string.billing_collection_set);
		accountPrefix.setText(collection.getAccountPrefix());
		accountNumber.setText(collection.getAccountNumber());
		// The limit is shown as a whole number, and a null limit leaves the field empty.
		collectionLimit.setText(collection.getLimit() == null ? null : FormatUtils.formatIntegerNumber(collection.getLimit().doubleValue()));
		// The adapter stays empty until bank codes arrive, which keeps the buttons disabled.
		bankCode.setAdapter(new BankCodeAdapter(getActivity(), Lists.newArrayList()));
	}

	@Override
	protected List<TaskFactoryRegistration> getTaskRegistrations() {
		List<TaskFactoryRegistration> registry = new ArrayList<TaskFactoryRegistration>(3);
		registry.add(new TaskFactoryRegistration(2131296793L, new SimpleServiceTaskFactory<Object, BankCodeList>() {
			@Override
			protected BankCodeList performTask(Object parameters) {
				return billingController.getBankCodes();
			}
		}));
		registry.add(new TaskFactoryRegistration(2131296800L, new SimpleServiceTaskFactory<Collection, Boolean>() {
			@Override
			protected Boolean performTask(Collection parameters) {
				return billingController.updateCollection(parameters);
			}
		}));
		registry.add(new TaskFactoryRegistration(2131296799L, new SimpleServiceTaskFactory<Object, Boolean>() {
			@Override
			protected Boolean performTask(Object parameters) {
				return billingController.deleteCollection();
			}
		}));
		return registry;
	}

	@Override
	protected List<Long> getTaskIds() {
		// Only the bank-code fetch is listed; update and delete are started by the buttons.
		return Lists.newArrayList(2131296793L);
	}

	@Override
	protected void onTaskSuccess(long taskId, Object parameters, Object output) {
		if (taskId == 2131296793L) {
			ViewUtils.setVisible(bankCode);
			ViewUtils.setGone(bankCodeProgress);

			List<BankCode> unsortedBankCodes = ((BankCodeList) output).getList();
			// Hidden bank codes are filtered out before sorting, so spinner positions refer to the
			// visible, sorted list.
			ImmutableList<BankCode> sortedBankCodes = bankCodeOrdering.immutableSortedCopy(Collections2.filter(unsortedBankCodes, BankCode.IS_VISIBLE));
			bankCode.setAdapter(new BankCodeAdapter(getActivity(), sortedBankCodes));
			// Preselects the stored code; findBankCodePosition returns -1 when no visible code
			// matches.
			bankCode.setSelection(findBankCodePosition(sortedBankCodes, collection.getBankCode()));
			// Enables the buttons only if at least one visible bank code remains.
			updateButtonsFromBankCodes();
		} else if (taskId == 2131296800L) {
			// The refresh relies on the parent being the TutanPullToRefreshFragment passed to
			// showDialog.
			Toasts.showLongResource(R.string.billing_collection_set_success);
			((TutanPullToRefreshFragment) getParentFragment()).refresh();
			dismiss();
		} else if (taskId == 2131296799L) {
			Toasts.showLongResource(R.string.billing_collection_cancel_success);
			((TutanPullToRefreshFragment) getParentFragment()).refresh();
			dismiss();
		}
	}

	@Override
	protected void onTaskFailure(long taskId, Object parameters, Throwable error) {
		if (taskId == 2131296793L) {
			Toasts.showLongResource(R.string.bank_codes_fetch_failed);
			// Without bank codes the form cannot be saved, so the dialog closes.
			dismiss();
		} else if (taskId == 2131296800L) {
			// Hides the overlay and re-enables the buttons so the user can retry.
			setProgressVisible(false);
			Toasts.showLongResource(R.string.billing_collection_set_fail);
		} else if (taskId == 2131296799L) {
			setProgressVisible(false);
			Toasts.showLongResource(R.string.billing_collection_cancel_fail);
		}
	}

	private void onSaveClick() {
		// When any field fails validation, nothing is sent and no progress appears.
		if (validateInput()) {
			setProgressVisible(true);
			// Inputs are copied into the collection only after validation passes.
			fillCollectionFromInputs();
			taskManager.startTask(2131296800L, collection);
		}
	}

	private void onCancelClick() {
		// For an existing collection the negative button deletes it on the server; for a new one
		// it only closes the dialog.
		if (editing) {
			setProgressVisible(true);
			taskManager.startTask(2131296799L, null);
		} else {
			dismiss();
		}
	}

	private boolean validateInput() {
		// non-short-circuit so that every field gets validated
		return form.validateNumber(accountPrefix, 6, false)
				& form.validateNumber(accountNumber, 10, true)
				& form.validateIntegerRange(collectionLimit, 1, 9999);
	}

	private void fillCollectionFromInputs() {
		Long prefix = form.getLong(accountPrefix);
		// Going through Long drops leading zeros, so an entered prefix of 000019 is stored as
		// "19"; a null prefix from the form stays null.
		collection.setAccountPrefix(prefix == null ? null : String.valueOf(prefix));
		collection.setAccountNumber(String.valueOf(form.getLong(accountNumber)));
		// A selected item exists here because the save button is enabled only when the adapter
		// holds bank codes.
		collection.setBankCode(((BankCode) bankCode.getSelectedItem()).getCode());
		collection.setLimit(form.getDouble(collectionLimit));
	}

	private void setProgressVisible(boolean progressVisible) {
		ViewUtils.setVisibleOrGone(progressVisible, fullScreenProgress);
		// Both buttons are disabled while a task runs, so save or cancel cannot start a second
		// request.
		setButtonsEnabled(!progressVisible);
	}

	private void updateButtonsFromBankCodes() {
		// Reads whichever adapter is current, so the result is right both before and after bank
		// codes load.
		boolean hasBankCodes = !bankCode.getAdapter().isEmpty();
		setButtonsEnabled(hasBankCodes);
	}

	private void setButtonsEnabled(boolean enabled) {
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(enabled);
	}

	/**
	 * Guava's indexOf returns the first position whose code matches, or -1 when none does.
	 */
	private int findBankCodePosition(ImmutableList<BankCode> bankCodes, String selectedCode) {
		return Iterables.indexOf(bankCodes, BankCode.withCode(selectedCode));
	}
}
