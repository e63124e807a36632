/*
 * Shared base for automatic top-ups, extended by the monthly and flexi kinds. It holds a status
 * string, order and validity dates as long values, a product instance id, and the amount as text.
 * getAmountFloat turns the text into a number on first use and keeps the result.
 */
package com.selnovo.tutan.model.topup;

import java.io.Serializable;

public class AutomaticTopup implements Serializable
{
    /**
     * Fixed so that serialized instances stay readable as long as the fields keep the same shape.
     */
    private static final long serialVersionUID = -7148166538935387992L;

    private String productStatus;

    private long orderDate;

    private long validFromDate;
    private long validToDate;

    private long productInstanceId;

    /**
     * Null means the amount has not been parsed yet; once set, getAmountFloat returns it without
     * parsing again.
     */
    private Float amountFloat = null;
    private String amount;

    public String getProductStatus()
    {
        return productStatus;
    }

    public void setProductStatus( String productStatus )
    {
        this.productStatus = productStatus;
    }

    public long getOrderDate()
    {
        return orderDate;
    }

    public void setOrderDate( long orderDate )
    {
        this.orderDate = orderDate;
    }

    public long getValidFromDate()
    {
        return validFromDate;
    }

    public void setValidFromDate( long validFromDate )
    {
        this.validFromDate = validFromDate;
    }

    public long getValidToDate()
    {
        return validToDate;
    }

    public void setValidToDate( long validToDate )
    {
        this.validToDate = validToDate;
    }

    public long getProductInstanceId()
    {
        return productInstanceId;
    }

    public void setProductInstanceId( long productInstanceId )
    {
        this.productInstanceId = productInstanceId;
    }

    public void setAmount( String amount )
    {
        this.amount = amount;
    }

    public String getAmount()
    {
        return amount;
    }

    /**
     * Parses on the first call only. For example, amount "12.5" gives 12.5f, while "abc" gives
     * 0.0f, which cannot be told apart from a real "0". Only NumberFormatException is caught, and
     * Float.parseFloat throws NullPointerException for a null amount.
     */
    public Float getAmountFloat()
    {
        if ( amountFloat == null )
        {
            try
            {
                amountFloat = Float.parseFloat( amount );
            }
            catch ( NumberFormatException nfe )
            {
                amountFloat = 0.0f;
            }
        }
        return amountFloat;
    }
}
