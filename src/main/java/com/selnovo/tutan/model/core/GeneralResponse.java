/*
 * Server result with a success flag and optional extra text; successful is false unless set.
 */
package com.selnovo.tutan.model.core;

/**
 * A plain answer of a call that changes something: {"successful":true,"additionalInfo":"..."}.
 */
public class GeneralResponse {

    private boolean successful;

    private String additionalInfo;

    public boolean isSuccessful() {
        return successful;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }
}
