/*
 * A runtime exception carrying a list of server errors, each with a code, a title and a message.
 */
package com.selnovo.tutan.model.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The error list of a 400 or 409 answer, read by TutanErrorHandler from a body such as
 * {"errors":[{"code":"CREDIT_INSUFFICIENT","title":"...","message":"..."}]}.
 */
public class GeneralErrorException extends RuntimeException {

    private List<Error> errors = new ArrayList<>();

    public List<Error> getErrors() {
        return errors;
    }

    /**
     * The first error's message, as the screens show it.
     */
    @Override
    public String getMessage() {
        // Falls back to the exception's own message when the list is null or empty. For example,
        // errors with messages "X" and "Y" give "X".
        return errors == null || errors.isEmpty() ? super.getMessage() : errors.get(0).getMessage();
    }

    public static class Error {
        private String code;
        private String title;
        private String message;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
