package stubserver;

/**
 * Part of the operator's server stand-in (see StubServer): overview: balance, prices, banners, lottery banner, postpaid overview (OverviewResource).
 */
final class OverviewArea {

    private OverviewArea() {
    }

    static void seed(State.Account account) {
    }

    static void routes(StubServer server) {
    }
}
