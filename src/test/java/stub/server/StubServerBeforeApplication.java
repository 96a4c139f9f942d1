package stub.server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the stub server before Robolectric creates the Application (as the start command's runner would before the
 * app starts), so the settings the Application reads at start-up (zbox.server, e.g. the VoIP client's) are in place.
 * Robolectric finds it through META-INF/services.
 */
public final class StubServerBeforeApplication implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        StubServer.start();
    }
}
