/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoint of
 * the reports of a navigation node.
 *
 *   GET /api/core/reports/data/{companyId}/{nodeId}?key=value...   ReportApi.getReportData: the
 *        node's reports (ReportData): each report tabulates the answers stored for its form, one
 *        column per field of the form's schema, one row per answer whose values equal every query
 *        value that names a column (the node's applied filter values)
 *
 * A report is linked to its node and form by addReport; the answers it reads are Store.formAnswers.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ReportEndpoints {

    /** nodeId -> the formIds the node reports on, one report each. */
    private static final Map<Store, Map<UUID, List<UUID>>> REPORTS = new java.util.WeakHashMap<>();

    private ReportEndpoints() {
    }

    /** Makes the node a report of the form's answers. */
    public static void addReport(Store store, Store.Node node, UUID formId) {
        synchronized (store) {
            REPORTS.computeIfAbsent(store, s -> new LinkedHashMap<>())
                    .computeIfAbsent(node.nodeId, n -> new ArrayList<>()).add(formId);
        }
    }

    /** An answer of the form stored on the server (as FormApi.createFormAnswer stores one). */
    public static Store.FormAnswer addAnswer(Store store, Store.User user, UUID formId, Map<String, Object> answer) {
        synchronized (store) {
            Map<String, Object> form = store.forms.get(formId);
            Store.FormAnswer stored = new Store.FormAnswer(UUID.randomUUID(), formId,
                    UUID.fromString(String.valueOf(form.get("groupId"))), user.userId, System.currentTimeMillis());
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("answerId", stored.answerId.toString());
            version.put("formId", formId.toString());
            version.put("answer", new LinkedHashMap<>(answer));
            stored.versions.add(version);
            store.formAnswers.put(stored.answerId, stored);
            return stored;
        }
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("GET", "/api/core/reports/data/{companyId}/{nodeId}", call -> {
            Store.User user = call.user();
            UUID nodeId = UUID.fromString(call.pathVar("nodeId"));
            synchronized (store) {
                Store.Node node = store.node(nodeId);
                if (node == null || !node.companyId.equals(user.companyId)
                        || !node.companyId.toString().equals(call.pathVar("companyId"))) {
                    throw new Envelope.ApiError(404, 404, "Report not found");
                }
                List<Map<String, Object>> reports = new ArrayList<>();
                List<UUID> formIds = REPORTS.getOrDefault(store, new LinkedHashMap<>()).getOrDefault(nodeId, new ArrayList<>());
                for (UUID formId : formIds) {
                    reports.add(report(store, node, formId, call.query));
                }
                return Envelope.ok("Report data", reports);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> report(Store store, Store.Node node, UUID formId, Map<String, String> filters) {
        Map<String, Object> form = store.forms.get(formId);
        Map<String, Object> schema = (Map<String, Object>) form.get("schema");
        Map<String, Object> properties = (Map<String, Object>) schema.get("properties");
        List<String> keys = new ArrayList<>();
        List<Map<String, Object>> columns = new ArrayList<>();
        for (Object key : (List<Object>) schema.get("order")) {
            Map<String, Object> field = (Map<String, Object>) properties.get(key);
            if ("report".equals(field.get("description"))) {
                continue;
            }
            keys.add(String.valueOf(key));
            Map<String, Object> column = new LinkedHashMap<>();
            column.put("key", key);
            column.put("title", field.get("title"));
            column.put("dataType", field.get("type"));
            columns.add(column);
        }
        List<List<Object>> rows = new ArrayList<>();
        for (Store.FormAnswer stored : store.formAnswers.values()) {
            if (!stored.formId.equals(formId)) {
                continue;
            }
            Map<String, Object> answer = stored.answer();
            boolean matches = true;
            for (Map.Entry<String, String> filter : filters.entrySet()) {
                if (keys.contains(filter.getKey()) && !filter.getValue().isEmpty()
                        && !filter.getValue().equals(String.valueOf(answer.get(filter.getKey())))) {
                    matches = false;
                }
            }
            if (matches) {
                List<Object> row = new ArrayList<>();
                for (String key : keys) {
                    row.add(answer.get(key));
                }
                rows.add(row);
            }
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("reportId", node.nodeId + "/" + formId);
        report.put("nodeId", node.nodeId);
        report.put("columns", columns);
        report.put("rows", rows);
        return report;
    }
}
