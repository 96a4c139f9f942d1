package com.brivitro.framework.push;

/** The push code's log line. */
final class PushLogger {

    private PushLogger() {
    }

    static void log(String msg) {
        ApiConfig.log(msg);
    }
}
