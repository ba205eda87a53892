/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoint of
 * the case view, on Store.formAnswers.
 *
 *   GET /api/core/groups/chats/hierarchy/{groupId}/{formId}/{answerId}  FormApi.getFormAnswerHierarchy:
 *        the answer's ancestors (its parent, the parent's parent ...), root first, each as the
 *        group chat of that answer carrying the answer (modelFormAnswer)
 *
 * An answer's parent is the parentAnswerIdentifier {formAnswerId, groupId, formId} it was saved with
 * (addAnswer stores one as the server does when a child form is filled from its parent's case).
 */
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CaseEndpoints {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private CaseEndpoints() {
    }

    /**
     * Stores an answer of the form by the user in the form's group, with the FORM chat that carries
     * it (ChatEndpoints.addFormChat), child of the parent answer if one is given.
     */
    @SuppressWarnings("unchecked")
    public static UUID addAnswer(Store store, Store.User user, Map<String, Object> form, Map<String, Object> answer, UUID parentId) {
        Map<String, Object> chat = ChatEndpoints.addFormChat(store, store.group(UUID.fromString(String.valueOf(form.get("groupId")))), user, form, answer);
        if (parentId != null) {
            synchronized (store) {
                Store.FormAnswer parent = store.formAnswers.get(parentId);
                Map<String, Object> identifier = new LinkedHashMap<>();
                identifier.put("formAnswerId", parentId.toString());
                identifier.put("groupId", parent.groupId.toString());
                identifier.put("formId", parent.formId.toString());
                ((Map<String, Object>) chat.get("modelFormAnswer")).put("parentAnswerIdentifier", identifier);
            }
        }
        return UUID.fromString(String.valueOf(chat.get("chatId")));
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("GET", "/api/core/groups/chats/hierarchy/{groupId}/{formId}/{answerId}", call -> {
            Store.User user = call.user();
            Envelope.memberGroup(store, user, call.pathVar("groupId"));
            List<Object> chats = new ArrayList<>();
            synchronized (store) {
                Store.FormAnswer stored = store.formAnswers.get(UUID.fromString(call.pathVar("answerId")));
                if (stored == null || !stored.formId.toString().equals(call.pathVar("formId"))) {
                    throw new Envelope.ApiError(404, 404, "Form answer not found");
                }
                Object parent = stored.answer() == null ? null : latest(stored).get("parentAnswerIdentifier");
                while (parent instanceof Map) {
                    Store.FormAnswer up = store.formAnswers.get(UUID.fromString(String.valueOf(((Map<?, ?>) parent).get("formAnswerId"))));
                    if (up == null) {
                        break;
                    }
                    Map<String, Object> chat = new LinkedHashMap<>();
                    chat.put("chatId", up.answerId.toString());
                    chat.put("groupId", up.groupId.toString());
                    chat.put("fromUserId", String.valueOf(up.createdBy));
                    chat.put("type", "FORM");
                    chat.put("status", "SENT");
                    chat.put("serverTimestamp", up.createdOn);
                    Map<String, Object> summary = new LinkedHashMap<>();
                    summary.put("answerId", up.answerId.toString());
                    summary.put("formId", up.formId.toString());
                    summary.put("groupId", up.groupId.toString());
                    summary.put("createdBy", String.valueOf(up.createdBy));
                    summary.put("name", latest(up).get("name"));
                    chat.put("text", MAPPER.writeValueAsString(summary));
                    chat.put("formName", latest(up).get("name"));
                    chat.put("modelFormAnswer", latest(up));
                    chats.add(0, chat);
                    parent = latest(up).get("parentAnswerIdentifier");
                }
            }
            return Envelope.ok("Hierarchy", chats);
        });
    }

    private static Map<String, Object> latest(Store.FormAnswer stored) {
        return stored.versions.get(stored.versions.size() - 1);
    }
}
