/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): its in-memory
 * data. Tests and the start seed it (addCompany, addUser, addGroup, addMember ...); the endpoints
 * read and change it, so every answer comes from what was stored (no canned answers).
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    /** OTPs stay valid this long; at most OTP_LIMIT may be requested for one address within it. */
    public static final long OTP_VALID_MILLIS = 10 * 60 * 1000L;
    public static final int OTP_LIMIT = 5;

    public static class Company {
        public final UUID companyId = UUID.randomUUID();
        public final String subdomain;
        public String name;
        /**
         * The company config the app reads (ModelCompanyConfig: companyAuthConfig,
         * displayConfiguration, supportedLanguages, groupSettings, ...). getCompanyConfig answers
         * with this map; a missing "baseUrl" is filled with the server's own base URL.
         */
        public final Map<String, Object> config = new LinkedHashMap<>();
        /** What joining it answers (x-callevik-company-status): "SENT_INVITE" until approved. */
        public String joinStatus = "VERIFIED";
        /** How its users sign in (x-callevik-company-auth): "ldap" asks for the directory login. */
        public String auth = "password";

        Company(String subdomain, String name) {
            this.subdomain = subdomain;
            this.name = name;
        }
    }

    public static class User {
        public final UUID userId = UUID.randomUUID();
        public final UUID companyId;
        public String name;
        public String email;
        public String phone;
        /** null: the user has to create a password (login answers 206 / 1603). */
        public String password;
        public boolean locked;
        /** The company's account validity or password age has run out (login answers 1114 / 1113). */
        public boolean accountExpired;
        public boolean passwordExpired;
        /** The password is one the company gave, to be changed at the first login (login answers 206 / 1112). */
        public boolean defaultPassword;
        public int failedLogins;
        public final Set<UUID> groupIds = new LinkedHashSet<>();
        /** Signed in through a company's single sign-on, with the phone still to give (sign-up). */
        public boolean partiallyRegistered;
        /** The user's picture (AuthApi.updateUser), an uploaded file's URL; null: none. */
        public String imageUrl;
        /** The user's profile in each company joined (CompanyApi.updateCompanyProfile), by company id. */
        public final Map<UUID, Map<String, Object>> companyProfiles = new LinkedHashMap<>();
        /** Notifications waiting for the user's devices (NotificationApi.getNotifications), oldest first. */
        public final List<Map<String, Object>> notifications = new ArrayList<>();

        User(UUID companyId, String name, String email, String phone, String password) {
            this.companyId = companyId;
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.password = password;
        }
    }

    public static class Group {
        public final UUID groupId = UUID.randomUUID();
        public final UUID companyId;
        public String name;
        public String type = "CLOSED";
        public final Set<UUID> memberIds = new LinkedHashSet<>();
        public final Set<UUID> adminIds = new LinkedHashSet<>();

        Group(UUID companyId, String name) {
            this.companyId = companyId;
            this.name = name;
        }
    }

    private static class Otp {
        String code;
        long expiresAt;
        final List<Long> requestedAt = new ArrayList<>();
    }

    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<UUID, User> users = new LinkedHashMap<>();
    private final Map<UUID, Group> groups = new LinkedHashMap<>();
    private final Map<String, UUID> tokens = new LinkedHashMap<>();
    private final Map<String, UUID> loginSessions = new LinkedHashMap<>();
    private final Map<String, Otp> otps = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** ID tokens that Google's sign-in issued (the token -> the account's email); see issueGoogleIdToken. */
    private final Map<String, String> googleIdTokens = new LinkedHashMap<>();
    /** The oldest app version the server still serves ("2.3"); older clients are answered 426. null: any. */
    public volatile String minAppVersion;

    /** A media directory (learning center folder) of a company, shared with groups (DirectoryEndpoints). */
    public static class Directory {
        public final UUID directoryId = UUID.randomUUID();
        public final UUID companyId;
        public String name;
        public String url = "";
        public boolean importable;
        public final Set<UUID> groupIds = new LinkedHashSet<>();
        /** Its media items as MediaUploadPojo posted them, with mediaId, addedBy and addedOn. */
        public final List<Map<String, Object>> media = new ArrayList<>();

        Directory(UUID companyId, String name) {
            this.companyId = companyId;
            this.name = name;
        }
    }

    private final Map<UUID, Directory> directories = new LinkedHashMap<>();

    public synchronized Directory addDirectory(UUID companyId, String name) {
        Directory d = new Directory(companyId, name);
        directories.put(d.directoryId, d);
        return d;
    }

    public synchronized Directory directory(UUID directoryId) {
        return directories.get(directoryId);
    }

    public synchronized List<Directory> directories() {
        return new ArrayList<>(directories.values());
    }

    /**
     * Shares the directory with the group; the group's members other than {@code by} (who shared
     * it) are told by DIRECTORY_ADDED, which stores it on their devices.
     */
    public synchronized void shareDirectory(Directory d, Group g, UUID by) {
        d.groupIds.add(g.groupId);
        tellMembers(g, by, "DIRECTORY_ADDED", DirectoryEndpoints.json(d, g.groupId));
    }

    /** Queues a notification of the type, carrying data as JSON, for each member of the group but {@code by}. */
    synchronized void tellMembers(Group g, UUID by, String type, Object data) {
        for (UUID id : g.memberIds) {
            User u = users.get(id);
            if (u != null && !id.equals(by)) {
                u.notifications.add(notification(type, by, data));
            }
        }
    }

    /** A notification of the type from {@code from}, carrying data as JSON, as the app's sync reads it. */
    static Map<String, Object> notification(String type, Object from, Object data) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("notificationId", UUID.randomUUID());
        n.put("type", type);
        n.put("from", from);
        try {
            n.put("data", new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(data));
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
        n.put("timestamp", System.currentTimeMillis());
        return n;
    }

    /** What the link-preview service read of each page ({title, description, imageUrl}), by URL. */
    public final Map<String, Map<String, Object>> linkPreviews = new LinkedHashMap<>();

    // ---- companies

    public synchronized Company addCompany(String subdomain, String name) {
        Company c = new Company(subdomain, name);
        companies.put(key(subdomain), c);
        return c;
    }

    public synchronized Company company(String subdomain) {
        return subdomain == null ? null : companies.get(key(subdomain));
    }

    public synchronized Company companyById(UUID companyId) {
        for (Company c : companies.values()) {
            if (c.companyId.equals(companyId)) {
                return c;
            }
        }
        return null;
    }

    public synchronized List<Company> companies() {
        return new ArrayList<>(companies.values());
    }

    // ---- users

    /** The user's company profile reaches the user's devices by a PROFILE_ADDED notification. */
    public synchronized User addUser(Company company, String name, String email, String phone, String password) {
        User u = new User(company.companyId, name, email, phone, password);
        users.put(u.userId, u);
        u.notifications.add(notification("PROFILE_ADDED", u.userId, GroupEndpoints.profileJson(this, u)));
        return u;
    }

    /**
     * Stores the user's profile in the user's company (designation, company roles ...); the user's
     * devices are told by PROFILE_ADDED, as the server does once a profile is created.
     */
    public synchronized void addProfile(User u, Map<String, Object> profile) {
        u.companyProfiles.put(u.companyId, profile);
        u.notifications.add(notification("PROFILE_ADDED", u.userId, GroupEndpoints.profileJson(this, u)));
    }

    public synchronized User user(UUID userId) {
        return users.get(userId);
    }

    /** The user whose email (any case) or phone is the given address, or null. */
    public synchronized User findUser(String emailOrPhone) {
        if (emailOrPhone == null || emailOrPhone.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if ((u.email != null && u.email.equalsIgnoreCase(emailOrPhone))
                    || (u.phone != null && u.phone.equals(emailOrPhone))) {
                return u;
            }
        }
        return null;
    }

    // ---- groups

    public synchronized Group addGroup(Company company, String name) {
        Group g = new Group(company.companyId, name);
        groups.put(g.groupId, g);
        return g;
    }

    public synchronized Group group(UUID groupId) {
        return groups.get(groupId);
    }

    public synchronized void addMember(Group group, User user) {
        group.memberIds.add(user.userId);
        user.groupIds.add(group.groupId);
        notifyAddedToGroup(group, user);
    }

    public synchronized List<Group> groupsOf(User user) {
        List<Group> list = new ArrayList<>();
        for (UUID id : user.groupIds) {
            Group g = groups.get(id);
            if (g != null) {
                list.add(g);
            }
        }
        return list;
    }

    public synchronized Collection<User> users() {
        return new ArrayList<>(users.values());
    }

    // ---- sessions (the token the app sends back in the "auth" and "Cookie" headers)

    public synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.userId);
        return token;
    }

    public synchronized User userForToken(String token) {
        UUID id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized void closeSession(String token) {
        tokens.remove(token);
    }

    /** A login step in progress (the x-callevik-login-session-id header), bound to one user. */
    public synchronized String openLoginSession(User user) {
        String id = UUID.randomUUID().toString();
        loginSessions.put(id, user.userId);
        return id;
    }

    public synchronized User userForLoginSession(String id) {
        UUID userId = id == null ? null : loginSessions.get(id);
        return userId == null ? null : users.get(userId);
    }

    // ---- one-time passwords (sent to an email or phone; a test reads it with otpFor)

    /**
     * Makes a new 4-digit OTP (the app's OTP screens have four boxes) for the address, valid
     * OTP_VALID_MILLIS. Returns null when the address already asked OTP_LIMIT times within that
     * period.
     */
    public synchronized String issueOtp(String address, long now) {
        Otp otp = otps.computeIfAbsent(key(address), k -> new Otp());
        otp.requestedAt.removeIf(t -> now - t > OTP_VALID_MILLIS);
        if (otp.requestedAt.size() >= OTP_LIMIT) {
            return null;
        }
        otp.requestedAt.add(now);
        otp.code = String.format(Locale.ROOT, "%04d", random.nextInt(10_000));
        otp.expiresAt = now + OTP_VALID_MILLIS;
        return otp.code;
    }

    /** The OTP last sent to the address and still valid, or null (what the user reads from the message). */
    public synchronized String otpFor(String address) {
        Otp otp = address == null ? null : otps.get(key(address));
        return otp == null || otp.code == null || otp.expiresAt < System.currentTimeMillis() ? null : otp.code;
    }

    public synchronized boolean checkOtp(String address, String code, long now) {
        Otp otp = address == null ? null : otps.get(key(address));
        return otp != null && otp.code != null && otp.expiresAt >= now && otp.code.equals(code);
    }

    /** An OTP logs in once. */
    public synchronized void consumeOtp(String address) {
        Otp otp = otps.get(key(address));
        if (otp != null) {
            otp.code = null;
        }
    }

    private static String key(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    // ---- Google sign-in (the ID token the app gets from Google and hands to oauthlogin)

    /** Google's sign-in stands in here: it signs the account in and gives this ID token. */
    public synchronized String issueGoogleIdToken(String email) {
        String token = UUID.randomUUID().toString();
        googleIdTokens.put(token, email);
        return token;
    }

    /** The email of the Google account the ID token was issued for, or null. */
    public synchronized String googleEmail(String idToken) {
        return idToken == null ? null : googleIdTokens.get(idToken);
    }

    // ---- app versions

    /**
     * True when minAppVersion is set and the client's version, read from its User-Agent
     * ("...$Android$<version>$<model>$<release>"), is older or unreadable.
     */
    public boolean appTooOld(String userAgent) {
        String min = minAppVersion;
        if (min == null) {
            return false;
        }
        String[] parts = userAgent == null ? new String[0] : userAgent.split("\\$");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("Android")) {
                return compareVersions(parts[i + 1], min) < 0;
            }
        }
        return true;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p;
            int q;
            try {
                p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
                q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            } catch (NumberFormatException e) {
                return -1;
            }
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---- what the server tells a member's devices

    /**
     * A user added to a group is told so by a GROUP_CREATED notification carrying the group in
     * "miscellaneous"; the app's notification sync stores the group from it (the first sync after
     * a login brings every group the user is in this way). Before it come MEMBER_ADDED
     * notifications carrying each member, the user included, with the role the member holds when
     * they are sent; the other members are told of the new member the same way.
     */
    private void notifyAddedToGroup(Group group, User user) {
        Map<String, Object> json = GroupEndpoints.groupJson(this, group);
        for (UUID memberId : group.memberIds) {
            User member = users.get(memberId);
            if (member != null) {
                user.notifications.add(memberAdded(group, member, json.get("createdBy")));
                if (member != user) {
                    member.notifications.add(memberAdded(group, user, json.get("createdBy")));
                }
            }
        }
        Map<String, Object> n = notification("GROUP_CREATED", json.get("createdBy"), Map.of("groupId", group.groupId));
        n.put("miscellaneous", json);
        user.notifications.add(n);
    }

    /** The member as the server holds it when the notification is sent (its role may change before). */
    private Map<String, Object> memberAdded(Group group, User member, Object from) {
        Map<String, Object> n = notification("MEMBER_ADDED", from, null);
        n.put("data", new Object() {
            @com.fasterxml.jackson.annotation.JsonValue
            String json() throws com.fasterxml.jackson.core.JsonProcessingException {
                return new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(GroupEndpoints.memberJson(Store.this, group, member));
            }
        });
        return n;
    }

    // ---- tasks, their runs and saved filters (TaskEndpoints, SearchEndpoints)

    /** Scheduled tasks by taskId, as ModelTask JSON (FormApi.createTask / updateTask / deleteTask). */
    public final Map<UUID, Map<String, Object>> tasks = new LinkedHashMap<>();
    /**
     * The chats the tasks' runs made, as ModelChat JSON with taskId, taskStatus ("Not Started",
     * "In Progress", "Completed", "Expired", "Declined", "Aborted"), groupId and assigneeIds.
     */
    public final List<Map<String, Object>> taskChats = new ArrayList<>();
    /** Saved quick filters by filterId (ChatApi.createFilter / updateFilter / deleteFilter). */
    public final Map<UUID, Map<String, Object>> filters = new LinkedHashMap<>();

    // ---- group details, tags and invites (GroupEndpoints)

    /** What a group holds besides its name, type and members. */
    public static class GroupDetails {
        public String about;
        public UUID createdBy;
        public Map<String, Object> settings;
        public final Set<UUID> superAdminIds = new LinkedHashSet<>();
        public final List<String> tags = new ArrayList<>();
        /** A member's alias in the group, by user id. */
        public final Map<UUID, String> aliases = new LinkedHashMap<>();
        /** The address of the group's picture (GroupApi.uploadGroupImage). */
        public String imageUrl;
    }

    private final Map<UUID, GroupDetails> groupDetails = new LinkedHashMap<>();
    /** The password a tag is joined with, by tag; a tag without one is open. */
    public final Map<String, String> tagPasswords = new LinkedHashMap<>();
    /** The phone numbers each user invited (InviteApi.createInvite), by the inviting user's id. */
    public final Map<UUID, List<String>> invites = new LinkedHashMap<>();
    /** The users each user accepted an invitation from, or whose invitation was accepted (updateInvite). */
    public final Map<UUID, Set<UUID>> friends = new LinkedHashMap<>();

    public synchronized GroupDetails details(Group group) {
        return groupDetails.computeIfAbsent(group.groupId, k -> new GroupDetails());
    }

    public synchronized void removeMember(Group group, User user) {
        group.memberIds.remove(user.userId);
        group.adminIds.remove(user.userId);
        details(group).superAdminIds.remove(user.userId);
        user.groupIds.remove(group.groupId);
    }

    // ---- navigation nodes (the home tiles) and feed posts

    public static class Node {
        public final UUID nodeId;
        public final UUID companyId;
        public final UUID parentId;
        public String title;
        /** NODE, FEED, REPORT, GROUP, FORM_SUBMISSION ... (NavigationNode's types). */
        public String type;
        /** The group a group's node belongs to (PENDING_TASKS: the group whose tasks it lists), or null. */
        public String groupId;
        /** A FORM_SUBMISSION node's form, or null. */
        public UUID formId;
        /** The users who pinned it to their favourites (SocialService.addFavorite). */
        public final Set<UUID> favoriteOf = new LinkedHashSet<>();

        Node(UUID nodeId, UUID companyId, UUID parentId, String title, String type) {
            this.nodeId = nodeId;
            this.companyId = companyId;
            this.parentId = parentId;
            this.title = title;
            this.type = type;
        }
    }

    private final Map<UUID, Node> nodes = new LinkedHashMap<>();

    /**
     * A node of the company's navigation tree under parent (null: a root node, one tab of home).
     * The company's users are told by a NAVIGATION_NODE_CREATED notification (and of the parent,
     * which now has children, by NAVIGATION_NODE_UPDATED); their sync stores it.
     */
    public synchronized Node addNode(Company company, Node parent, String title, String type) {
        return addNode(company, parent, title, type, null);
    }

    /** The same, for a node of one group (a GROUP node is the group's tile: its id is the group's). */
    public synchronized Node addNode(Company company, Node parent, String title, String type, Group group) {
        return addNode(company, parent, title, type, group, null);
    }

    /** The same, for a FORM_SUBMISSION node: the tile of the group's form. */
    public synchronized Node addNode(Company company, Node parent, String title, String type, Group group, UUID formId) {
        Node node = new Node("GROUP".equals(type) ? group.groupId : UUID.randomUUID(), company.companyId,
                parent == null ? null : parent.nodeId, title, type);
        node.groupId = group == null ? null : group.groupId.toString();
        node.formId = formId;
        nodes.put(node.nodeId, node);
        for (User u : users.values()) {
            if (u.companyId.equals(company.companyId)) {
                u.notifications.add(nodeNotification("NAVIGATION_NODE_CREATED", node, u));
                if (parent != null) {
                    u.notifications.add(nodeNotification("NAVIGATION_NODE_UPDATED", parent, u));
                }
            }
        }
        return node;
    }

    public synchronized Node node(UUID nodeId) {
        return nodeId == null ? null : nodes.get(nodeId);
    }

    /** The node as the app reads it (NavigationNode), with the user's favourite flag. */
    public synchronized Map<String, Object> nodeJson(Node node, User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nodeId", node.nodeId);
        m.put("parentId", node.parentId);
        m.put("companyId", node.companyId);
        m.put("groupId", node.groupId);
        m.put("formId", node.formId);
        m.put("title", node.title);
        m.put("nodeType", node.type);
        m.put("hidden", false);
        m.put("clickable", true);
        m.put("hasChilds", nodes.values().stream().anyMatch(n -> node.nodeId.equals(n.parentId)));
        m.put("favoriteNode", user != null && node.favoriteOf.contains(user.userId));
        return m;
    }

    private Map<String, Object> nodeNotification(String type, Node node, User user) {
        return notification(type, null, nodeJson(node, user));
    }

    public static class Post {
        public final UUID postId;
        public final Node node;
        public final User author;
        public String message;
        /** A media post's file (the app's MediaAnswer: url, name, contentType ...), or null for a text post. */
        public Map<String, Object> mediaInfo;
        public final long createdOn;
        /** The users who like it (SocialService.addLike / deleteLike). */
        public final Set<UUID> likedBy = new LinkedHashSet<>();

        Post(UUID postId, Node node, User author, String message, long createdOn) {
            this.postId = postId;
            this.node = node;
            this.author = author;
            this.message = message;
            this.createdOn = createdOn;
        }
    }

    private final Map<UUID, Post> posts = new LinkedHashMap<>();

    /** A text post of the author on the feed node. */
    public synchronized Post addPost(Node node, User author, String message) {
        return addPost(UUID.randomUUID(), node, author, message);
    }

    /** A text post under the id its author's device gave it. */
    public synchronized Post addPost(UUID postId, Node node, User author, String message) {
        Post post = new Post(postId, node, author, message, System.currentTimeMillis() + posts.size());
        posts.put(post.postId, post);
        return post;
    }

    public synchronized Post post(UUID postId) {
        return postId == null ? null : posts.get(postId);
    }

    public synchronized void removePost(Post post) {
        posts.remove(post.postId);
    }

    /** The node's posts, newest first. */
    public synchronized List<Post> postsOf(Node node) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.node == node) {
                list.add(0, p);
            }
        }
        list.sort((a, b) -> Long.compare(b.createdOn, a.createdOn));
        return list;
    }

    /** The post as the app reads it (SPNewsFeedModel), with the user's like. */
    public synchronized Map<String, Object> postJson(Post post, User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("postId", post.postId.toString());
        m.put("nodeId", post.node.nodeId.toString());
        m.put("companyId", post.node.companyId.toString());
        m.put("postType", post.mediaInfo == null ? "TEXT" : "MEDIA");
        m.put("message", post.message);
        if (post.mediaInfo != null) {
            m.put("mediaInfo", post.mediaInfo);
            m.put("url", post.mediaInfo.get("url"));
        }
        m.put("createdBy", post.author.userId.toString());
        m.put("createdByName", post.author.name);
        m.put("createdOn", post.createdOn);
        Map<String, Object> likeInfo = new LinkedHashMap<>();
        likeInfo.put("likeCount", post.likedBy.size());
        likeInfo.put("selfLike", user != null && post.likedBy.contains(user.userId));
        m.put("likeInfo", likeInfo);
        return m;
    }

    // ---- ledger and payments (LedgerEndpoints)

    /** A ledger (khata) entry: an amount recorded on a member's account in a group. */
    public static class LedgerEntry {
        public final UUID entryId = UUID.randomUUID();
        public UUID groupId;
        public UUID userId;
        /** Who recorded it (the creditor). */
        public UUID creditorId;
        public double amount;
        public String remarks;
        public UUID chatId;
        public long timestamp;
    }

    /** A payment made in a group (mode CASH or ONLINE, status a PaymentStatus name). */
    public static class Payment {
        public final UUID paymentId = UUID.randomUUID();
        public UUID groupId;
        public UUID userId;
        public Double amount;
        public String currency;
        public String mode;
        public String status;
        public String message;
        public String orderInfo;
        public String pgName;
        public String pgPaymentId;
        public String pgTxnId;
        public long timestamp;
    }

    public final List<LedgerEntry> ledger = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();

    // ---- delivery status and comments (CommentsEndpoints)

    /** How far one user got with an entity (a chat ...): DELIVERED, then SEEN, then OPENED. */
    public static class EntityStatus {
        public UUID entityId;
        public String entityType;
        public UUID groupId;
        public UUID userId;
        public String status;
        public long timestamp;
    }

    public final List<EntityStatus> entityStatuses = new ArrayList<>();

    /** A comment on a chat (chatId, groupId) or on a feed post (entityId, nodeId, entityType). */
    public static class Comment {
        public final UUID commentId = UUID.randomUUID();
        public UUID chatId;
        public UUID groupId;
        public String entityId;
        public String nodeId;
        public String entityType;
        public UUID fromUserId;
        public String commentText;
        /** The mention template (ModelComment.formattedText), as sent. */
        public Object formattedText;
        public UUID parentId;
        /** The client's id of the comment; a second comment with the same hash is refused. */
        public String hash;
        public long serverTimeStamp;
    }

    public final List<Comment> comments = new ArrayList<>();

    // ---- forms and their answers (FormEndpoints)

    /** The forms of the groups as the app reads them (ModelForm JSON), by form id. */
    public final Map<UUID, Map<String, Object>> forms = new LinkedHashMap<>();
    /** Submitted answers, by answer id. */
    public final Map<UUID, FormAnswer> formAnswers = new LinkedHashMap<>();
    /**
     * The workflow of a form, by form id: for each status, the action buttons (Action JSON) an
     * answer in that status offers; a new answer takes the first status.
     */
    public final Map<UUID, Map<String, List<Map<String, Object>>>> workflows = new LinkedHashMap<>();
    /**
     * The payment orders (Razorpay's) that the workflows' payment actions opened, by order id:
     * {orderId, answerId, amount, ...}; "paymentId" is set once the gateway captured the payment
     * (a test plays the gateway), and until then the answer stays unpaid.
     */
    public final Map<String, Map<String, Object>> paymentOrders = new LinkedHashMap<>();

    /** One answer of a form: each save is a version (the ModelFormAnswer JSON sent), oldest first. */
    public static class FormAnswer {
        public final UUID answerId;
        public final UUID formId;
        public final UUID groupId;
        public final UUID createdBy;
        public final long createdOn;
        public final List<Map<String, Object>> versions = new ArrayList<>();

        FormAnswer(UUID answerId, UUID formId, UUID groupId, UUID createdBy, long createdOn) {
            this.answerId = answerId;
            this.formId = formId;
            this.groupId = groupId;
            this.createdBy = createdBy;
            this.createdOn = createdOn;
        }

        /** The answer map of the latest version. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> answer() {
            return (Map<String, Object>) versions.get(versions.size() - 1).get("answer");
        }
    }

    // Master data, the rows of each master ({rowId, masterId, updatedOn, data}).
    private final Map<UUID, List<Map<String, Object>>> masterRows = new LinkedHashMap<>();

    public synchronized Map<String, Object> addMasterRow(UUID masterId, long updatedOn, Map<String, Object> data) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("rowId", UUID.randomUUID().toString());
        row.put("masterId", masterId.toString());
        row.put("updatedOn", updatedOn);
        row.put("data", data);
        masterRows.computeIfAbsent(masterId, k -> new ArrayList<>()).add(row);
        return row;
    }

    public synchronized List<Map<String, Object>> masterRows(UUID masterId) {
        return masterRows.getOrDefault(masterId, new ArrayList<>());
    }

    // ---- push tokens, alerts, tracking (AlertEndpoints)

    /** The push tokens registered by each user's devices (deviceId, deviceType, token), by user id. */
    public final Map<UUID, List<Map<String, Object>>> pushTokens = new LinkedHashMap<>();
    private final Map<UUID, List<Map<String, Object>>> alerts = new LinkedHashMap<>();
    /** The log texts each user's devices uploaded (LoggerService.sendClientLog), by user id. */
    public final Map<UUID, List<String>> clientLogs = new LinkedHashMap<>();
    /** Location samples the trackers sent (TrackerData JSON with userId, groupId, trackerId). */
    public final List<Map<String, Object>> trackerData = new ArrayList<>();
    /** The days' distances the trackers sent (userId, groupId, trackerId, date, distance, samples). */
    public final List<Map<String, Object>> trackerDistances = new ArrayList<>();

    /** A user's alerts as ModelAlert JSON (alertId, createdOn, status, ...), oldest first. */
    public synchronized List<Map<String, Object>> alerts(User user) {
        return alerts.computeIfAbsent(user.userId, k -> new ArrayList<>());
    }
    // ---- chats (ChatEndpoints)

    /** Every chat sent to a group or a user, oldest first: the JSON the app reads as ModelChat. */
    public final List<Map<String, Object>> chats = new ArrayList<>();

    // ---- uploaded files (GroupEndpoints: media upload targets)

    /** The bytes put to each upload target, by its blob id. */
    public final Map<String, byte[]> blobs = new LinkedHashMap<>();

    // ---- poll votes (ChatEndpoints)

    /** The GIFs Giphy's search finds (GifEndpoints): {title, blobId}, the file's bytes in blobs. */
    public final List<Map<String, Object>> gifs = new ArrayList<>();

    /** The places Google's Places web API knows (PlacesEndpoints): {name, address, lat, lng}. */
    public final List<Map<String, Object>> places = new ArrayList<>();

    /** The options each member picked in each poll (indexes into its options), by poll id, then voter. */
    public final Map<String, Map<UUID, List<Integer>>> pollVotes = new LinkedHashMap<>();
}
