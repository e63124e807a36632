package com.selnovo.tutan.model.billing;

/**
 * Indicates that user's invoice delivery method has not been updated by server
 */
public class DeliveryMethodNotChanged extends RuntimeException {

    /**
     * The argument becomes the exception message.
     */
    public DeliveryMethodNotChanged(String column) {
        super(column);
    }

    public DeliveryMethodNotChanged(Throwable cause) {
        super(cause);
    }

    /**
     * Carries neither a message nor a cause.
     */
    public DeliveryMethodNotChanged() {
    }
}
