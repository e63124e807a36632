/*
 * Billing snapshot of paid and unpaid invoices, the collection payment and the delivery method.
 * The invoice lists start empty, and the delivery method defaults to SMS. The collection has no
 * default and may be null.
 */
package com.selnovo.tutan.model.billing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillingData {
    private InvoiceList unpaidInvoices = new InvoiceList();

    private InvoiceList paidInvoices = new InvoiceList();

    @SerializedName(value = "collectionPayment")
    private Collection collection;

    private InvoiceDeliveryMethod invoiceDeliveryMethod = InvoiceDeliveryMethod.SMS;

    public List<Invoice> getUnpaidInvoices() {
        return unpaidInvoices.getInvoicesList();
    }

    public List<Invoice> getPaidInvoices() {
        return paidInvoices.getInvoicesList();
    }

    public InvoiceDeliveryMethod getInvoiceDeliveryMethod() {
        return invoiceDeliveryMethod;
    }

    public Collection getCollection() {
        return collection;
    }
}
