// Stand-in for the CRCP native SDK's mirror data sender handed to a data controller.
package com.evrebex.maxhub.crcp.video.sender;

public interface DataSender {
    void sendData(byte[] data, int size, long pts);
}
