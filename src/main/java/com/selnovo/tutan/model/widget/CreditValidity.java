/*
 * Exposes one long value; the class never assigns it, so it defaults to 0.
 */
package com.selnovo.tutan.model.widget;

public class CreditValidity
{
    private long value;

    public long getValue()
    {
        return value;
    }
}
