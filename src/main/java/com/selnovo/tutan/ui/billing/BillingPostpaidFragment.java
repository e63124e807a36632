/*
 * Shows a postpaid customer's billing screen. It loads billing data in a background task, then
 * fills tables of unpaid and paid invoices, the email-delivery switch and the collection button.
 * Three task ids tie it together. The billing-data task is listed in getTaskIds, the
 * delivery-method and document-export tasks are started by click handlers, and onTaskSuccess and
 * onTaskFailure dispatch on the id. Fields collection, unpaidTotal and lastDocument come from the
 * last load and are read later by the collection, pay and download buttons.
 */
package com.selnovo.tutan.ui.billing;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.billing.BillingController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.billing.BillingData;
import com.selnovo.tutan.model.billing.Collection;
import com.selnovo.tutan.model.billing.Document;
import com.selnovo.tutan.model.billing.DocumentExport;
import com.selnovo.tutan.model.billing.Invoice;
import com.selnovo.tutan.model.billing.InvoiceDeliveryMethod;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.ui.topup.InvoicePaymentFragment;
import com.selnovo.tutan.utils.FormatUtils;
import com.selnovo.tutan.utils.TaskUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import cz.garrimex.sazkamobil.R;

import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * InflateParams is suppressed because header and row layouts are inflated with a null parent
 * before being added to the table groups.
 */
@SuppressLint("InflateParams")
public final class BillingPostpaidFragment extends TutanPullToRefreshFragment {
	/**
	 * Reversed natural order on the due date, so an invoice due later is listed before one due
	 * earlier.
	 */
	private static final Ordering<Invoice> byDueDateOrdering =
			Ordering.natural().onResultOf(Invoice.TO_DUE_DATE).reverse();
	/**
	 * Same reversed order on the issue date, used for the paid table.
	 */
	private static final Ordering<Invoice> byIssueDateOrdering =
			Ordering.natural().onResultOf(Invoice.TO_ISSUE_DATE).reverse();
	/**
	 * Tiebreaker in both tables: invoices with equal dates sort by document number, highest first.
	 */
	private static final Ordering<Invoice> byDocumentNumberOrdering =
			Ordering.natural().onResultOf(Invoice.TO_DOCUMENT_NUMBER).reverse();

	@BindView(R.id.billingProgress) ProgressBar progress;
	@BindView(R.id.billingView) View content;
	@BindView(R.id.billingByEmailContainer) View billingByEmailContainer;
	@BindView(R.id.billingByEmailSwitch) ToggleButton billingByEmailSwitch;
	@BindView(R.id.collectionButton) Button collectionButton;

	@BindView(R.id.nonPaidList) ViewGroup unpaidList;
	@BindView(R.id.nonPaidEmpty) View unpaidEmptyText;
	@BindView(R.id.paidList) ViewGroup paidList;
	@BindView(R.id.paidEmpty) View paidEmptyText;
	@BindView(R.id.payButton) Button payButton;
	@BindView(R.id.downloadLastButton) Button downloadLastButton;
	@BindView(R.id.downloadLastProgress) View downloadLastProgress;

	private BillingController billingController;
	private LayoutInflater layoutInflater;
	private DownloadManager downloadManager;

