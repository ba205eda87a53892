/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the conversation jobs, on the chats the Store holds (Store.chats, oldest first).
 *
 *   POST /api/core/chat/group                  ChatApi.createGroupChat: a member's chat to the group
 *                                              {text, type, mode, groupId, hash, media, poll, ...};
 *                                              a repeat of a hash already stored answers that chat;
 *                                              the other members are told by GROUP_CHAT;
 *                                              a POLL chat's poll (two to ten options) gets its pollId
 *   POST /api/core/chat                        ChatApi.createChat: a chat to one user of the caller's
 *                                              company {toUserId, text, type, mode, hash, ...}; a
 *                                              repeat of a hash already stored answers that chat;
 *                                              that user is told by USER_CHAT
 *   GET  /api/core/groups/chats/{groupId}      ChatApi.getGroupChats: the group's latest PAGE chats
 *                                              sent before ?timestamp= (any when absent), oldest first
 *   GET  /api/core/chat/all/{partnerId}/{timestamp}
 *                                              ChatApi.getAllChats: the latest PAGE chats between the
 *                                              caller and that user sent before the timestamp, oldest first
 *
 *   DELETE /api/core/chats/{groupId}/{chatId}   ChatApi.deleteGroupChat: the sender deletes a chat for
 *                                              everyone; it stays in the history, archived
 *   POST /api/core/groups/chats/assignees/{groupId}/{chatId}
 *                                              ChatApi.updateChatAssignees: adds the group's members
 *                                              [{assignee, mode, name}] to the chat's currentAssignees
 *
 * The members' delivery receipts (POST /api/core/entityDeliveryStatus) are CommentsEndpoints'.
 *
 * A chat is the JSON the app reads as ModelChat: chatId, groupId, fromUserId, senderName,
 * senderPhone, text, type, mode, hash, serverTimestamp, status "SENT" and what the request carried
 * (its media without the sending device's own state of them).
 */
package backend;

import static backend.Envelope.string;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            return send(store, user, body, chat -> {
                chat.put("groupId", group.groupId.toString());
                chat.put("text", text);
                if ("POLL".equals(body.get("type"))) {
                    Map<String, Object> poll = body.get("poll") instanceof Map ? new LinkedHashMap<>((Map<String, Object>) body.get("poll")) : null;
                    int options = poll != null && poll.get("options") instanceof List ? ((List<?>) poll.get("options")).size() : 0;
                    if (options < 2 || options > 10) {
                        throw new Envelope.ApiError(400, 400, "A poll needs two to ten options");
                    }
                    poll.put("pollId", UUID.randomUUID().toString());
                    poll.put("stopPoll", false);
                    chat.put("poll", poll);
                }
                store.chats.add(chat);
                for (UUID id : group.memberIds) {
                    if (!id.equals(user.userId)) {
                        tell(server, store.user(id), "GROUP_CHAT", chat);
                    }
                }
            });
        });

        server.route("POST", "/api/core/chat", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.User to;
            try {
                to = body.get("toUserId") == null ? null : store.user(UUID.fromString(string(body.get("toUserId"))));
            } catch (IllegalArgumentException e) {
                throw new Envelope.ApiError(400, 400, "Invalid id: " + body.get("toUserId"));
            }
            if (to == null || !to.companyId.equals(user.companyId)) {
                throw new Envelope.ApiError(404, 404, "User not found");
            }
            return send(store, user, body, chat -> {
                chat.put("toUserId", to.userId.toString());
                store.chats.add(chat);
                tell(server, to, "USER_CHAT", chat);
            });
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

        server.route("GET", "/api/core/chat/all/{partnerId}/{timestamp}", call -> {
            String me = call.user().userId.toString();
            String partner = call.pathVar("partnerId");
            long before = Long.parseLong(call.pathVar("timestamp"));
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> chat : store.chats) {
                    Object from = chat.get("fromUserId");
                    Object to = chat.get("toUserId");
                    if (((me.equals(from) && partner.equals(to)) || (partner.equals(from) && me.equals(to)))
                            && ((Number) chat.get("serverTimestamp")).longValue() < before) {
                        page.add(chat);
                    }
                }
            }
            return Envelope.ok("Chats", new ArrayList<>(page.subList(Math.max(0, page.size() - PAGE), page.size())));
        });
        registerAttachments(server);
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

    /** Stores a text chat of one user to another, as if sent before, and returns it (for seeding). */
    public static Map<String, Object> addUserChat(Store store, Store.User from, Store.User to, String text) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "TEXT");
        body.put("mode", "CHAT");
        body.put("hash", UUID.randomUUID().toString());
        body.put("text", text);
        Map<String, Object> chat = newChat(from, body);
        chat.put("toUserId", to.userId.toString());
        synchronized (store) {
            store.chats.add(chat);
        }
        return chat;
    }

    /** Sends the chat to the user, a member of its group (GROUP_CHAT) or the one it is to (USER_CHAT). */
    private static void tell(BackendServer server, Store.User to, String type, Map<String, Object> chat) throws IOException {
        server.notificationSocket().push(to, Store.notification(type, chat.get("fromUserId"), chat));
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

    /** What a sent chat's route does with the new chat: completes, stores and tells it. */
    private interface Sending {
        void send(Map<String, Object> chat) throws IOException;
    }

    /**
     * Answers the chat stored under the body's hash (the app sent it again), else a new chat of the
     * user from the body, which sending completes, stores and tells.
     */
    private static Map<String, Object> send(Store store, Store.User user, Map<String, Object> body, Sending sending) throws IOException {
        if (body.get("type") == null) {
            throw new Envelope.ApiError(400, 400, "Chat type required");
        }
        synchronized (store) {
            Map<String, Object> sent = byHash(store, string(body.get("hash")));
            if (sent != null) {
                return Envelope.ok("Chat", sent);
            }
            Map<String, Object> chat = newChat(user, body);
            sending.send(chat);
            return Envelope.ok("Chat created", chat);
        }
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
        if (chat.get("media") instanceof List) {
            List<Map<String, Object>> media = new ArrayList<>();
            for (Object item : (List<?>) chat.get("media")) {
                Map<String, Object> served = new LinkedHashMap<>((Map<String, Object>) item);
                served.keySet().removeAll(DEVICE_FIELDS);
                media.add(served);
            }
            chat.put("media", media);
        }
        return chat;
    }

    /** A media item's state on the sending device (its file there, its transfer), which the server doesn't keep. */
    private static final List<String> DEVICE_FIELDS = List.of("localUri", "localMediaId", "uploaded", "downloaded",
            "queued", "uploading", "downloading", "compressing", "videoCompressed", "progress", "fromNotification",
            "fetchedMediaDownloadQueue", "permissionGranted", "selected");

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

    // The actions on a conversation's chats (registered by BackendServer after register).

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

        server.route("POST", "/api/core/groups/chats/assignees/{groupId}/{chatId}", call -> {
            Store.User user = call.user();
            Store.Group group = memberGroup(store, user, call.pathVar("groupId"));
            List<?> assignees = (List<?>) call.json();
            synchronized (store) {
                Map<String, Object> chat = groupChat(store, group, call.pathVar("chatId"));
                List<Object> current = new ArrayList<>();
                if (chat.get("currentAssignees") instanceof List) {
                    current.addAll((List<?>) chat.get("currentAssignees"));
                }
                for (Object a : assignees) {
                    String id = string(((Map<?, ?>) a).get("assignee"));
                    if (id == null || !group.memberIds.contains(Envelope.uuid(id))) {
                        throw new Envelope.ApiError(422, 422, "Assignee is not a member of the group");
                    }
                    if (!current.contains(id)) {
                        current.add(id);
                    }
                }
                chat.put("currentAssignees", current);
                return Envelope.ok("Chat assigned", chat);
            }
        });
    }

    /**
     * Stores an answer of the group's form by the user and the FORM chat that carries it, as if
     * submitted before (for seeding): the chat holds the answer with the status and action buttons
     * its form's workflow (Store.workflows) starts with, as FormEndpoints gives a new answer.
     */
    public static Map<String, Object> addFormChat(Store store, Store.Group group, Store.User from, Map<String, Object> form,
                                                  Map<String, Object> answer) {
        UUID answerId = UUID.randomUUID();
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("answerId", answerId.toString());
        version.put("formId", form.get("formId"));
        version.put("groupId", group.groupId.toString());
        version.put("hash", answerId.toString());
        version.put("createdBy", from.userId.toString());
        version.put("createdByName", from.name);
        version.put("createdOnTimeStamp", System.currentTimeMillis());
        version.put("name", form.get("name"));
        version.put("answer", answer);
        Map<String, List<Map<String, Object>>> workflow = store.workflows.get(UUID.fromString(String.valueOf(form.get("formId"))));
        if (workflow != null) {
            String status = workflow.keySet().iterator().next();
            version.put("status", status);
            version.put("actionButtons", workflow.get(status));
        }
        version.put("currentAssignees", new ArrayList<>());
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("answerId", answerId.toString());
        summary.put("formId", form.get("formId"));
        summary.put("groupId", group.groupId.toString());
        summary.put("createdBy", from.userId.toString());
        summary.put("name", form.get("name"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "FORM");
        body.put("mode", "CHAT");
        body.put("hash", answerId.toString());
        Map<String, Object> chat = newChat(from, body);
        chat.put("chatId", answerId.toString());
        chat.put("groupId", group.groupId.toString());
        chat.put("formName", form.get("name"));
        chat.put("recipients", new ArrayList<>());
        chat.put("modelFormAnswer", version);
        synchronized (store) {
            chat.put("text", new com.fasterxml.jackson.databind.ObjectMapper().valueToTree(summary).toString());
            Store.FormAnswer stored = new Store.FormAnswer(answerId, UUID.fromString(String.valueOf(form.get("formId"))), group.groupId, from.userId, System.currentTimeMillis());
            stored.versions.add(version);
            store.formAnswers.put(answerId, stored);
            store.chats.add(chat);
        }
        return chat;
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

    // ---- attachments, locations, contacts and polls

    /*
     *   POST /api/core/media/group                 MediaApi.uploadGroupMedia: the upload targets of a
     *                                              chat's file; the app PUTs it to putUrl, sends getUrl
     *   GET  /api/core/polls/votes/{pollId}        ChatApi.getPollVotes: the voters' names (not of an
     *                                              anonymous poll)
     *   POST|PUT /api/core/polls/votes             ChatApi.submitPollVote / updatePollVotes {pollId,
     *                                              votes: option indexes}: a member's first / changed
     *                                              picks, one unless the poll is multipleChoice;
     *                                              answers the results
     *   GET  /api/core/polls/results/{pollId}      ChatApi.getPollResults: {results: votes per option,
     *                                              totalVotes}
     *   PATCH /api/core/polls/{pollId}             ChatApi.updatePoll: its creator stops the poll
     */
    static void registerAttachments(BackendServer server) {
        Store store = server.store();
        server.route("POST", "/api/core/media/group", call -> {
            Store.User user = call.user();
            memberGroup(store, user, string(call.jsonMap().get("groupId")));
            String url = call.baseUrl() + "blob/" + UUID.randomUUID();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("putUrl", url);
            m.put("getUrl", url);
            return Envelope.ok("Upload target", m);
        });

        server.route("GET", "/api/core/polls/votes/{pollId}", call -> {
            Map<String, Object> chat = pollChat(store, call.user(), call.pathVar("pollId"));
            if (Boolean.TRUE.equals(((Map<?, ?>) chat.get("poll")).get("anonymous"))) {
                throw new Envelope.ApiError(403, 403, "The poll's voters are not named");
            }
            List<String> voters = new ArrayList<>();
            synchronized (store) {
                for (UUID voter : store.pollVotes.getOrDefault(call.pathVar("pollId"), new LinkedHashMap<>()).keySet()) {
                    voters.add(store.user(voter).name);
                }
            }
            return Envelope.ok("Votes", voters);
        });

        // A member's first picks are submitted (POST), later ones replace them (PUT); both answer
        // the poll's results.
        for (String method : new String[]{"POST", "PUT"}) {
            server.route(method, "/api/core/polls/votes", call -> {
                Store.User user = call.user();
                Map<String, Object> body = call.jsonMap();
                String pollId = string(body.get("pollId"));
                Map<?, ?> poll = (Map<?, ?>) pollChat(store, user, pollId).get("poll");
                List<Integer> picks = new ArrayList<>();
                for (Object pick : body.get("votes") instanceof List ? (List<?>) body.get("votes") : new ArrayList<>()) {
                    int index = ((Number) pick).intValue();
                    if (index < 0 || index >= ((List<?>) poll.get("options")).size() || picks.contains(index)) {
                        throw new Envelope.ApiError(422, 422, "No such option");
                    }
                    picks.add(index);
                }
                if (picks.isEmpty() || (picks.size() > 1 && !Boolean.TRUE.equals(poll.get("multipleChoice")))) {
                    throw new Envelope.ApiError(422, 422, "Pick one option");
                }
                synchronized (store) {
                    if (Boolean.TRUE.equals(poll.get("stopPoll"))) {
                        throw new Envelope.ApiError(422, 422, "The poll is stopped");
                    }
                    Map<UUID, List<Integer>> votes = store.pollVotes.computeIfAbsent(pollId, id -> new LinkedHashMap<>());
                    if (votes.containsKey(user.userId) != "PUT".equals(call.method)) {
                        throw new Envelope.ApiError(409, 409, votes.containsKey(user.userId) ? "Already voted" : "No vote to change");
                    }
                    votes.put(user.userId, picks);
                    return Envelope.ok("Voted", pollResults(store, pollId, poll));
                }
            });
        }

        server.route("GET", "/api/core/polls/results/{pollId}", call -> {
            Map<?, ?> poll = (Map<?, ?>) pollChat(store, call.user(), call.pathVar("pollId")).get("poll");
            synchronized (store) {
                return Envelope.ok("Results", pollResults(store, call.pathVar("pollId"), poll));
            }
        });

        server.route("PATCH", "/api/core/polls/{pollId}", call -> {
            Store.User user = call.user();
            Map<String, Object> chat = pollChat(store, user, call.pathVar("pollId"));
            if (!user.userId.toString().equals(chat.get("fromUserId"))) {
                throw new Envelope.ApiError(403, 403, "Only the poll's creator can stop it");
            }
            synchronized (store) {
                Map<String, Object> poll = (Map<String, Object>) chat.get("poll");
                poll.put("stopPoll", true);
                return Envelope.ok("Poll stopped", poll);
            }
        });
    }

    /** {results: votes per option, totalVotes: voters}; the caller holds the store's lock. */
    private static Map<String, Object> pollResults(Store store, String pollId, Map<?, ?> poll) {
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < ((List<?>) poll.get("options")).size(); i++) {
            counts.add(0);
        }
        Map<UUID, List<Integer>> votes = store.pollVotes.getOrDefault(pollId, new LinkedHashMap<>());
        for (List<Integer> picks : votes.values()) {
            for (int pick : picks) {
                counts.set(pick, counts.get(pick) + 1);
            }
        }
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("results", counts);
        results.put("totalVotes", votes.size());
        return results;
    }

    /** The stored poll chat of the poll id, in a group the user is a member of (404 otherwise). */
    static Map<String, Object> pollChat(Store store, Store.User user, String pollId) {
        synchronized (store) {
            for (Map<String, Object> chat : store.chats) {
                Object poll = chat.get("poll");
                if (poll instanceof Map && pollId.equals(string(((Map<?, ?>) poll).get("pollId")))) {
                    memberGroup(store, user, string(chat.get("groupId")));
                    return chat;
                }
            }
        }
        throw new Envelope.ApiError(404, 404, "Poll not found");
    }

    /** The bytes uploaded to the file-store URL, or null when nothing was. */
    public static byte[] blob(Store store, String url) {
        synchronized (store) {
            return store.blobs.get(url.substring(url.lastIndexOf('/') + 1));
        }
    }

    // ---- conversation tools: a chat fetched on its own, received media ----

    /*
     *   GET  /api/core/groups/chats/{groupId}/{chatId}   ChatApi.getChat: one stored chat of a group
     *                                                    the caller is a member of (a row the device
     *                                                    holds as NOT_SYNCED_CHAT fetches it)
     *   GET  /blob/{blobId}                              a stored file's bytes (a chat's media url)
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
     * What a link-preview service reads of the page at the url: its title, description and image
     * (Open Graph tags, else the title element and the description meta tag); null when the page
     * can't be read.
     */
    static Map<String, Object> readPreview(String url) {
        String page;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                page = new String(in.readNBytes(512 * 1024), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        Map<String, Object> preview = new LinkedHashMap<>();
        preview.put("title", pageTag(page, "og:title", "<title[^>]*>([^<]*)</title>"));
        preview.put("description", pageTag(page, "og:description", "<meta\\s+name=\"description\"\\s+content=\"([^\"]*)\""));
        preview.put("imageUrl", pageTag(page, "og:image", null));
        return preview;
    }

    /** The content of the page's Open Graph property, else the first group of the fallback pattern, else null. */
    private static String pageTag(String page, String property, String fallback) {
        Matcher m = Pattern.compile("<meta\\s+property=\"" + property + "\"\\s+content=\"([^\"]*)\"",
                Pattern.CASE_INSENSITIVE).matcher(page);
        if (m.find()) {
            return m.group(1).trim();
        }
        if (fallback != null) {
            m = Pattern.compile(fallback, Pattern.CASE_INSENSITIVE).matcher(page);
            if (m.find()) {
                return m.group(1).trim();
            }
        }
        return null;
    }
}
