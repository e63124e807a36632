/*
 * Bundles the automatic top-up settings: a monthly and a flexi top-up, the payment types on offer,
 * the recurrence codes a user may choose from, and a hint text. Each field stays null until its
 * setter is called.
 */
package com.selnovo.tutan.model.topup;

import java.io.Serializable;
import java.util.List;

public class AutomaticTopUpSettings implements Serializable
{
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private MonthlyAutomaticTopup monthly;
    private FlexiAutomaticTopup flexi;

    private PaymentTypes availablePaymentTypes;

    private List<PeriodicTopUpCode> availableRecurrences;

    private String hint;

    public MonthlyAutomaticTopup getMonthly()
    {
        return monthly;
    }

    public FlexiAutomaticTopup getFlexi()
    {
        return flexi;
    }

    /**
     * The parameter is named recurring but it is stored as the monthly top-up.
     */
    public void setMonthly( MonthlyAutomaticTopup recurring )
    {
        this.monthly = recurring;
    }

    public void setFlexi( FlexiAutomaticTopup flexi )
    {
        this.flexi = flexi;
    }

    public PaymentTypes getAvailablePaymentTypes()
    {
        return availablePaymentTypes;
    }

    public void setAvailablePaymentTypes( PaymentTypes availablePaymentTypes )
    {
        this.availablePaymentTypes = availablePaymentTypes;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through this object.
     */
    public void setAvailableRecurrences(
            List<PeriodicTopUpCode> recurrences )
    {
        this.availableRecurrences = recurrences;
    }

    public List<PeriodicTopUpCode> getAvailableRecurrences()
    {
        return availableRecurrences;
    }

    public String getHint()
    {
        return hint;
    }

    public void setHint( String hint )
    {
        this.hint = hint;
    }

}
