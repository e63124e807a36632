/*
 * Gathers the figures a widget shows: account balance, spending balance, voice minutes, SMS count,
 * data usage, voice and SMS usage, credit and its validity, and the subscription type. Only the
 * balance has a setter; the class assigns no other field. For the three usage fields, the isXValid
 * methods report whether each one is non-null.
 */
package com.selnovo.tutan.model.widget;

import com.selnovo.tutan.model.overview.AccountBalance;
import com.selnovo.tutan.model.overview.DataUsage;

public class WidgetInfoResponse
{
    private AccountBalance balance;
    private SpendingBalance spendingBalance;

    private VoiceMinutes voiceMinutes;
    private SmsCount smsCount;
    /**
     * getDataUsage returns this field without a null check, so test isDataUsageValid first.
     */
    private DataUsage dataUsage;
    
    /**
     * May be null; call isVoiceMinutesUsageValid before reading values from it.
     */
    private VoiceMinutesUsage voiceMinutesUsage;
    /**
     * May be null; call isSmsUsageValid before reading values from it.
     */
    private SmsUsage smsUsage;

    private Credit credit;
    private CreditValidity creditValidity;

    /**
     * Returned as stored; it is null unless set from outside this class.
     */
    private String subscriptionType;

    public AccountBalance getBalance()
    {
        return balance;
    }

    /**
     * The only setter here, so balance is the one field callers can replace after the object is
     * built.
     */
    public void setBalance( AccountBalance balance )
    {
        this.balance = balance;
    }

    public String getSubscriptionType()
    {
        return subscriptionType;
    }

    public SpendingBalance getSpendingBalance()
    {
        return spendingBalance;
    }

    public VoiceMinutes getVoiceMinutes()
    {
        return voiceMinutes;
    }

    public SmsCount getSmsCount()
    {
        return smsCount;
    }

    public DataUsage getDataUsage()
    {
        return dataUsage;
    }

    public Credit getCredit()
    {
        return credit;
    }

    public CreditValidity getCreditValidity()
    {
        return creditValidity;
    }

    public VoiceMinutesUsage getVoiceMinutesUsage()
    {
        return voiceMinutesUsage;
    }

    public SmsUsage getSmsUsage()
    {
        return smsUsage;
    }

    /**
     * Tests for null only; an SmsUsage that is present but holds zeros still counts as valid.
     */
    public boolean isSmsUsageValid()
    {
        return smsUsage != null;
    }

    public boolean isVoiceMinutesUsageValid()
    {
        return voiceMinutesUsage != null;
    }

    public boolean isDataUsageValid()
    {
        return dataUsage != null;
    }
}
