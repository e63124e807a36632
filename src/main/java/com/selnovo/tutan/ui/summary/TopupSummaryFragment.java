/*
 * Loads the user's top-up report items through SummaryController and shows them as a table under a
 * header row. It uses the pull-to-refresh base class the same way as the charged-events summary: a
 * registered task factory calls the controller, and onTaskSuccess or onTaskFailure hides the
 * progress indicator. Each row shows date, amount and description. When the item has a payment
 * URL, the row also shows a link that opens it through an ACTION_VIEW intent.
 */
package com.selnovo.tutan.ui.summary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.summary.SummaryController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.summary.TopupReportItem;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class TopupSummaryFragment extends TutanPullToRefreshFragment {

	private SummaryController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// performTask below reads controller, so it must be set before any task of this fragment
		// runs.
		controller = ((TutanApplication) getActivity().getApplication()).getSummaryController();
		return inflater.inflate(R.layout.fragment_summary_topup, container, false);
	}

	@Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        List<TaskFactoryRegistration> registrations = new ArrayList<TaskFactoryRegistration>(1);

        registrations.add(new TaskFactoryRegistration(com.selnovo.tutan.R.id.task_get_topup_report_items, new SimpleServiceTaskFactory() {
            @Override
            protected List<TopupReportItem> performTask(Object params) {
                return controller.getTopupReportItems();
            }
        }));

        return registrations;
    }

	@Override
	protected PullToRefreshLayout getRefreshLayout() {
        // Found through the activity, like the list and progress views, so these ids must exist in
        // the activity's view hierarchy.
        return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.summary_topup_ptr);
	}

	@Override
    protected List<Long> getTaskIds() {
        // Same id as the registration above, widened from int to long for the base class.
        return Lists.newArrayList(new Long[] {(long) com.selnovo.tutan.R.id.task_get_topup_report_items});
    }

	@SuppressWarnings("unchecked")
	@Override
    protected void onTaskSuccess(long taskId, Object taskParams, Object result) {
        if (taskId == com.selnovo.tutan.R.id.task_get_topup_report_items) {
            getActivity().findViewById(com.selnovo.tutan.R.id.topup_summary_progress).setVisibility(View.GONE);
            List<TopupReportItem> items = (List<TopupReportItem>) result;
            ListView itemsTableView = (ListView) getActivity().findViewById(com.selnovo.tutan.R.id.topup_summary_list);    // ListView with header
            // The header is added only once, even though each refresh calls this again; it must
            // also come before setAdapter on older platform versions.
            if (itemsTableView.getHeaderViewsCount() == 0) {
                itemsTableView.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.topup_summary_table_header, itemsTableView, false));
            }
            // Each success swaps in a new adapter over the latest list.
            itemsTableView.setAdapter(new ListAdapter(itemsTableView.getContext(), R.layout.topup_summary_table_item, items));
        }
    }

	@Override
    protected void onTaskFailure(long taskId, Object taskParams, Throwable exception) {
        // Rows from an earlier success stay in place; only the progress indicator is hidden.
        if (taskId == com.selnovo.tutan.R.id.task_get_topup_report_items) {
            getActivity().findViewById(com.selnovo.tutan.R.id.topup_summary_progress).setVisibility(View.GONE);
        }
    }

	public class ListAdapter extends ArrayAdapter<TopupReportItem> {

        public ListAdapter(Context context, int resourceId, List<TopupReportItem> items) {
            super(context, resourceId, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. Each field below is set or hidden, and the click listener
			// is replaced, so a recycled row never keeps the previous item's URL.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.topup_summary_table_item, parent, false);
            }

            final TopupReportItem item = getItem(position);
            if(item != null && convertView != null) {
                TextView datum = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.topup_summary_date);
                TextView amount = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.topup_summary_amount);
                TextView description = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.topup_summary_description);
                final TextView pdfDownload = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.pdf_download);
                // The listener captures this row's item. The click can only happen when the URL is
                // non-null, because the link is gone otherwise. startActivity throws
                // ActivityNotFoundException when no app handles the URL.
                pdfDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(item.getUrlForPayment()));
                        startActivity(intent);
                    }
                });

                if(item.getDate() != null) {
                    // Prints day and month as two digits, then the 24-hour time, with no year.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM. HH:mm");
                    DateTime chargeEventDate = new DateTime(item.getDate());
                    datum.setText(formatter.print(chargeEventDate));
                    ViewUtils.setVisible(datum);
                } else {
                    ViewUtils.setInvisible(datum);
                }

				if (item.getDescription() != null) {
					description.setText(item.getDescription());
					ViewUtils.setVisible(description);
				} else {
					ViewUtils.setInvisible(description);
				}

				if (item.getAmount() != null) {
					// Formats with the default locale, unlike the charged summary's prices, so the
					// decimal separator follows device settings. 150.5 gives "150.50" or "150,50",
					// followed by the unit.
					amount.setText(String.format("%.2f" + getString(R.string.unit), item.getAmount()));
					ViewUtils.setVisible(amount);
				} else {
					ViewUtils.setInvisible(amount);
				}

				if (item.getUrlForPayment() != null) {
                    // The link text comes from an HTML string resource and is rendered with its
                    // markup.
                    pdfDownload.setText(Html.fromHtml(getString(R.string.topup_confirmation_pdf_download)));
					ViewUtils.setVisible(pdfDownload);
				} else {
					// Gone rather than invisible, so rows without a URL leave no space for the
					// link.
					ViewUtils.setGone(pdfDownload);
				}

			}
            return convertView;
		}
	}
}
