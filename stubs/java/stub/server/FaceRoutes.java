package stub.server;

/**
 * Routes of the stub server for the face platform's statistics service: a face page posts its session statistics
 * (plain text) when it closes; the service takes them (they stay in the server's received requests) and answers OK.
 */
public final class FaceRoutes {

    private FaceRoutes() {
    }

    static void install(StubServer server) {
        server.route("POST", "/openapi/v2/stat/sdkdata", r -> StubServer.Reply.json("{\"code\":0,\"msg\":\"success\"}"));
    }
}
