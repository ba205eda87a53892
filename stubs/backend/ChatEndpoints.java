/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * part P03's conversation jobs, on the chats the Store holds (Store.chats, oldest first).
 *
 *   POST /api/core/chat/group                  ChatApi.createGroupChat: a member's chat to the group
 *                                              {text, type, mode, groupId, hash, media, poll, ...};
 *                                              a repeat of a hash already stored answers that chat
 *   GET  /api/core/groups/chats/{groupId}      ChatApi.getGroupChats: the group's latest PAGE chats
 *                                              sent before ?timestamp= (any when absent), oldest first
 *
 *   DELETE /api/core/chats/{groupId}/{chatId}   ChatApi.deleteGroupChat: the sender deletes a chat for
 *                                              everyone; it stays in the history, archived
 *
 * The members' delivery receipts (POST /api/core/entityDeliveryStatus) are CommentsEndpoints'.
 *
 * A chat is the JSON the app reads as ModelChat: chatId, groupId, fromUserId, senderName,
 * senderPhone, text, type, mode, hash, serverTimestamp, status "SENT" and what the request carried.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ChatEndpoints {

    /** The most chats one history request answers. */
    static final int PAGE = 50;

    private ChatEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/chat/group", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, user, string(body.get("groupId")));
            String text = string(body.get("text"));
            if (body.get("type") == null) {
                throw new Envelope.ApiError(400, 400, "Chat type required");
            }
            synchronized (store) {
                Map<String, Object> sent = byHash(store, string(body.get("hash")));
                if (sent != null) {
                    return Envelope.ok("Chat", sent);
                }
                Map<String, Object> chat = newChat(user, body);
                chat.put("groupId", group.groupId.toString());
                chat.put("text", text);
                store.chats.add(chat);
                return Envelope.ok("Chat created", chat);
            }
        });

        server.route("GET", "/api/core/groups/chats/{groupId}", call -> {
            Store.User user = call.user();
            Store.Group group = memberGroup(store, user, call.pathVar("groupId"));
            long before = call.query("timestamp") == null ? Long.MAX_VALUE : Long.parseLong(call.query("timestamp"));
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> chat : store.chats) {
                    if (group.groupId.toString().equals(chat.get("groupId"))
                            && ((Number) chat.get("serverTimestamp")).longValue() < before) {
                        page.add(chat);
                    }
                }
            }
            return Envelope.ok("Chats", new ArrayList<>(page.subList(Math.max(0, page.size() - PAGE), page.size())));
        });
    }

    /**
     * The receipts the chat's members sent (ChatApi.createEntityDeliveryStatus, kept by
     * CommentsEndpoints), by user id.
     */
    public static Map<String, Object> deliveryStatus(Store store, Map<String, Object> chat) {
        Map<String, Object> receipts = new LinkedHashMap<>();
        synchronized (store) {
            for (Store.EntityStatus s : store.entityStatuses) {
                if (s.entityId.toString().equals(chat.get("chatId"))) {
                    receipts.put(s.userId.toString(), s.status);
                }
            }
        }
        return receipts;
    }

    /** Stores a text chat of the user in the group, as if sent before, and returns it (for seeding). */
    public static Map<String, Object> addGroupChat(Store store, Store.Group group, Store.User from, String text) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "TEXT");
        body.put("mode", "CHAT");
        body.put("hash", UUID.randomUUID().toString());
        Map<String, Object> chat = newChat(from, body);
        chat.put("groupId", group.groupId.toString());
        chat.put("text", text);
        synchronized (store) {
            store.chats.add(chat);
        }
        return chat;
    }

    /** The stored chats of the group, oldest first. */
    public static List<Map<String, Object>> groupChats(Store store, Store.Group group) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> chat : store.chats) {
                if (group.groupId.toString().equals(chat.get("groupId"))) {
                    list.add(chat);
                }
            }
        }
        return list;
    }

    private static Map<String, Object> newChat(Store.User from, Map<String, Object> body) {
        Map<String, Object> chat = new LinkedHashMap<>(body);
        chat.remove("possibleDuplicate");
        chat.put("chatId", UUID.randomUUID().toString());
        chat.put("fromUserId", from.userId.toString());
        chat.put("senderName", from.name);
        chat.put("senderPhone", from.phone);
        chat.put("status", "SENT");
        chat.put("serverTimestamp", uniqueNow());
        return chat;
    }

    private static long lastTimestamp;

    /** Now in milliseconds, later than every chat stored before (chats page by their timestamps). */
    private static synchronized long uniqueNow() {
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        return lastTimestamp;
    }

    private static Map<String, Object> byHash(Store store, String hash) {
        if (hash == null) {
            return null;
        }
        for (Map<String, Object> chat : store.chats) {
            if (hash.equals(chat.get("hash"))) {
                return chat;
            }
        }
        return null;
    }

    /** The group of the id, which the user has to be a member of (404 otherwise, as for a group). */
    static Store.Group memberGroup(Store store, Store.User user, String groupId) {
        Store.Group group = null;
        try {
            group = groupId == null ? null : store.group(UUID.fromString(groupId));
        } catch (IllegalArgumentException e) {
            throw new Envelope.ApiError(400, 400, "Invalid id: " + groupId);
        }
        if (group == null || !group.memberIds.contains(user.userId)) {
            throw new Envelope.ApiError(404, 404, "Group not found");
        }
        return group;
    }

    static String string(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    // Part P03: the actions on a conversation's chats (registered by BackendServer after register).

    static void registerActions(BackendServer server) {
        Store store = server.store();

        server.route("DELETE", "/api/core/chats/{groupId}/{chatId}", call -> {
            Store.User user = call.user();
            Store.Group group = memberGroup(store, user, call.pathVar("groupId"));
            synchronized (store) {
                Map<String, Object> chat = groupChat(store, group, call.pathVar("chatId"));
                if (!user.userId.toString().equals(chat.get("fromUserId"))) {
                    throw new Envelope.ApiError(403, 403, "Only its sender can delete this chat");
                }
                chat.put("archived", true);
                return Envelope.ok("Chat deleted", chat);
            }
        });
    }

    /** The stored chat of the group with the id (404 otherwise); the caller holds the store's lock. */
    private static Map<String, Object> groupChat(Store store, Store.Group group, String chatId) {
        for (Map<String, Object> chat : store.chats) {
            if (String.valueOf(chat.get("chatId")).equals(chatId) && group.groupId.toString().equals(String.valueOf(chat.get("groupId")))) {
                return chat;
            }
        }
        throw new Envelope.ApiError(404, 404, "Chat not found");
    }
}
