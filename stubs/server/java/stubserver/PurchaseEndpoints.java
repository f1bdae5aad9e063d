// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). Subscription products and Play purchase validation.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.obj;

/**
 * The purchase calls of PurchaseManager.
 * <ul>
 * <li>{@code GET api/v1/products?variant=hi}: the subscription products (PurchaseResponse
 * {@code success, message, products[listing_id, name, description, price]}); the price shown is
 * the one Play gives, this one is the fallback.</li>
 * <li>{@code POST api/v1/validate_subscription} (purchase_token, package_name, product_id):
 * PurchaseValidationResult {@code success, message, developer_payload ("subs:" + product),
 * expiry_time_millis}. Only purchases recorded in {@link ServerState#purchases} are known (a test
 * records the purchase it made in its billing double, see ServerState.recordPurchase): an unknown
 * token, or one given with another product or package, is refused with 404; a known one that has
 * expired answers success false with its expiry.</li>
 * <li>{@code POST api/v1/purchases} (the full PurchaseDetails): kept on the known purchase it
 * names; PurchaseResponse success. An unknown token is refused with 404.</li>
 * </ul>
 */
final class PurchaseEndpoints implements ApiServer.Endpoints {

    /** listing_id, name, description, price: the Play subscription ids the app asks Play about. */
    static final List<String[]> PRODUCTS = Arrays.asList(
            new String[]{"pelravo_monthly", "Monthly", "No ads for a month, renewed every month", "Rs 49"},
            new String[]{"pelravo_yearly", "Yearly", "No ads for a year, renewed every year", "Rs 399"});

    @Override
    public void register(ApiServer server) {
        ServerState state = server.state;
        server.get("api/v1/products", r -> {
            String variant = r.query("variant", "hi");
            if (!variant.equals("hi")) return Response.json(404, obj("success", false, "message", "No products for " + variant));
            Object[] products = PRODUCTS.stream()
                    .map(p -> obj("listing_id", p[0], "name", p[1], "description", p[2], "price", p[3])).toArray();
            return obj("success", true, "message", "", "products", products);
        });
        server.post("api/v1/validate_subscription", r -> validate(state, r.jsonObject()));
        server.post("api/v1/purchases", r -> {
            JsonObject body = r.jsonObject();
            synchronized (state) {
                ServerState.Purchase purchase = known(state, body);
                if (purchase == null) return unknown();
                Map<String, Object> reported = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    reported.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
                purchase.reported = reported;
                return obj("success", true, "message", "Purchase saved");
            }
        });
    }

    private static Object validate(ServerState state, JsonObject body) {
        synchronized (state) {
            ServerState.Purchase purchase = known(state, body);
            if (purchase == null) return unknown();
            boolean active = purchase.expiryMillis > System.currentTimeMillis();
            return obj("success", active,
                    "message", active ? "Subscription is active" : "Subscription has expired",
                    "developer_payload", "subs:" + purchase.productId,
                    "expiry_time_millis", purchase.expiryMillis);
        }
    }

    /** The recorded purchase the body's token names, if its product and package match too. */
    private static ServerState.Purchase known(ServerState state, JsonObject body) {
        ServerState.Purchase purchase = state.purchases.get(string(body, "purchase_token"));
        if (purchase == null) return null;
        if (!purchase.productId.equals(string(body, "product_id"))) return null;
        if (!purchase.packageName.equals(string(body, "package_name"))) return null;
        return purchase;
    }

    private static Response unknown() {
        return Response.json(404, obj("success", false, "message", "This purchase could not be verified"));
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
