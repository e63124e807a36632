package com.selnovo.tutan.logic.topup;

import com.selnovo.tutan.model.topup.AutomaticTopUpSettings;
import com.selnovo.tutan.model.topup.PaymentRedirect;
import com.selnovo.tutan.model.topup.PaymentTypes;
import com.selnovo.tutan.net.topup.TopupResource;

import retrofit.client.Response;

/**
 * Controller manages communication with server-side API related to payment of invoices and topups.
 */
public class TopupController {
    /**
     * Must be set through setTopupResource before any call, or every method throws
     * NullPointerException.
     */
    private TopupResource topupResource;

    public void setTopupResource(TopupResource topupResource) {
        this.topupResource = topupResource;
    }

    public PaymentTypes getManualPaymentTypes() {
        return topupResource.getManualPaymentTypes();
    }

    public PaymentRedirect manualTopup(String msisdn, Integer amount, String token, String cvc) {
        return topupResource.manualTopup(msisdn, amount, token, cvc);
    }

    public Response transferTopup(String msisdn, String documentNumber, Integer amount) {
        return topupResource.transferTopup(msisdn, documentNumber, amount);
    }

    public void deleteAutomaticTopup(Long id) {
        topupResource.automaticTopupDelete(id);
    }

    public AutomaticTopUpSettings getAutomaticTopUpPaymentTypes() {
        return topupResource.getAutomaticTopupPaymentTypes();
    }

    public PaymentRedirect automaticTopup(Integer amount, String cardId, Integer limit, String topupDate) {
        // A non-null limit selects the flexi topup and topupDate is dropped. A null limit selects
        // the monthly topup, which sends topupDate instead.
        if (limit != null) {
            return topupResource.automaticFlexiTopup(amount, cardId, limit);
        } else {
            return topupResource.automaticMonthlyTopup(amount, cardId, topupDate);
        }
    }

    /**
     * Invoice amounts are Double here, while topup amounts are Integer.
     */
    public PaymentRedirect payInvoice(Double amount, String documentNumber, String typeCode) {
        return topupResource.invoicePayment(amount, documentNumber, typeCode);
    }

    public PaymentTypes getInvoicePaymentTypes() {
        return topupResource.getInvoicePaymentTypes();
    }
}
