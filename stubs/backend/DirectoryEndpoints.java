/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the media directories (DirectoryApi), kept in the Store's directories.
 *
 *   POST   /api/core/directory                                 a new directory {name, url, importable, groups}
 *   DELETE /api/core/directory/{groupId}/{directoryId}         takes the directory out of the group
 *   GET    /api/core/directory/importable/all/{ownerId}        importable directories of the company
 *   POST   /api/core/directory/import/{directoryId}/{groupId}  shares an importable directory with a group
 * A group's other members are told of a directory shared with it or taken out of it by
 * DIRECTORY_ADDED and DIRECTORY_DELETED notifications (Store.shareDirectory, Store.tellMembers).
 * The members of a directory's groups other than the one who adds or removes a media item are
 * told by MEDIA_ADDED (the item) and MEDIA_REMOVED ({mediaId, directoryId, groupId}), which are
 * also sent on the sockets they have open (tellMembers below).
 *   GET    /api/core/directory/media/all/{groupId}/{directoryId}  the directory's media
 *   POST   /api/core/media/directory                           DirectoryApi.uploadDirectoryMedia: a MediaUploadPojo
 *                                                              of a member's group -> {putUrl, getUrl} (the
 *                                                              bytes go to GroupEndpoints' PUT /blob/{blobId})
 *   POST   /api/core/directory/media                           MediaApi.uploadDirectoryMedia: adds a media item
 *                                                              (a link, or a file at its getUrl) to a directory
 *   DELETE /api/core/directory/media/{groupId}/{directoryId}/{mediaId}  removes it
 *   GET    /api/core/links/preview?url=                        the page's preview (Store.linkPreviews, else the
 *                                                              page read by ChatEndpoints.readPreview), 404 for
 *                                                              a page that can't be read
 */
package backend;

