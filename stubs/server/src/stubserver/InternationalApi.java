// Part of the stand-in for the wallet's back end (stubs/server): international mobile recharge
// and international DTH recharge, from the catalogue in data/international.json (countries with
// ISD codes, operators per number prefix with their amounts in local currency, USD and the app's
// currency, DTH services, operators and products per country). Payments debit amount plus fee.
// While PayData.internationalDown is set the recharge provider is unreachable (HTTP 503).
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;
import static stubserver.PayData.get;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class InternationalApi {
    private InternationalApi() {
    }

    static void register(StubServer s) {
        s.route("InternationalRechargeController/GetProductList", InternationalApi::productList);
        s.route("InternationalRechargeController/InternationalAirtimeServices", r -> {
            up(r);
            return PayServicesApi.walletPay(r, PayData.INTL_AIRTIME);
        });
        s.plainRoute("InternationalRechargeController/GetCountryList", InternationalApi::dthCountries);
        s.route("InternationalRechargeController/GetServiceList", InternationalApi::dthServices);
        s.route("InternationalRechargeController/GetOperatorList", InternationalApi::dthOperators);
        s.route("InternationalRechargeController/GetDTHProductList", InternationalApi::dthProducts);
        s.route("InternationalRechargeController/InternationalDTHServices", r -> {
            up(r);
            return PayServicesApi.walletPay(r, PayData.INTL_DTH);
        });
    }

    private static void up(Api.Req r) throws Api.Fail {
        if (PayData.of(r.store).internationalDown) {
            throw new Api.Fail(Api.Reply.error(503, "The recharge provider can't be reached. Please try again later."));
        }
    }

    private static List<JsonObject> countries(PayData d) {
        List<JsonObject> list = new ArrayList<>();
        d.international.getAsJsonArray("countries").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** {AmountInLocalCountry, AmountInUsd, AmountInLe (the app's currency)} of a local amount. */
    private static Map<String, Object> price(PayData d, JsonObject country, BigDecimal local) {
        BigDecimal perUsd = country.get("perUsd").getAsBigDecimal();
        BigDecimal app = local.multiply(d.international.get("appPerUsd").getAsBigDecimal()).divide(perUsd, 2, RoundingMode.HALF_UP);
        return map("AmountInLocalCountry", local.stripTrailingZeros().toPlainString(),
                "AmountInUsd", local.divide(perUsd, 2, RoundingMode.HALF_UP).toPlainString(), "AmountInLe", app.toPlainString());
    }

    /** The operator of a national number (leading 0 or the country code allowed) by its prefix, or null. */
    private static JsonObject operatorOf(JsonObject country, String number) {
        String n = Store.digits(number);
        String isd = Store.digits(str(country, "IsdCode"));
        if (n.startsWith(isd) && n.length() > isd.length() + 6) {
            n = n.substring(isd.length());
        }
        for (JsonObject op : list(country, "operators")) {
            for (JsonElement p : op.getAsJsonArray("prefixes")) {
                if (n.length() >= 7 && n.startsWith(p.getAsString())) {
                    return op;
                }
            }
        }
        return null;
    }

    /** {IsdCode, MobileNo, Password} -> the number's operator (TransferTo) and its amounts (internationalAirtimeAmountResponses). */
    static Api.Reply productList(Api.Req r) throws Api.Fail {
        PayData d = PayData.of(r.store);
        PayData.checkPassword(r, r.user());
        up(r);
        JsonObject country = countries(d).stream().filter(c -> Store.digits(str(c, "IsdCode")).equals(Store.digits(get(r, "IsdCode"))))
                .findFirst().orElseThrow(() -> fail("International recharge is not available for this country."));
        JsonObject op = operatorOf(country, get(r, "MobileNo"));
        if (op == null) {
            throw fail("No operator was found for the number " + get(r, "IsdCode") + " " + get(r, "MobileNo") + ".");
        }
        List<Map<String, Object>> amounts = new ArrayList<>();
        List<String> products = new ArrayList<>();
        List<String> prices = new ArrayList<>();
        List<String> display = new ArrayList<>();
        for (JsonElement a : op.getAsJsonArray("amounts")) {
            Map<String, Object> p = price(d, country, a.getAsBigDecimal());
            String text = str(country, "currency") + " " + p.get("AmountInLocalCountry") + " (GHS " + p.get("AmountInLe") + ")";
            p.put("msisdn", op.get("OperatorId").getAsInt() + "-" + a.getAsString());
            p.put("DisplayContent", text);
            amounts.add(p);
            products.add(a.getAsString());
            prices.add((String) p.get("AmountInLe"));
            display.add(text);
        }
        String destination = Store.digits(str(country, "IsdCode")) + Store.digits(get(r, "MobileNo"));
        Map<String, Object> transferTo = map("country", str(country, "Country"), "countryid", str(country, "CountryId"),
                "operator", str(op, "Operator"), "operatorid", str(op, "OperatorId"), "connection_status", "100",
                "destination_msisdn", destination, "destination_currency", str(country, "currency"),
                "product_list", String.join(",", products), "retail_price_list", String.join(",", prices),
                "wholesale_price_list", String.join(",", prices), "error_code", "0", "error_txt", "Transaction successful");
        return Api.Reply.ok("Success", map("RstKey", 1, "Message", "Success", "TransferTo", transferTo,
                "DisplayContent", display, "Products", products, "retail_price_list", prices, "wholesale_price_list", prices,
                "internationalAirtimeAmountResponses", amounts));
    }

    /** Plain GET -> {CountryListResponse: {Countries: [{CountryId, Country}]}} of the countries with DTH. */
    static Api.Reply dthCountries(Api.Req r) throws Api.Fail {
        up(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : countries(PayData.of(r.store))) {
            if (c.getAsJsonArray("dth").size() > 0) {
                list.add(map("CountryId", c.get("CountryId").getAsInt(), "Country", str(c, "Country")));
            }
        }
        return Api.Reply.ok("Success", map("CountryListResponse", map("Countries", list)));
    }

    private static JsonObject dthCountry(Api.Req r) throws Api.Fail {
        r.user();
        up(r);
        String id = get(r, "country_id");
        return countries(PayData.of(r.store)).stream().filter(c -> str(c, "CountryId").equals(id) && c.getAsJsonArray("dth").size() > 0)
                .findFirst().orElseThrow(() -> fail("No DTH services are available for this country."));
    }

    /** {country_id} -> {GetServiceListResponse: {Services: [{Service, ServiceId}]}}. */
    static Api.Reply dthServices(Api.Req r) throws Api.Fail {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject s : list(dthCountry(r), "dth")) {
            list.add(map("Service", str(s, "Service"), "ServiceId", s.get("ServiceId").getAsInt()));
        }
        return Api.Reply.ok("Success", map("GetServiceListResponse", map("Services", list)));
    }

    /** {service_id, country_id} -> {OperatorListReqponse: [{Operator, OperatorId}]}. */
    static Api.Reply dthOperators(Api.Req r) throws Api.Fail {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject s : list(dthCountry(r), "dth")) {
            if (str(s, "ServiceId").equals(get(r, "service_id"))) {
                for (JsonObject op : list(s, "operators")) {
                    list.add(map("Operator", str(op, "Operator"), "OperatorId", op.get("OperatorId").getAsInt()));
                }
            }
        }
        if (list.isEmpty()) {
            throw fail("No operators are available for this service.");
        }
        return Api.Reply.ok("Success", map("OperatorListReqponse", list));
    }

    /** {operator_id} -> {ProductListDisplayResponse: [{DisplayContent, AmountInLe, AmountInUsd, AmountInLocalCountry, product_id}]}. */
    static Api.Reply dthProducts(Api.Req r) throws Api.Fail {
        r.user();
        up(r);
        PayData d = PayData.of(r.store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : countries(d)) {
            for (JsonObject s : list(c, "dth")) {
                for (JsonObject op : list(s, "operators")) {
                    if (str(op, "OperatorId").equals(get(r, "operator_id"))) {
                        for (JsonObject p : list(op, "products")) {
                            list.add(dthProduct(d, c, p));
                        }
                    }
                }
            }
        }
        if (list.isEmpty()) {
            throw fail("No products are available for this operator.");
        }
        return Api.Reply.ok("Success", map("ProductListDisplayResponse", list));
    }

    private static Map<String, Object> dthProduct(PayData d, JsonObject country, JsonObject p) {
        Map<String, Object> m = price(d, country, p.get("amount").getAsBigDecimal());
        m.put("DisplayContent", str(p, "name") + " - " + str(country, "currency") + " " + m.get("AmountInLocalCountry")
                + " (GHS " + m.get("AmountInLe") + ")");
        m.put("product_id", str(p, "product_id"));
        return m;
    }

    /**
     * Fills an international order from its product (Product_Id / msisdn for airtime, product_id
     * for DTH): operator, price in the app's currency, fee (wallet services 157 and 161). An
     * airtime product must belong to the number's operator.
     */
    static void fill(PayData d, Api.Req r, PayData.Order o) throws Api.Fail {
        up(r);
        String productId = o.service == PayData.INTL_AIRTIME ? get(r, "Product_Id", "msisdn") : get(r, "product_id", "Product_Id");
        o.account = o.service == PayData.INTL_AIRTIME ? get(r, "customer", "MobileNo") : get(r, "account_number", "customer");
        if (o.account.isEmpty()) {
            throw fail(o.service == PayData.INTL_AIRTIME ? "Please enter the mobile number." : "Please enter the account number.");
        }
        for (JsonObject c : countries(d)) {
            if (o.service == PayData.INTL_AIRTIME) {
                for (JsonObject op : list(c, "operators")) {
                    for (JsonElement a : op.getAsJsonArray("amounts")) {
                        if ((op.get("OperatorId").getAsInt() + "-" + a.getAsString()).equals(productId)) {
                            if (operatorOf(c, o.account) != op) {
                                throw fail("This amount is not offered for the number " + o.account + ".");
                            }
                            Map<String, Object> p = price(d, c, a.getAsBigDecimal());
                            set(d, o, c, op, str(c, "currency") + " " + p.get("AmountInLocalCountry"), (String) p.get("AmountInLe"), 157);
                            return;
                        }
                    }
                }
            } else {
                for (JsonObject s : list(c, "dth")) {
                    for (JsonObject op : list(s, "operators")) {
                        for (JsonObject p : list(op, "products")) {
                            if (str(p, "product_id").equals(productId)) {
                                set(d, o, c, op, str(p, "name"), (String) dthProduct(d, c, p).get("AmountInLe"), 161);
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw fail("Please select an amount.");
    }

    private static void set(PayData d, PayData.Order o, JsonObject country, JsonObject op, String product, String app, int walletServiceId)
            throws Api.Fail {
        o.channel = str(op, "Operator");
        o.isd = str(country, "IsdCode");
        o.product = product;
        o.walletServiceId = walletServiceId;
        o.amount = PayData.amount(app);
        o.fee = d.fee(o.service, walletServiceId, null, 0, o.amount);
    }
}
