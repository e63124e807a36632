/*
 * Wraps a supplied OkHttpClient as a Retrofit 1 HTTP client, adding nothing else.
 */
package com.selnovo.tutan.config;

import com.squareup.okhttp.OkHttpClient;

import retrofit.client.OkClient;

public class RestClient extends OkClient {

    public RestClient(OkHttpClient client) {
        super(client);
    }

}
