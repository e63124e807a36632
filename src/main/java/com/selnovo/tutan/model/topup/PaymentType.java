/*
 * Read-only payment method: code, name, description, an optional warning text and a disabled flag
 * that is false unless set.
 */
package com.selnovo.tutan.model.topup;

/**
 * A way of paying a top-up or an invoice, as listed by the server.
 */
public class PaymentType
{
    private String code;
    private String name;
    private String description;
    private String warning;
    private boolean disabled;

    public String getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getWarning()
    {
        return warning;
    }

    public boolean getDisabled()
    {
        return disabled;
    }
}
