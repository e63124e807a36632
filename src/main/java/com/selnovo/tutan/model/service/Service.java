/*
 * Read-only data of one account service: code, name, description, the status kept as its raw
 * string, and a disabled flag that is false unless set.
 */
package com.selnovo.tutan.model.service;

/**
 * One switchable service of the account; status is ACTIVE, INACTIVE or PENDING.
 */
public class Service {

    private String code;

    private String name;

    private String description;

    private String status;

    private boolean disabled;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
