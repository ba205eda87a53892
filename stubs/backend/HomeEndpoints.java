/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * part P02's jobs (home, navigation tiles, feed and posts).
 *
 *   POST /api/core/navigation-nodes/favorites/{nodeId}   SocialService.addFavorite: pins the node
 *                                                        to the user's favourites
 */
package backend;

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
    }
}
