/*
 * seed builds each account's lists of available and assigned packages, services and bonuses, with
 * different contents for prepaid and postpaid accounts. activate first looks for the code in
 * availableVoiceSms and then in availableData. It refuses to repeat a package that is already
 * assigned and lacks ACTIVATE when the request has no instance id and no date. Other packages in
 * the same list that lack ACTIVATE are reported as collisions, unless the caller ignores them;
 * postpaid paths always ignore them. After that it charges through OverviewArea.charge and
 * replaces the old and colliding entries with a new instance, which is PENDING when it starts in
 * the future. Voucher activation checks the vouchers map and data collisions in the same way.
 * meterTotals sums the meters of one type across both lists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.json;
import static stubserver.StubServer.obj;

/**
 * Part of the operator's server stand-in (see StubServer): ProductResource, ServiceResource and
 * BonusResource (packages with collisions and credit, services, bonuses, vouchers, lottery card).
 */
final class ProductArea {

    private static final String[] LISTS = {"voiceSms", "data"};

    private ProductArea() {
    }

    static void seed(State.Account account) {
        long now = System.currentTimeMillis();
        JsonObject products = obj("{voiceSms:[], data:[], availableVoiceSms:[], availableData:[]}");
        account.data.add("products", products);
        JsonArray voice = products.getAsJsonArray("availableVoiceSms");
        JsonArray data = products.getAsJsonArray("availableData");
        if (account.prepaid()) {
            voice.add(available("CALL100", "100 minutes", 99, "MINUTES", 100, false));
            voice.add(available("SMS50", "50 SMS", 49, "SMS", 50, false));
            data.add(available("DATA1G", "Data 1 GB", 149, "DATA", 1024, false));
            data.add(available("DATA5G", "Data 5 GB", 299, "DATA", 5120, false));
            JsonObject calls = product(voice.get(0).getAsJsonObject(), "VOICE_SMS", 1001, now - 5 * OverviewArea.DAY);
            JsonObject meter = calls.getAsJsonArray("unitsMeters").get(0).getAsJsonObject();
            meter.addProperty("consumedValue", 30);
            meter.addProperty("remainsValue", 70);
            meter.addProperty("percentValue", 70.0);
            products.getAsJsonArray("voiceSms").add(calls);
        } else {
            voice.add(available("XMAS200", "Christmas 200 minutes", 0, "MINUTES", 200, true));
            data.add(available("DATA10G", "Data 10 GB", 0, "DATA", 10240, false));
            JsonObject offer = product(voice.get(0).getAsJsonObject(), "VOICE_SMS", 1003, now);
            offer.addProperty("status", "OFFERED");
            offer.add("actions", json("['ACTIVATE']"));
            offer.add("unitsMeters", new JsonArray());
            products.getAsJsonArray("voiceSms").add(offer);
            products.getAsJsonArray("data").add(product(data.get(0).getAsJsonObject(), "DATA", 1002, now));
        }
        account.data.add("services", obj("{services:["
                + "{code:'ROAMING', name:'Roaming', description:'Calls and data abroad', status:'INACTIVE', disabled:false},"
                + "{code:'VOICEMAIL', name:'Voicemail', description:'Missed calls go to voicemail', status:'ACTIVE', disabled:false},"
                + "{code:'PREMIUM_SMS', name:'Premium SMS', description:'Paid SMS services', status:'ACTIVE', disabled:true}]}"));
        JsonObject bonus = obj("{bonuses:[], voucherRewards:[], vouchers:{'1111222233':false, '4444555566':true}}");
        bonus.getAsJsonArray("voucherRewards").add(product(available("VOUCHER1G", "Voucher data 1 GB", 0, "DATA", 1024, false), "DATA", 0, now));
        if (account.prepaid()) {
            bonus.addProperty("message", "Pick one bonus each month");
            bonus.add("bonuses", json("[{code:'DATA500', name:'500 MB data', description:'Extra data for this month', chosen:false},"
                    + "{code:'MIN30', name:'30 minutes', description:'Extra minutes for this month', chosen:false}]"));
        }
        account.data.add("bonus", bonus);
    }

