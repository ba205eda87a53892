/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * the jobs (home, navigation tiles, feed and posts).
 *
 *   POST   /api/core/navigation-nodes/favorites/{nodeId}   SocialService.addFavorite: pins the node
 *                                                          to the user's favourites
 *   GET    /api/core/feeds/posts/{nodeId}                  SocialService.getPostsPage: the node's
 *                                                          posts, newest first, after ?postId=, at
 *                                                          most ?limit=
 *   POST   /api/core/feeds/posts                           SocialService.createFeedPost: a post
 *                                                          {postId, nodeId, message, mediaInfo} of
 *                                                          the user: a text, or a file with an
 *                                                          optional caption; the company's users
 *                                                          are told by a POST_ADDED notification
 *   POST   /api/core/media/company/doc                     DirectoryApi.uploadCompanyDoc: upload
 *                                                          targets {putUrl, getUrl} of a media
 *                                                          post's file (PUT /blob/{id})
 *   DELETE /api/core/feeds/posts/{nodeId}/{postId}         SocialService.deleteFeedPost; the
 *                                                          company's other users are told by a
 *                                                          POST_DELETED notification
 *   POST   /api/core/likes                                 SocialService.addLike: {entityId, ...}
 *                                                          -> {userId, userName, totalLikesCount}
 *   DELETE /api/core/likes/{entityId}                      SocialService.deleteLike
 *   GET    /api/core/likes/{entityId}                      SocialService.getLikes: who likes it
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.route("POST", "/api/core/navigation-nodes/favorites/{nodeId}", call -> {
            Store.User user = call.user();
            Store.Node node = store.node(UUID.fromString(call.pathVar("nodeId")));
            if (node == null || !node.companyId.equals(user.companyId)) {
                throw new Envelope.ApiError(404, 404, "Navigation node not found");
            }
            synchronized (store) {
                node.favoriteOf.add(user.userId);
            }
            return Envelope.ok("Added to favourites", store.nodeJson(node, user));
        });

        server.route("GET", "/api/core/feeds/posts/{nodeId}", call -> {
            Store.User user = call.user();
            Store.Node node = feedNode(store, user, call.pathVar("nodeId"));
            String after = call.query("postId");
            int limit = call.query("limit") == null ? 20 : Integer.parseInt(call.query("limit"));
            List<Object> page = new ArrayList<>();
            boolean started = after == null || after.isEmpty();
            for (Store.Post post : store.postsOf(node)) {
                if (!started) {
                    started = post.postId.toString().equals(after);
                    continue;
                }
                if (page.size() < limit) {
                    page.add(store.postJson(post, user));
                }
            }
            return Envelope.ok("Posts", page);
        });

        server.route("POST", "/api/core/feeds/posts", call -> {
            Store.User user = call.user();
            Map<String, Object> body = call.jsonMap();
            Store.Node node = feedNode(store, user, (String) body.get("nodeId"));
            Object message = body.get("message");
            Object media = body.get("mediaInfo");
            boolean hasFile = media instanceof Map && ((Map<?, ?>) media).get("url") != null;
            if (!hasFile && (message == null || String.valueOf(message).trim().isEmpty())) {
                throw new Envelope.ApiError(400, 400, "A post needs a message or a file");
            }
            UUID postId = uuid((String) body.get("postId"));
            Store.Post post = store.post(postId);
            if (post == null) {
                post = store.addPost(postId == null ? UUID.randomUUID() : postId, node, user, message == null ? null : String.valueOf(message));
                if (hasFile) {
                    synchronized (store) {
                        post.mediaInfo = new LinkedHashMap<>((Map<String, Object>) media);
                    }
                }
                for (Store.User member : store.users()) {
                    if (member.companyId.equals(user.companyId)) {
                        tell(server, member, user, "POST_ADDED", store.postJson(post, member));
                    }
                }
            }
            return Envelope.ok("Post created", store.postJson(post, user));
        });

        server.route("POST", "/api/core/media/company/doc", call -> {
            Store.User user = call.user();
            if (!user.companyId.toString().equals(String.valueOf(call.jsonMap().get("companyId")))) {
                throw new Envelope.ApiError(403, 403, "Not a member of this company");
            }
            String url = call.baseUrl() + "blob/" + UUID.randomUUID();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("putUrl", url);
            m.put("getUrl", url);
            return Envelope.ok("Upload target", m);
        });

        server.route("DELETE", "/api/core/feeds/posts/{nodeId}/{postId}", call -> {
            Store.User user = call.user();
            Store.Node node = feedNode(store, user, call.pathVar("nodeId"));
            Store.Post post = store.post(uuid(call.pathVar("postId")));
            if (post == null || post.node != node) {
                throw new Envelope.ApiError(404, 404, "Post not found");
            }
            store.removePost(post);
            Map<String, Object> deleted = new LinkedHashMap<>();
            deleted.put("postId", post.postId.toString());
            deleted.put("nodeId", node.nodeId.toString());
            for (Store.User member : store.users()) {
                if (member.companyId.equals(user.companyId) && !member.userId.equals(user.userId)) {
                    tell(server, member, user, "POST_DELETED", deleted);
                }
            }
            return Envelope.ok("Post deleted", null);
        });

        server.route("POST", "/api/core/likes", call -> {
            Store.User user = call.user();
            Store.Post post = likedPost(store, call.jsonMap().get("entityId"));
            synchronized (store) {
                post.likedBy.add(user.userId);
            }
            return Envelope.ok("Liked", likeJson(store, post, user));
        });

        server.route("DELETE", "/api/core/likes/{entityId}", call -> {
            Store.User user = call.user();
            Store.Post post = likedPost(store, call.pathVar("entityId"));
            synchronized (store) {
                post.likedBy.remove(user.userId);
            }
            return Envelope.ok("Like removed", likeJson(store, post, user));
        });

        server.route("GET", "/api/core/likes/{entityId}", call -> {
            call.user();
            Store.Post post = likedPost(store, call.pathVar("entityId"));
            List<Object> likes = new ArrayList<>();
            synchronized (store) {
                for (UUID id : post.likedBy) {
                    likes.add(likeJson(store, post, store.user(id)));
                }
            }
            return Envelope.ok("Likes", likes);
        });
    }

    private static Store.Node feedNode(Store store, Store.User user, String nodeId) {
        Store.Node node = store.node(uuid(nodeId));
        if (node == null || !node.companyId.equals(user.companyId)) {
            throw new Envelope.ApiError(404, 404, "Feed not found");
        }
        return node;
    }

    private static Store.Post likedPost(Store store, Object entityId) {
        Store.Post post = store.post(uuid(entityId == null ? null : String.valueOf(entityId)));
        if (post == null) {
            throw new Envelope.ApiError(404, 404, "Post not found");
        }
        return post;
    }

    private static Map<String, Object> likeJson(Store store, Store.Post post, Store.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", user.userId.toString());
        m.put("userName", user.name);
        synchronized (store) {
            m.put("totalLikesCount", String.valueOf(post.likedBy.size()));
        }
        return m;
    }

    private static UUID uuid(String text) {
        try {
            return text == null ? null : UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Pushes a notification of the given type, carrying data as its JSON, to a member's socket. */
    private static void tell(BackendServer server, Store.User member, Store.User from, String type, Object data) throws Exception {
        server.notificationSocket().push(member, Store.notification(type, from.userId.toString(), data));
    }
}
