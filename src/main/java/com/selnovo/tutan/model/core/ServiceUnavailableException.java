/*
 * Wraps the RetrofitError as its cause, so callers can catch this type and still reach the
 * original error.
 */
package com.selnovo.tutan.model.core;

import retrofit.RetrofitError;

/**
 * The server answered 503.
 */
public class ServiceUnavailableException extends RuntimeException {

    public ServiceUnavailableException(RetrofitError cause) {
        super(cause);
    }
}
