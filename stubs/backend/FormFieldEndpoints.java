/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the jobs (form field widgets and master data).
 *
 *   GET  /api/search/master/data/{masterId}/{groupId}/{formId}   FormApi.searchMasterData: the
 *        rows of a master (Store.masterRows) changed after ?updatedOn=, oldest first, at most
 *        ?size=, those holding ?key= in a column if it is given; the sync of form master data
 *        stores them
 *   POST /api/search/masters/data/{masterId}/{groupId}/{formId}  FormApi.searchMastersData: the
 *        values of the column {columnKeyForSpecifiedColumnResponse} over the master's rows; with
 *        applyOptionFilter, only rows whose column {key} equals one of the form's answers; with no
 *        such column asked, the rows whose column {key} holds one of the values (any case), as
 *        the master card's search and a searchable key's lookup read them
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class FormFieldEndpoints {

    private FormFieldEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("GET", "/api/search/master/data/{masterId}/{groupId}/{formId}", call -> {
            call.user();
            UUID masterId = UUID.fromString(call.pathVar("masterId"));
            Long since = call.query("updatedOn") == null ? null : Long.valueOf(call.query("updatedOn"));
            int size = call.query("size") == null ? Integer.MAX_VALUE : Integer.parseInt(call.query("size"));
            String key = call.query("key");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> row : store.masterRows(masterId)) {
                    long updatedOn = ((Number) row.get("updatedOn")).longValue();
                    if (since != null && updatedOn <= since) {
                        continue;
                    }
                    if (key != null && ((Map<?, ?>) row.get("data")).values().stream()
                            .noneMatch(v -> String.valueOf(v).toLowerCase().contains(key.toLowerCase()))) {
                        continue;
                    }
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong(r -> ((Number) r.get("updatedOn")).longValue()));
            return Envelope.ok("Master data", new ArrayList<>(rows.subList(0, Math.min(size, rows.size()))));
        });

        server.route("POST", "/api/search/masters/data/{masterId}/{groupId}/{formId}", call -> {
            call.user();
            UUID masterId = UUID.fromString(call.pathVar("masterId"));
            Map<String, Object> request = call.jsonMap();
            String column = (String) request.get("columnKeyForSpecifiedColumnResponse");
            String filterKey = (String) request.get("key");
            boolean filter = Boolean.TRUE.equals(request.get("applyOptionFilter"));
            Map<?, ?> answer = request.get("answer") instanceof Map ? (Map<?, ?>) request.get("answer") : Map.of();
            Set<String> values = new LinkedHashSet<>();
            if (column == null) {
                List<?> wanted = request.get("value") instanceof List ? (List<?>) request.get("value") : List.of();
                List<Map<String, Object>> rows = new ArrayList<>();
                synchronized (store) {
                    for (Map<String, Object> row : store.masterRows(masterId)) {
                        Object cell = ((Map<?, ?>) row.get("data")).get(filterKey);
                        if (cell != null && wanted.stream().anyMatch(w -> String.valueOf(cell).toLowerCase().contains(String.valueOf(w).toLowerCase()))) {
                            rows.add(row);
                        }
                    }
                }
                return Envelope.ok("Master data", rows);
            }
            synchronized (store) {
                for (Map<String, Object> row : store.masterRows(masterId)) {
                    Map<?, ?> data = (Map<?, ?>) row.get("data");
                    if (filter && !answer.containsValue(data.get(filterKey))) {
                        continue;
                    }
                    if (data.get(column) != null) {
                        values.add(String.valueOf(data.get(column)));
                    }
                }
            }
            return Envelope.ok("Master data", new ArrayList<>(values));
        });
    }
}
