/*
 * Builds Result values through two static factories, success for a response and error for a
 * throwable; each rejects a null argument with a NullPointerException carrying its message.
 */
package cz.garrimex.sazkamobil.network.rxadapter;

import java.util.Objects;

import retrofit2.Response;

public final class Result<T> {
    public static <T> Result<T> error(Throwable error) {
        return new Result<>(null, Objects.requireNonNull(error, "error == null"));
    }

    private Result(Response<T> response, Throwable error) {
    }

    public static <T> Result<T> success(Response<T> response) {
        return new Result<T>(Objects.requireNonNull(response, "response == null"), null);
    }
}
