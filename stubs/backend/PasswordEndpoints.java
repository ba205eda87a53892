/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the jobs that this file's routes list.
 *
 *   POST /api/core/v2/auth/password  AuthApi.submitPassword: {password} in the login session that a
 *                                    checked OTP opened (HEAD auth/otp); sets the user's new
 *                                    password (an expired one no longer is) and logs the user in
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class PasswordEndpoints {

    private PasswordEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/v2/auth/password", call -> {
            Store.User user = store.userForLoginSession(call.header(AuthEndpoints.LOGIN_SESSION_HEADER));
            if (user == null) {
                throw new Envelope.ApiError(440, 440, "Login session expired");
            }
            Object password = call.jsonMap().get("password");
            if (password == null || String.valueOf(password).isEmpty()) {
                throw new Envelope.ApiError(400, 400, "Password required");
            }
            synchronized (store) {
                if (user.locked) {
                    // A locked account may reset its password only where the company allows it.
                    Store.Company company = store.companyById(user.companyId);
                    Object auth = company == null ? null : company.config.get("companyAuthConfig");
                    Object allow = auth instanceof Map ? ((Map<?, ?>) auth).get("allowPasswordResetOnAccountLock") : null;
                    if (!Boolean.TRUE.equals(allow)) {
                        throw new Envelope.ApiError(423, 423, "Account locked");
                    }
                    user.locked = false;
                }
                user.password = String.valueOf(password);
                user.passwordExpired = false;
                user.failedLogins = 0;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("token", store.openSession(user));
            result.put("user", AuthEndpoints.userJson(store, user));
            return Envelope.ok("Password reset successfully", result);
        });
    }
}
