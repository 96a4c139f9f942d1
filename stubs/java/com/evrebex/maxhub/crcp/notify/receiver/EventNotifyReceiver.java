// Stand-in for the CRCP native SDK's event receiver: events of the panel go to the listener.
package com.evrebex.maxhub.crcp.notify.receiver;

import com.evrebex.maxhub.crcp.Service;

public class EventNotifyReceiver extends Service {
    public static final String SERVICE_ID = "event-receiver";

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    public void setListener(EventNotifyListener listener) {
        setPeerListener(listener);
    }
}
