package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.json;
import static stubserver.StubServer.obj;

/**
 * Part of the operator's server stand-in (see StubServer): TopupResource, BillingResource and
 * SummaryResource. Payments are a plain stand-in: a PaymentRedirect to a page of this server that
 * links to the app's return link (sazkamobil://topup/... or sazkamobil://invoice/...); nothing is charged.
 */
final class TopupArea {

    private static final String TYPES = "{hint:'Choose how to pay', types:[{code:'CARD', name:'Payment card', description:'Visa, Mastercard', disabled:false},"
            + " {code:'BANK', name:'Bank button', description:'Online banking', warning:'Takes up to 2 days', disabled:false}]}";

    private TopupArea() {
    }

    static void seed(State.Account account) {
        long now = System.currentTimeMillis();
        account.data.add("charged", obj("{eventOverviewList:[{date:" + (now - OverviewArea.DAY) + ", eventSpecName:'Call',"
                + " price:7.0, discount:0.0, tax:1.21, numberOfUnits:2.0, metricUnitCode:'MIN', partyBNumber:'777123456'}]}"));
        account.data.add("topups", obj("{items:[{date:" + (now - 3 * OverviewArea.DAY) + ", amount:300.0, description:'Top-up by card'}]}"));
        account.data.add("automatic", obj("{}"));
        account.data.add("signals", new JsonArray());
        account.data.add("billing", obj("{invoiceDeliveryMethod:'EMAIL', unpaidInvoices:{invoicesList:["
                + invoice(account.number + "01", now - 10 * OverviewArea.DAY, 499.0, 499.0, "Unpaid") + "]}, paidInvoices:{invoicesList:["
                + invoice(account.number + "02", now - 40 * OverviewArea.DAY, 455.5, 0, "Paid") + "]}}"));
    }