	/**
	 * Last loaded collection. Null means none is set, which gives the collection button the "set"
	 * wording, and it is passed to the dialog as is.
	 */
	private Collection collection;
	/**
	 * Sum of the unpaid amounts from the last load, 0 after a failed load or an empty list; the
	 * pay button passes it to the payment fragment.
	 */
	private double unpaidTotal;
	/**
	 * Document offered by the download button. It is null after a failed load or when both invoice
	 * lists are empty.
	 */
	private Document lastDocument;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity's application must be a TutanApplication for this cast to succeed.
		billingController = ((TutanApplication) getActivity().getApplication()).getBillingController();
		layoutInflater = getActivity().getLayoutInflater();
		downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_billing_postpaid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding fills every @BindView field and hooks the @OnClick handlers; the task callbacks
		// write to these fields, so they rely on the view having been bound.
		ButterKnife.bind(this, view);
	}

	@Override
	protected PullToRefreshLayout getRefreshLayout() {
		// The pull-to-refresh layout belongs to the activity, not to this fragment's own view, so
		// it is looked up through getActivity().
		return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.product_billing_postpaid_ptr);
	}

	/**
	 * Maps each task id to a factory whose performTask calls the billing controller; results come
	 * back through onTaskSuccess or onTaskFailure under the same id.
	 */
	@Override
	protected List<TaskFactoryRegistration> getTaskRegistrations() {
		List<TaskFactoryRegistration> registry = Lists.newArrayList();
		registry.add(new TaskFactoryRegistration(2131296796L, new SimpleServiceTaskFactory<Object, BillingData>() {
			@Override
			protected BillingData performTask(Object object) {
				return billingController.getBillingData();
			}
		}));
		registry.add(new TaskFactoryRegistration(2131296794L, new SimpleServiceTaskFactory<InvoiceDeliveryMethod, Boolean>() {
			@Override
			protected Boolean performTask(InvoiceDeliveryMethod parameters) {
				return billingController.setDeliveryMethod(parameters);
			}
		}));
		// Exports the given document; onTaskSuccess opens the URL of the returned export.
		registry.add(new TaskFactoryRegistration(2131296795L, new SimpleServiceTaskFactory<Document, DocumentExport>() {
			@Override
			protected DocumentExport performTask(Document parameters) {
				return billingController.getDocumentExport(parameters);
			}
		}));
		return registry;
	}

	@Override
	protected List<Long> getTaskIds() {
		// Only the billing-data task is listed; the delivery-method and export tasks are started
		// from click handlers with their parameters.
		return Lists.newArrayList(2131296796L);
	}

	/**
	 * Dispatches on the task id; output is cast to the type returned by the matching factory.
	 */
	@Override
	protected void onTaskSuccess(long taskId, Object parameters, Object output) {
		if (2131296796L == taskId) {
			// Reveals the content, the email switch and the collection button before they are
			// filled.
			showContent(true);

			BillingData billingData = (BillingData) output;
			setCollection(billingData.getCollection());
			updateDeliveryMethodSwitch(billingData.getInvoiceDeliveryMethod());
			populateUnpaidInvoices(billingData.getUnpaidInvoices());
			populatePaidInvoices(billingData.getPaidInvoices());

			// Picked from the lists as received, not from the sorted copies the tables show.
			lastDocument = pickDocument(billingData.getUnpaidInvoices(), billingData.getPaidInvoices());
		} else if (taskId == 2131296794L) {
			// The switch already shows the new state from the user's click, so success only
			// confirms it.
			Toasts.showLongResource(R.string.billing_delivey_method_changed);
		} else if (taskId == 2131296795L) {
			// Re-enables the download button whatever the export returned.
			setDownloadLastLoading(false);
			DocumentExport documentExport = (DocumentExport) output;
			// A null export or one without a URL counts as failure; otherwise the URL is handed to
			// any activity that handles ACTION_VIEW.
			if (documentExport != null && documentExport.getUrl().isPresent()) {
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
				downloadIntent.setData(documentExport.getUrl().get());
				startActivity(downloadIntent);
			} else {
				Toasts.showLongResource(R.string.billing_download_last_failed);
			}
		}
	}

	@Override
	protected void onTaskFailure(long taskId, Object parameters, Throwable error) {
		if (2131296796L == taskId) {
			// Empty lists show both empty texts, hide both tables and the pay and download
			// buttons, and reset unpaidTotal to 0; showContent(false) then hides the switch and
			// the collection button.
			populateUnpaidInvoices(Lists.newArrayList());
			populatePaidInvoices(Lists.newArrayList());
			lastDocument = null;
			showContent(false);
		} else if (taskId == 2131296794L) {
			// The click already flipped the toggle, so toggling again restores the state the
			// server still holds.
			billingByEmailSwitch.toggle();
			Toasts.showLongResource(R.string.billing_delivey_method_failed);
		} else if (taskId == 2131296795L) {
			setDownloadLastLoading(false);
			Toasts.showLongResource(R.string.billing_download_last_failed);
		}
	}

	@OnClick(R.id.collectionButton) void onCollectionButtonClick() {
		CollectionDialog.showDialog(this, collection);
	}

	@OnClick(R.id.billingByEmailSwitch) void onDeliveryMethodClick() {
		// Read after the click has flipped the toggle, so checked means the user just chose email
		// delivery.
		InvoiceDeliveryMethod newDeliveryMethod = billingByEmailSwitch.isChecked() ?
				InvoiceDeliveryMethod.EMAIL : InvoiceDeliveryMethod.SMS;
		TaskUtils.getTaskManager().startTask(2131296794L, newDeliveryMethod);
	}

	@OnClick(R.id.payButton) void onPayButtonClick() {
		// Uses the total from the last load; for example, unpaid invoices of 120.50 and 79.50 give
		// 200.00.
		InvoicePaymentFragment.showForAmount(getChildFragmentManager(), unpaidTotal);
	}

	@OnClick(R.id.downloadLastButton) void onDownloadLastClick() {
		// The button stays disabled until the export task reports back, so a second export cannot
		// start meanwhile.
		setDownloadLastLoading(true);
		getTaskManager().startTask(2131296795L, lastDocument);
	}

	private void setDownloadLastLoading(boolean loading) {
		// Progress is made invisible rather than gone, so the layout keeps its space.
		ViewUtils.setVisibleOrInvisible(loading, downloadLastProgress);
		ViewUtils.setEnabled(!loading, downloadLastButton);
	}

	/**
	 * Always hides the loading progress and shows the content; the flag only governs the email
	 * switch container and the collection button.
	 */
	private void showContent(boolean collectionSet) {
		ViewUtils.setGone(progress);
		ViewUtils.setVisible(content);
		ViewUtils.setVisibleOrGone(collectionSet, billingByEmailContainer, collectionButton);
	}

	private void updateCollectionButton() {
		// With no collection the button offers to set one; with an existing one it offers to
		// update it.
		int button = (collection == null) ?
				R.string.billing_collection_set : R.string.billing_collection_update;
		collectionButton.setText(button);
	}

	private void setCollection(Collection collection) {
		this.collection = collection;
		updateCollectionButton();
	}

	private void updateDeliveryMethodSwitch(InvoiceDeliveryMethod deliveryMethod) {
		// Any method other than EMAIL, null included, leaves the switch unchecked.
		billingByEmailSwitch.setChecked(InvoiceDeliveryMethod.EMAIL == deliveryMethod);
	}

	private void populateUnpaidInvoices(List<Invoice> invoices) {
		// Exactly one of the empty text and the table with its pay button is visible.
		ViewUtils.setVisibleOrGone(invoices.isEmpty(), unpaidEmptyText);
		ViewUtils.setVisibleOrGone(!invoices.isEmpty(), unpaidList, payButton);

		// Reset before summing so a reload does not add to the previous total.
		unpaidTotal = 0;

		if (!invoices.isEmpty()) {
			// Old rows are cleared only when new ones follow; with an empty list the table is only
			// hidden.
			unpaidList.removeAllViews();
			unpaidList.addView(layoutInflater.inflate(R.layout.invoice_unpaid_table_header, null));

			// Example: two invoices due on the same day, numbered 1002 and 1001, appear as 1002
			// then 1001, after any invoice due later.
			Ordering<Invoice> ordering = byDueDateOrdering.compound(byDocumentNumberOrdering);
			// immutableSortedCopy sorts a copy and leaves the caller's list in its original order.
			Iterator iterator = ordering.immutableSortedCopy(invoices).iterator();
			while (iterator.hasNext()) {
				Invoice invoice = (Invoice) iterator.next();
				View item = layoutInflater.inflate(R.layout.invoice_unpaid_table_item, null);

				TextView dueDate = (TextView) item.findViewById(com.selnovo.tutan.R.id.dueDate);
				dueDate.setText(FormatUtils.formatDate(invoice.getDueDate()));

				TextView documentNumber = (TextView) item.findViewById(com.selnovo.tutan.R.id.documentNumber);
				documentNumber.setText(invoice.getDocumentNumber());

				TextView amount = (TextView) item.findViewById(com.selnovo.tutan.R.id.amount);
				amount.setText(FormatUtils.formatPriceWithUnit(invoice.getUnpaidAmount(), getActivity()));

				// An invoice is past due when the current time is after its due date; a due date
				// equal to now is not flagged.
				boolean afterDueDate = DateTime.now().isAfter(invoice.getDueDate());
				ViewUtils.setVisibleOrGone(afterDueDate, item.findViewById(com.selnovo.tutan.R.id.afterDueDateFlag));
				TextView afterDueDateText = (TextView) item.findViewById(com.selnovo.tutan.R.id.afterDueDate);
				// The item layout may lack this text view, in which case findViewById returns null
				// and only the flag is shown.
				if (afterDueDateText != null) {
					afterDueDateText.setText(afterDueDate ? R.string.yes : R.string.no);
				}

				unpaidList.addView(item);
				// Inflating with the parent but attachToRoot false gives the divider the table's
				// layout params without attaching it twice.
				unpaidList.addView(layoutInflater.inflate(R.layout.view_product_divider, unpaidList, false));

				// Adds the unpaid amount, not the full invoice amount.
				unpaidTotal += invoice.getUnpaidAmount();
			}
		}
	}

	private void populatePaidInvoices(List<Invoice> invoices) {
		// As in the unpaid table, the empty text and the table are mutually exclusive.
		ViewUtils.setVisibleOrGone(invoices.isEmpty(), paidEmptyText);
		ViewUtils.setVisibleOrGone(!invoices.isEmpty(), paidList);
		// The download button needs a non-empty paid list and Ice Cream Sandwich or later.
		ViewUtils.setVisibleOrGone(!invoices.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH, downloadLastButton);

		if (!invoices.isEmpty()) {
			paidList.removeAllViews();
			paidList.addView(layoutInflater.inflate(R.layout.invoice_paid_table_header, null));

			// Paid rows sort by issue date, newest first, then by document number.
			Ordering<Invoice> ordering = byIssueDateOrdering.compound(byDocumentNumberOrdering);
			Iterator iterator = ordering.immutableSortedCopy(invoices).iterator();
			while (iterator.hasNext()) {
				Invoice invoice = (Invoice) iterator.next();
				View item = layoutInflater.inflate(R.layout.invoice_paid_table_item, null);

				TextView documentNumber = (TextView) item.findViewById(com.selnovo.tutan.R.id.documentNumber);
				documentNumber.setText(invoice.getDocumentNumber());

				TextView documentType = (TextView) item.findViewById(com.selnovo.tutan.R.id.documentType);
				documentType.setText(invoice.getTypeName());

				TextView issueDate = (TextView) item.findViewById(com.selnovo.tutan.R.id.issueDate);
				issueDate.setText(FormatUtils.formatDate(invoice.getIssueDate()));

				TextView amount = (TextView) item.findViewById(com.selnovo.tutan.R.id.amount);
				// The paid table shows the paid amount, while the unpaid table shows the unpaid
				// amount.
				amount.setText(FormatUtils.formatPriceWithUnit(invoice.getPaidAmount(), getActivity()));

				TextView status = (TextView) item.findViewById(com.selnovo.tutan.R.id.status);
				status.setText(invoice.getStatusName());

				// Each row is followed by a divider, the last one included.
				paidList.addView(item);
				paidList.addView(layoutInflater.inflate(R.layout.view_product_divider, paidList, false));
			}
		}
	}

	private Document pickDocument(List<Invoice> unpaidInvoices, List<Invoice> paidInvoices) {
		// Unpaid invoices take priority; with both lists empty no document is available.
		if (!unpaidInvoices.isEmpty()) return Document.from(unpaidInvoices.get(0));
		if (!paidInvoices.isEmpty()) return Document.from(paidInvoices.get(0));
		return null;
	}
}
