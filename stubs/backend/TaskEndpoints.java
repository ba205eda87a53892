/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the task jobs, on Store.tasks and Store.taskChats.
 *
 *   POST   /api/core/tasks                      FormApi.createTask: stores the task under a new
 *                                               taskId, created by the session's user, active
 *   PUT    /api/core/tasks                      FormApi.updateTask: replaces the stored task's fields
 *   DELETE /api/core/tasks/{companyId}/{taskId} FormApi.deleteTask: revokes the task (inactive)
 *   POST   /api/core/tasks/creator/{companyId}  ChatApi.searchCreatorTasks: the runs of the body's
 *                                               taskIds in its taskStatuses and groupId, newest first,
 *                                               as [{groupChats: [...]}]
 *   POST   /api/core/tasks/user/{companyId}     ChatApi.searchUserTasks: the runs assigned to the
 *                                               session's user in the body's taskStatuses and groupId,
 *                                               marked assignedToMe (with showPendingItems, under the
 *                                               status "In Progress/Pending")
 * Both searches page with ?pageIndex= and ?pageSize=.
 *   GET    /api/core/company/employee/all/{companyId}  CompanyApi.getAllCompanyEmployees: the
 *                                               company's users as assignees {userId, name, email, phone}
 *   GET    /api/core/companies/masters/users/{companyId}/{masterId}  FormApi.getCompanyMasterUsers:
 *                                               the company's users whose id a row of the master
 *                                               (Store.masterRows) holds, as assignees {userId, name}
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class TaskEndpoints {

    private TaskEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/tasks", call -> {
            Store.User user = call.user();
            Map<String, Object> task = new LinkedHashMap<>(call.jsonMap());
            UUID taskId = UUID.randomUUID();
            task.put("taskId", taskId.toString());
            task.put("companyId", user.companyId.toString());
            task.put("createdBy", user.userId.toString());
            task.put("createdOn", System.currentTimeMillis());
            task.put("active", true);
            synchronized (store) {
                store.tasks.put(taskId, task);
            }
            return Envelope.ok("Task created", task);
        });

        server.route("PUT", "/api/core/tasks", call -> {
            call.user();
            Map<String, Object> body = call.jsonMap();
            synchronized (store) {
                Map<String, Object> task = store.tasks.get(uuid(body.get("taskId")));
                if (task == null) {
                    throw new Envelope.ApiError(404, 404, "No such task");
                }
                for (Map.Entry<String, Object> e : body.entrySet()) {
                    if (!e.getKey().equals("taskId") && !e.getKey().equals("createdBy") && !e.getKey().equals("createdOn")) {
                        task.put(e.getKey(), e.getValue());
                    }
                }
                return Envelope.ok("Task updated", new LinkedHashMap<>(task));
            }
        });

        server.route("DELETE", "/api/core/tasks/{companyId}/{taskId}", call -> {
            Store.User user = call.user();
            synchronized (store) {
                Map<String, Object> task = store.tasks.get(uuid(call.pathVar("taskId")));
                if (task == null || !user.companyId.toString().equals(call.pathVar("companyId"))) {
                    throw new Envelope.ApiError(404, 404, "No such task");
                }
                task.put("active", false);
                return Envelope.ok("Task revoked", null);
            }
        });

        server.route("POST", "/api/core/tasks/creator/{companyId}", call -> {
            call.user();
            Map<String, Object> body = call.jsonMap();
            List<Map<String, Object>> page = search(store, body, null, call);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("groupChats", page);
            List<Object> result = new ArrayList<>();
            result.add(answer);
            return Envelope.ok("Tasks", result);
        });

        server.route("GET", "/api/core/company/employee/all/{companyId}", call -> {
            Store.User user = call.user();
            if (!user.companyId.toString().equals(call.pathVar("companyId"))) {
                throw new Envelope.ApiError(403, 403, "Not a member of this company");
            }
            List<Map<String, Object>> employees = new ArrayList<>();
            for (Store.User u : store.users()) {
                if (u.companyId.equals(user.companyId)) {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("userId", u.userId.toString());
                    e.put("name", u.name);
                    e.put("email", u.email);
                    e.put("phone", u.phone);
                    employees.add(e);
                }
            }
            return Envelope.ok("Employees", employees);
        });

        server.route("GET", "/api/core/companies/masters/users/{companyId}/{masterId}", call -> {
            Store.User user = call.user();
            if (!user.companyId.toString().equals(call.pathVar("companyId"))) {
                throw new Envelope.ApiError(403, 403, "Not a member of this company");
            }
            List<Map<String, Object>> users = new ArrayList<>();
            synchronized (store) {
                List<Map<String, Object>> rows = store.masterRows(UUID.fromString(call.pathVar("masterId")));
                for (Store.User u : store.users()) {
                    boolean listed = rows.stream().anyMatch(row -> ((Map<?, ?>) row.get("data")).values().stream()
                            .anyMatch(v -> u.userId.toString().equals(String.valueOf(v))));
                    if (u.companyId.equals(user.companyId) && listed) {
                        Map<String, Object> e = new LinkedHashMap<>();
                        e.put("userId", u.userId.toString());
                        e.put("name", u.name);
                        users.add(e);
                    }
                }
            }
            return Envelope.ok("Master users", users);
        });

        server.route("POST", "/api/core/tasks/user/{companyId}", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            List<Map<String, Object>> runs = new ArrayList<>();
            for (Map<String, Object> found : search(store, body, user.userId.toString(), call)) {
                // The runs are the user's own; a pending-items search files the open ones under the
                // combined status the app lists them by.
                Map<String, Object> run = new LinkedHashMap<>(found);
                run.put("assignedToMe", true);
                if (Boolean.TRUE.equals(body.get("showPendingItems"))) {
                    run.put("taskStatus", "In Progress/Pending");
                }
                runs.add(run);
            }
            return Envelope.ok("Tasks", runs);
        });
    }

    /** The runs in the body's taskStatuses, groupId and (if given) taskIds, assigned to assignee if not null. */
    private static List<Map<String, Object>> search(Store store, Map<String, Object> body, String assignee,
            BackendServer.Call call) {
        Object statuses = body.get("taskStatuses");
        Object taskIds = body.get("taskIds");
        Object groupId = body.get("groupId");
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> chat : store.taskChats) {
                if (statuses instanceof List && !((List<?>) statuses).contains(chat.get("taskStatus"))) {
                    continue;
                }
                if (taskIds instanceof List && !((List<?>) taskIds).contains(String.valueOf(chat.get("taskId")))) {
                    continue;
                }
                if (groupId != null && !String.valueOf(groupId).equals(String.valueOf(chat.get("groupId")))) {
                    continue;
                }
                if (assignee != null && !(chat.get("assigneeIds") instanceof List
                        && ((List<?>) chat.get("assigneeIds")).contains(assignee))) {
                    continue;
                }
                found.add(chat);
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> c) -> ((Number) c.getOrDefault("serverTimestamp", 0L)).longValue()).reversed());
        int size = call.query("pageSize") == null ? found.size() : Integer.parseInt(call.query("pageSize"));
        int from = call.query("pageIndex") == null ? 0 : Integer.parseInt(call.query("pageIndex")) * size;
        return new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
    }

    private static UUID uuid(Object value) {
        try {
            return value == null ? null : UUID.fromString(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
