/*
 * Wraps a list of invoices that starts empty. The getter returns the field itself, so changes made
 * by callers affect it.
 */
package com.selnovo.tutan.model.billing;

import com.google.common.collect.Lists;

import java.util.List;

 /**
 * A list of Invoice entities.
 */
public class InvoiceList {
    private List<Invoice> invoicesList = Lists.newArrayList();

    public List<Invoice> getInvoicesList() {
        return invoicesList;
    }
}
