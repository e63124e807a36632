/*
 * Handles sign-in and first login against the shared State: seed stores each account's login
 * properties, the login route checks the client's version header against state.minimalVersion and
 * the password field against passwordHash as sent, and session puts a random id into
 * state.sessions and returns it as the JSESSIONID cookie. First login takes three calls in order:
 * check marks smsCodeSent, validate compares the code with state.firstLoginCode and opens a
 * session, and setpassword works only for that session's account while it has no password.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.obj;

/**
 * Part of the operator's server stand-in (see StubServer): sign-in, a plain stand-in. LoginResource
 * (POST /v1/login/ with the md5-hashed password sets JSESSIONID) and FirstLoginResource.
 */
final class LoginArea {

    private LoginArea() {
    }

    static void seed(State.Account account) {
        account.data.add("login", obj("{creditTransferMinAmount:'50', creditTransferMaxAmount:'1000',"
                + " voucherReward:" + account.prepaid() + ", temporaryPasswordSetUpFlag:false, birthdayBonus:0}"));
    }

    static void routes(StubServer server) {
        server.route("GET", "/mobile/v1/login/properties", call -> obj("{wscUrl:'https://www.operator.example/'}"));
        server.route("POST", "/mobile/v1/login", call -> {
            if (compareVersions(call.header("version"), call.state.minimalVersion) < 0) {
                return Reply.error(400, "APP_VERSION_UNSUPPORTED");
            }
            State.Account account = call.state.accounts.get(call.form("username"));
            if (account == null || account.passwordHash == null || !account.passwordHash.equals(call.form("password"))) {
                // No error codes: the app shows its own login failure text for such an answer.
                return Reply.error(400);
            }
            JsonObject subscription = account.get("login").deepCopy();
            subscription.addProperty("subscriptionType", account.type);
            subscription.addProperty("widgetToken", WidgetArea.token(call.state, account));
            subscription.add("profillingConsent", account.get("customer").get("profillingConsent"));
            return session(call, account, subscription);
        });
        server.route("POST", "/mobile/v1/firstlogin/check", call -> {
            State.Account account = call.state.accounts.get(call.form("msisdn"));
            if (account == null || account.passwordHash != null) {
                return Reply.error(400, "FIRST_LOGIN_NUMBER_INVALID");
            }
            account.data.addProperty("smsCodeSent", true);
            return null;
        });
        server.route("POST", "/mobile/v1/firstlogin/validate", call -> {
            State.Account account = call.state.accounts.get(call.form("msisdn"));
            if (account == null || !account.data.has("smsCodeSent") || !call.state.firstLoginCode.equals(call.form("code"))) {
                return Reply.error(400, "FIRST_LOGIN_CODE_INVALID");
            }
            return session(call, account, null);
        });
        server.route("POST", "/mobile/v1/firstlogin/setpassword", call -> {
            State.Account account = call.account();
            if (account == null || account.passwordHash != null) {
                return Reply.error(401, "UNAUTHORIZED");
            }
            account.passwordHash = call.form("password");
            account.get("customer").addProperty("contactEmail", call.form("email"));
            return null;
        });
    }

    private static Reply session(StubServer.Call call, State.Account account, Object body) {
        String id = UUID.randomUUID().toString().replace("-", "");
        call.state.sessions.put(id, account);
        return Reply.json(200, body).header("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
    }

    /** Compares dotted versions numerically; a missing version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\D+");
        String[] y = (b == null ? "0" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
