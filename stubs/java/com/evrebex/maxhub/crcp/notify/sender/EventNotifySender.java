// Stand-in for the CRCP native SDK's event sender.
package com.evrebex.maxhub.crcp.notify.sender;

import com.evrebex.maxhub.crcp.Service;

public class EventNotifySender extends Service {
    public static final String SERVICE_ID = "event-sender";

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    public void sendEvent(String session, String event) {
        call("event", session, event);
    }
}
