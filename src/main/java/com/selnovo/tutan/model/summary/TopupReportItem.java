/*
 * Read-only top-up entry. Its boxed date and amount stay null when they are not set, so callers
 * must check before unboxing.
 */
package com.selnovo.tutan.model.summary;

/**
 * One top-up in the top-up report.
 */
public class TopupReportItem
{
    private Long date;
    private Double amount;
    private String description;
    private String urlForPayment;

    public Long getDate()
    {
        return date;
    }

    public Double getAmount()
    {
        return amount;
    }

    public String getDescription()
    {
        return description;
    }

    public String getUrlForPayment()
    {
        return urlForPayment;
    }
}
