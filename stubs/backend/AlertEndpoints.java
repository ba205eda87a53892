/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the jobs (push token, alerts inbox, client logs, location tracking), on what Store holds.
 *
 *   POST  /api/core/notifications/tokens NotificationApi.registerNotificationToken: stores the
 *                                        device's push token (deviceId, deviceType, token) for the
 *                                        session's user, one per deviceId
 *   GET   /api/core/alerts               CompanyApi.getAlerts / getAlertsById: the user's alerts,
 *                                        newest first, ?limit= of them, older than ?id= when given
 *   PATCH /api/core/alerts               CompanyApi.updateAlerts: sets the body's alertId to its
 *                                        status (READ / UNREAD)
 *   POST  /api/core/logger/clients       LoggerService.sendClientLog: keeps the uploaded log text
 *                                        (a JSON string) under the session's user
 *   POST  /api/core/tracker/data/{groupId}/{trackerId}
 *                                        FormApi.updateTrackerData: adds the body's location
 *                                        samples to the user's route for that tracker
 *   POST  /api/core/tracker/distance/{groupId}/{trackerId}/{date}/{distance}
 *                                        FormApi.addTrackerDistance: the day's samples and the
 *                                        distance the device measured, kept by date
 *   GET   /api/core/tracker/data/{groupId}/{trackerId}/{userId}/{startTime}/{endTime}
 *                                        FormApi.getTrackerData: the member's samples of that
 *                                        tracker whose deviceTime (epoch ms) falls in the range
 *   GET   /api/core/groups/chats/answers/{groupId}?chatId=&chatId=
 *                                        ChatApi.getChatAnswers (BulkUploadSubmissionJob): the
 *                                        group's stored chats with those ids, a FORM chat with its
 *                                        answer (modelFormAnswer)
 *   GET   /api/core/websocket?authToken=&deviceType=
 *                                        NotificationSocketManager: the notification socket of the
 *                                        token's session; answers 307 to NotificationSocket
 */
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AlertEndpoints {

    private AlertEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/notifications/tokens", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            if (body.get("token") == null || String.valueOf(body.get("token")).isEmpty()) {
                throw new Envelope.ApiError(400, 400, "No token");
            }
            synchronized (store) {
                List<Map<String, Object>> tokens = store.pushTokens.computeIfAbsent(user.userId, k -> new ArrayList<>());
                tokens.removeIf(t -> String.valueOf(t.get("deviceId")).equals(String.valueOf(body.get("deviceId"))));
                tokens.add(new LinkedHashMap<>(body));
            }
            return Envelope.ok("Token registered", null);
        });

        server.route("POST", "/api/core/logger/clients", call -> {
            Store.User user = call.user();
            Object log = call.json();
            synchronized (store) {
                store.clientLogs.computeIfAbsent(user.userId, k -> new ArrayList<>()).add(String.valueOf(log));
            }
            return Envelope.ok("Log received", null);
        });

        server.route("POST", "/api/core/tracker/data/{groupId}/{trackerId}", call -> {
            Store.User user = call.user();
            Object samples = call.json();
            if (!(samples instanceof List)) {
                throw new Envelope.ApiError(400, 400, "A list of samples was expected");
            }
            synchronized (store) {
                for (Object sample : (List<?>) samples) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) sample);
                    row.put("userId", user.userId.toString());
                    row.put("groupId", call.pathVar("groupId"));
                    row.put("trackerId", call.pathVar("trackerId"));
                    store.trackerData.add(row);
                }
            }
            return Envelope.ok("Tracker data saved", null);
        });

        server.route("GET", "/api/core/tracker/data/{groupId}/{trackerId}/{userId}/{startTime}/{endTime}", call -> {
            call.user();
            long from = Long.parseLong(call.pathVar("startTime"));
            long to = Long.parseLong(call.pathVar("endTime"));
            List<Map<String, Object>> samples = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> row : store.trackerData) {
                    long time = Long.parseLong(String.valueOf(row.get("deviceTime")));
                    if (call.pathVar("groupId").equals(row.get("groupId")) && call.pathVar("trackerId").equals(row.get("trackerId"))
                            && call.pathVar("userId").equals(row.get("userId")) && time >= from && time <= to) {
                        samples.add(new LinkedHashMap<>(row));
                    }
                }
            }
            return Envelope.ok("Tracker data", samples);
        });

        server.route("POST", "/api/core/tracker/distance/{groupId}/{trackerId}/{date}/{distance}", call -> {
            Store.User user = call.user();
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("userId", user.userId.toString());
            day.put("groupId", call.pathVar("groupId"));
            day.put("trackerId", call.pathVar("trackerId"));
            day.put("date", call.pathVar("date"));
            day.put("distance", Double.parseDouble(call.pathVar("distance")));
            day.put("samples", call.json());
            synchronized (store) {
                store.trackerDistances.add(day);
            }
            return Envelope.ok("Distance saved", null);
        });

        server.route("GET", "/api/core/groups/chats/answers/{groupId}", call -> {
            call.user();
            List<String> chatIds = call.query("chatId") == null ? new ArrayList<>() : Arrays.asList(call.query("chatId").split(","));
            List<Map<String, Object>> chats = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> chat : store.chats) {
                    if (call.pathVar("groupId").equals(String.valueOf(chat.get("groupId"))) && chatIds.contains(String.valueOf(chat.get("chatId")))) {
                        chats.add(new LinkedHashMap<>(chat));
                    }
                }
            }
            return Envelope.ok("Chats", chats);
        });

        server.route("GET", "/api/core/websocket", call -> {
            if (store.userForToken(call.query("authToken")) == null) {
                throw new Envelope.ApiError(401, 401, "Session expired, please log in again");
            }
            call.status(307);
            call.answerHeader("Location", server.notificationSocket().baseUrl() + "api/core/websocket?authToken="
                    + URLEncoder.encode(call.query("authToken"), StandardCharsets.UTF_8)
                    + "&deviceType=" + call.query("deviceType"));
            return null;
        });

        server.route("GET", "/api/core/alerts", call -> {
            Store.User user = call.user();
            int limit = call.query("limit") == null ? 20 : Integer.parseInt(call.query("limit"));
            String after = call.query("id");
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (store) {
                List<Map<String, Object>> alerts = store.alerts(user);
                // Newest first; with an id, the alerts that come after it in that order.
                boolean started = after == null;
                for (int i = alerts.size() - 1; i >= 0 && page.size() < limit; i--) {
                    Map<String, Object> alert = alerts.get(i);
                    if (started) {
                        page.add(new LinkedHashMap<>(alert));
                    } else if (after.equals(String.valueOf(alert.get("alertId")))) {
                        started = true;
                    }
                }
            }
            return Envelope.ok("Alerts", page);
        });

        server.route("PATCH", "/api/core/alerts", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            synchronized (store) {
                for (Map<String, Object> alert : store.alerts(user)) {
                    if (String.valueOf(alert.get("alertId")).equals(String.valueOf(body.get("alertId")))) {
                        alert.put("status", body.get("status"));
                        return Envelope.ok("Alert updated", new LinkedHashMap<>(alert));
                    }
                }
            }
            throw new Envelope.ApiError(404, 404, "No such alert");
        });
    }
}
