package stub.server;

/** Routes of the stub server for the IM server. */
final class ImRoutes {

    private ImRoutes() {
    }

    static void install(StubServer server) {
    }
}
