/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the saved quick filters, on Store.filters (ModelQuickFilter JSON).
 *
 *   POST   /api/core/filters          ChatApi.createFilter: stores the body's filter under a new
 *                                     quickFilterId in the session's company and answers it
 *   PUT    /api/core/filters          ChatApi.updateFilter: replaces the fields of the stored
 *                                     filter the body's quickFilterId names
 *   DELETE /api/core/filters/{companyId}/{ownerShipType}/{ownerId}/{filterId}
 *                                     ChatApi.deleteFilter: removes the filter if it is owned so.
 *                                     Each tells the owners' devices (QUICK_FILTER_CREATED, _UPDATED,
 *                                     _DELETED), which keep the saved filters the search lists.
 *   POST   /api/core/groups/chats/chatSearch
 *                                     ChatApi.searchGroupChats: the stored chats (Store.chats) of
 *                                     the body's group that meet every condition of its search
 *   POST   /api/core/groups/chats/search
 *                                     ChatApi.searchChats: the same over the chats, or, when the
 *                                     search is of type FormAnswer, over the group's stored form
 *                                     answers, each answered as the FORM chat carrying it
 *
 * A search (FullSearchQueryDto) is {order: [{key, direction}], searchQueries: [{resourceReference:
 * {groupId, formId}, searchQuery}]}; a condition is {key, operator, value, stringValues, from, to,
 * searchQueries}: AND / OR of its conditions, EQUALS, IN, CONTAINS, STARTS_WITH, ENDS_WITH,
 * LESS_THAN(_EQUAL), GREATER_THAN(_EQUAL), RANGE (from..to). A chat's "timestamp" is its
 * serverTimestamp; an answer's keys are groupId, formId, createdOn and its fields. Paged by
 * ?from= and ?pageSize=, in the order asked.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class SearchEndpoints {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private SearchEndpoints() {
    }

    /** Stores a quick filter as saved before (for seeding) and tells its owners' devices, as a save does. */
    public static void addFilter(BackendServer server, Map<String, Object> filter) throws Exception {
        synchronized (server.store()) {
            server.store().filters.put(uuid(filter.get("quickFilterId")), filter);
        }
        tell(server, filter, "QUICK_FILTER_CREATED", filter);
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
            tell(server, filter, "QUICK_FILTER_CREATED", filter);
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
                tell(server, filter, "QUICK_FILTER_UPDATED", filter);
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
                tell(server, filter, "QUICK_FILTER_DELETED", Map.of("quickFilterId", filterId.toString()));
                return Envelope.ok("Quick filter deleted", null);
            }
        });

        server.route("POST", "/api/core/groups/chats/chatSearch", call -> search(store, call, false));

        server.route("POST", "/api/core/groups/chats/search", call -> search(store, call, true));
    }

    /**
     * Tells the devices of the filter's owners (the user of a USER filter, the members of a GROUP
     * filter's group) of the change, as a notification of the type with the data.
     */
    private static void tell(BackendServer server, Map<String, Object> filter, String type, Object data) throws Exception {
        Store store = server.store();
        UUID ownerId = uuid(filter.get("ownerId"));
        List<Store.User> owners = new ArrayList<>();
        synchronized (store) {
            if ("USER".equals(filter.get("ownershipType")) && store.user(ownerId) != null) {
                owners.add(store.user(ownerId));
            } else if ("GROUP".equals(filter.get("ownershipType")) && store.group(ownerId) != null) {
                for (UUID memberId : store.group(ownerId).memberIds) {
                    owners.add(store.user(memberId));
                }
            }
        }
        for (Store.User owner : owners) {
            server.notificationSocket().push(owner, Store.notification(type, null, data));
        }
    }

    /** A search of ChatApi.searchGroupChats / searchChats over what the store holds. */
    @SuppressWarnings("unchecked")
    private static Object search(Store store, BackendServer.Call call, boolean answers) throws Exception {
        Store.User user = call.user();
        Map<String, Object> body = call.jsonMap();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : list(body.get("searchQueries"))) {
            Map<String, Object> dto = (Map<String, Object>) o;
            Map<String, Object> resource = (Map<String, Object>) dto.get("resourceReference");
            Store.Group group = Envelope.memberGroup(store, user, String.valueOf(resource == null ? null : resource.get("groupId")));
            Map<String, Object> query = (Map<String, Object>) dto.get("searchQuery");
            boolean forms = answers && query != null && "FormAnswer".equals(query.get("type"));
            synchronized (store) {
                for (Map<String, Object> item : forms ? answerChats(store, group) : store.chats) {
                    Map<String, Object> fields = forms ? answerFields(item) : item;
                    if (group.groupId.toString().equals(String.valueOf(item.get("groupId")))
                            && (query == null || matches(query, fields)) && !found.contains(item)) {
                        found.add(item);
                    }
                }
            }
        }
        for (Object o : list(body.get("order"))) {
            Map<String, Object> order = (Map<String, Object>) o;
            String key = String.valueOf(order.get("key"));
            Comparator<Map<String, Object>> by = Comparator.comparingDouble(item -> number(field(item, key)));
            found.sort("DESC".equals(order.get("direction")) ? by.reversed() : by);
        }
        int from = call.query("from") == null ? 0 : Integer.parseInt(call.query("from"));
        int size = call.query("pageSize") == null ? found.size() : Integer.parseInt(call.query("pageSize"));
        return Envelope.ok("Search results", new ArrayList<>(found.subList(Math.min(from, found.size()),
                Math.min(found.size(), from + size))));
    }

    /** The group's stored answers, each as the FORM chat that carries its latest version. */
    private static List<Map<String, Object>> answerChats(Store store, Store.Group group) throws Exception {
        List<Map<String, Object>> chats = new ArrayList<>();
        for (Store.FormAnswer stored : store.formAnswers.values()) {
            Map<String, Object> answer = new LinkedHashMap<>(stored.versions.get(stored.versions.size() - 1));
            answer.put("answerId", stored.answerId.toString());
            answer.put("formId", stored.formId.toString());
            answer.put("groupId", stored.groupId.toString());
            answer.put("createdBy", String.valueOf(stored.createdBy));
            answer.put("createdOn", stored.createdOn);
            // The chat as the group holds it: its hash and the answer's summary as its text.
            Map<String, Object> summary = new LinkedHashMap<>();
            for (String key : new String[]{"answerId", "formId", "groupId", "createdBy", "name"}) {
                summary.put(key, answer.get(key));
            }
            Map<String, Object> chat = new LinkedHashMap<>();
            chat.put("chatId", stored.answerId.toString());
            chat.put("hash", answer.get("hash") == null ? stored.answerId.toString() : answer.get("hash"));
            chat.put("groupId", stored.groupId.toString());
            chat.put("fromUserId", String.valueOf(stored.createdBy));
            chat.put("senderName", answer.get("createdByName"));
            chat.put("type", "FORM");
            chat.put("status", "SENT");
            chat.put("text", MAPPER.writeValueAsString(summary));
            chat.put("formName", answer.get("name"));
            chat.put("serverTimestamp", stored.createdOn);
            chat.put("modelFormAnswer", answer);
            chats.add(chat);
        }
        return chats;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> answerFields(Map<String, Object> chat) {
        Map<String, Object> answer = (Map<String, Object>) chat.get("modelFormAnswer");
        Map<String, Object> fields = new LinkedHashMap<>();
        if (answer.get("answer") instanceof Map) {
            fields.putAll((Map<String, Object>) answer.get("answer"));
        }
        for (String key : new String[]{"answerId", "formId", "groupId", "createdBy", "createdOn"}) {
            fields.put(key, answer.get(key));
        }
        fields.put("timestamp", answer.get("createdOn"));
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Map<String, Object> query, Map<String, Object> item) {
        String op = String.valueOf(query.get("operator"));
        if (op.equals("AND") || op.equals("OR")) {
            for (Object o : list(query.get("searchQueries"))) {
                if (matches((Map<String, Object>) o, item) != op.equals("AND")) {
                    return !op.equals("AND");
                }
            }
            return op.equals("AND");
        }
        Object actual = field(item, String.valueOf(query.get("key")));
        String value = query.get("value") == null ? null : String.valueOf(query.get("value"));
        String text = actual == null ? "" : String.valueOf(actual);
        switch (op) {
            case "EQUALS":
                return text.equalsIgnoreCase(String.valueOf(value));
            case "IN":
                for (Object v : list(query.get("stringValues"))) {
                    if (text.equalsIgnoreCase(String.valueOf(v))) {
                        return true;
                    }
                }
                return false;
            case "CONTAINS":
                return text.toLowerCase().contains(String.valueOf(value).toLowerCase());
            case "STARTS_WITH":
                return text.toLowerCase().startsWith(String.valueOf(value).toLowerCase());
            case "ENDS_WITH":
                return text.toLowerCase().endsWith(String.valueOf(value).toLowerCase());
            case "LESS_THAN":
                return number(actual) < number(value);
            case "LESS_THAN_EQUAL":
                return number(actual) <= number(value);
            case "GREATER_THAN":
                return number(actual) > number(value);
            case "GREATER_THAN_EQUAL":
                return number(actual) >= number(value);
            case "RANGE":
                return number(actual) >= number(query.get("from")) && number(actual) <= number(query.get("to"));
            default:
                throw new Envelope.ApiError(400, 400, "Unknown search operator " + op);
        }
    }

    private static Object field(Map<String, Object> item, String key) {
        return key.equals("timestamp") && !item.containsKey("timestamp") ? item.get("serverTimestamp") : item.get(key);
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    private static UUID uuid(Object value) {
        try {
            return value == null ? null : UUID.fromString(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