    static void routes(StubServer server) {
        server.route("GET", "/mobile/v1/secured/(topup/paymentTypes/manual|postpaid/invoices/paymentTypes)", call -> obj(TYPES));
        server.route("GET", "/mobile/v1/secured/topup/automatic", call -> {
            JsonObject customer = call.account.get("customer");
            if (blank(customer, "firstName") || blank(customer, "lastName")) {
                return Reply.error(409, "TOPUP_AUTOMATIC_CUSTOMER_NAME_NOT_SET");
            }
            JsonObject settings = call.account.get("automatic").deepCopy();
            settings.add("availablePaymentTypes", obj(TYPES));
            settings.add("availableRecurrences", json("[{code:'MONTH_1', name:'1st day of the month'}, {code:'MONTH_15', name:'15th day of the month'}]"));
            settings.addProperty("hint", "Automatic top-up by card");
            return settings;
        });
        server.route("POST", "/mobile/v1/secured/topup/automatic/(monthly|flexi)", call -> {
            boolean monthly = call.path.endsWith("monthly");
            String extra = monthly ? call.form("recurrence_code") : call.form("limit");
            if (!validType(call) || extra == null || monthly && !extra.matches("MONTH_(1|15)")) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            long now = System.currentTimeMillis();
            JsonObject topup = obj("{productStatus:'ACTIVE', validToDate:" + (now + 365 * OverviewArea.DAY) + "}");
            topup.addProperty("productInstanceId", call.state.nextId());
            topup.addProperty("orderDate", now);
            topup.addProperty("validFromDate", now);
            topup.addProperty("amount", call.form("amount"));
            topup.addProperty(monthly ? "recurrenceName" : "limit", monthly ? (extra.equals("MONTH_1") ? "1st" : "15th") + " day of the month" : extra);
            call.account.get("automatic").add(monthly ? "monthly" : "flexi", topup);
            return redirect(server.url, call, "topup", "Automatic top-up " + call.form("amount") + " CZK");
        });
        server.route("DELETE", "/mobile/v1/secured/topup/automatic", call -> {
            JsonObject automatic = call.account.get("automatic");
            for (String kind : new String[]{"monthly", "flexi"}) {
                if (automatic.has(kind) && automatic.getAsJsonObject(kind).get("productInstanceId").getAsString().equals(call.query.get("instance_id"))) {
                    automatic.remove(kind);
                    return null;
                }
            }
            return Reply.error(409, "BUSINESS_ERROR");
        });
        server.route("POST", "/mobile/v1/secured/topup/manual", call -> {
            String number = call.form("msisdn");
            if (!call.state.accounts.containsKey(number)) {
                return Reply.error(400, "TOPUP_MSISDN_NOT_GARRIMEX");
            }
            if (!number.equals(call.form("confirmation_msisdn")) || !validType(call) || amount(call) <= 0) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            JsonObject redirect = redirect(server.url, call, "topup", "Top-up " + call.form("amount") + " CZK for " + number);
            JsonObject item = obj("{description:'Top-up waiting for payment'}");
            item.addProperty("date", System.currentTimeMillis());
            item.addProperty("amount", amount(call));
            item.add("urlForPayment", redirect.get("url"));
            call.account.get("topups").getAsJsonArray("items").add(item);
            return redirect;
        });
        server.route("POST", "/mobile/v1/secured/postpaid/invoices/payment", call -> {
            if (!call.account.number.equals(call.form("confirmation_msisdn")) || !validType(call) || amount(call) <= 0) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            return redirect(server.url, call, "invoice", "Invoice payment " + call.form("amount") + " CZK");
        });
        server.route("POST", "/mobile/v1/secured/credit/transfer", call -> {
            State.Account to = call.state.accounts.get(call.form("msisdn"));
            JsonObject limits = call.account.get("login");
            double amount = amount(call);
            if (to == null || to == call.account || !to.prepaid() || !to.number.equals(call.form("confirmation_msisdn"))) {
                return Reply.error(400, "INVALID_ACCEPTOR_NUMBER");
            }
            if (amount < limits.get("creditTransferMinAmount").getAsDouble() || amount > limits.get("creditTransferMaxAmount").getAsDouble()) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            if (!OverviewArea.charge(call.account, "Credit transfer to " + to.number, amount)) {
                return Reply.error(400, "CREDIT_INSUFFICIENT");
            }
            if (call.state.transferRollbackFails) {
                return Reply.error(400, "TRANSFER_ROLLBACK_FAILED");
            }
            OverviewArea.credit(to, amount);
            return null;
        });
        // The payment record stays in state.payments after either link is chosen. Opening the same
        // page again shows it again, and nothing marks it as used.
        server.route("GET", "/pay/*", call -> {
            JsonObject payment = call.state.payments.get(call.path.substring(5));
            if (payment == null) {
                return Reply.error(404, "NOT_FOUND");
            }
            String back = "sazkamobil://" + payment.get("kind").getAsString();
            return new Reply(200, "text/html; charset=UTF-8", ("<html><body><h1>Payment (stand-in)</h1><p>" + payment.get("text").getAsString()
                    + "</p><p>Nothing is charged here.</p><a href=\"" + back + "/success\">Pay</a> <a href=\"" + back + "/error\">Cancel</a></body></html>").getBytes("UTF-8"));
        });

        server.route("GET", "/mobile/v1/secured/postpaid/invoices", call -> call.account.get("billing"));
        server.route("GET", "/mobile/v1/secured/postpaid/invoices/bankCodes", call -> obj("{objects:["
                + "{code:'0100', name:'Bank One', order:1, visible:true}, {code:'0300', name:'Bank Three', order:2, visible:true},"
                + " {code:'0800', name:'Savings Bank', order:3, visible:true}]}"));
        server.route("POST", "/mobile/v1/secured/postpaid/invoices/collectionPayment", call -> {
            if (call.form("accountNumber") == null || !call.form("accountNumber").matches("\\d{2,10}") || call.form("bank") == null
                    || !call.form("bank").matches("0100|0300|0800")) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            JsonObject collection = new JsonObject();
            collection.addProperty("accountPrefix", call.form("accountPrefix"));
            collection.addProperty("accountNumber", call.form("accountNumber"));
            collection.addProperty("bankCode", call.form("bank"));
            collection.addProperty("limit", call.form("limit") == null ? null : Double.valueOf(call.form("limit")));
            call.account.get("billing").add("collectionPayment", collection);
            return null;
        });
        server.route("POST", "/mobile/v1/secured/postpaid/invoices/collectionPayment/delete", call ->
                call.account.get("billing").remove("collectionPayment") == null ? Reply.error(409, "BUSINESS_ERROR") : null);
        server.route("POST", "/mobile/v1/secured/postpaid/invoices/deliveryMethod", call -> {
            if (!"SMS".equals(call.form("type")) && !"EMAIL".equals(call.form("type"))) {
                return Reply.error(400, "BUSINESS_ERROR");
            }
            call.account.get("billing").addProperty("invoiceDeliveryMethod", call.form("type"));
            return null;
        });
        server.route("POST", "/mobile/v1/secured/postpaid/invoices/pdf", call -> {
            JsonObject invoice = findInvoice(call.account, call.form("documentNumber"));
            if (invoice == null) {
                return Reply.error(409, "BUSINESS_ERROR");
            }
            return obj("{url:'" + server.url + "/documents/" + call.form("documentNumber") + "'}");
        });
        server.route("GET", "/documents/*", call -> {
            for (State.Account account : call.state.accounts.values()) {
                JsonObject invoice = findInvoice(account, call.path.substring(11));
                if (invoice != null) {
                    return new Reply(200, "text/plain; charset=UTF-8", ("Invoice " + invoice.get("documentNumber").getAsString()
                            + " for " + account.number + ": " + invoice.get("totalAmount").getAsString() + " CZK").getBytes("UTF-8"));
                }
            }
            return Reply.error(404, "NOT_FOUND");
        });

        server.route("GET", "/mobile/v1/secured/report/charged", call -> call.account.get("charged"));
        server.route("GET", "/mobile/v1/secured/report/topup", call -> call.account.get("topups"));
        server.route("POST", "/mobile/v1/secured/report/signal", call -> {
            call.account.data.getAsJsonArray("signals").add(call.json());
            return null;
        });
    }

