/*
 * Serves each account's customer profile, password change, e-mail verification, ratings, lottery
 * preferences and push registration, and keeps tracked events in state.trackedEvents. A profile
 * save goes through check, which returns error codes for empty names or address fields. Unless
 * ignoreValidation is true, check also rejects names containing digits and zip codes that are not
 * five digits once spaces are removed. A save with an unchanged contactEmail keeps the earlier
 * verified flag, and any other save clears it. Tracked events are accepted only with a non-empty
 * access_token query parameter.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.obj;

/**
 * Part of the operator's server stand-in (see StubServer): PersonalResource, RatingResource and
 * FcmPushResource, and the push-tracking events of the analytics URL.
 */
final class PersonalArea {

    private PersonalArea() {
    }

    static void seed(State.Account account, String firstName, String lastName) {
        JsonObject customer = obj("{contactEmail:'" + account.number + "@mail.example', emailIsVerified:true,"
                + " address:{street:'Dlouha', streetNoRed:'12', streetNoBlue:'3', city:'Praha', zipCode:'11000'},"
                + " profillingConsent:{value:true}, acknowledgeDataProcessing:{value:true}, emailMktConsent:{value:false},"
                + " smsMktConsent:{value:false}, phoneMktConsent:{value:false}}");
        customer.addProperty("firstName", firstName);
        customer.addProperty("lastName", lastName);
        account.data.add("customer", customer);
        account.data.add("rating", new JsonObject());
        account.data.add("lottery", obj("{eurojackpot:false, euromiliony:false, losy:false, garrimexBet:false,"
                + " garrimexMobilSance:true, sportka:true, stastnychDeset:false, frequency:'WEEKLY'}"));
        account.data.add("push", new JsonObject());
    }

    static void routes(StubServer server) {
        server.route("GET", "/mobile/v1/secured/(postpaid/)?customer", call -> call.account.get("customer"));
        server.route("POST", "/mobile/v1/secured/(postpaid/)?customer", call -> {
            JsonObject customer = call.json();
            List<String> errors = check(customer);
            if (!errors.isEmpty()) {
                return Reply.error(400, errors.toArray(new String[0]));
            }
            JsonObject old = call.account.get("customer");
            boolean sameEmail = String.valueOf(customer.get("contactEmail")).equals(String.valueOf(old.get("contactEmail")));
            customer.addProperty("emailIsVerified", sameEmail && old.get("emailIsVerified").getAsBoolean());
            customer.remove("ignoreValidation");
            call.account.data.add("customer", customer);
            return null;
        });
        server.route("POST", "/mobile/v1/secured/password", call -> {
            String password = call.form("newPassword");
            if (!call.account.passwordHash.equals(call.form("oldPassword")) || password == null || password.isEmpty()) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            call.account.passwordHash = password;
            call.account.get("login").addProperty("temporaryPasswordSetUpFlag", false);
            return null;
        });
        // The stand-in sends no mail: the address counts as confirmed at once.
        server.route("POST", "/mobile/v1/secured/email/verify", call -> {
            call.account.get("customer").addProperty("emailIsVerified", true);
            return null;
        });
        server.route("GET", "/mobile/v1/secured/rating/garrimex", call -> call.account.get("rating"));
        server.route("POST", "/mobile/v1/secured/rating/(garrimex|app)", call -> {
            int value = call.form("ratingValue") == null ? -1 : Integer.parseInt(call.form("ratingValue"));
            if (value < 0 || value > 10) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            JsonObject rating = call.account.get("rating");
            if (call.path.endsWith("app")) {
                rating.addProperty("appRatingValue", value);
                return obj("{successful:true}");
            }
            rating.addProperty("ratingValue", value);
            rating.addProperty("ratingText", call.form("ratingText"));
            rating.addProperty("garrimexText", "Thank you for your rating " + value + ".");
            return null;
        });
        server.route("GET", "/mobile/v1/secured/customer/lottery", call -> call.account.get("lottery"));
        server.route("POST", "/mobile/v1/secured/customer/lottery", call -> {
            JsonObject lottery = call.json();
            if (!lottery.has("frequency")) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            call.account.data.add("lottery", lottery);
            return obj("{successful:true, additionalInfo:'Preferences saved'}");
        });
        server.route("POST", "/mobile/v1/secured/push/register", call -> {
            if (call.form("device_id") == null) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            JsonObject push = call.account.get("push");
            push.addProperty("deviceId", call.form("device_id"));
            push.addProperty("oldDeviceId", call.form("old_device_id"));
            push.addProperty("migration", call.form("migration"));
            return null;
        });
        server.route("POST", "/track/v2/projects/*/customers/events", call -> {
            if (call.query.get("access_token") == null || call.query.get("access_token").isEmpty()) {
                return Reply.error(401, "UNAUTHORIZED");
            }
            call.state.trackedEvents.add(call.json());
            return null;
        });
    }

    private static List<String> check(JsonObject customer) {
        List<String> errors = new ArrayList<>();
        boolean strict = !customer.has("ignoreValidation") || !customer.get("ignoreValidation").getAsBoolean();
        for (String name : new String[]{"FIRST_NAME", "LAST_NAME"}) {
            String field = name.equals("FIRST_NAME") ? "firstName" : "lastName";
            if (TopupArea.blank(customer, field)) {
                errors.add("UPDATE_CUSTOMER_" + name + "_EMPTY");
            } else if (strict && customer.get(field).getAsString().matches(".*\\d.*")) {
                errors.add("UPDATE_CUSTOMER_" + name + "_CHECK_FAILED");
            }
        }
        JsonElement home = customer.get("address");
        if (home == null || home.isJsonNull() || TopupArea.blank(home.getAsJsonObject(), "street")
                || TopupArea.blank(home.getAsJsonObject(), "city") || TopupArea.blank(home.getAsJsonObject(), "zipCode")) {
            errors.add("UPDATE_CUSTOMER_ADDRESS_EMPTY");
        } else if (strict && !zipOk(home.getAsJsonObject())) {
            errors.add("UPDATE_CUSTOMER_ADDRESS_CHECK_FAILED");
        }
        JsonElement billing = customer.get("billingAddress");
        if (strict && billing != null && billing.isJsonObject() && !zipOk(billing.getAsJsonObject())) {
            errors.add("UPDATE_CUSTOMER_BILLING_ADDRESS_CHECK_FAILED");
        }
        return errors;
    }

    private static boolean zipOk(JsonObject address) {
        return !TopupArea.blank(address, "zipCode") && address.get("zipCode").getAsString().replace(" ", "").matches("\\d{5}");
    }
}
