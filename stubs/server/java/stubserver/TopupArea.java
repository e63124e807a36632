package stubserver;

/**
 * Part of the operator's server stand-in (see StubServer): top-up, billing and summary: payment types, manual/automatic top-up, credit transfer, invoices, bank codes, direct debit, delivery method, charged events and top-up report (TopupResource, BillingResource, SummaryResource).
 */
final class TopupArea {

    private TopupArea() {
    }

    static void seed(State.Account account) {
    }

    static void routes(StubServer server) {
    }
}
