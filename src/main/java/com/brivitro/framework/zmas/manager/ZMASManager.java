package com.brivitro.framework.zmas.manager;

/**
 * The ZMAS account of this app: its app key and the signed-in user, and whether it talks to the release servers.
 * The servers' address is the stub server when {@code zbox.server} is set.
 */
public final class ZMASManager {
    private static final ZMASManager INSTANCE = new ZMASManager();

    /** Set by the ZMAS start-up, which the first commit does not hold: none until then. */
    private String appKey;
    private String userCode;
    private final boolean release = true;

    private ZMASManager() {
    }

    public static ZMASManager getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserCode() {
        return userCode;
    }

    public boolean isRelease() {
        return release;
    }

    /** The server for host (the release or test host the caller names), or the stub server when set. */
    public String server(String host) {
        String stub = System.getProperty("zbox.server");
        return stub != null && !stub.isEmpty() ? stub.replaceAll("/+$", "") : host;
    }
}
