/*
 * Maps Retrofit failures to app exceptions by HTTP status. Bodies of 400 and 409 responses are
 * parsed as GeneralErrorException, 401 becomes UnauthorizedException, and 503 becomes
 * ServiceUnavailableException. Errors with no response, and every other status, pass through as
 * the original RetrofitError. That same error is also the fallback whenever parsing fails.
 */
package com.selnovo.tutan.logic.core;

import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.core.ServiceUnavailableException;
import com.selnovo.tutan.model.core.UnauthorizedException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class TutanErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        if (retrofitError.getResponse() != null) {
            switch (retrofitError.getResponse().getStatus()) {
                case 400: // bad request - the same as conflict
                case 409: // conflict - there is some general error message in json
                    return parseError(retrofitError);
                case 401:
                    return new UnauthorizedException(retrofitError);
                case 503:
                    return new ServiceUnavailableException(retrofitError);
                default:
                    return retrofitError;
            }
        }
        return retrofitError;
    }

    /**
     * A missing body, a read failure, a JSON parse failure, or JSON that yields null all fall back
     * to the original error. Gson maps the body's fields straight onto GeneralErrorException.
     */
    private Throwable parseError(RetrofitError retrofitError) {
        if (retrofitError.getResponse().getBody() == null) {
            return retrofitError;
        }
        try {
            String body = IOUtils.toString(retrofitError.getResponse().getBody().in());
            GeneralErrorException error = new Gson().fromJson(body, GeneralErrorException.class);
            return error != null ? error : retrofitError;
        } catch (IOException | JsonParseException e) {
            return retrofitError;
        }
    }
}
