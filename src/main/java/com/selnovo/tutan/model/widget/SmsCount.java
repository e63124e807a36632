/*
 * Exposes one int value; the class never assigns it, so it defaults to 0.
 */
package com.selnovo.tutan.model.widget;

public class SmsCount
{
    private int value;

    public int getValue()
    {
        return value;
    }
}
