package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the operator's servers: one HTTP/1.1 server on a free loopback port for the REST API
 * (/mobile), push tracking (/track), the widget API (/wsc/) and the speed-test host (/sample/). This core
 * routes, parses and keeps sessions; one file per area adds its routes and data. It uses a ServerSocket:
 * the JDK's HttpServer sends "Set-cookie", and the app looks for "Set-Cookie" exactly.
 */
public final class StubServer {

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final Gson GSON = new Gson();
    private static StubServer running;

    private final ServerSocket socket;
    private final List<Object[]> routes = new ArrayList<>();
    final String url;
    State state;

    private StubServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        url = "http://127.0.0.1:" + socket.getLocalPort();
        LoginArea.routes(this);
        OverviewArea.routes(this);
        TopupArea.routes(this);
        ProductArea.routes(this);
        PersonalArea.routes(this);
        MeasurementArea.routes(this);
        WidgetArea.routes(this);
        state = new State();
        Thread acceptor = new Thread(this::accept, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts the server once per class loader and points the app's base URLs and the speed-test
     * host at it (system properties read by TutanConfig, WidgetRepository and the measurement
     * tasks). Returns the server's root URL.
     */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("tutan.api.url", running.url + "/mobile");
            System.setProperty("tutan.analytics.url", running.url + "/track");
            System.setProperty("tutan.widget.url", running.url + "/wsc/");
            System.setProperty("tutan.speedtest.host", "127.0.0.1");
            System.setProperty("tutan.speedtest.port", String.valueOf(running.socket.getLocalPort()));
        }
        return running.url;
    }

    /** Restores the initial state: accounts, sessions and switches. */
    public static synchronized void reset() {
        start();
        running.state = new State();
    }

    /** The live state, for tests that set a switch (maintenance, minimal version) or read a change. */
    public static synchronized State state() {
        start();
        return running.state;
    }

    /** Registers a route; "*" matches one path segment. Paths are compared without a trailing slash. */
    void route(String method, String path, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(path.replace("*", "[^/]+")), handler});
    }

    private void accept() {
        while (true) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client), "stub-server-call");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = readLine(in).split(" ");
            if (request.length < 2) {
                return; // a connection closed without a request (e.g. a pooled one)
            }
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            long length = Long.parseLong(headers.getOrDefault("content-length", "0"));
            byte[] body = new byte[0];
            if (length > (1 << 20)) {
                in.skipNBytes(length);
            } else {
                body = in.readNBytes((int) length);
            }
            Call call = new Call(request[0], request[1], headers, body);
            call.length = length;
            Reply reply;
            synchronized (this) {
                call.state = state;
                reply = dispatch(call);
            }
            write(s.getOutputStream(), reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Reply dispatch(Call call) throws Exception {
        if (call.path.startsWith("/mobile/") && state.maintenance) {
            return Reply.error(503, "MAINTENANCE");
        }
        if (call.path.startsWith("/mobile/v1/secured/") && call.account() == null) {
            return Reply.error(401, "UNAUTHORIZED");
        }
        for (Object[] route : routes) {
            if (route[0].equals(call.method) && ((Pattern) route[1]).matcher(call.path).matches()) {
                Object result = ((Handler) route[2]).handle(call);
                return result instanceof Reply ? (Reply) result : Reply.json(200, result);
            }
        }
        return Reply.error(404, "NOT_FOUND");
    }

    private static void write(OutputStream out, Reply reply) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " " + (reply.status < 400 ? "OK" : "Error") + "\r\n");
        reply.headers.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
        long length = reply.body != null ? reply.body.length : reply.size;
        head.append("Content-Length: ").append(length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (reply.body != null) {
            out.write(reply.body);
        } else {
            byte[] chunk = new byte[64 * 1024];
            for (long left = length; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** Parses lenient JSON (single quotes and bare names allowed), as the areas write their data. */
    static JsonElement json(String text) {
        return new JsonParser().parse(text);
    }

    static JsonObject obj(String text) {
        return json(text).getAsJsonObject();
    }

    /** One request: its path without query and trailing slash, headers, query and form fields, and its session. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final byte[] body;
        long length;
        State state;
        State.Account account;

        Call(String method, String target, Map<String, String> headers, byte[] body) {
            // The absolute form "http://host:port/path" (jspeedtest sends it) names the same path.
            if (target.startsWith("http://")) {
                target = target.substring(target.indexOf('/', 7));
            }
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            this.method = method;
            this.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            this.headers = headers;
            this.query = parseForm(q < 0 ? null : target.substring(q + 1));
            this.body = body;
            String type = headers.getOrDefault("content-type", "");
            this.form = parseForm(type.startsWith("application/x-www-form-urlencoded") ? text() : null);
        }

        State.Account account() {
            if (account == null) {
                Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(headers.getOrDefault("cookie", ""));
                account = m.find() ? state.sessions.get(m.group(1)) : null;
            }
            return account;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return obj(text());
        }

        public String form(String name) {
            return form.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** An answer: status, headers and a body, or for the speed-test download only a size of zeros. */
    public static final class Reply {
        final int status;
        final Map<String, String> headers = new HashMap<>();
        byte[] body;
        long size;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.body = body;
            headers.put("Content-Type", type);
        }

        static Reply json(int status, Object value) {
            String text = value == null ? "{}" : GSON.toJson(value);
            return new Reply(status, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }


        /** The error list the app's TutanErrorHandler reads from 400/409 answers. */
        static Reply error(int status, String... codes) {
            List<Map<String, String>> errors = new ArrayList<>();
            for (String code : codes) {
                Map<String, String> error = new HashMap<>();
                error.put("code", code);
                error.put("title", "Error");
                error.put("message", code.replace('_', ' ').toLowerCase());
                errors.add(error);
            }
            return json(status, Map.of("errors", errors));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
