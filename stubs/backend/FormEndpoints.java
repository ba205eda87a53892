/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * forms and their answers, from FormApi and ChatApi.
 *
 *   POST   /api/core/form                                         FormApi.createForm: a new form of a group
 *   GET    /api/core/form/{groupId}/{formId}                      FormApi.getForm: a stored form of the user's group
 *   GET    /api/core/form/public/{groupId}/{formId}               FormApi.getPublicForm: a public form, no login
 *   POST   /api/core/forms/answers                                FormApi.createFormAnswer: stores a new answer
 *   PUT    /api/core/forms/answers                                FormApi.updateFormAnswer: a new version of an answer
 *   POST   /api/core/form/answer/public                           FormApi.createPublicFormAnswer: an answer without login
 *   GET    /api/core/form/answer/{groupId}/{formId}/{answerId}    FormApi.getFormAnswer
 *   GET    /api/core/forms/answers/changes/{g}/{f}/{a}/{version}  FormApi.getFormAnswerVersion: the JSON patch
 *                                                                 from that version of the answer to the latest
 *   DELETE /api/core/form/answer/{groupId}/{formId}/{answerId}    ChatApi.deleteFormAnswer
 *
 * Forms reach the members' devices as the server sends them: a FORM_ADDED notification (addForm).
 * Save and create answer {formAnswer, groupChat}, the chat carrying the answer's summary as its text.
 */
package backend;

