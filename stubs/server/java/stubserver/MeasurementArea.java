package stubserver;

/**
 * Part of the operator's server stand-in (see StubServer): the speed-test host of net/measurement: download of a file of a given size and upload of a body.
 */
final class MeasurementArea {

    private MeasurementArea() {
    }

    static void seed(State.Account account) {
    }

    static void routes(StubServer server) {
    }
}
