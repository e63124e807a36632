/*
 * Holds a hint and a list of payment types; the constructor creates the list empty, and callers
 * fill it through the returned live list.
 */
package com.selnovo.tutan.model.topup;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypes
{
    private List<PaymentType> types;
    private String hint;

    public PaymentTypes()
    {
        types = new ArrayList<PaymentType>();
    }

    public List<PaymentType> getTypes()
    {
        return types;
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