    static void routes(StubServer server) {
        server.route("GET", "/mobile/v1/secured/(postpaid/)?product/assigned", call -> call.account.get("products"));
        server.route("POST", "/mobile/v1/secured/(postpaid/)?product/activate", call -> {
            boolean prepaid = !call.path.contains("/postpaid/");
            String date = call.form("activation_date");
            return activate(call, call.form("code"), call.form("product_instance_id"), date == null ? 0 : Long.parseLong(date),
                    !prepaid || "true".equals(call.form("ignoreCollisions")));
        });
        server.route("POST", "/mobile/v1/secured/product/deactivate", call -> {
            for (String list : LISTS) {
                JsonObject product = find(call.account.get("products").getAsJsonArray(list), call.form("code"));
                String id = call.form("product_instance_id");
                if (product != null && (id == null || id.equals(String.valueOf(product.get("productInstanceId"))))) {
                    call.account.get("products").getAsJsonArray(list).remove(product);
                    return null;
                }
            }
            return Reply.error(409, "BUSINESS_ERROR");
        });
        server.route("GET", "/mobile/v1/secured/service", call -> call.account.get("services"));
        server.route("POST", "/mobile/v1/secured/service", call -> {
            for (JsonElement s : call.account.get("services").getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                if (service.get("code").getAsString().equals(call.form("code")) && !service.get("disabled").getAsBoolean()
                        && ("ACTIVE".equals(call.form("status")) || "INACTIVE".equals(call.form("status")))) {
                    service.addProperty("status", call.form("status"));
                    return service;
                }
            }
            return Reply.error(409, "BUSINESS_ERROR");
        });
        server.route("GET", "/mobile/v1/secured/(postpaid/)?account/bonus", call -> {
            JsonObject bonus = call.account.get("bonus").deepCopy();
            bonus.remove("vouchers");
            return bonus;
        });
        server.route("POST", "/mobile/v1/secured/account/bonus", call -> {
            JsonArray bonuses = call.account.get("bonus").getAsJsonArray("bonuses");
            JsonObject chosen = find(bonuses, call.form("code"));
            if (chosen == null) {
                return Reply.error(409, "BUSINESS_ERROR");
            }
            bonuses.forEach(b -> b.getAsJsonObject().addProperty("chosen", b == chosen));
            return null;
        });
        server.route("POST", "/mobile/v1/secured/voucher/activate", call -> {
            JsonObject bonus = call.account.get("bonus");
            JsonElement used = bonus.getAsJsonObject("vouchers").get(call.form("voucher_id"));
            JsonObject reward = find(bonus.getAsJsonArray("voucherRewards"), call.form("code"));
            if (used != null && used.getAsBoolean()) {
                return Reply.error(409, "VOUCHER_USED");
            }
            if (used == null || reward == null) {
                return Reply.error(409, "BUSINESS_ERROR");
            }
            JsonObject answer = obj("{successful:false, collisions:[]}");
            for (JsonElement p : call.account.get("products").getAsJsonArray("data")) {
                if (!has(p.getAsJsonObject(), "ACTIVATE")) {
                    answer.getAsJsonArray("collisions").add(p);
                }
            }
            if (answer.getAsJsonArray("collisions").size() > 0) {
                return answer;
            }
            bonus.getAsJsonObject("vouchers").addProperty(call.form("voucher_id"), true);
            JsonObject product = reward.deepCopy();
            product.addProperty("productInstanceId", call.state.nextId());
            call.account.get("products").getAsJsonArray("data").add(product);
            return obj("{successful:true, collisions:[]}");
        });
        server.route("POST", "/mobile/v1/secured/sazkaCard", call -> {
            String card = call.form("cardNumber");
            if (card == null || !card.matches("\\d{8,19}")) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            call.account.get("login").addProperty("cardNumber", card);
            return null;
        });
    }

