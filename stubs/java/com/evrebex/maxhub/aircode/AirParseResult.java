// Stand-in for the panel vendor's air-code library: the address a pin code stands for.
package com.evrebex.maxhub.aircode;

public class AirParseResult {
    private final String mIp;
    private final int mPort;

    AirParseResult(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public String toString() {
        return mIp + ":" + mPort;
    }
}