import static backend.Envelope.uuid;
import static backend.Envelope.memberGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class DirectoryEndpoints {

    private DirectoryEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/directory", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Object name = body.get("name");
            if (name == null || String.valueOf(name).trim().isEmpty()) {
                throw new Envelope.ApiError(400, 400, "Directory name required");
            }
            Store.Directory directory = store.addDirectory(user.companyId, String.valueOf(name));
            directory.url = body.get("url") == null ? "" : String.valueOf(body.get("url"));
            directory.importable = Boolean.TRUE.equals(body.get("importable"));
            Object groups = body.get("groups");
            if (groups instanceof List) {
                for (Object g : (List<?>) groups) {
                    store.shareDirectory(directory, memberGroup(store, user, String.valueOf(g)), user.userId);
                }
            }
            return Envelope.ok("Directory created", json(directory, null));
        });

        server.route("DELETE", "/api/core/directory/{groupId}/{directoryId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            Store.Directory directory = directoryOf(store, group, call.pathVar("directoryId"));
            synchronized (store) {
                directory.groupIds.remove(group.groupId);
                store.tellMembers(group, call.user().userId, "DIRECTORY_DELETED",
                        Map.of("directoryId", directory.directoryId.toString(), "groupId", group.groupId.toString()));
            }
            return Envelope.ok("Directory deleted", null);
        });

        server.route("GET", "/api/core/directory/importable/all/{ownerId}", call -> {
            Store.User user = call.user();
            List<Object> list = new ArrayList<>();
            for (Store.Directory d : store.directories()) {
                if (d.importable && d.companyId.equals(user.companyId)) {
                    list.add(json(d, null));
                }
            }
            return Envelope.ok("Directories", list);
        });

        server.route("POST", "/api/core/directory/import/{directoryId}/{groupId}", call -> {
            Store.User user = call.user();
            Store.Group group = memberGroup(store, user, call.pathVar("groupId"));
            Store.Directory directory = store.directory(uuid(call.pathVar("directoryId")));
            if (directory == null || !directory.importable || !directory.companyId.equals(user.companyId)) {
                throw new Envelope.ApiError(404, 404, "Directory not found");
            }
            store.shareDirectory(directory, group, user.userId);
            return Envelope.ok("Directory imported", json(directory, group.groupId));
        });

        server.route("GET", "/api/core/directory/media/all/{groupId}/{directoryId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            Store.Directory directory = directoryOf(store, group, call.pathVar("directoryId"));
            synchronized (store) {
                return Envelope.ok("Media", new ArrayList<>(directory.media));
            }
        });

        BackendServer.Handler addMedia = call -> {
            Store.User user = call.user();
            Map<String, Object> media = new LinkedHashMap<>(call.jsonMap());
            Store.Group group = memberGroup(store, user, String.valueOf(media.get("groupId")));
            Store.Directory directory = directoryOf(store, group, String.valueOf(media.get("directoryId")));
            media.put("mediaId", UUID.randomUUID());
            media.put("addedBy", user.userId);
            media.put("addedOn", String.valueOf(System.currentTimeMillis()));
            List<UUID> groups;
            synchronized (store) {
                directory.media.add(media);
                groups = new ArrayList<>(directory.groupIds);
            }
            for (UUID g : groups) {
                Map<String, Object> told = new LinkedHashMap<>(media);
                told.put("groupId", g.toString());
                tellMembers(server, store.group(g), user.userId, "MEDIA_ADDED", told);
            }
            return Envelope.ok("Media added", media);
        };
        server.route("POST", "/api/core/directory/media", addMedia);
        server.route("POST", "/api/core/media/directory", call -> {
            memberGroup(store, call.user(), String.valueOf(call.jsonMap().get("groupId")));
            String blobId = UUID.randomUUID().toString();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("putUrl", call.baseUrl() + "blob/" + blobId);
            m.put("getUrl", call.baseUrl() + "blob/" + blobId);
            return Envelope.ok("Upload target", m);
        });

        server.route("GET", "/api/core/links/preview", call -> {
            call.user();
            Map<String, Object> preview;
            synchronized (store) {
                preview = store.linkPreviews.get(call.query("url"));
            }
            if (preview == null) {
                preview = ChatEndpoints.readPreview(call.query("url"));
            }
            if (preview == null) {
                throw new Envelope.ApiError(404, 404, "No preview available");
            }
            return Envelope.ok("Preview", preview);
        });

        server.route("DELETE", "/api/core/directory/media/{groupId}/{directoryId}/{mediaId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            Store.Directory directory = directoryOf(store, group, call.pathVar("directoryId"));
            String mediaId = call.pathVar("mediaId");
            List<UUID> groups;
            synchronized (store) {
                if (!directory.media.removeIf(m -> mediaId.equals(String.valueOf(m.get("mediaId"))))) {
                    throw new Envelope.ApiError(404, 404, "Media not found");
                }
                groups = new ArrayList<>(directory.groupIds);
            }
            for (UUID g : groups) {
                tellMembers(server, store.group(g), call.user().userId, "MEDIA_REMOVED",
                        Map.of("mediaId", mediaId, "directoryId", directory.directoryId.toString(), "groupId", g.toString()));
            }
            return Envelope.ok("Media deleted", null);
        });
    }

    /** The directory as ModelMediaDirectory reads it; groupId: the group it is seen from, if one. */
    static Map<String, Object> json(Store.Directory d, UUID groupId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("directoryId", d.directoryId.toString());
        m.put("groupId", groupId);
        m.put("name", d.name);
        m.put("url", d.url);
        m.put("importable", d.importable);
        List<String> groups = new ArrayList<>();
        for (UUID g : d.groupIds) {
            groups.add(g.toString());
        }
        m.put("groups", groups);
        return m;
    }

    /**
     * Tells the group's members but {@code by} (Store.tellMembers) and sends the notification on the
     * sockets they have open, as the server pushes what a request changed.
     */
    private static void tellMembers(BackendServer server, Store.Group group, UUID by, String type, Object data)
            throws java.io.IOException {
        Store store = server.store();
        Map<Store.User, Integer> before = new LinkedHashMap<>();
        synchronized (store) {
            for (UUID id : group.memberIds) {
                Store.User member = store.user(id);
                if (member != null) {
                    before.put(member, member.notifications.size());
                }
            }
            store.tellMembers(group, by, type, data);
        }
        for (Map.Entry<Store.User, Integer> member : before.entrySet()) {
            GroupEndpoints.pushSince(server, member.getKey(), member.getValue());
        }
    }

    private static Store.Directory directoryOf(Store store, Store.Group group, String directoryId) {
        Store.Directory directory = store.directory(uuid(directoryId));
        if (directory == null || !directory.groupIds.contains(group.groupId)) {
            throw new Envelope.ApiError(404, 404, "Directory not found");
        }
        return directory;
    }
}
