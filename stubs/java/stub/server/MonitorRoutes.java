package stub.server;

/** Routes of the stub server for the video-monitoring device APIs. */
final class MonitorRoutes {

    private MonitorRoutes() {
    }

    static void install(StubServer server) {
    }
}
