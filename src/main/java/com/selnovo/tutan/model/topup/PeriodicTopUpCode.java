/*
 * Code and display name of a recurrence. It is Serializable with a fixed serialVersionUID, so
 * serialized copies stay readable while the fields remain compatible.
 */
package com.selnovo.tutan.model.topup;

import java.io.Serializable;

/**
 * A recurrence offered for the monthly automatic top-up.
 */
public class PeriodicTopUpCode implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

    public String getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }
}