    private static Object activate(StubServer.Call call, String code, String instanceId, long date, boolean ignoreCollisions) {
        JsonObject products = call.account.get("products");
        JsonObject item = find(products.getAsJsonArray("availableVoiceSms"), code);
        String list = item != null ? "voiceSms" : "data";
        item = item != null ? item : find(products.getAsJsonArray("availableData"), code);
        JsonObject existing = find(products.getAsJsonArray(list), code);
        if (item == null || existing != null && instanceId == null && date == 0 && !has(existing, "ACTIVATE")) {
            return Reply.error(409, "BUSINESS_ERROR");
        }
        JsonArray collisions = new JsonArray();
        for (JsonElement p : products.getAsJsonArray(list)) {
            if (p != existing && !has(p.getAsJsonObject(), "ACTIVATE")) {
                collisions.add(p);
            }
        }
        if (collisions.size() > 0 && !ignoreCollisions) {
            JsonObject answer = obj("{successful:false}");
            answer.add("collisions", collisions);
            return answer;
        }
        if (!OverviewArea.charge(call.account, item.get("name").getAsString(), item.get("price").getAsDouble())) {
            return Reply.error(409, "PRODUCT_ACTIVATE_CREDIT_INSUFFICIENT");
        }
        long now = System.currentTimeMillis();
        if (date <= now) {
            // a renewal after the current end keeps the current package until then
            products.getAsJsonArray(list).remove(existing);
        }
        collisions.forEach(products.getAsJsonArray(list)::remove);
        products.getAsJsonArray(list).add(product(item, list.equals("data") ? "DATA" : "VOICE_SMS", call.state.nextId(), date > now ? date : now));
        return obj("{successful:true, collisions:[]}");
    }

    /** Sums the initial and remaining units of the account's meters of one type, as {initialValue, value}. */
    static JsonObject meterTotals(State.Account account, String meterType) {
        int initial = 0;
        int remains = 0;
        for (String list : LISTS) {
            for (JsonElement p : account.get("products").getAsJsonArray(list)) {
                for (JsonElement m : p.getAsJsonObject().getAsJsonArray("unitsMeters")) {
                    if (meterType.equals(m.getAsJsonObject().get("meterType").getAsString())) {
                        initial += m.getAsJsonObject().get("initialValue").getAsInt();
                        remains += m.getAsJsonObject().get("remainsValue").getAsInt();
                    }
                }
            }
        }
        return obj("{initialValue:" + initial + ", value:" + remains + "}");
    }

    private static JsonObject available(String code, String name, double price, String meterType, int units, boolean christmas) {
        return obj("{code:'" + code + "', name:'" + name + "', description:'" + name + " for 30 days', price:" + price
                + ", actions:['ACTIVATE','CALENDAR'], meterType:'" + meterType + "', units:" + units + ", christmasCampaign:" + christmas + "}");
    }

    private static JsonObject product(JsonObject item, String category, long id, long from) {
        JsonObject product = obj("{status:'" + (from > System.currentTimeMillis() ? "PENDING" : "ACTIVE") + "',"
                + " actions:['DEACTIVATE','METER','OTHER'" + ("DATA".equals(category) ? ",'REFRESH'" : "") + "]}");
        for (String name : new String[]{"code", "name", "description", "christmasCampaign"}) {
            product.add(name, item.get(name));
        }
        product.addProperty("productInstanceId", id);
        product.addProperty("category", category);
        product.addProperty("validFromDate", from);
        product.addProperty("validToDate", from + 30 * OverviewArea.DAY);
        int units = item.get("units").getAsInt();
        product.add("unitsMeters", json("[{productCode:'" + item.get("code").getAsString() + "', bundleId:'B" + id + "', meterType:'"
                + item.get("meterType").getAsString() + "', initialValue:" + units + ", consumedValue:0, remainsValue:" + units + ", percentValue:100.0}]"));
        return product;
    }

    private static JsonObject find(JsonArray items, String code) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonObject product, String action) {
        return product.getAsJsonArray("actions").contains(new com.google.gson.JsonPrimitive(action));
    }
}
