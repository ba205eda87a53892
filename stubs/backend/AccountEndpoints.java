/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the account jobs (sign-in with Google or ADFS, the first sync after a token login).
 *
 *   POST /api/core/auth/oauthlogin   ChatApi.oauthLogin: {googleAuthToken} -> {token} for the
 *                                    registered user of the Google account the ID token names
 *   GET  /api/core/users/            FormApi.getUsers: the user of the session token
 *   GET  /api/core/notifications     NotificationApi.getNotifications: the user's notifications
 *                                    after the one with ?id= (inclusive=true: from it; an unknown
 *                                    id: from the first), at most ?limit=
 *
 * Every request from an app older than Store.minAppVersion is answered 426 (BackendServer).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/auth/oauthlogin", call -> {
            Object idToken = call.jsonMap().get("googleAuthToken");
            String email = store.googleEmail(idToken == null ? null : String.valueOf(idToken));
            if (email == null) {
                throw new Envelope.ApiError(401, 1101, "Invalid Google sign-in");
            }
            Store.User user = store.findUser(email);
            if (user == null) {
                throw new Envelope.ApiError(422, 4041, "User is not registered");
            }
            if (user.locked) {
                throw new Envelope.ApiError(423, 423, "Account locked");
            }
            return Envelope.ok("Login successful", Map.of("token", store.openSession(user)));
        });

        server.route("GET", "/api/core/users", call ->
                Envelope.ok("User", AuthEndpoints.userJson(store, call.user())));

        server.route("GET", "/api/core/notifications", call -> {
            Store.User user = call.user();
            String after = call.query("id");
            boolean inclusive = "true".equals(call.query("inclusive"));
            int limit = call.query("limit") == null ? 50 : Integer.parseInt(call.query("limit"));
            List<Map<String, Object>> page = new ArrayList<>();
            synchronized (store) {
                // An id the user has no notification under (the app starts from the zero UUID)
                // reads as "from the first".
                boolean started = after == null || user.notifications.stream()
                        .noneMatch(n -> after.equals(String.valueOf(n.get("notificationId"))));
                for (Map<String, Object> n : user.notifications) {
                    if (!started) {
                        if (after.equals(String.valueOf(n.get("notificationId")))) {
                            started = true;
                            if (!inclusive) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    if (page.size() < limit) {
                        page.add(n);
                    }
                }
            }
            return Envelope.ok("Notifications", page);
        });
    }
}
