/*
 * Loads the user's charged events through SummaryController and shows them as a table under a
 * header row. The pull-to-refresh base class drives the work. getTaskRegistrations maps the task
 * id to a factory whose performTask calls the controller, and getTaskIds names that id. Results
 * come back to onTaskSuccess or onTaskFailure, and both hide the progress indicator. ListAdapter
 * builds each row from date, service name, units, other-party number and net price, hiding each
 * field that is null.
 */
package com.selnovo.tutan.ui.summary;

import android.content.Context;
import android.os.Bundle;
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
import com.selnovo.tutan.model.summary.ChargedEventEntity;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.utils.FormatUtils;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class SummaryFragment extends TutanPullToRefreshFragment {

    private SummaryController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // performTask below reads controller, so it must be set before any task of this fragment
        // runs.
        controller = ((TutanApplication) getActivity().getApplication()).getSummaryController();
        return inflater.inflate(R.layout.fragment_summary, container, false);
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        List<TaskFactoryRegistration> registrations = new ArrayList<TaskFactoryRegistration>(1);

        registrations.add(new TaskFactoryRegistration(com.selnovo.tutan.R.id.task_get_charged_events, new SimpleServiceTaskFactory() {
            @Override
            protected List<ChargedEventEntity> performTask(Object params) {
                return controller.getChargedEvents();
            }
        }));

        return registrations;
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        // Looked up in the activity rather than in this fragment's view, so the id must be unique
        // within the activity's layout.
        return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.summary_ptr);
    }

    @Override
    protected List<Long> getTaskIds() {
        // Must be the same id registered in getTaskRegistrations; the cast widens the int resource
        // id to the long ids the base class works with.
        return Lists.newArrayList(new Long[] {(long) com.selnovo.tutan.R.id.task_get_charged_events});
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onTaskSuccess(long taskId, Object taskParams, Object result) {
        // Results for any other task id are ignored.
        if (taskId == com.selnovo.tutan.R.id.task_get_charged_events) {
            getActivity().findViewById(com.selnovo.tutan.R.id.summary_progress).setVisibility(View.GONE);
            List<ChargedEventEntity> events = (List<ChargedEventEntity>) result;
            ListView eventsTableView = (ListView) getActivity().findViewById(com.selnovo.tutan.R.id.summary_list);    // ListView with header
            // Each refresh calls this again on the same ListView, so the header is added only the
            // first time; on older platform versions, headers also have to be added before
            // setAdapter.
            if (eventsTableView.getHeaderViewsCount() == 0) {
                eventsTableView.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.summary_table_header, eventsTableView, false));
            }
            // A new adapter replaces the old rows with the latest result on every success.
            eventsTableView.setAdapter(new ListAdapter(eventsTableView.getContext(), R.layout.summary_table_item, events));
        }

    }

    @Override
    protected void onTaskFailure(long taskId, Object taskParams, Throwable exception) {
        // Only the progress indicator is hidden; the list keeps whatever rows it already had.
        if (taskId == com.selnovo.tutan.R.id.task_get_charged_events) {
            getActivity().findViewById(com.selnovo.tutan.R.id.summary_progress).setVisibility(View.GONE);
        }
    }

    /**
     * Row adapter for the charged-events table; getView inflates summary_table_item itself instead
     * of relying on the resource id passed to super.
     */
    public class ListAdapter extends ArrayAdapter<ChargedEventEntity> {

        public ListAdapter(Context context, int resourceId, List<ChargedEventEntity> items) {
            super(context, resourceId, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Every field below is either set or hidden,
            // so no value from a previous item stays visible.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.summary_table_item, parent, false);
            }

            ChargedEventEntity item = getItem(position);
            if(item != null && convertView != null) {
                TextView datum = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.summary_date);
                TextView typSluzby = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.summary_service);
                TextView mnozstvi = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.summary_unit);
                TextView price = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.summary_price);
                TextView phone = (TextView) convertView.findViewById(com.selnovo.tutan.R.id.summary_msisdn);

                if(item.getDate() != null) {
                    // Prints day and month as two digits with trailing dots, then the 24-hour
                    // time, with no year.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM. HH:mm");
                    DateTime chargeEventDate = new DateTime(item.getDate());
                    datum.setText(formatter.print(chargeEventDate));

                    ViewUtils.setVisible(datum);
                } else {
                    // Invisible rather than gone, so the cell keeps the space it takes in the row.
                    ViewUtils.setInvisible(datum);
                }

                // Spec name, not code
                if(item.getEventSpecName() != null) {
                    typSluzby.setText(item.getEventSpecName());

                    ViewUtils.setVisible(typSluzby);
                } else {
                    ViewUtils.setInvisible(typSluzby);
                }

                mnozstvi.setText(formatUnits(item));

                if(item.getPartyBNumber() != null) {
                    // Inserts a space after every run of three characters: "123456789" becomes
                    // "123 456 789 " and "1234" becomes "123 4".
                    phone.setText(item.getPartyBNumber().replaceAll("...", "$0 ")); //formated number
                    ViewUtils.setVisible(phone);
                } else {
                    ViewUtils.setInvisible(phone);
                }

				if (item.getPrice() != null) {
                    // Net price is price minus discount plus tax, skipping each term that is null.
                    // A price of 100.0 with discount 10.0 and tax 21.0 gives 111.0, printed with
                    // two decimals in FormatUtils.czechLocale and followed by the unit string.
                    Double priceValue = item.getPrice();
					if (item.getDiscount() != null) {
						priceValue = priceValue - item.getDiscount();
					}

                    if (item.getTax() != null) {
                        priceValue = priceValue + item.getTax();
                    }
					price.setText(String.format(FormatUtils.czechLocale, "%.2f" + getString(R.string.unit), priceValue));
					ViewUtils.setVisible(price);
				} else {
					ViewUtils.setInvisible(price);

				}
			}
            return convertView;
        }

        /**
         * Units are printed as a rounded whole number, except "SEC" and "MIN" (case-insensitive).
         * "SEC" becomes minutes:seconds, so 125 gives "02:05". "MIN" becomes the whole part, then
         * the fraction times 60, truncated: 2.5 gives "02:30" and 2.999 gives "02:59".
         */
        private String formatUnits(ChargedEventEntity event) {
            String result = String.format("%.0f", event.getNumberOfUnits());
            if(event.getMetricUnitCode().equalsIgnoreCase("SEC")) {
                long min = event.getNumberOfUnits().longValue()/60;
                long secs = event.getNumberOfUnits().longValue()%60;
                result = String.format("%02d:%02d", min, secs);
            } else if(event.getMetricUnitCode().equalsIgnoreCase("MIN")) {
                long hours = event.getNumberOfUnits().longValue();
                long min = (long)(60 * (event.getNumberOfUnits() - hours));
                result = String.format("%02d:%02d", hours, min);
            }
            return result;
        }
    }
}
