/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): the endpoints of
 * part P01's jobs that this file's routes list.
 */
package backend;

final class SignupEndpoints {

    private SignupEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