import static backend.Envelope.uuid;
import static backend.Envelope.memberGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.flipkart.zjsonpatch.JsonDiff;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FormEndpoints {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private FormEndpoints() {
    }

    /**
     * Stores a form of the group (schema: {title, order, properties}) and tells each member's
     * devices of it with a FORM_ADDED notification, as the server does when an admin adds a form.
     */
    public static Map<String, Object> addForm(Store store, Store.Group group, String name, Map<String, Object> schema) {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("formId", UUID.randomUUID().toString());
        form.put("groupId", group.groupId.toString());
        form.put("companyId", group.companyId.toString());
        form.put("name", name);
        form.put("schema", schema);
        form.put("hidden", false);
        form.put("archived", false);
        form.put("adminOnly", false);
        form.put("public", false);
        form.put("updatable", true);
        saveForm(store, group, form);
        return form;
    }

    static void saveForm(Store store, Store.Group group, Map<String, Object> form) {
        synchronized (store) {
            store.forms.put(UUID.fromString(String.valueOf(form.get("formId"))), form);
            for (UUID memberId : group.memberIds) {
                Store.User member = store.user(memberId);
                if (member == null) {
                    continue;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("groupId", group.groupId.toString());
                data.put("form", form);
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("notificationId", UUID.randomUUID());
                n.put("type", "FORM_ADDED");
                n.put("data", json(data));
                n.put("timestamp", System.currentTimeMillis());
                member.notifications.add(n);
            }
        }
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/form", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, user, string(body.get("groupId")));
            Object name = body.get("name");
            if (name == null || String.valueOf(name).trim().isEmpty()) {
                throw new Envelope.ApiError(422, 422, "Form name is required");
            }
            Map<String, Object> form = new LinkedHashMap<>(body);
            form.put("formId", UUID.randomUUID().toString());
            form.put("groupId", group.groupId.toString());
            form.put("companyId", group.companyId.toString());
            form.putIfAbsent("hidden", false);
            form.putIfAbsent("archived", false);
            form.putIfAbsent("adminOnly", false);
            saveForm(store, group, form);
            return Envelope.ok("Form created", form);
        });

        server.route("GET", "/api/core/form/{groupId}/{formId}", call -> {
            Store.User user = call.user();
            memberGroup(store, user, call.pathVar("groupId"));
            return Envelope.ok("Form", form(store, call.pathVar("groupId"), call.pathVar("formId")));
        });

        server.route("GET", "/api/core/form/public/{groupId}/{formId}", call -> {
            Map<String, Object> form = form(store, call.pathVar("groupId"), call.pathVar("formId"));
            if (!Boolean.TRUE.equals(form.get("public"))) {
                throw new Envelope.ApiError(403, 403, "This form is not public");
            }
            return Envelope.ok("Form", form);
        });

        server.route("POST", "/api/core/forms/answers", call -> {
            Store.User user = call.user();
            Map<String, Object> answer = call.jsonMap();
            memberGroup(store, user, string(answer.get("groupId")));
            return Envelope.ok("Form submitted", saveAnswer(store, user, answer, true));
        });

        server.route("PUT", "/api/core/forms/answers", call -> {
            Store.User user = call.user();
            Map<String, Object> answer = call.jsonMap();
            memberGroup(store, user, string(answer.get("groupId")));
            return Envelope.ok("Form updated", saveAnswer(store, user, answer, false));
        });

        server.route("POST", "/api/core/form/answer/public", call -> {
            Map<String, Object> answer = call.jsonMap();
            Map<String, Object> form = form(store, string(answer.get("groupId")), string(answer.get("formId")));
            if (!Boolean.TRUE.equals(form.get("public"))) {
                throw new Envelope.ApiError(403, 403, "This form is not public");
            }
            return Envelope.ok("Form submitted", saveAnswer(store, null, answer, true));
        });

        server.route("GET", "/api/core/form/answer/{groupId}/{formId}/{answerId}", call -> {
            Store.User user = call.user();
            memberGroup(store, user, call.pathVar("groupId"));
            return Envelope.ok("Form answer", latest(answer(store, call.pathVar("formId"), call.pathVar("answerId"))));
        });

        server.route("GET", "/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/{versionNumber}", call -> {
            Store.User user = call.user();
            memberGroup(store, user, call.pathVar("groupId"));
            Store.FormAnswer stored = answer(store, call.pathVar("formId"), call.pathVar("answerId"));
            int requested = Integer.parseInt(call.pathVar("versionNumber"));
            Map<String, Object> result = new LinkedHashMap<>();
            synchronized (store) {
                int last = stored.versions.size();
                int from = Math.max(1, Math.min(requested, last));
                JsonNode source = MAPPER.valueToTree(stored.versions.get(from - 1).get("answer"));
                JsonNode target = MAPPER.valueToTree(stored.versions.get(last - 1).get("answer"));
                result.put("diff", JsonDiff.asJson(source, target));
                result.put("versionNumber", last);
            }
            return Envelope.ok("Changes", result);
        });

        server.route("DELETE", "/api/core/form/answer/{groupId}/{formId}/{answerId}", call -> {
            Store.User user = call.user();
            memberGroup(store, user, call.pathVar("groupId"));
            Store.FormAnswer stored = answer(store, call.pathVar("formId"), call.pathVar("answerId"));
            synchronized (store) {
                if (!user.userId.equals(stored.createdBy) && !store.group(stored.groupId).adminIds.contains(user.userId)) {
                    throw new Envelope.ApiError(403, 403, "Only its creator or an admin can delete this answer");
                }
                store.formAnswers.remove(stored.answerId);
            }
            return Envelope.ok("Form answer deleted", null);
        });
    }

    /**
     * Stores the answer the app sent (a new one, or a new version of a stored one) and answers
     * what SendChatJob.processFormResponse reads: the answer and the chat that carries it.
     */
    static Map<String, Object> saveAnswer(Store store, Store.User user, Map<String, Object> sent, boolean create) {
        UUID answerId = uuid(string(sent.get("answerId")));
        UUID groupId = uuid(string(sent.get("groupId")));
        Map<String, Object> form = form(store, string(sent.get("groupId")), string(sent.get("formId")));
        if (!(sent.get("answer") instanceof Map) || ((Map<?, ?>) sent.get("answer")).isEmpty()) {
            throw new Envelope.ApiError(422, 422, "Form answer is empty");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> answer = new LinkedHashMap<>(sent);
        synchronized (store) {
            Store.FormAnswer stored = store.formAnswers.get(answerId);
            if (create && stored == null) {
                stored = new Store.FormAnswer(answerId, UUID.fromString(String.valueOf(form.get("formId"))), groupId,
                        user == null ? null : user.userId, now);
                store.formAnswers.put(answerId, stored);
            } else if (stored == null) {
                throw new Envelope.ApiError(404, 404, "Form answer not found");
            }
            answer.put("createdBy", stored.createdBy);
            answer.put("createdByName", user == null ? null : user.name);
            answer.put("createdOnTimeStamp", stored.createdOn);
            answer.put("name", form.get("name"));
            stored.versions.add(answer);
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("answerId", answerId);
        summary.put("formId", form.get("formId"));
        summary.put("groupId", groupId);
        summary.put("createdBy", answer.get("createdBy"));
        summary.put("name", form.get("name"));
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("chatId", answerId);
        chat.put("groupId", groupId);
        chat.put("fromUserId", answer.get("createdBy"));
        chat.put("senderName", answer.get("createdByName"));
        chat.put("type", "FORM");
        chat.put("status", "SENT");
        chat.put("text", json(summary));
        chat.put("formName", form.get("name"));
        chat.put("serverTimestamp", now);
        chat.put("hash", sent.get("hash"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("formAnswer", answer);
        result.put("groupChat", chat);
        return result;
    }

    static Map<String, Object> latest(Store.FormAnswer stored) {
        return stored.versions.get(stored.versions.size() - 1);
    }

    private static Map<String, Object> form(Store store, String groupId, String formId) {
        synchronized (store) {
            Map<String, Object> form = store.forms.get(uuid(formId));
            if (form == null || !String.valueOf(form.get("groupId")).equals(String.valueOf(uuid(groupId)))) {
                throw new Envelope.ApiError(404, 404, "Form not found");
            }
            return form;
        }
    }

    static Store.FormAnswer answer(Store store, String formId, String answerId) {
        synchronized (store) {
            Store.FormAnswer stored = store.formAnswers.get(uuid(answerId));
            if (stored == null || !stored.formId.equals(uuid(formId))) {
                throw new Envelope.ApiError(404, 404, "Form answer not found");
            }
            return stored;
        }
    }

    private static String json(Object o) {
        try {
            return MAPPER.writeValueAsString(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String string(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