    /** Records a charge in the account's charged events. */
    static void chargedEvent(State.Account account, String what, double amount) {
        JsonObject event = obj("{discount:0.0, numberOfUnits:1.0, metricUnitCode:'PCS'}");
        event.addProperty("date", System.currentTimeMillis());
        event.addProperty("eventSpecName", what);
        event.addProperty("price", amount);
        event.addProperty("tax", Math.round(amount * 21 / 121 * 100) / 100.0);
        account.get("charged").getAsJsonArray("eventOverviewList").add(event);
    }

    private static JsonObject redirect(String url, StubServer.Call call, String kind, String text) {
        String id = String.valueOf(call.state.nextId());
        JsonObject payment = new JsonObject();
        payment.addProperty("kind", kind);
        payment.addProperty("text", text);
        call.state.payments.put(id, payment);
        return obj("{url:'" + url + "/pay/" + id + "'}");
    }

    static boolean blank(JsonObject object, String name) {
        return !object.has(name) || object.get(name).isJsonNull() || object.get(name).getAsString().trim().isEmpty();
    }

    private static boolean validType(StubServer.Call call) {
        return "CARD".equals(call.form("payment_type")) || "BANK".equals(call.form("payment_type"));
    }

    private static double amount(StubServer.Call call) {
        try {
            return Double.parseDouble(call.form("amount"));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String invoice(String number, long issued, double total, double unpaid, String status) {
        return "{documentNumber:'" + number + "', typeCode:'FA', typeName:'Invoice', statusName:'" + status + "', issueDate:" + issued
                + ", date:" + issued + ", dueDate:" + (issued + 14 * OverviewArea.DAY) + ", totalAmount:" + total + ", unpaidAmount:" + unpaid + "}";
    }

    private static JsonObject findInvoice(State.Account account, String number) {
        JsonObject billing = account.get("billing");
        for (String list : new String[]{"unpaidInvoices", "paidInvoices"}) {
            for (JsonElement e : billing.getAsJsonObject(list).getAsJsonArray("invoicesList")) {
                if (e.getAsJsonObject().get("documentNumber").getAsString().equals(number)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
