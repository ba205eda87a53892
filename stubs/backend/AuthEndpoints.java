/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the start, from AuthApi and GroupApi.
 *
 *   GET  /api/core/companies/config/{subdomain}  AuthApi.getCompanyConfig: the stored company's config
 *                                                (with its companyId and name)
 *   GET  /api/core/v2/auth/otp?email=|phone=     AuthApi.getOtp: sends (stores) a new OTP
 *   HEAD /api/core/v2/auth/otp?email=|phone=&otp= AuthApi.checkLoginOtp: 200 if the OTP is right
 *   POST /api/core/v2/auth/login                 AuthApi.login: {email|phone, password} or
 *                                                {email|phone, otp}, or {password} in a login session
 *                                                (a user without password, or with a default one)
 *   GET  /api/core/group/{groupId}               GroupApi.getGroup (the login fetches the user's group)
 */
package backend;

import static backend.Envelope.string;
import static backend.Envelope.uuid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AuthEndpoints {

    static final String LOGIN_SESSION_HEADER = "x-callevik-login-session-id";

    private AuthEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("GET", "/api/core/companies/config/{subdomain}", call -> {
            Store.Company company = store.company(call.pathVar("subdomain"));
            if (company == null) {
                throw new Envelope.ApiError(404, 4040, "Invalid domain name");
            }
            Map<String, Object> config;
            synchronized (store) {
                config = new LinkedHashMap<>(company.config);
            }
            config.putIfAbsent("baseUrl", call.baseUrl());
            config.putIfAbsent("companyId", company.companyId);
            config.putIfAbsent("companyName", company.name);
            return Envelope.ok("Company config", config);
        });

        server.route("GET", "/api/core/v2/auth/otp", call -> {
            String address = address(call.query("email"), call.query("phone"));
            Store.User user = registeredUser(store, address);
            String otp = store.issueOtp(address, System.currentTimeMillis());
            if (otp == null) {
                throw new Envelope.ApiError(429, 429, "OTP limit reached, try again after 10 minutes");
            }
            call.answerHeader(LOGIN_SESSION_HEADER, store.openLoginSession(user));
            return Envelope.ok("OTP sent successfully", null);
        });

        server.route("HEAD", "/api/core/v2/auth/otp", call -> {
            String address = address(call.query("email"), call.query("phone"));
            Store.User user = registeredUser(store, address);
            if (!store.checkOtp(address, call.query("otp"), System.currentTimeMillis())) {
                throw new Envelope.ApiError(422, 1102, "Invalid OTP");
            }
            call.answerHeader(LOGIN_SESSION_HEADER, store.openLoginSession(user));
            return null;
        });

        server.route("POST", "/api/core/v2/auth/login", call -> {
            Map<String, Object> body = call.jsonMap();
            String password = string(body.get("password"));
            String otp = string(body.get("otp"));
            String address = address(string(body.get("email")), string(body.get("phone")));
            Store.User user;
            if (address == null) {
                // {password} alone: the password step of a login session (a user without password)
                user = store.userForLoginSession(call.header(LOGIN_SESSION_HEADER));
                if (user == null) {
                    throw new Envelope.ApiError(440, 440, "Login session expired");
                }
                if (password == null || password.isEmpty()) {
                    throw new Envelope.ApiError(400, 400, "Password required");
                }
                synchronized (store) {
                    user.password = password;
                    user.defaultPassword = false;
                    user.failedLogins = 0;
                }
                return loggedIn(store, user);
            }
            user = registeredUser(store, address);
            Store.Company named = store.company(call.header(LOGIN_SESSION_HEADER));
            if (named != null && !named.companyId.equals(user.companyId)) {
                throw new Envelope.ApiError(422, 4042, "User is not a part of this organisation");
            }
            if (user.locked) {
                throw new Envelope.ApiError(423, 423, "Account locked");
            }
            if (otp != null) {
                if (!store.checkOtp(address, otp, System.currentTimeMillis())) {
                    throw new Envelope.ApiError(422, 1102, "Invalid OTP");
                }
                store.consumeOtp(address);
                return loggedIn(store, user);
            }
            if (password == null) {
                throw new Envelope.ApiError(400, 400, "Password or OTP required");
            }
            synchronized (store) {
                if (user.password == null) {
                    call.status(206);
                    call.answerHeader(LOGIN_SESSION_HEADER, store.openLoginSession(user));
                    return Envelope.of(1603, "Create a password", null);
                }
                if (!user.password.equals(password)) {
                    user.failedLogins++;
                    Integer limit = loginAttemptLimit(store.companyById(user.companyId));
                    if (limit != null && user.failedLogins >= limit) {
                        user.locked = true;
                        throw new Envelope.ApiError(423, 423, "Account locked");
                    }
                    throw new Envelope.ApiError(422, 1101, "Invalid credentials")
                            .header("x-callevik-count", String.valueOf(user.failedLogins));
                }
                user.failedLogins = 0;
                if (user.defaultPassword) {
                    call.status(206);
                    call.answerHeader(LOGIN_SESSION_HEADER, store.openLoginSession(user));
                    return Envelope.of(1112, "Change the default password", null);
                }
            }
            return loggedIn(store, user);
        });

        server.route("GET", "/api/core/group/{groupId}", call -> {
            Store.User user = call.user();
            Store.Group group = store.group(uuid(call.pathVar("groupId")));
            if (group == null || !group.memberIds.contains(user.userId)) {
                throw new Envelope.ApiError(404, 404, "Group not found");
            }
            return Envelope.ok("Group", GroupEndpoints.groupJson(store, group));
        });
    }

    /** The login answer, read by the app as AddPasswordResult {token, user}. */
    private static Map<String, Object> loggedIn(Store store, Store.User user) {
        if (user.accountExpired) {
            throw new Envelope.ApiError(422, 1114, "Account expired");
        }
        if (user.passwordExpired) {
            throw new Envelope.ApiError(422, 1113, "Password expired");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", store.openSession(user));
        result.put("user", userJson(store, user));
        return Envelope.ok("Login successful", result);
    }

    static Map<String, Object> userJson(Store store, Store.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", user.userId);
        m.put("name", user.name);
        m.put("email", user.email);
        m.put("phone", user.phone);
        List<Object> groups = new ArrayList<>();
        for (Store.Group g : store.groupsOf(user)) {
            groups.add(groupJson(g));
        }
        m.put("groups", groups);
        return m;
    }

    static Map<String, Object> groupJson(Store.Group group) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupId", group.groupId);
        m.put("companyId", group.companyId);
        m.put("name", group.name);
        m.put("type", group.type);
        // Whoever made a group is its first member.
        m.put("createdBy", group.memberIds.isEmpty() ? null : group.memberIds.iterator().next());
        return m;
    }

    private static Store.User registeredUser(Store store, String address) {
        if (address == null) {
            throw new Envelope.ApiError(400, 400, "Email or phone required");
        }
        Store.User user = store.findUser(address);
        if (user == null) {
            throw new Envelope.ApiError(422, 4041, "User is not registered");
        }
        return user;
    }

    /** companyAuthConfig.maxInvalidLoginAttemptLimit of the company config, if set. */
    private static Integer loginAttemptLimit(Store.Company company) {
        Object auth = company == null ? null : company.config.get("companyAuthConfig");
        Object limit = auth instanceof Map ? ((Map<?, ?>) auth).get("maxInvalidLoginAttemptLimit") : null;
        return limit instanceof Number ? ((Number) limit).intValue() : null;
    }

    private static String address(String email, String phone) {
        if (email != null && !email.isEmpty()) {
            return email;
        }
        return phone != null && !phone.isEmpty() ? phone : null;
    }
}
