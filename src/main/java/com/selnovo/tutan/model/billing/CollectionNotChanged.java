package com.selnovo.tutan.model.billing;

/**
 * Indicates that changes to billing account configuration for collection payment have not been saved by server
 */
public class CollectionNotChanged extends RuntimeException {

    /**
     * The argument becomes the exception message. The class is unchecked, so callers need not
     * declare it.
     */
    public CollectionNotChanged(String column) {
        super(column);
    }

    public CollectionNotChanged(Throwable cause) {
        super(cause);
    }

    /**
     * Carries neither a message nor a cause.
     */
    public CollectionNotChanged() {
    }
}
