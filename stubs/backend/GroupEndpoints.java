/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the jobs (groups, members, tags, invites, profiles), from GroupApi and InviteApi.
 *
 *   POST   /api/core/group                           createGroup: {name, about, type, companyId} ->
 *                                                    the new group; its creator is its super admin
 *   PUT    /api/core/groups                          updateGroup: name, about, type, settings of a
 *                                                    group the user administers; its members are
 *                                                    told by GROUP_UPDATED
 *   POST   /api/core/group/member                    addMember: {tag, password?} joins the caller to the
 *                                                    group with that tag -> the group
 *   POST   /api/core/group/member/{groupId}/{userId} addGroupMember (an admin adds a colleague)
 *   DELETE /api/core/group/member/{groupId}/{userId} removeMember (an admin, or the user leaving:
 *                                                    the members, the user included, are told by
 *                                                    MEMBER_REMOVED or MEMBER_LEFT {groupId, userId})
 *   PUT    /api/core/group/member                    updateMember: {groupId, userId, alias}
 *   POST   /api/core/group/admin/{groupId}/{userId}  addAdmin       "Granted admin access"
 *   DELETE /api/core/group/admin/{groupId}/{userId}  removeAdmin    "Revoked admin access"
 *   POST   /api/core/group/superadmin/{g}/{u}        addSuperAdmin  "Granted superadmin access"
 *   DELETE /api/core/group/superadmin/{g}/{u}        removeSuperAdmin "Revoked superadmin access"
 *   POST   /api/core/tag                             createTag: {groupId, tag, password?} -> {tag}
 *   HEAD   /api/core/tag/password/{tag}              checkTagPassword: X-Callevik-Password-Protected
 *                                                    true / false
 *   POST   /api/core/tag/password                    setTagPassword: {tag, password, groupId}
 *   DELETE /api/core/tag/password/{tag}?groupId=     deleteTagPassword
 *   DELETE /api/core/tag/group/{tag}/{groupId}       removeTagFromGroup
 *   POST   /api/core/invite/{phone}                  createInvite: the phone of a person to invite ->
 *                                                    {relatedUserPhone, relatedUserId, relatedUserName};
 *                                                    a registered user is told by INVITATION (the
 *                                                    inviter's profile)
 *   PUT    /api/core/invite/{userId}                 updateInvite: accepts the invitation that user
 *                                                    sent to the caller's phone; both become friends,
 *                                                    the inviter told by INVITATION_ACCEPT (the
 *                                                    caller's profile)
 *   DELETE /api/core/invite/{userId}                 deleteInvite: declines that user's invitation to
 *                                                    the caller, or takes back the caller's to that
 *                                                    user, who is told by CANCEL_INVITATION {userId}
 *   GET    /api/core/user/profiles/{userId}          getUserProfile: a colleague's company profile
 *   POST   /api/core/media/group/profile             uploadGroupProfileMedia: a MediaUploadPojo of a
 *                                                    group the user administers -> {putUrl, getUrl}
 *   PUT    /blob/{blobId}                            BlobStorageService.uploadBlob: the file's bytes
 *   POST   /api/core/group/profile/image             uploadGroupImage: {groupId, fileName = getUrl}
 *                                                    sets the group's picture
 *   POST   /api/core/media/user/profile              MediaApi.uploadUserProfileMedia: a MediaUploadPojo
 *                                                    of the user's picture -> {putUrl, getUrl}
 *   PATCH  /api/core/users/{userId}                  AuthApi.updateUser: the user's own [{op: replace,
 *                                                    path: imageUrl, value: getUrl}] sets the user's
 *                                                    picture; the user and the colleagues sharing a
 *                                                    group are told by NEW_USER_IMAGE {userId, url}
 */
package backend;

