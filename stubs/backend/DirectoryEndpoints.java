/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * part P09's media directories (DirectoryApi), kept in the Store's directories.
 *
 *   POST   /api/core/directory                                 a new directory {name, url, importable, groups}
 *   DELETE /api/core/directory/{groupId}/{directoryId}         takes the directory out of the group
 *   GET    /api/core/directory/importable/all/{ownerId}        importable directories of the company
 *   POST   /api/core/directory/import/{directoryId}/{groupId}  shares an importable directory with a group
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
                    directory.groupIds.add(memberGroup(store, user, String.valueOf(g)).groupId);
                }
            }
            return Envelope.ok("Directory created", json(directory, null));
        });

        server.route("DELETE", "/api/core/directory/{groupId}/{directoryId}", call -> {
            Store.Group group = memberGroup(store, call.user(), call.pathVar("groupId"));
            Store.Directory directory = directoryOf(store, group, call.pathVar("directoryId"));
            synchronized (store) {
                directory.groupIds.remove(group.groupId);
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
            synchronized (store) {
                directory.groupIds.add(group.groupId);
            }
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
            media.put("uploadedBy", user.userId);
            media.put("createdAt", System.currentTimeMillis());
            synchronized (store) {
                directory.media.add(media);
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
            synchronized (store) {
                if (!directory.media.removeIf(m -> mediaId.equals(String.valueOf(m.get("mediaId"))))) {
                    throw new Envelope.ApiError(404, 404, "Media not found");
                }
            }
            return Envelope.ok("Media deleted", null);
        });
    }

    /** The directory as ModelMediaDirectory reads it; groupId: the group it is seen from, if one. */
    private static Map<String, Object> json(Store.Directory d, UUID groupId) {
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

    private static Store.Directory directoryOf(Store store, Store.Group group, String directoryId) {
        Store.Directory directory = store.directory(uuid(directoryId));
        if (directory == null || !directory.groupIds.contains(group.groupId)) {
            throw new Envelope.ApiError(404, 404, "Directory not found");
        }
        return directory;
    }
}
