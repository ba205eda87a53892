/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * part P12's saved quick filters, on Store.filters (ModelQuickFilter JSON).
 *
 *   POST   /api/core/filters          ChatApi.createFilter: stores the body's filter under a new
 *                                     quickFilterId in the session's company and answers it
 *   PUT    /api/core/filters          ChatApi.updateFilter: replaces the fields of the stored
 *                                     filter the body's quickFilterId names
 *   DELETE /api/core/filters/{companyId}/{ownerShipType}/{ownerId}/{filterId}
 *                                     ChatApi.deleteFilter: removes the filter if it is owned so
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/filters", call -> {
            Store.User user = call.user();
            Map<String, Object> filter = new LinkedHashMap<>(call.jsonMap());
            if (filter.get("name") == null || String.valueOf(filter.get("name")).trim().isEmpty()) {
                throw new Envelope.ApiError(400, 400, "A quick filter needs a name");
            }
            UUID filterId = UUID.randomUUID();
            filter.put("quickFilterId", filterId.toString());
            filter.put("companyId", user.companyId.toString());
            synchronized (store) {
                store.filters.put(filterId, filter);
            }
            return Envelope.ok("Quick filter created", filter);
        });

        server.route("PUT", "/api/core/filters", call -> {
            call.user();
            Map<String, Object> body = call.jsonMap();
            synchronized (store) {
                Map<String, Object> filter = store.filters.get(uuid(body.get("quickFilterId")));
                if (filter == null) {
                    throw new Envelope.ApiError(404, 404, "No such quick filter");
                }
                for (Map.Entry<String, Object> e : body.entrySet()) {
                    if (!e.getKey().equals("quickFilterId") && !e.getKey().equals("companyId")) {
                        filter.put(e.getKey(), e.getValue());
                    }
                }
                return Envelope.ok("Quick filter updated", new LinkedHashMap<>(filter));
            }
        });

        server.route("DELETE", "/api/core/filters/{companyId}/{ownerShipType}/{ownerId}/{filterId}", call -> {
            Store.User user = call.user();
            synchronized (store) {
                UUID filterId = uuid(call.pathVar("filterId"));
                Map<String, Object> filter = store.filters.get(filterId);
                if (filter == null || !user.companyId.toString().equals(call.pathVar("companyId"))
                        || !call.pathVar("ownerShipType").equals(String.valueOf(filter.get("ownershipType")))
                        || !call.pathVar("ownerId").equals(String.valueOf(filter.get("ownerId")))) {
                    throw new Envelope.ApiError(404, 404, "No such quick filter");
                }
                store.filters.remove(filterId);
                return Envelope.ok("Quick filter deleted", null);
            }
        });
    }

    private static UUID uuid(Object value) {
        try {
            return value == null ? null : UUID.fromString(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
