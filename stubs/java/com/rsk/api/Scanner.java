// Stands in for the S570/R330 scan engine API (com.rsk.api.Scanner): an engine that reads the codes handed to it.
package com.rsk.api;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Scanner {

    public interface ScannerResult {
        void onGetResult(String result);
    }

    private static final ConcurrentLinkedQueue<String> codes = new ConcurrentLinkedQueue<>();

    private ScannerResult result;
    private boolean open;

    /** Puts a code in front of the engine: the next scan reads it. */
    public static void present(String code) {
        codes.add(code);
    }

    public void setScannerResult(ScannerResult result) {
        this.result = result;
    }

    public int open() {
        open = true;
        return 0;
    }

    public void close() {
        open = false;
    }

    /** Reads the code in front of the engine and hands it to the result callback; nothing there, nothing is called. */
    public void scan() {
        if (!open) return;
        String code = codes.poll();
        if (code != null && result != null) result.onGetResult(code);
    }

    public void stopScan() {
    }
}
