/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the sign-up and company jobs, from AuthApi and CompanyApi.
 *
 *   POST /api/core/auth/create                   AuthApi.createAccount {name, email, phone}: a new
 *                                                user (without password: the first login asks to
 *                                                create one), or the phone of a user signed in by
 *                                                the company's single sign-on; an OTP is sent to
 *                                                the phone (the new user logs in with it)
 *   POST /api/core/auth/registration/completion  AuthApi.completeRegistration {phone, email, otp,
 *                                                password}: the OTP sent to the phone (or the
 *                                                password) logs the user in; the registration is
 *                                                done (a user without password is asked for one)
 *   POST /api/core/users/registration            AuthApi.registerUser {signUpDetail: {answers}}: a
 *                                                new user from the company's sign-up form
 *   GET  /api/core/company/all/{search}          CompanyApi.searchCompanies: companies by name
 *   HEAD /api/core/company/{companyId}           CompanyApi.deleteCompany (sic): the company's join
 *                                                status and sign-in kind, as headers
 *   POST /api/core/company/profile               CompanyApi.updateCompanyProfile: the logged-in
 *                                                user joins the company with that profile
 *
 * The server of one company: calls that name no company (sign-up) go to the first one stored.
 */
package backend;

import static backend.Envelope.uuid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class SignupEndpoints {

    private SignupEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/auth/create", call -> {
            Map<String, Object> body = call.jsonMap();
            String name = text(body.get("name"));
            String email = text(body.get("email"));
            String phone = text(body.get("phone"));
            if (phone == null || (email == null && name == null)) {
                throw new Envelope.ApiError(400, 400, "Name, email and phone are required");
            }
            synchronized (store) {
                Store.User byPhone = store.findUser(phone);
                Store.User user = email == null ? null : store.findUser(email);
                if (user != null && user.partiallyRegistered && (byPhone == null || byPhone == user)) {
                    user.phone = phone;
                    if (store.issueOtp(phone, System.currentTimeMillis()) == null) {
                        throw new Envelope.ApiError(429, 429, "OTP limit reached, try again after 10 minutes");
                    }
                    return Envelope.ok("OTP sent successfully", null);
                }
                if (user != null || byPhone != null) {
                    throw new Envelope.ApiError(422, 1108, "User already registered, please sign in");
                }
                store.addUser(company(store), name, email, phone, null);
                store.issueOtp(phone, System.currentTimeMillis());
            }
            return Envelope.ok("Account created, OTP sent successfully", null);
        });

        server.route("POST", "/api/core/auth/registration/completion", call -> {
            Map<String, Object> body = call.jsonMap();
            String phone = text(body.get("phone"));
            String email = text(body.get("email"));
            String otp = text(body.get("otp"));
            String password = text(body.get("password"));
            Store.User user = phone == null ? null : store.findUser(phone);
            if (user == null) {
                throw new Envelope.ApiError(422, 4041, "User is not registered");
            }
            synchronized (store) {
                if (user.locked) {
                    throw new Envelope.ApiError(423, 423, "Account locked");
                }
                if (otp != null) {
                    if (!store.checkOtp(phone, otp, System.currentTimeMillis())
                            || (email != null && user.email != null && !user.email.equalsIgnoreCase(email))) {
                        throw new Envelope.ApiError(422, 1102, "Invalid OTP");
                    }
                    store.consumeOtp(phone);
                    user.partiallyRegistered = false;
                } else if (user.password == null) {
                    call.status(206);
                    call.answerHeader(AuthEndpoints.LOGIN_SESSION_HEADER, store.openLoginSession(user));
                    return Envelope.of(1603, "Create a password", null);
                } else if (!user.password.equals(password)) {
                    throw new Envelope.ApiError(422, 1101, "Invalid credentials");
                }
            }
            return loggedIn(store, user);
        });

        server.route("POST", "/api/core/users/registration", call -> {
            Object detail = call.jsonMap().get("signUpDetail");
            if (!(detail instanceof Map)) {
                throw new Envelope.ApiError(400, 400, "Sign-up details are required");
            }
            Map<?, ?> answers = (Map<?, ?>) detail;
            String name = answer(answers, "name");
            String email = answer(answers, "email");
            String phone = answer(answers, "phone");
            if (email == null && phone == null) {
                throw new Envelope.ApiError(400, 400, "An email or a phone is required");
            }
            synchronized (store) {
                if ((email != null && store.findUser(email) != null) || (phone != null && store.findUser(phone) != null)) {
                    throw new Envelope.ApiError(422, 1108, "User already registered, please sign in");
                }
                Store.User user = store.addUser(company(store), name, email, phone, answer(answers, "password"));
                Map<String, Object> profile = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : answers.entrySet()) {
                    profile.put(String.valueOf(e.getKey()), e.getValue());
                }
                store.addProfile(user, profile);
            }
            return Envelope.ok("Registration successful", null);
        });

        server.route("GET", "/api/core/company/all/{search}", call -> {
            String search = call.pathVar("search").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (Store.Company c : store.companies()) {
                if (c.name != null && c.name.toLowerCase(Locale.ROOT).contains(search)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("companyId", c.companyId);
                    m.put("name", c.name);
                    found.add(m);
                }
            }
            return Envelope.ok("Companies", found);
        });

        server.route("HEAD", "/api/core/company/{companyId}", call -> {
            call.user();
            Store.Company c = store.companyById(uuid(call.pathVar("companyId")));
            if (c == null) {
                throw new Envelope.ApiError(404, 404, "Company not found");
            }
            call.answerHeader("x-callevik-company-status", c.joinStatus);
            call.answerHeader("X-callevik-company-auth", c.auth);
            return null;
        });

        server.route("POST", "/api/core/company/profile", call -> {
            Store.User user = call.user();
            Map<String, Object> profile = call.jsonMap();
            Store.Company c = store.companyById(uuid(text(profile.get("companyId"))));
            if (c == null) {
                throw new Envelope.ApiError(404, 404, "Company not found");
            }
            synchronized (store) {
                if ("SENT_INVITE".equals(c.joinStatus)) {
                    throw new Envelope.ApiError(422, 422, "The company is not approved yet");
                }
                if ("ldap".equals(c.auth) && (text(profile.get("ldapUserId")) == null || text(profile.get("ldapPassword")) == null)) {
                    throw new Envelope.ApiError(422, 422, "Directory user id and password are required");
                }
                user.companyProfiles.put(c.companyId, new LinkedHashMap<>(profile));
            }
            return Envelope.ok("Profile updated", profile);
        });
    }

    /** The login answer, read by the app as AddPasswordResult {token, user}. */
    private static Map<String, Object> loggedIn(Store store, Store.User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", store.openSession(user));
        result.put("user", AuthEndpoints.userJson(store, user));
        return Envelope.ok("Registration complete", result);
    }

    private static Store.Company company(Store store) {
        List<Store.Company> all = store.companies();
        if (all.isEmpty()) {
            throw new Envelope.ApiError(404, 4040, "Invalid domain name");
        }
        return all.get(0);
    }

    /**
     * The answer of the form field whose key names the value: the key itself ("name"), else a key
     * holding it ("fullName", "phoneNumber").
     */
    private static String answer(Map<?, ?> answers, String what) {
        for (Map.Entry<?, ?> e : answers.entrySet()) {
            if (String.valueOf(e.getKey()).equalsIgnoreCase(what)) {
                return text(e.getValue());
            }
        }
        for (Map.Entry<?, ?> e : answers.entrySet()) {
            if (String.valueOf(e.getKey()).toLowerCase(Locale.ROOT).contains(what)) {
                return text(e.getValue());
            }
        }
        return null;
    }

    private static String text(Object o) {
        String s = o == null ? null : String.valueOf(o).trim();
        return s == null || s.isEmpty() ? null : s;
    }
}
