package stub.server;

/** Routes of the stub server for the chat, workbench, attendance and cloud servers. */
final class ChatRoutes {

    private ChatRoutes() {
    }

    static void install(StubServer server) {
    }
}
