/*
 * Plain data holder for one charged event: when it happened, which event spec, its price,
 * discount, tax, how many units in which unit code, and the other party's number. Every field is a
 * boxed type, so null can stand for a value that is absent. Nothing here computes or checks
 * values; they are stored and returned as given.
 */
package com.selnovo.tutan.model.summary;

public class ChargedEventEntity
{
    /**
     * Unboxing any of these fields into a primitive when it is null throws NullPointerException,
     * so check for null before arithmetic.
     */
    private Long date;
    private String eventSpecName;
    private Double price;
    private Double discount;
    private Double tax;
    private Double numberOfUnits;
    private String metricUnitCode;
    private String partyBNumber;

    /**
     * Leaves every field null until its setter is called.
     */
    public ChargedEventEntity()
    {
    }

    /**
     * Four Double parameters sit in a row (price, discount, tax, numberOfUnits), so the compiler
     * cannot catch two of them being swapped at a call site.
     */
    public ChargedEventEntity(Long date, String eventSpecName, Double price,
                              Double discount, Double tax, Double numberOfUnits,
                              String metricUnitCode, String partyBNumber)
    {
        this.date = date;
        this.eventSpecName = eventSpecName;
        this.price = price;
        this.discount = discount;
        this.tax = tax;
        this.numberOfUnits = numberOfUnits;
        this.metricUnitCode = metricUnitCode;
        this.partyBNumber = partyBNumber;
    }

    public Long getDate()
    {
        return date;
    }

    public void setDate(Long date)
    {
        this.date = date;
    }

    public String getEventSpecName()
    {
        return eventSpecName;
    }

    public void setEventSpecName(String eventSpecName)
    {
        this.eventSpecName = eventSpecName;
    }

    public Double getPrice()
    {
        return price;
    }

    public void setPrice(Double price)
    {
        this.price = price;
    }

    public Double getNumberOfUnits()
    {
        return numberOfUnits;
    }

    public void setNumberOfUnits(Double numberOfUnits)
    {
        this.numberOfUnits = numberOfUnits;
    }

    public String getMetricUnitCode()
    {
        return metricUnitCode;
    }

    public void setMetricUnitCode(String metricUnitCode)
    {
        this.metricUnitCode = metricUnitCode;
    }

    public Double getDiscount()
    {
        return discount;
    }

    public void setDiscount(Double discount)
    {
        this.discount = discount;
    }

    public Double getTax()
    {
        return tax;
    }

    public void setTax(Double tax)
    {
        this.tax = tax;
    }

    public String getPartyBNumber()
    {
        return partyBNumber;
    }

    public void setPartyBNumber(String partyBNumber)
    {
        this.partyBNumber = partyBNumber;
    }
}
