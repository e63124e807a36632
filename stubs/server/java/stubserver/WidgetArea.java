package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.obj;

/**
 * Part of the operator's server stand-in (see StubServer): WidgetApi of cz.garrimex (sign-in stand-in
 * answering an unsigned JWT with the "subscribtionType" claim; credit, spending, packages) and WidgetResource.
 */
final class WidgetArea {

    private WidgetArea() {
    }

    static void routes(StubServer server) {
        server.route("POST", "/wsc/login/login/mobile", call -> {
            JsonObject request = call.json();
            String username = request.has("username") ? request.get("username").getAsString() : "";
            State.Account account = call.state.accounts.get(username.startsWith("420") ? username.substring(3) : username);
            String password = request.has("password") ? request.get("password").getAsString() : "";
            if (account == null || account.passwordHash == null || !account.passwordHash.equals(LoginArea.md5(password))) {
                return Reply.error(401, "UNAUTHORIZED");
            }
            long now = System.currentTimeMillis() / 1000;
            String claims = "{\"sub\":\"" + account.number + "\",\"subscribtionType\":\"" + account.type + "\",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}";
            String jwt = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims) + ".";
            call.state.tokens.put(jwt, account);
            return Reply.json(200, null).header("Authorization", "Bearer " + jwt);
        });
        server.route("GET", "/wsc/prepaid/credit", call -> {
            State.Account account = bearer(call);
            if (account == null || !account.prepaid()) {
                return refuse(account);
            }
            JsonObject balance = account.get("balance");
            JsonObject credit = new JsonObject();
            credit.add("actualBalance", balance.get("newBalance"));
            credit.add("initialCreditBalance", balance.get("initialCreditBalance"));
            credit.add("bonusCreditBalance", balance.get("bonusCreditBalance"));
            credit.addProperty("creditExpiry", date(balance.get("expire").getAsLong()));
            return credit;
        });
        server.route("GET", "/wsc/postpaid/actualSpending", call -> {
            State.Account account = bearer(call);
            if (account == null || account.prepaid()) {
                return refuse(account);
            }
            JsonObject spending = new JsonObject();
            spending.add("actualSpendingBalance", account.get("postpaidOverview").getAsJsonObject("spendingBalance").get("balance"));
            spending.addProperty("billingPeriod", date(System.currentTimeMillis()));
            return spending;
        });
        server.route("GET", "/wsc/shared/packages/active/all-mini", call -> {
            State.Account account = bearer(call);
            if (account == null) {
                return refuse(null);
            }
            JsonArray packages = new JsonArray();
            for (String[] type : new String[][]{{"DATA", "DATA"}, {"SMS", "SMS"}, {"MINUTES", "VOICE"}}) {
                JsonObject totals = ProductArea.meterTotals(account, type[0]);
                if (totals.get("initialValue").getAsInt() > 0) {
                    packages.add(obj("{packageType:'" + type[1] + "', initValue:" + totals.get("initialValue") + ", actualValueLeft:" + totals.get("value") + "}"));
                }
            }
            return packages;
        });
        server.route("GET", "/mobile/v1/tokenauth/widget", call -> {
            State.Account account = call.state.tokens.get(String.valueOf(call.header("X-Auth-Token")));
            if (account == null) {
                return Reply.error(401, "UNAUTHORIZED");
            }
            JsonObject info = new JsonObject();
            info.addProperty("subscriptionType", account.type);
            info.add("voiceMinutesUsage", ProductArea.meterTotals(account, "MINUTES"));
            info.add("smsUsage", ProductArea.meterTotals(account, "SMS"));
            info.add("dataUsage", ProductArea.meterTotals(account, "DATA"));
            if (account.prepaid()) {
                info.add("balance", account.get("balance"));
                info.add("credit", obj("{value:" + account.get("balance").get("balance") + "}"));
                info.add("creditValidity", obj("{value:" + account.get("balance").get("expire") + "}"));
            } else {
                JsonObject overview = account.get("postpaidOverview");
                info.add("spendingBalance", obj("{value:" + overview.getAsJsonObject("spendingBalance").get("balance") + "}"));
                info.add("voiceMinutes", overview.get("voiceMinutes"));
                info.add("smsCount", overview.get("smsCount"));
            }
            return info;
        });
    }

    /** A new widget token for the account (WidgetResource's X-Auth-Token), remembered in the state. */
    static String token(State state, State.Account account) {
        String token = "W" + UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, account);
        return token;
    }

    private static Reply refuse(State.Account account) {
        return account == null ? Reply.error(401, "UNAUTHORIZED") : Reply.error(409, "BUSINESS_ERROR");
    }

    private static State.Account bearer(StubServer.Call call) {
        String header = String.valueOf(call.header("Authorization"));
        return call.state.tokens.get(header.startsWith("Bearer ") ? header.substring(7) : header);
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }
}
