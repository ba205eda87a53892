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

    // ---- conversation tools: a chat fetched on its own, received media, payment in a chat ----

    /*
     *   GET  /api/core/groups/chats/{groupId}/{chatId}   ChatApi.getChat: one stored chat of a group
     *                                                    the caller is a member of (a row the device
     *                                                    holds as NOT_SYNCED_CHAT fetches it)
     *   GET  /blob/{blobId}                              a stored file's bytes (a chat's media url)
     *   POST /api/core/workflows/payments/order          FormApi.createPaymentOrder: a checkout order
     *                                                    (Store.chatPaymentOrders) for the payment
     *                                                    button's value (its amount) on a stored answer
     *   POST /api/core/workflows/payments/verify         FormApi.verifyPayment: unpaid (402) unless the
     *                                                    gateway took the order's money with that payment
     *                                                    id (payOrder); then the answer's new version is
     *                                                    paymentStatus SUCCESS, without the button ->
     *                                                    {formAnswer, groupChat}
     */
    static void registerTools(BackendServer server) {
        Store store = server.store();

        server.route("GET", "/api/core/groups/chats/{groupId}/{chatId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            synchronized (store) {
                for (Map<String, Object> chat : store.chats) {
                    if (group.groupId.toString().equals(chat.get("groupId")) && call.pathVar("chatId").equals(chat.get("chatId"))) {
                        return Envelope.ok("Chat", chat);
                    }
                }
            }
            throw new Envelope.ApiError(404, 404, "Chat not found");
        });

        server.route("POST", "/api/core/workflows/payments/order", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            memberGroup(store, user, string(body.get("groupId")));
            Store.FormAnswer answer = FormEndpoints.answer(store, string(body.get("formId")), string(body.get("answerId")));
            Map<?, ?> value = (Map<?, ?>) body.get("actionValue");
            synchronized (store) {
                Map<String, Object> latest = FormEndpoints.latest(answer);
                Store.ChatPaymentOrder order = new Store.ChatPaymentOrder();
                order.answerId = answer.answerId;
                order.userId = user.userId;
                try {
                    order.amount = Math.round(Double.parseDouble(string(value == null ? null : value.get("value"))) * 100);
                } catch (RuntimeException e) {
                    throw new Envelope.ApiError(400, 400, "The payment button has no amount");
                }
                store.chatPaymentOrders.add(order);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("key", "rzp_test_" + store.group(answer.groupId).companyId.toString().substring(0, 8));
                m.put("name", store.group(answer.groupId).name);
                m.put("orderId", order.orderId);
                m.put("currency", "INR");
                m.put("amount", order.amount);
                m.put("description", latest.get("name"));
                m.put("prefillEmail", user.email);
                m.put("prefillContact", user.phone);
                m.put("retry", false);
                return Envelope.ok("Order created", m);
            }
        });

        server.route("POST", "/api/core/workflows/payments/verify", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            memberGroup(store, user, string(body.get("groupId")));
            Store.FormAnswer answer = FormEndpoints.answer(store, string(body.get("formId")), string(body.get("answerId")));
            synchronized (store) {
                Store.ChatPaymentOrder order = null;
                for (Store.ChatPaymentOrder o : store.chatPaymentOrders) {
                    if (o.orderId.equals(body.get("orderId")) && o.answerId.equals(answer.answerId)) {
                        order = o;
                    }
                }
                if (order == null || order.paidWith == null || !order.paidWith.equals(body.get("paymentId"))) {
                    throw new Envelope.ApiError(402, 402, "The payment was not received");
                }
                Map<String, Object> paid = new LinkedHashMap<>(FormEndpoints.latest(answer));
                paid.remove("actionButtons");
                paid.put("paymentStatus", "SUCCESS");
                paid.put("paymentId", order.paidWith);
                return Envelope.ok("Payment verified", FormEndpoints.saveAnswer(store, user, paid, false));
            }
        });

        server.route("GET", "/blob/{blobId}", call -> {
            synchronized (store) {
                byte[] bytes = store.blobs.get(call.pathVar("blobId"));
                if (bytes == null) {
                    throw new Envelope.ApiError(404, 404, "No such file");
                }
                return bytes;
            }
        });
    }

    /**
     * Stores the user's answer of the form in the group as if sent before, with a payment button
     * of the amount for the payer, and its FORM chat (for seeding); returns the chat.
     */
    public static Map<String, Object> addPaymentRequest(Store store, Store.Group group, Store.User from, Map<String, Object> form,
                                                        Map<String, Object> answer, Store.User payer, String buttonText, String amount) {
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("actionId", UUID.randomUUID().toString());
        pay.put("actionText", buttonText);
        pay.put("value", amount);
        pay.put("paymentActionButton", true);
        pay.put("userIds", java.util.Collections.singletonList(payer.userId.toString()));
        pay.put("paymentActionConfiguration", new LinkedHashMap<>());
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("answerId", UUID.randomUUID().toString());
        sent.put("formId", form.get("formId"));
        sent.put("groupId", group.groupId.toString());
        sent.put("answer", answer);
        sent.put("hash", UUID.randomUUID().toString());
        sent.put("actionButtons", java.util.Collections.singletonList(pay));
        Map<String, Object> saved = FormEndpoints.saveAnswer(store, from, sent, true);
        @SuppressWarnings("unchecked")
        Map<String, Object> chat = new LinkedHashMap<>((Map<String, Object>) saved.get("groupChat"));
        chat.put("chatId", String.valueOf(chat.get("chatId")));
        chat.put("groupId", group.groupId.toString());
        chat.put("fromUserId", from.userId.toString());
        chat.put("serverTimestamp", uniqueNow());
        chat.put("modelFormAnswer", saved.get("formAnswer"));
        synchronized (store) {
            store.chats.add(chat);
        }
        return chat;
    }

    /** The gateway takes the order's money: returns the payment id it gives (what checkout hands the app). */
    public static String payOrder(Store store, String orderId) {
        synchronized (store) {
            for (Store.ChatPaymentOrder order : store.chatPaymentOrders) {
                if (order.orderId.equals(orderId)) {
                    order.paidWith = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
                    return order.paidWith;
                }
            }
        }
        throw new IllegalArgumentException("No order " + orderId);
    }
}
