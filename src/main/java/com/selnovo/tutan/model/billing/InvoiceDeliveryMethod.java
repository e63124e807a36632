/*
 * Delivery channels for invoices, which Gson maps to the JSON strings "SMS" and "EMAIL".
 */
package com.selnovo.tutan.model.billing;

import com.google.gson.annotations.SerializedName;

/**
 * Invoice delivery method.
 */
public enum InvoiceDeliveryMethod {
    @SerializedName(value = "SMS")
    SMS,
    @SerializedName(value = "EMAIL")
    EMAIL;
}
