/*
 * Monthly automatic top-up that adds a recurrence name to the base fields; it restates
 * Serializable even though the superclass already implements it.
 */
package com.selnovo.tutan.model.topup;

import java.io.Serializable;

public class MonthlyAutomaticTopup extends AutomaticTopup implements Serializable
{
    private static final long serialVersionUID = 1261348291604155259L;

    private String recurrenceName;

    public void setRecurrenceName( String recurrenceName )
    {
        this.recurrenceName = recurrenceName;
    }

    public String getRecurrenceName()
    {
        return recurrenceName;
    }
}
