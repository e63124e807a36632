/*
 * Forwards billing reads and writes to a BillingResource and turns unsuccessful write responses
 * into typed exceptions. Reads (billing data, bank codes, document export) return the resource's
 * result unchanged. Writes check the response with ResponseValidator, log a warning and throw, so
 * true is the only value a caller ever sees from them. setBillingResource must run before any
 * other method, because every call dereferences that field.
 */
package com.selnovo.tutan.logic.billing;

import com.selnovo.tutan.logic.ResponseValidator;
import com.selnovo.tutan.model.billing.BankCodeList;
import com.selnovo.tutan.model.billing.BillingData;
import com.selnovo.tutan.model.billing.Collection;
import com.selnovo.tutan.model.billing.CollectionNotChanged;
import com.selnovo.tutan.model.billing.CollectionNotDeleted;
import com.selnovo.tutan.model.billing.DeliveryMethodNotChanged;
import com.selnovo.tutan.model.billing.Document;
import com.selnovo.tutan.model.billing.DocumentExport;
import com.selnovo.tutan.model.billing.InvoiceDeliveryMethod;
import com.selnovo.tutan.net.billing.BillingResource;
import com.selnovo.tutan.utils.Log;

import retrofit.client.Response;

public class BillingController {

    private BillingResource billingResource;
    // sent as the empty body of the collection delete request
    private static final byte[] emptyBytes = new byte[0];

    public void setBillingResource(BillingResource billingResource) {
        this.billingResource = billingResource;
    }

    public BillingData getBillingData() {
        return billingResource.getBillingData();
    }

    /**
     * Never returns false: a rejected change throws DeliveryMethodNotChanged, so callers must
     * catch that rather than test the result.
     */
    public boolean setDeliveryMethod(InvoiceDeliveryMethod invoiceDeliveryMethod) {
        Response delivery = billingResource.setDeliveryMethod(invoiceDeliveryMethod);
        if (!ResponseValidator.isSuccessfulResponse(delivery)) {
            Log.warn("BillingController", "Set delivery method to " + invoiceDeliveryMethod + " did not return 200.");
            throw new DeliveryMethodNotChanged();
        }
        return true;
    }

    public BankCodeList getBankCodes() {
        return billingResource.getBankCodes();
    }

    /**
     * The collection is split into account prefix, number, bank code and limit because
     * storeCollection takes them as separate arguments. A failed store throws
     * CollectionNotChanged.
     */
    public boolean updateCollection(Collection collection) {
        Response response = billingResource.storeCollection(
                collection.getAccountPrefix(),
                collection.getAccountNumber(),
                collection.getBankCode(),
                collection.getLimit());
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("BillingController", "Changing collection data did not return 200.");
            throw new CollectionNotChanged();
        }
        return true;
    }

    /**
     * A failed delete throws CollectionNotDeleted, so a returned true means the response passed
     * validation.
     */
    public boolean deleteCollection() {
        Response response = billingResource.deleteCollection(emptyBytes);
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("BillingController", "Collection delete did not return 200.");
            throw new CollectionNotDeleted();
        }
        return true;
    }

    /**
     * The document is identified to the server only by its number and type code.
     */
    public DocumentExport getDocumentExport(Document document) {
        return billingResource.getDocumentExport(document.getDocumentNumber(), document.getTypeCode());
    }
}
