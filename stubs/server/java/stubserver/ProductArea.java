package stubserver;

/**
 * Part of the operator's server stand-in (see StubServer): products, services and bonus: assigned/available products, activation, services, bonus choice, vouchers, lottery card (ProductResource, ServiceResource, BonusResource).
 */
final class ProductArea {

    private ProductArea() {
    }

    static void seed(State.Account account) {
    }

    static void routes(StubServer server) {
    }
}
