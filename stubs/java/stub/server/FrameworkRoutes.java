package stub.server;

/** Routes of the stub server for the framework's servers (config, mini-app packages, push, VoIP). */
final class FrameworkRoutes {

    private FrameworkRoutes() {
    }

    static void install(StubServer server) {
    }
}
