/*
 * Passes topup and invoice payment requests straight to a TopupResource and returns its results
 * unchanged. The only logic here is choosing between the flexi and monthly automatic topups. Every
 * method dereferences the topupResource field, so setTopupResource must be called first; otherwise
 * the call throws a NullPointerException.
 */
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
    private TopupResource topupResource;

    /**
     * Injects the resource that every other method delegates to.
     */
    public void setTopupResource(TopupResource topupResource) {
        this.topupResource = topupResource;
    }

    public PaymentTypes getManualPaymentTypes() {
        return topupResource.getManualPaymentTypes();
    }

    public PaymentRedirect manualTopup(String msisdn, Integer amount, String confirmationMsisdn, String paymentType) {
        return topupResource.manualTopup(msisdn, amount, confirmationMsisdn, paymentType);
    }

    /**
     * Arguments go to the resource in the order msisdn, confirmationMsisdn, amount, unlike
     * manualTopup, where amount comes second.
     */
    public Response transferTopup(String msisdn, String confirmationMsisdn, Integer amount) {
        return topupResource.transferTopup(msisdn, confirmationMsisdn, amount);
    }

    /**
     * Any result from the resource call is discarded.
     */
    public void deleteAutomaticTopup(Long id) {
        topupResource.automaticTopupDelete(id);
    }

    public AutomaticTopUpSettings getAutomaticTopUpPaymentTypes() {
        return topupResource.getAutomaticTopupPaymentTypes();
    }

    /**
     * Only null is tested, so a limit of 0 still selects the flexi topup; automaticTopup(300,
     * type, null, code) goes to the monthly call.
     */
    public PaymentRedirect automaticTopup(Integer amount, String paymentType, Integer limit, String recurrenceCode) {
        // A non-null limit selects the flexi topup and recurrenceCode is dropped. A null limit selects
        // the monthly topup, which sends recurrenceCode instead.
        if (limit != null) {
            return topupResource.automaticFlexiTopup(amount, paymentType, limit);
        } else {
            return topupResource.automaticMonthlyTopup(amount, paymentType, recurrenceCode);
        }
    }

    /**
     * The amount is a Double here, while the topup methods take an Integer.
     */
    public PaymentRedirect payInvoice(Double amount, String confirmationMsisdn, String paymentType) {
        return topupResource.invoicePayment(amount, confirmationMsisdn, paymentType);
    }

    public PaymentTypes getInvoicePaymentTypes() {
        return topupResource.getInvoicePaymentTypes();
    }
}
