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
 *   POST   /api/core/workflows/status/{c}/{g}/{f}/{a}             FormApi.updateWorkflowStatus: takes an
 *                                                                 action the answer offers in its status;
 *                                                                 the answer moves to the action's value
 *   POST   /api/core/workflows/assignees/{c}/{g}/{f}/{a}          FormApi.addWorkflowAssignees: an ASSIGN
 *                                                                 action {actionValue, assignees}; the answer
 *                                                                 moves to its value, with the assignees as its
 *                                                                 currentAssignees
 *   GET    /api/core/forms/answers/otp/{groupId}/{formId}         AuthApi.getFormAnswerEmail / getFormOtp: sends
 *                                                                 (stores) a code to a field's email= or phone=,
 *                                                                 and a session of the check in its header
 *   POST   /api/core/forms/answers/otp/{groupId}/{formId}         AuthApi.submitEmailFormOtp / submitFormOtp:
 *                                                                 200 if the code of that session is right
 *   GET    /api/core/form/answer/html/{g}/{f}/{a}                 FormApi.getFormAnswerHtml: the latest
 *                                                                 answer as an HTML table of the form's fields
 *   POST   /api/core/workflows/payments/order                     FormApi.createPaymentOrder: a payment order
 *                                                                 for a payment action the answer offers
 *                                                                 (its "amount"), kept in Store.paymentOrders
 *   POST   /api/core/workflows/payments/verify                    FormApi.verifyPayment: the answer is PAID
 *                                                                 (and moves to the action's value) once the
 *                                                                 gateway captured that payment of the order
 *
 * A form with a workflow (Store.workflows) gives its answers a status, starting at the workflow's
 * first, and the action buttons of that status (ModelFormAnswer.actionButtons).
 * Forms reach the members' devices as the server sends them: a FORM_ADDED notification (addForm);
 * a submitted or updated answer reaches the group's other members as FORM_ANSWER_SUBMITTED/UPDATED.
 * Save and create answer {formAnswer, groupChat}, the chat carrying the answer's summary as its text.
 */
package backend;

import static backend.Envelope.string;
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

    /** Stores an answer of the form by the user (answer: the field values), as a submission does. */
    public static Store.FormAnswer addAnswer(Store store, Map<String, Object> form, Store.User user, Map<String, Object> answer) {
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("answerId", UUID.randomUUID().toString());
        sent.put("formId", form.get("formId"));
        sent.put("groupId", form.get("groupId"));
        sent.put("answer", answer);
        saveAnswer(store, user, sent, true);
        return store.formAnswers.get(UUID.fromString((String) sent.get("answerId")));
    }

    static void saveForm(Store store, Store.Group group, Map<String, Object> form) {
        // The fields its answers' previews may show (the schema's fields in order, but sections and
        // labels), as ModelForm reads them; all are shown until a member chooses fewer.
        List<Map<String, Object>> options = new ArrayList<>();
        Map<?, ?> schema = (Map<?, ?>) form.get("schema");
        Map<?, ?> properties = schema == null ? null : (Map<?, ?>) schema.get("properties");
        for (Object key : schema == null || !(schema.get("order") instanceof List) ? new ArrayList<>() : (List<?>) schema.get("order")) {
            Map<?, ?> field = properties == null ? null : (Map<?, ?>) properties.get(key);
            if (field != null && !"section".equals(field.get("description")) && !"label".equals(field.get("description"))) {
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("firstFieldKey", key);
                option.put("firstFieldName", field.get("title"));
                option.put("firstFieldDescription", field.get("description"));
                option.put("enumList", field.get("enum"));
                option.put("localisationMap", field.get("localisationMap"));
                options.add(option);
            }
        }
        form.putIfAbsent("allPreviewFieldOptionList", options);
        form.putIfAbsent("previewFieldList", options);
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

    static final String FORM_OTP_SESSION_HEADER = "x-callevik-formanswer-otp-session-id";

    /** The email or phone number whose code a form field asks for or checks. */
    private static String otpAddress(BackendServer.Call call) {
        String address = call.query("email") != null ? call.query("email") : call.query("phone");
        if (address == null) {
            throw new Envelope.ApiError(400, 400, "email or phone required");
        }
        return address;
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

        server.route("GET", "/api/core/forms/answers/otp/{groupId}/{formId}", call -> {
            Store.User user = call.user();
            memberGroup(store, user, call.pathVar("groupId"));
            String address = otpAddress(call);
            if (store.issueOtp(address, System.currentTimeMillis()) == null) {
                throw new Envelope.ApiError(429, 429, "OTP limit reached, try again after 10 minutes");
            }
            call.answerHeader(FORM_OTP_SESSION_HEADER, store.openLoginSession(user));
            return Envelope.ok("OTP sent successfully", null);
        });

        server.route("POST", "/api/core/forms/answers/otp/{groupId}/{formId}", call -> {
            Store.User user = call.user();
            String address = otpAddress(call);
            Store.User asked = store.userForLoginSession(call.header(FORM_OTP_SESSION_HEADER));
            if (asked == null || !asked.userId.equals(user.userId)
                    || !store.checkOtp(address, call.query("otp"), System.currentTimeMillis())) {
                throw new Envelope.ApiError(422, 1102, "Invalid OTP");
            }
            store.consumeOtp(address);
            return Envelope.ok("OTP verified", null);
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

        server.route("POST", "/api/core/workflows/status/{companyId}/{groupId}/{formId}/{answerId}",
                call -> takeAction(store, call, call.jsonMap(), null));

        server.route("POST", "/api/core/workflows/assignees/{companyId}/{groupId}/{formId}/{answerId}", call -> {
            Map<String, Object> body = call.jsonMap();
            List<Object> assignees = new ArrayList<>();
            if (body.get("assignees") instanceof List) {
                for (Object a : (List<?>) body.get("assignees")) {
                    Object id = a instanceof Map ? ((Map<?, ?>) a).get("assignee") : null;
                    if (store.user(uuid(string(id))) == null) {
                        throw new Envelope.ApiError(422, 422, "No such assignee");
                    }
                    assignees.add(id);
                }
            }
            if (assignees.isEmpty() || !(body.get("actionValue") instanceof Map)) {
                throw new Envelope.ApiError(400, 400, "An action and its assignees are required");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> action = (Map<String, Object>) body.get("actionValue");
            return takeAction(store, call, action, assignees);
        });

        server.route("POST", "/api/core/workflows/payments/order", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            memberGroup(store, user, string(body.get("groupId")));
            Map<String, Object> form = form(store, string(body.get("groupId")), string(body.get("formId")));
            Store.FormAnswer stored = answer(store, string(body.get("formId")), string(body.get("answerId")));
            Map<?, ?> button = (Map<?, ?>) body.get("actionButton");
            Map<String, Object> order = new LinkedHashMap<>();
            synchronized (store) {
                Map<String, Object> action = offered(store, stored, button == null ? null : button.get("actionId"));
                order.put("orderId", "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
                order.put("answerId", stored.answerId.toString());
                order.put("actionId", action.get("actionId"));
                order.put("key", "rzp_test_standin");
                order.put("name", form.get("name"));
                order.put("description", action.get("actionText"));
                order.put("currency", "INR");
                order.put("amount", action.get("amount"));
                order.put("prefillEmail", user.email);
                order.put("prefillContact", user.phone);
                order.put("retry", false);
                store.paymentOrders.put((String) order.get("orderId"), order);
            }
            return Envelope.ok("Order created", order);
        });

        server.route("POST", "/api/core/workflows/payments/verify", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            UUID groupId = memberGroup(store, user, string(body.get("groupId"))).groupId;
            Map<String, Object> form = form(store, string(body.get("groupId")), string(body.get("formId")));
            Store.FormAnswer stored = answer(store, string(body.get("formId")), string(body.get("answerId")));
            Map<String, Object> answer;
            synchronized (store) {
                Map<String, Object> order = store.paymentOrders.get(string(body.get("orderId")));
                if (order == null || !stored.answerId.toString().equals(order.get("answerId"))) {
                    throw new Envelope.ApiError(404, 404, "Payment order not found");
                }
                if (order.get("paymentId") == null || !order.get("paymentId").equals(body.get("paymentId"))) {
                    throw new Envelope.ApiError(422, 422, "The payment is not captured");
                }
                Map<String, Object> action = offered(store, stored, order.get("actionId"));
                answer = new LinkedHashMap<>(latest(stored));
                answer.put("paymentStatus", "PAID");
                if (action.get("value") != null) {
                    answer.put("status", action.get("value"));
                    answer.put("actionButtons", store.workflows.get(stored.formId).get(string(action.get("value"))));
                }
                stored.versions.add(answer);
            }
            return Envelope.ok("Payment verified", reply(form, answer, groupId, stored.answerId, System.currentTimeMillis(), null));
        });

        server.route("GET", "/api/core/form/answer/html/{groupId}/{formId}/{answerId}", call -> {
            Store.User user = call.user();
            memberGroup(store, user, call.pathVar("groupId"));
            Map<String, Object> form = form(store, call.pathVar("groupId"), call.pathVar("formId"));
            Store.FormAnswer stored = answer(store, call.pathVar("formId"), call.pathVar("answerId"));
            Map<?, ?> schema = (Map<?, ?>) form.get("schema");
            Map<?, ?> properties = (Map<?, ?>) schema.get("properties");
            StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(form.get("name"))).append("</h1><table>");
            synchronized (store) {
                for (Object key : (List<?>) schema.get("order")) {
                    Map<?, ?> field = (Map<?, ?>) properties.get(key);
                    html.append("<tr><th>").append(escape(field.get("title"))).append("</th><td>")
                            .append(escape(stored.answer().get(String.valueOf(key)))).append("</td></tr>");
                }
            }
            return Envelope.ok("Form answer", html.append("</table></body></html>").toString());
        });
    }

    /**
     * Stores the answer the app sent (a new one, or a new version of a stored one) and answers
     * what SendChatJob.processFormResponse reads: the answer and the chat that carries it.
     */
    private static Map<String, Object> saveAnswer(Store store, Store.User user, Map<String, Object> sent, boolean create) {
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
            Map<String, List<Map<String, Object>>> workflow = store.workflows.get(stored.formId);
            if (workflow != null) {
                String status = stored.versions.isEmpty() ? workflow.keySet().iterator().next() : string(latest(stored).get("status"));
                answer.put("status", status);
                answer.put("actionButtons", workflow.get(status));
            }
            answer.put("createdBy", stored.createdBy);
            answer.put("createdByName", user == null ? null : user.name);
            answer.put("createdOnTimeStamp", stored.createdOn);
            answer.put("createdOn", stored.createdOn);
            answer.put("name", form.get("name"));
            stored.versions.add(answer);
        }
        Map<String, Object> result = reply(form, answer, groupId, answerId, now, sent.get("hash"));
        // The group's other members' devices are told of the answer, with the answer and its chat.
        synchronized (store) {
            for (UUID memberId : store.group(groupId).memberIds) {
                Store.User member = store.user(memberId);
                if (member != null && (user == null || !member.userId.equals(user.userId))) {
                    Map<String, Object> n = new LinkedHashMap<>();
                    n.put("notificationId", UUID.randomUUID());
                    n.put("type", create ? "FORM_ANSWER_SUBMITTED" : "FORM_ANSWER_UPDATED");
                    n.put("data", json(result));
                    n.put("timestamp", now);
                    member.notifications.add(n);
                }
            }
        }
        return result;
    }

    /**
     * Takes an action the answer offers in its status: the answer moves to the action's value
     * (with the assignees an ASSIGN action hands it to).
     */
    private static Map<String, Object> takeAction(Store store, BackendServer.Call call, Map<String, Object> value,
            List<Object> assignees) throws java.io.IOException {
        Store.User user = call.user();
        UUID groupId = memberGroup(store, user, call.pathVar("groupId")).groupId;
        Map<String, Object> form = form(store, call.pathVar("groupId"), call.pathVar("formId"));
        Store.FormAnswer stored = answer(store, call.pathVar("formId"), call.pathVar("answerId"));
        long now = System.currentTimeMillis();
        Map<String, Object> answer;
        synchronized (store) {
            Map<String, List<Map<String, Object>>> workflow = store.workflows.get(stored.formId);
            Map<String, Object> last = latest(stored);
            List<Map<String, Object>> offered = workflow == null ? null : workflow.get(string(last.get("status")));
            if (offered == null || offered.stream().noneMatch(a -> String.valueOf(a.get("actionType")).equals(value.get("actionType"))
                    && String.valueOf(a.get("value")).equals(value.get("value")))) {
                throw new Envelope.ApiError(422, 422, "This action is not available for the answer");
            }
            answer = new LinkedHashMap<>(last);
            if (value.get("answer") instanceof Map) {
                answer.put("answer", value.get("answer"));
            }
            answer.put("status", value.get("value"));
            answer.put("remark", value.get("remark"));
            if (assignees != null) {
                answer.put("currentAssignees", assignees);
            }
            answer.put("actionButtons", workflow.get(string(value.get("value"))));
            stored.versions.add(answer);
        }
        return Envelope.ok("Status updated", reply(form, answer, groupId, stored.answerId, now, null));
    }

    /** What SendChatJob.processFormResponse reads of a saved answer: the answer and the chat that carries it. */
    private static Map<String, Object> reply(Map<String, Object> form, Map<String, Object> answer, UUID groupId, UUID answerId, long now, Object hash) {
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
        chat.put("hash", hash);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("formAnswer", answer);
        result.put("groupChat", chat);
        return result;
    }

    private static Map<String, Object> latest(Store.FormAnswer stored) {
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

    private static Store.FormAnswer answer(Store store, String formId, String answerId) {
        synchronized (store) {
            Store.FormAnswer stored = store.formAnswers.get(uuid(answerId));
            if (stored == null || !stored.formId.equals(uuid(formId))) {
                throw new Envelope.ApiError(404, 404, "Form answer not found");
            }
            return stored;
        }
    }

    /** The action of that id that the answer offers in its status (the form's workflow); 422 if none. */
    private static Map<String, Object> offered(Store store, Store.FormAnswer stored, Object actionId) {
        Map<String, List<Map<String, Object>>> workflow = store.workflows.get(stored.formId);
        List<Map<String, Object>> actions = workflow == null ? null : workflow.get(string(latest(stored).get("status")));
        return (actions == null ? new ArrayList<Map<String, Object>>() : actions).stream()
                .filter(a -> String.valueOf(a.get("actionId")).equals(String.valueOf(actionId))).findFirst()
                .orElseThrow(() -> new Envelope.ApiError(422, 422, "This action is not available for the answer"));
    }

    private static String escape(Object o) {
        return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String json(Object o) {
        try {
            return MAPPER.writeValueAsString(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
