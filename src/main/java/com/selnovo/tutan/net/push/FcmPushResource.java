/*
 * Declares two Retrofit calls for push messaging. One registers the device's push identifier with
 * the backend. The other posts tracking events to a customer-events endpoint for one project.
 */
package com.selnovo.tutan.net.push;

import com.selnovo.tutan.model.fcm.ExponeaDataObject;
import com.selnovo.tutan.model.login.SubscriptionType;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FcmPushResource {

    /**
     * Form fields; the SubscriptionType value is sent as its string form under the migration
     * field.
     */
    @FormUrlEncoded
    @POST("/v1/secured/push/register")
    Response registerDevice(@Field("device_id") String deviceId,
                            @Field("old_device_id") String oldDeviceId,
                            @Field("migration") SubscriptionType type);

    /**
     * projectId fills the path placeholder, and the access token travels in the query string, so
     * it is part of the request URL.
     */
    @POST("/v2/projects/{projectId}/customers/events")
    Response trackExponeaData(@Path("projectId") String projectId,
                              @Query("access_token") String accessToken,
                              @Body ExponeaDataObject data);

}
