/*
 * Wraps the RetrofitError as its cause, so callers can catch this type and still reach the
 * original error.
 */
package com.selnovo.tutan.model.core;

import retrofit.RetrofitError;

/**
 * The server answered 401.
 */
public class UnauthorizedException extends RuntimeException {

    public UnauthorizedException(RetrofitError cause) {
        super(cause);
    }
}
