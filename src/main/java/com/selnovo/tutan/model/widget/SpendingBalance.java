/*
 * Exposes one float value; the class never assigns it, so it defaults to 0.0.
 */
package com.selnovo.tutan.model.widget;

public class SpendingBalance
{
    private float value;

    public float getValue()
    {
        return value;
    }
}
