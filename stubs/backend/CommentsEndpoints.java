/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the colleagues a chat is forwarded to, the comments on a chat or post (kept in
 * Store.comments), the delivery status of a chat (kept in Store.entityStatuses).
 *
 *   POST /api/core/chat/comment                     ChatApi.postComment: {groupId, chatId,
 *                                                   commentText, formattedText?, parentId?, hash}
 *                                                   by a member of the group -> the comment
 *   POST /api/core/comments                         SocialService.postComment: {entityId, nodeId,
 *                                                   entityType, commentText, hash} -> the comment
 *   GET  /api/core/comments/{entityId}              SocialService.getComments: the comments of the
 *                                                   chat or post, oldest first
 *   A comment without text is refused (400), one whose hash was already stored too (409, which
 *   the app's SendCommentJob reads as "already exists"), a reply to an unknown comment (404).
 *   GET  /api/core/company/employees/               CompanyApi.searchCompanyEmployees (?searchText):
 *                                                   the caller's colleagues (same company, not the
 *                                                   caller) whose name, email or phone holds the
 *                                                   text (any case), by name
 *   POST /api/core/entityDeliveryStatus             ChatApi.createEntityDeliveryStatus: the caller's
 *                                                   DELIVERED / SEEN / OPENED for an entity; a
 *                                                   status never steps back down that ladder
 *   GET  /api/core/entityDeliveryStatus/{entityId}/ ChatApi.getEntityDeliveryStatus (?entityType,
 *                                                   ?groupId): every other user's status of the
 *                                                   entity, as EntityInfo {userIdentifier ...}
 *
 * Only members of the group read or write its statuses (403 otherwise).
 */
package backend;

