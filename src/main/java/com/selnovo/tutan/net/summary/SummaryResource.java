/*
 * Declares Retrofit calls for the customer's reports. Two of them read a charged-events overview
 * and a top-up history. The third uploads a signal measurement, serialized as the request body.
 */
package com.selnovo.tutan.net.summary;

import com.selnovo.tutan.model.summary.ChargedEventsList;
import com.selnovo.tutan.model.summary.SignalMeasurement;
import com.selnovo.tutan.model.summary.TopupReportList;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Summary web resource interface.
 */
public interface SummaryResource {

    @GET("/v1/secured/report/charged/")
    ChargedEventsList getChargedEventsOverview();

    @GET("/v1/secured/report/topup/")
    TopupReportList getTopupReport();

    @POST("/v1/secured/report/signal")
    Response sendSignalReport(@Body SignalMeasurement measurement);
}
