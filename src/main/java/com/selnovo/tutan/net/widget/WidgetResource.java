/*
 * Fetches widget data from a token-authenticated path, passing the token in the X-Auth-Token
 * header on each call.
 */
package com.selnovo.tutan.net.widget;

import com.selnovo.tutan.model.widget.WidgetInfoResponse;

import retrofit.http.GET;
import retrofit.http.Header;

/**
 * Widget web resource interface.
 */
public interface WidgetResource {

	@GET("/v1/tokenauth/widget/")
	WidgetInfoResponse getWidgetData(@Header("X-Auth-Token") String authToken);
}
