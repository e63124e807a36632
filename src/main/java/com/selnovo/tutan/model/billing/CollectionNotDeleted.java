package com.selnovo.tutan.model.billing;

/**
 * Indicates that the collection payment has not been deleted by server
 */
public class CollectionNotDeleted extends RuntimeException {

    /**
     * The argument becomes the exception message.
     */
    public CollectionNotDeleted(String column) {
        super(column);
    }

    public CollectionNotDeleted(Throwable cause) {
        super(cause);
    }

    /**
     * Carries neither a message nor a cause.
     */
    public CollectionNotDeleted() {
    }
}