import static backend.Envelope.string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class CommentsEndpoints {

    /** The status ladder: each one counts as every one before it. */
    static final List<String> LADDER = Arrays.asList("DELIVERED", "SEEN", "OPENED");

    private CommentsEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("GET", "/api/core/company/employees", call -> {
            Store.User caller = call.user();
            String text = call.query("searchText") == null ? "" : call.query("searchText").toLowerCase(Locale.ROOT);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : store.users()) {
                if (!u.companyId.equals(caller.companyId) || u.userId.equals(caller.userId)) {
                    continue;
                }
                if (contains(u.name, text) || contains(u.email, text) || contains(u.phone, text)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userId", u.userId.toString());
                    m.put("name", u.name);
                    m.put("phone", u.phone);
                    m.put("officialEmail", u.email);
                    m.put("companyId", u.companyId.toString());
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing(m -> String.valueOf(m.get("name"))));
            return Envelope.ok("Employees", list);
        });

        server.route("POST", "/api/core/chat/comment", call -> {
            Store.User caller = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, caller, string(body.get("groupId")));
            Store.Comment c = comment(store, caller, body);
            c.groupId = group.groupId;
            c.chatId = uuid(string(body.get("chatId")));
            return Envelope.ok("Comment added", save(store, c));
        });

        server.route("POST", "/api/core/comments", call -> {
            Store.User caller = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Comment c = comment(store, caller, body);
            c.entityId = string(body.get("entityId"));
            c.nodeId = string(body.get("nodeId"));
            c.entityType = string(body.get("entityType"));
            if (c.entityId == null) {
                throw new Envelope.ApiError(400, 400, "Post is required");
            }
            return Envelope.ok("Comment added", save(store, c));
        });

        server.route("GET", "/api/core/comments/{entityId}", call -> {
            call.user();
            String id = call.pathVar("entityId");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                for (Store.Comment c : store.comments) {
                    if (id.equals(c.entityId) || (c.chatId != null && id.equals(c.chatId.toString()))) {
                        list.add(commentJson(store, c));
                    }
                }
            }
            return Envelope.ok("Comments", list);
        });

        server.route("POST", "/api/core/entityDeliveryStatus", call -> {
            Store.User caller = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, caller, String.valueOf(body.get("groupId")));
            String status = String.valueOf(body.get("status"));
            if (!LADDER.contains(status)) {
                throw new Envelope.ApiError(400, 400, "Invalid status");
            }
            UUID entityId = uuid(String.valueOf(body.get("entityId")));
            synchronized (store) {
                Store.EntityStatus found = null;
                for (Store.EntityStatus s : store.entityStatuses) {
                    if (s.entityId.equals(entityId) && s.userId.equals(caller.userId)) {
                        found = s;
                    }
                }
                if (found == null) {
                    found = new Store.EntityStatus();
                    found.entityId = entityId;
                    found.userId = caller.userId;
                    found.groupId = group.groupId;
                    found.entityType = body.get("entityType") == null ? null : String.valueOf(body.get("entityType"));
                    store.entityStatuses.add(found);
                }
                if (found.status == null || LADDER.indexOf(status) > LADDER.indexOf(found.status)) {
                    found.status = status;
                    found.timestamp = System.currentTimeMillis();
                }
                return Envelope.ok("Status saved", statusJson(store, found));
            }
        });

        server.route("GET", "/api/core/entityDeliveryStatus/{entityId}", call -> {
            Store.User caller = call.user();
            memberGroup(store, caller, call.query("groupId"));
            UUID entityId = uuid(call.pathVar("entityId"));
            String type = call.query("entityType");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                for (Store.EntityStatus s : store.entityStatuses) {
                    if (s.entityId.equals(entityId) && !s.userId.equals(caller.userId)
                            && (type == null || s.entityType == null || type.equals(s.entityType))) {
                        list.add(statusJson(store, s));
                    }
                }
            }
            return Envelope.ok("Statuses", list);
        });
    }

    /** A new comment by the caller from the body's text, mention template, reply and hash. */
    private static Store.Comment comment(Store store, Store.User caller, Map<String, Object> body) {
        String text = string(body.get("commentText"));
        if (text == null || text.trim().isEmpty()) {
            throw new Envelope.ApiError(400, 400, "Comment text is required");
        }
        Store.Comment c = new Store.Comment();
        c.fromUserId = caller.userId;
        c.commentText = text;
        c.formattedText = body.get("formattedText");
        c.hash = string(body.get("hash"));
        c.parentId = body.get("parentId") == null ? null : uuid(string(body.get("parentId")));
        return c;
    }

    private static Map<String, Object> save(Store store, Store.Comment c) {
        synchronized (store) {
            for (Store.Comment other : store.comments) {
                if (c.hash != null && c.hash.equals(other.hash)) {
                    throw new Envelope.ApiError(409, 409, "Comment already exists");
                }
            }
            if (c.parentId != null && store.comments.stream().noneMatch(o -> o.commentId.equals(c.parentId)
                    && java.util.Objects.equals(o.chatId, c.chatId) && java.util.Objects.equals(o.entityId, c.entityId))) {
                throw new Envelope.ApiError(404, 404, "Comment not found");
            }
            c.serverTimeStamp = System.currentTimeMillis();
            store.comments.add(c);
            return commentJson(store, c);
        }
    }

    private static Map<String, Object> commentJson(Store store, Store.Comment c) {
        Store.User from = store.user(c.fromUserId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", c.commentId.toString());
        m.put("chatId", c.chatId == null ? null : c.chatId.toString());
        m.put("groupId", c.groupId == null ? null : c.groupId.toString());
        m.put("entityId", c.entityId);
        m.put("nodeId", c.nodeId);
        m.put("entityType", c.entityType);
        m.put("fromUserId", c.fromUserId.toString());
        m.put("fromPhone", from == null ? null : from.phone);
        m.put("name", from == null ? null : from.name);
        m.put("commentText", c.commentText);
        m.put("formattedText", c.formattedText);
        m.put("parentId", c.parentId == null ? null : c.parentId.toString());
        m.put("hash", c.hash);
        m.put("serverTimeStamp", c.serverTimeStamp);
        return m;
    }

    private static boolean contains(String value, String text) {
        return text.isEmpty() || (value != null && value.toLowerCase(Locale.ROOT).contains(text));
    }

    static Store.Group memberGroup(Store store, Store.User user, String groupId) {
        Store.Group group = groupId == null ? null : store.group(uuid(groupId));
        if (group == null) {
            throw new Envelope.ApiError(404, 404, "Group not found");
        }
        if (!group.memberIds.contains(user.userId)) {
            throw new Envelope.ApiError(403, 403, "You are not a member of this group");
        }
        return group;
    }

    static UUID uuid(String value) {
        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException e) {
            throw new Envelope.ApiError(400, 400, "Invalid id");
        }
    }

    private static Map<String, Object> statusJson(Store store, Store.EntityStatus s) {
        Store.User user = store.user(s.userId);
        Map<String, Object> who = new LinkedHashMap<>();
        who.put("userId", s.userId.toString());
        who.put("name", user == null ? null : user.name);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("entityId", s.entityId.toString());
        m.put("entityType", s.entityType);
        m.put("groupId", s.groupId.toString());
        m.put("status", s.status);
        m.put("timestamp", s.timestamp);
        m.put("userIdentifier", who);
        m.put("userName", user == null ? null : user.name);
        return m;
    }
}
