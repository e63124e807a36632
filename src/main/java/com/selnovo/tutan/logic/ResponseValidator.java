/*
 * Accepts a response only if it is non-null with a status from 200 to 299 inclusive; for example,
 * 204 passes while 304 fails.
 */
package com.selnovo.tutan.logic;

import retrofit.client.Response;

public class ResponseValidator {

    public static boolean isSuccessfulResponse(Response response) {
        return response != null && response.getStatus() >= 200 && response.getStatus() <= 299;
    }

}
