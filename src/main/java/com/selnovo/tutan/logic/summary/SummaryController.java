package com.selnovo.tutan.logic.summary;

import com.selnovo.tutan.model.summary.ChargedEventEntity;
import com.selnovo.tutan.model.summary.SignalMeasurement;
import com.selnovo.tutan.model.summary.TopupReportItem;
import com.selnovo.tutan.net.summary.SummaryResource;
import com.selnovo.tutan.utils.Log;

import java.util.List;

import retrofit.client.Response;

/**
 * Controller for user's summary.
 */
public class SummaryController {
    /**
     * summaryResource is only set by setSummaryResource; every call below throws
     * NullPointerException if it has not been set first.
     */
    private SummaryResource summaryResource;

    /**
     * @return list of events charged to user
     */
    public List<ChargedEventEntity> getChargedEvents() {
        Log.info("SummaryController", "Obtaining charged events list.");
        // Makes a blocking call to the resource, so run it off the UI thread, for example inside a
        // SimpleAsyncTask.
        return summaryResource.getChargedEventsOverview().getEventOverviewList();
    }

    public void setSummaryResource(SummaryResource summaryResource) {
        this.summaryResource = summaryResource;
    }

    /**
     * @return  list of topups made by user
     */
    public List<TopupReportItem> getTopupReportItems() {
        Log.info("SummaryController", "Obtaining topup report.");
        return summaryResource.getTopupReport().getItems();
    }

    /**
     * Sends a report about measured signal data to server
     * @param report measurement
     * @return http server response
     */
    public Response sendSignalReport(SignalMeasurement report) {
        // Returns the resource's raw response as is; no status check happens here.
        return summaryResource.sendSignalReport(report);
    }
}
