package stub.server;

/** Routes of the stub server for the sign-in (SSO) service. */
final class SsoRoutes {

    private SsoRoutes() {
    }

    static void install(StubServer server) {
    }
}
