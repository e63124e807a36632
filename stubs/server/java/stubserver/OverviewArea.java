/*
 * Serves the balance, prices, lottery and banner data that seed stores for each account, plus
 * black PNG images sized from the request path. charge takes a prepaid cost from newBalance,
 * refusing when that is too small, or adds a postpaid cost to the spending balance, and then
 * records a charged event through TopupArea. Both charge and credit recompute balance through
 * total as the sum of newBalance, initialCreditBalance, bonusCreditBalance and extraBalance.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static stubserver.StubServer.obj;

/**
 * Part of the operator's server stand-in (see StubServer): OverviewResource (balance, prices,
 * banners, postpaid overview); the balance and spending change through charge and credit.
 * GET /banners/{width}x{height}.png sends a banner image of that size.
 */
final class OverviewArea {

    static final long DAY = 24L * 3600 * 1000;

    private OverviewArea() {
    }

    static void seed(State.Account account) {
        long now = System.currentTimeMillis();
        JsonObject balance = obj("{newBalance:250.0, initialCreditBalance:50.0, bonusCreditBalance:20.0, extraBalance:0}");
        balance.addProperty("expire", now + 180 * DAY);
        balance.addProperty("initialCreditExpire", now + 30 * DAY);
        balance.addProperty("bonusCreditExpire", now + 10 * DAY);
        balance.addProperty("extraBalanceExpire", now + 30 * DAY);
        account.data.add("balance", total(balance));
        account.data.add("prices", obj(account.prepaid() ? "{call:3.5, sms:1.5}" : "{call:2.0, sms:1.0}"));
        account.data.add("lotteryBanner", obj("{header:'Weekly draw', dayPrefixText:'Draw in', dayText:'days',"
                + " daysRemaining:3, couponsAmountPrefix:'Your coupons', couponsAmount:2, prize:1000000.0, prizeCurrency:'CZK',"
                + " footerNormal:'Each top-up gives', footerBold:'a coupon', url:'https://www.operator.example/'}"));
        account.data.add("banners", obj("{rotationMillis:5000, items:["
                + "{imageUrl:'https://www.operator.example/banner1.png', linkUrl:'', action:'BONUS'},"
                + "{imageUrl:'https://www.operator.example/banner2.png', linkUrl:'https://www.operator.example/', action:''}]}"));
        account.data.add("postpaidOverview", obj("{spendingBalance:{balance:0.0},"
                + " smsCount:{value:12}, voiceMinutes:{value:85}}"));
    }

    static void routes(StubServer server) {
        server.route("GET", "/mobile/v1/secured/account/balance", call -> call.account.get("balance"));
        server.route("GET", "/mobile/v1/secured/account/price", call -> call.account.get("prices"));
        server.route("GET", "/mobile/v1/secured/account/lottery", call -> call.account.get("lotteryBanner"));
        server.route("GET", "/mobile/v1/secured/account/sazkaBanners", call -> call.account.get("banners"));
        server.route("GET", "/mobile/v1/secured/account/sazkaBanner", call -> {
            JsonArray items = call.account.get("banners").getAsJsonArray("items");
            return items.size() == 0 ? JsonNull.INSTANCE : items.get(0);
        });
        server.route("GET", "/mobile/v1/secured/account/bonusBanner", call -> {
            JsonArray bonuses = call.account.get("bonus").getAsJsonArray("bonuses");
            JsonObject banner = new JsonObject();
            banner.addProperty("text", "Choose your bonus for this month");
            for (JsonElement bonus : bonuses) {
                if (bonus.getAsJsonObject().get("chosen").getAsBoolean()) {
                    banner.addProperty("text", "Your bonus this month: " + bonus.getAsJsonObject().get("name").getAsString());
                }
            }
            return bonuses.size() == 0 ? JsonNull.INSTANCE : banner;
        });
        server.route("GET", "/banners/\\d+x\\d+\\.png", call -> {
            String[] size = call.path.substring(9, call.path.length() - 4).split("x");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB), "png", png);
            return new StubServer.Reply(200, "image/png", png.toByteArray());
        });
        server.route("GET", "/mobile/v1/secured/postpaid/overview", call -> {
            JsonObject overview = call.account.get("postpaidOverview").deepCopy();
            overview.add("dataUsage", ProductArea.meterTotals(call.account, "DATA"));
            overview.add("lotteryBanner", call.account.get("lotteryBanner"));
            return overview;
        });
    }

    /** Takes an amount from the prepaid standard credit or adds it to the postpaid spending, and records a charged event. */
    static boolean charge(State.Account account, String what, double amount) {
        if (account.prepaid()) {
            JsonObject balance = account.get("balance");
            if (balance.get("newBalance").getAsDouble() < amount) {
                return false;
            }
            balance.addProperty("newBalance", balance.get("newBalance").getAsDouble() - amount);
            total(balance);
        } else {
            JsonObject spending = account.get("postpaidOverview").getAsJsonObject("spendingBalance");
            spending.addProperty("balance", spending.get("balance").getAsDouble() + amount);
        }
        TopupArea.chargedEvent(account, what, amount);
        return true;
    }

    /** Adds an amount to the prepaid standard credit. */
    static void credit(State.Account account, double amount) {
        JsonObject balance = account.get("balance");
        balance.addProperty("newBalance", balance.get("newBalance").getAsDouble() + amount);
        total(balance);
    }

    private static JsonObject total(JsonObject balance) {
        double total = 0;
        for (String part : new String[]{"newBalance", "initialCreditBalance", "bonusCreditBalance", "extraBalance"}) {
            total += balance.get(part).getAsDouble();
        }
        balance.addProperty("balance", total);
        return balance;
    }
}
