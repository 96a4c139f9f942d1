/*
 * Recycles PayloadData instances through a thread-safe pool holding up to 10 idle objects.
 * obtain() reuses a released instance when one is waiting, and recycle() hands it back.
 */
package com.evrebex.maxhub.mobile.protocol.old.projection;

import androidx.core.util.Pools;

import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.PayloadData;

public class PayloadDataPool {
    private static final int POOL_SIZE = 10;
    private static final String TAG = "PayloadDataPool";
    private static Pools.SynchronizedPool<PayloadData> sPool;

    static {
        sPool = new Pools.SynchronizedPool<>(POOL_SIZE);
    }

    private PayloadDataPool() {
    }

    public static PayloadData obtain() {
        PayloadData acquire = sPool.acquire();
        if (acquire != null) {
            return acquire;
        }
        // On an empty pool, a new instance is handed straight to the caller.
        return new PayloadData();
    }

    /**
     * When the pool is full, release returns false and the instance is dropped. Releasing an
     * instance that is already pooled throws, and that exception is caught and ignored here.
     */
    public static void recycle(PayloadData payloadData) {
        try {
            sPool.release(payloadData);
        } catch (Exception e) {
        }
    }
}
