package stubserver;

import stubserver.StubServer.Reply;

/**
 * Part of the operator's server stand-in (see StubServer): the speed-test host of net/measurement.
 * GET /sample/{size}.iso sends that many bytes (a K or M suffix counts KiB or MiB, e.g. 100M.iso);
 * POST /sample/upload/ takes a body of any size and answers how many bytes it got.
 */
final class MeasurementArea {

    private MeasurementArea() {
    }

    static void routes(StubServer server) {
        server.route("GET", "/sample/\\d+[KM]?\\.iso", call -> {
            String size = call.path.substring(8, call.path.length() - 4);
            long unit = size.endsWith("M") ? 1 << 20 : size.endsWith("K") ? 1 << 10 : 1;
            Reply reply = new Reply(200, "application/octet-stream", null);
            reply.size = Long.parseLong(size.replaceAll("\\D", "")) * unit;
            return reply;
        });
        server.route("POST", "/sample/upload", call -> new Reply(200, "text/plain", String.valueOf(call.length).getBytes("UTF-8")));
    }
}
