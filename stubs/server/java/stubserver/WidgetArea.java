package stubserver;

import java.util.UUID;

/**
 * Part of the operator's server stand-in (see StubServer): the widget API of cz.garrimex (WidgetApi:
 * mobile login answering an unsigned JWT, prepaid credit, postpaid spending, active packages) and
 * the older token-authenticated widget data (WidgetResource).
 */
final class WidgetArea {

    private WidgetArea() {
    }

    static void seed(State.Account account) {
    }

    static void routes(StubServer server) {
    }

    /** A new token for the account, remembered in the state. */
    static String token(State state, State.Account account, String kind) {
        String token = kind + UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, account);
        return token;
    }
}
