/*
 * Exposes an int initial value and a float current value; the class never assigns either, so both
 * default to zero.
 */
package com.selnovo.tutan.model.widget;

public class SmsUsage
{
    private int initialValue;
    private float value;
    
    public int getInitialValue()
    {
        return initialValue;
    }

    public float getValue()
    {
        return value;
    }
}
