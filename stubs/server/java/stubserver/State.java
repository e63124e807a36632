package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the operator's server stand-in (see StubServer): the in-memory state that the calls read
 * and change. Each account keeps its data as JSON in {@link Account#data}, filled by the areas.
 */
public final class State {

    /** When set, every call of the REST API answers 503 (maintenance). */
    public volatile boolean maintenance;
    /** A login whose "version" header is lower answers 400 APP_VERSION_UNSUPPORTED. */
    public volatile String minimalVersion = "0";
    /** When set, a credit transfer charges the sender, fails to credit the receiver and answers TRANSFER_ROLLBACK_FAILED. */
    public volatile boolean transferRollbackFails;
    /** The accounts by number. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** First login: the SMS code sent for a number that has no password yet. */
    public final String firstLoginCode = "1234";

    /** Push-tracking events received on the analytics URL. */
    public final JsonArray trackedEvents = new JsonArray();

    final Map<String, Account> sessions = new HashMap<>();
    private long lastId = 5000;
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, JsonObject> payments = new HashMap<>();

    State() {
        add("777000111", "123456", "PREPAID", "Petra Novakova");
        add("777000222", "654321", "POSTPAID", "Pavel Dvorak");
        // known to the operator, but without a password: reached through first login
        add("777000333", null, "PREPAID", null);
    }

    long nextId() {
        return ++lastId;
    }

    private void add(String number, String password, String type, String name) {
        Account account = new Account(number, password == null ? null : LoginArea.md5(password), type);
        String[] names = name == null ? new String[2] : name.split(" ");
        LoginArea.seed(account);
        OverviewArea.seed(account);
        TopupArea.seed(account);
        ProductArea.seed(account);
        PersonalArea.seed(account, names[0], names[1]);
        accounts.put(number, account);
    }

    public static final class Account {
        public final String number;
        public final String type;
        /** md5 hex of the password, as the app sends it; null until first login sets one. */
        public String passwordHash;
        public final JsonObject data = new JsonObject();

        Account(String number, String passwordHash, String type) {
            this.number = number;
            this.passwordHash = passwordHash;
            this.type = type;
        }

        public boolean prepaid() {
            return "PREPAID".equals(type);
        }

        /** One part of this account's data, e.g. "customer". */
        public JsonObject get(String name) {
            return data.getAsJsonObject(name);
        }
    }
}