import static backend.Envelope.string;
import static backend.Envelope.uuid;
import static backend.Envelope.memberGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class GroupEndpoints {

    private GroupEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/group", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            String name = string(body.get("name"));
            if (name == null || name.trim().isEmpty()) {
                throw new Envelope.ApiError(400, 400, "Group name is required");
            }
            Store.Company company = store.companyById(user.companyId);
            Store.Group group = store.addGroup(company, name.trim());
            if (body.get("type") != null) {
                group.type = string(body.get("type"));
            }
            Store.GroupDetails details = store.details(group);
            details.about = string(body.get("about"));
            details.createdBy = user.userId;
            details.superAdminIds.add(user.userId);
            int before = user.notifications.size();
            store.addMember(group, user);
            pushSince(server, user, before);
            return Envelope.ok("Group created", groupJson(store, group));
        });

        server.route("PUT", "/api/core/groups", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, user, string(body.get("groupId")));
            requireAdmin(store, group, user);
            synchronized (store) {
                String name = string(body.get("name"));
                if (name != null && !name.trim().isEmpty()) {
                    group.name = name;
                }
                if (body.containsKey("about")) {
                    store.details(group).about = string(body.get("about"));
                }
                if (body.get("type") != null) {
                    group.type = string(body.get("type"));
                }
                if (body.get("settings") instanceof Map) {
                    store.details(group).settings = new LinkedHashMap<>(map(body.get("settings")));
                }
            }
            tellAll(server, group, user, "GROUP_UPDATED", groupJson(store, group));
            return Envelope.ok("Group updated", groupJson(store, group));
        });

        server.route("POST", "/api/core/group/member", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            String tag = string(body.get("tag"));
            Store.Group group;
            int before;
            synchronized (store) {
                group = tag == null ? null : tagOwner(store, tag.trim());
                if (group == null || !group.companyId.equals(user.companyId)) {
                    throw new Envelope.ApiError(404, 404, "No group has the tag " + tag);
                }
                String password = store.tagPasswords.get(tag.trim());
                if (password != null && !password.equals(string(body.get("password")))) {
                    throw new Envelope.ApiError(422, 422, "The tag's password is wrong");
                }
                if (group.memberIds.contains(user.userId)) {
                    throw new Envelope.ApiError(409, 409, "You are already a member of " + group.name);
                }
                before = user.notifications.size();
                store.addMember(group, user);
            }
            pushSince(server, user, before);
            return Envelope.ok("Joined " + group.name, groupJson(store, group));
        });

        server.route("POST", "/api/core/group/member/{groupId}/{userId}", call -> {
            Store.User user = call.user();
            Store.Group group = memberGroup(store, user, call.pathVar("groupId"));
            requireAdmin(store, group, user);
            Store.User added = colleague(store, user, call.pathVar("userId"));
            if (group.memberIds.contains(added.userId)) {
                throw new Envelope.ApiError(409, 409, added.name + " is already a member");
            }
            store.addMember(group, added);
            return Envelope.ok("Member added", memberJson(store, group, added));
        });

        server.route("DELETE", "/api/core/group/member/{groupId}/{userId}", call -> {
            Store.User user = call.user();
            Store.Group group = memberGroup(store, user, call.pathVar("groupId"));
            Store.User removed = member(store, group, call.pathVar("userId"));
            if (!removed.userId.equals(user.userId)) {
                requireAdmin(store, group, user);
            }
            tellAll(server, group, user, removed.userId.equals(user.userId) ? "MEMBER_LEFT" : "MEMBER_REMOVED",
                    Map.of("groupId", group.groupId, "userId", removed.userId));
            store.removeMember(group, removed);
            return Envelope.ok(removed.userId.equals(user.userId) ? "You left the group" : "Member removed", null);
        });

        server.route("PUT", "/api/core/group/member", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, user, string(body.get("groupId")));
            Store.User target = member(store, group, string(body.get("userId")));
            synchronized (store) {
                String alias = string(body.get("alias"));
                if (alias == null || alias.isEmpty()) {
                    store.details(group).aliases.remove(target.userId);
                } else {
                    store.details(group).aliases.put(target.userId, alias);
                }
            }
            return Envelope.ok("Alias saved", memberJson(store, group, target));
        });

        server.route("POST", "/api/core/group/admin/{groupId}/{userId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            requireAdmin(store, group, call.user());
            Store.User target = member(store, group, call.pathVar("userId"));
            synchronized (store) {
                group.adminIds.add(target.userId);
            }
            return Envelope.ok("Granted admin access", null);
        });

        server.route("DELETE", "/api/core/group/admin/{groupId}/{userId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            requireAdmin(store, group, call.user());
            Store.User target = member(store, group, call.pathVar("userId"));
            synchronized (store) {
                group.adminIds.remove(target.userId);
            }
            return Envelope.ok("Revoked admin access", null);
        });

        server.route("POST", "/api/core/group/superadmin/{groupId}/{userId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            requireAdmin(store, group, call.user());
            Store.User target = member(store, group, call.pathVar("userId"));
            synchronized (store) {
                store.details(group).superAdminIds.add(target.userId);
            }
            return Envelope.ok("Granted superadmin access", null);
        });

        server.route("DELETE", "/api/core/group/superadmin/{groupId}/{userId}", call -> {
            Store.User user = call.user();
            Store.Group group = memberGroup(store, user, call.pathVar("groupId"));
            if (!store.details(group).superAdminIds.contains(user.userId)) {
                throw new Envelope.ApiError(403, 403, "Only a super admin can do this");
            }
            Store.User target = member(store, group, call.pathVar("userId"));
            synchronized (store) {
                store.details(group).superAdminIds.remove(target.userId);
            }
            return Envelope.ok("Revoked superadmin access", null);
        });

        server.route("POST", "/api/core/tag", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, user, string(body.get("groupId")));
            requireAdmin(store, group, user);
            String tag = string(body.get("tag"));
            if (tag == null || tag.trim().isEmpty()) {
                throw new Envelope.ApiError(400, 400, "Tag is empty");
            }
            synchronized (store) {
                if (tagOwner(store, tag) != null) {
                    throw new Envelope.ApiError(409, 409, "Tag " + tag + " is already taken");
                }
                store.details(group).tags.add(tag);
                if (body.get("password") != null) {
                    store.tagPasswords.put(tag, string(body.get("password")));
                }
            }
            return Envelope.ok("Tag created", Map.of("tag", tag));
        });

        server.route("HEAD", "/api/core/tag/password/{tag}", call -> {
            call.user();
            synchronized (store) {
                call.answerHeader("X-Callevik-Password-Protected", String.valueOf(store.tagPasswords.containsKey(call.pathVar("tag"))));
            }
            return null;
        });

        server.route("POST", "/api/core/tag/password", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            String tag = string(body.get("tag"));
            String password = string(body.get("password"));
            Store.Group group = tagGroup(store, user, tag);
            requireAdmin(store, group, user);
            if (password == null || password.isEmpty()) {
                throw new Envelope.ApiError(400, 400, "Password is empty");
            }
            synchronized (store) {
                store.tagPasswords.put(tag, password);
            }
            return Envelope.ok("Password set", Map.of("tag", tag));
        });

        server.route("DELETE", "/api/core/tag/password/{tag}", call -> {
            Store.User user = call.user();
            String tag = call.pathVar("tag");
            Store.Group group = tagGroup(store, user, tag);
            requireAdmin(store, group, user);
            synchronized (store) {
                store.tagPasswords.remove(tag);
            }
            return Envelope.ok("Password removed", Map.of("tag", tag));
        });

        server.route("DELETE", "/api/core/tag/group/{tag}/{groupId}", call -> {
            Store.User user = call.user();
            String tag = call.pathVar("tag");
            Store.Group group = memberGroup(store, user, call.pathVar("groupId"));
            requireAdmin(store, group, user);
            synchronized (store) {
                if (!store.details(group).tags.remove(tag)) {
                    throw new Envelope.ApiError(404, 404, "No such tag in the group");
                }
                store.tagPasswords.remove(tag);
            }
            return Envelope.ok("Tag removed", null);
        });

        server.route("POST", "/api/core/invite/{phone}", call -> {
            Store.User user = call.user();
            String phone = call.pathVar("phone");
            if (phone == null || phone.replaceAll("[^0-9]", "").length() < 6) {
                throw new Envelope.ApiError(400, 400, "Invalid phone number");
            }
            synchronized (store) {
                store.invites.computeIfAbsent(user.userId, k -> new ArrayList<>()).add(phone);
            }
            // A phone of no registered user gets the id its account will have once it signs up.
            Store.User invited = store.findUser(phone);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("relatedUserPhone", phone);
            m.put("relatedUserId", String.valueOf(invited == null ? UUID.nameUUIDFromBytes(phone.getBytes()) : invited.userId));
            m.put("relatedUserName", invited == null ? phone : invited.name);
            if (invited != null) {
                server.notificationSocket().push(invited, Store.notification("INVITATION", user.userId, profileJson(store, user)));
            }
            return Envelope.ok("Invitation sent", m);
        });

        server.route("PUT", "/api/core/invite/{userId}", call -> {
            Store.User user = call.user();
            Store.User inviter = store.user(uuid(call.pathVar("userId")));
            synchronized (store) {
                if (inviter == null || !store.invites.getOrDefault(inviter.userId, new ArrayList<>()).remove(user.phone)) {
                    throw new Envelope.ApiError(404, 404, "Invitation not found");
                }
                store.friends.computeIfAbsent(user.userId, k -> new LinkedHashSet<>()).add(inviter.userId);
                store.friends.computeIfAbsent(inviter.userId, k -> new LinkedHashSet<>()).add(user.userId);
            }
            server.notificationSocket().push(inviter, Store.notification("INVITATION_ACCEPT", user.userId, profileJson(store, user)));
            return Envelope.ok("Invitation accepted", null);
        });
        server.route("DELETE", "/api/core/invite/{userId}", call -> {
            Store.User user = call.user();
            UUID otherId = uuid(call.pathVar("userId"));
            Store.User other = store.user(otherId);
            synchronized (store) {
                boolean received = other != null && store.invites.getOrDefault(otherId, new ArrayList<>()).remove(user.phone);
                boolean sent = store.invites.getOrDefault(user.userId, new ArrayList<>()).removeIf(phone -> {
                    Store.User invited = store.findUser(phone);
                    return otherId.equals(invited == null ? UUID.nameUUIDFromBytes(phone.getBytes()) : invited.userId);
                });
                if (!received && !sent) {
                    throw new Envelope.ApiError(404, 404, "Invitation not found");
                }
            }
            if (other != null) {
                server.notificationSocket().push(other, Store.notification("CANCEL_INVITATION", user.userId, Map.of("userId", user.userId.toString())));
            }
            return Envelope.ok("Invitation removed", null);
        });

        server.route("GET", "/api/core/user/profiles/{userId}", call -> {
            Store.User user = call.user();
            Store.User other = colleague(store, user, call.pathVar("userId"));
            Map<String, Object> profile = profileJson(store, other);
            Map<String, Object> m = new LinkedHashMap<>(profile);
            List<Object> details = new ArrayList<>();
            details.add(profile);
            m.put("companyDetails", details);
            return Envelope.ok("Profile", m);
        });
        server.route("POST", "/api/core/media/group/profile", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, user, string(body.get("groupId")));
            requireAdmin(store, group, user);
            String blobId = UUID.randomUUID().toString();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("putUrl", call.baseUrl() + "blob/" + blobId);
            m.put("getUrl", call.baseUrl() + "blob/" + blobId);
            return Envelope.ok("Upload target", m);
        });
        server.route("PUT", "/blob/{blobId}", call -> {
            synchronized (store) {
                store.blobs.put(call.pathVar("blobId"), call.body);
            }
            return null;
        });
        server.route("POST", "/api/core/group/profile/image", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Group group = memberGroup(store, user, string(body.get("groupId")));
            requireAdmin(store, group, user);
            String url = string(body.get("fileName"));
            String prefix = call.baseUrl() + "blob/";
            synchronized (store) {
                if (url == null || !url.startsWith(prefix) || !store.blobs.containsKey(url.substring(prefix.length()))) {
                    throw new Envelope.ApiError(400, 400, "The image was not uploaded");
                }
                store.details(group).imageUrl = url;
            }
            return Envelope.ok("Group image updated", groupJson(store, group));
        });
        server.route("POST", "/api/core/media/user/profile", call -> {
            call.user();
            String blobId = UUID.randomUUID().toString();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("putUrl", call.baseUrl() + "blob/" + blobId);
            m.put("getUrl", call.baseUrl() + "blob/" + blobId);
            return Envelope.ok("Upload target", m);
        });
        server.route("PATCH", "/api/core/users/{userId}", call -> {
            Store.User user = call.user();
            if (!user.userId.toString().equals(call.pathVar("userId"))) {
                throw new Envelope.ApiError(403, 403, "Only the user can change their details");
            }
            Object ops = call.json();
            if (!(ops instanceof List) || ((List<?>) ops).isEmpty()) {
                throw new Envelope.ApiError(400, 400, "A JSON patch was expected");
            }
            String prefix = call.baseUrl() + "blob/";
            Set<Store.User> told = new LinkedHashSet<>();
            synchronized (store) {
                for (Object o : (List<?>) ops) {
                    Map<?, ?> op = o instanceof Map ? (Map<?, ?>) o : Map.of();
                    String url = string(op.get("value"));
                    if (!"replace".equals(op.get("op")) || !"imageUrl".equals(op.get("path"))) {
                        throw new Envelope.ApiError(400, 400, "Only the picture can be replaced");
                    }
                    if (url == null || !url.startsWith(prefix) || !store.blobs.containsKey(url.substring(prefix.length()))) {
                        throw new Envelope.ApiError(400, 400, "The image was not uploaded");
                    }
                    user.imageUrl = url;
                }
                told.add(user);
                for (Store.Group g : store.groupsOf(user)) {
                    for (UUID id : g.memberIds) {
                        told.add(store.user(id));
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userId", user.userId.toString());
            data.put("url", user.imageUrl);
            for (Store.User other : told) {
                server.notificationSocket().push(other, Store.notification("NEW_USER_IMAGE", user.userId, data));
            }
            return Envelope.ok("User updated", profileJson(store, user));
        });
    }

    /**
     * Sends the notifications stored for the user since the first {@code count} on the user's open
     * notification sockets, as the server pushes what a request changed.
     */
    static void pushSince(BackendServer server, Store.User user, int count) throws java.io.IOException {
        List<Map<String, Object>> fresh;
        synchronized (server.store()) {
            List<Map<String, Object>> tail = user.notifications.subList(count, user.notifications.size());
            fresh = new ArrayList<>(tail);
            tail.clear();
        }
        for (Map<String, Object> n : fresh) {
            server.notificationSocket().push(user, n);
        }
    }

    /** Tells each member of the group, {@code by} included, on their sockets (or at their next sync). */
    private static void tellAll(BackendServer server, Store.Group group, Store.User by, String type, Object data)
            throws java.io.IOException {
        List<Store.User> members = new ArrayList<>();
        synchronized (server.store()) {
            for (UUID id : group.memberIds) {
                members.add(server.store().user(id));
            }
        }
        for (Store.User member : members) {
            server.notificationSocket().push(member, Store.notification(type, by.userId, data));
        }
    }

    /** The group as the app's ModelGroup reads it. */
    static Map<String, Object> groupJson(Store store, Store.Group group) {
        synchronized (store) {
            Map<String, Object> m = AuthEndpoints.groupJson(group);
            Store.GroupDetails details = store.details(group);
            Store.Company company = store.companyById(group.companyId);
            m.put("companyName", company == null ? null : company.name);
            m.put("about", details.about);
            if (details.createdBy != null) {
                m.put("createdBy", details.createdBy);
            }
            m.put("tags", new ArrayList<>(details.tags));
            m.put("settings", details.settings);
            m.put("imageUrl", details.imageUrl);
            return m;
        }
    }

    /** One member as the app's ModelGroupMember reads it. */
    static Map<String, Object> memberJson(Store store, Store.Group group, Store.User user) {
        synchronized (store) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupId", group.groupId);
            m.put("userId", user.userId);
            m.put("userName", user.name);
            m.put("userPhone", user.phone);
            m.put("role", role(store, group, user.userId));
            m.put("alias", store.details(group).aliases.get(user.userId));
            return m;
        }
    }

    static String role(Store store, Store.Group group, UUID userId) {
        if (store.details(group).superAdminIds.contains(userId)) {
            return "SUPERADMIN";
        }
        return group.adminIds.contains(userId) ? "ADMIN" : "USER";
    }

    static Map<String, Object> profileJson(Store store, Store.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.Company company = store.companyById(user.companyId);
        m.put("userId", user.userId);
        m.put("name", user.name);
        m.put("phone", user.phone);
        m.put("officialEmail", user.email);
        m.put("companyId", user.companyId);
        m.put("companyName", company == null ? null : company.name);
        synchronized (store) {
            if (user.imageUrl != null) {
                m.put("imageUrl", user.imageUrl);
            }
            Map<String, Object> saved = user.companyProfiles.get(user.companyId);
            if (saved != null) {
                for (Map.Entry<String, Object> e : saved.entrySet()) {
                    m.putIfAbsent(e.getKey(), e.getValue());
                }
            }
        }
        return m;
    }

    /** The group with that id of which the user is a member; 404 otherwise. */

    private static void requireAdmin(Store store, Store.Group group, Store.User user) {
        if ("USER".equals(role(store, group, user.userId))) {
            throw new Envelope.ApiError(403, 403, "Only an admin of the group can do this");
        }
    }

    private static Store.User member(Store store, Store.Group group, String userId) {
        Store.User u = store.user(uuid(userId));
        if (u == null || !group.memberIds.contains(u.userId)) {
            throw new Envelope.ApiError(404, 404, "Not a member of the group");
        }
        return u;
    }

    /** A user of the same company as the caller; 404 otherwise. */
    private static Store.User colleague(Store store, Store.User user, String userId) {
        Store.User u = store.user(uuid(userId));
        if (u == null || !u.companyId.equals(user.companyId)) {
            throw new Envelope.ApiError(404, 404, "No user found");
        }
        return u;
    }

    private static Store.Group tagOwner(Store store, String tag) {
        for (Store.User u : store.users()) {
            for (Store.Group g : store.groupsOf(u)) {
                if (store.details(g).tags.contains(tag)) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The group of the user that carries the tag; 404 otherwise. */
    private static Store.Group tagGroup(Store store, Store.User user, String tag) {
        for (Store.Group g : store.groupsOf(user)) {
            if (tag != null && store.details(g).tags.contains(tag)) {
                return g;
            }
        }
        throw new Envelope.ApiError(404, 404, "Tag not found");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }
}
