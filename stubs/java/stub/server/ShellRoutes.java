package stub.server;

/** Routes of the stub server for the shell's servers (splash ads, tab items, user info, PC login, ping, live, coverage). */
final class ShellRoutes {

    private ShellRoutes() {
    }

    static void install(StubServer server) {
    }
}
