/*
 * Runs the command runnables for saving server addresses, handling a busy server and delivering
 * replies directly on the test thread. Each runs against a CmdImpl built for one account id. The
 * tests then check the state left behind through CmdImpl's static getters and the default shared
 * preferences. The third constructor argument changes how addresses are saved: with false the
 * in-memory address list is updated along with the preference, with true only the preference is
 * written.
 */
package com.dortanex.core;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CmdRunnablesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newServerAddressesAreSavedPerAccount() {
        CmdImpl cmd = new CmdImpl(app, "u1001", false);

        // run is called directly, so the work happens at once, with no handler or thread involved.
        new ServerAddrSaver(cmd, "10.0.0.1:2727;10.0.0.2:2727").run();

        assertEquals("10.0.0.1:2727;10.0.0.2:2727", CmdImpl.getServerAddrs(cmd));
        // The preference key is "serverAddrs" followed by the account id, here serverAddrsu1001.
        assertEquals("10.0.0.1:2727;10.0.0.2:2727",
                PreferenceManager.getDefaultSharedPreferences(app).getString("serverAddrs" + "u1001", null));
    }

    @Test
    public void withSavingOnOnlyThePreferencesChangeAndAnUnchangedListIsLeftAlone() {
        CmdImpl cmd = new CmdImpl(app, "u2002", true);
        new ServerAddrSaver(cmd, "a:1").run();
        // With the flag true, the in-memory list stays empty while the preference gets the new
        // list.
        assertEquals("", CmdImpl.getServerAddrs(cmd));
        assertEquals("a:1", PreferenceManager.getDefaultSharedPreferences(app).getString("serverAddrsu2002", null));

        // An empty list does not overwrite the saved one: the preference still holds a:1
        // afterwards.
        new ServerAddrSaver(cmd, "").run();
        assertEquals("a:1", PreferenceManager.getDefaultSharedPreferences(app).getString("serverAddrsu2002", null));
    }

    @Test
    public void aBusyServerIsParkedWithItsSilentTimeAndDropped() {
        CmdImpl cmd = new CmdImpl(app, "u1", false);
        CmdImpl.setServerAddr(cmd, "b:2");

        // Reports the current server b:2 as busy for 30. It is cleared as the current address and
        // parked in the pending list with that silent time.
        new ServerBusyHandler(cmd, 30).run();

        assertNull(CmdImpl.getServerAddr(cmd));
        assertEquals(1, CmdImpl.getPendingServers(cmd).size());
        assertEquals("b:2", CmdImpl.getPendingServers(cmd).get(0).serverAddr);
        assertEquals(30, CmdImpl.getPendingServers(cmd).get(0).silentTime);
        // A second busy report, with no current server left, adds nothing, so the pending list
        // stays at one entry.
        new ServerBusyHandler(cmd, 30).run();
        assertEquals(1, CmdImpl.getPendingServers(cmd).size());
    }

    @Test
    public void responsesAndErrorsReachTheCallbackAndItsFailuresStayInside() {
        CmdImpl cmd = new CmdImpl(app, "u1", false);
        final List<String> got = new ArrayList<>();
        CmdHandler.ResponseCallback callback = new CmdHandler.ResponseCallback() {
            // Both callback methods throw after recording. Each run below must still return
            // normally, so the runnables have to catch what the callback throws.
            @Override public void onResponse(String response) { got.add(response); throw new IllegalStateException("ui gone"); }
            @Override public void onError(Exception e) { got.add("error:" + e.getMessage()); throw new IllegalStateException("ui gone"); }
        };

        new ResponseRunnable(cmd, callback, "{\"ok\":1}").run();
        new ResponseErrorRunnable(cmd, callback, new Exception("timeout")).run();
        // A send error reaches onError the same way a response error does, carrying the
        // exception's message.
        new SendErrorRunnable(cmd, callback, new Exception("no route")).run();

        // The exact ordered list shows each runnable called the callback once, in the order they
        // ran.
        assertEquals(List.of("{\"ok\":1}", "error:timeout", "error:no route"), got);
    }
}
