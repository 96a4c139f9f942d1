/*
 * Has each API table add its entries to Warehouse.apis.
 */
package com.brivitro.framework.zmas.window.core;

import android.content.Context;

import com.brivitro.framework.zmas.window.manager.IZMASWindowApi;

/**
 * Loads the window API table into {@link Warehouse}.
 */
public final class LogisticsCenter {
    private LogisticsCenter() {
    }

    public static synchronized void init(Context context) {
        IZMASWindowApi[] tables = {new ZMASWindowApiTable()};
        for (IZMASWindowApi table : tables) {
            // Calling init again puts the same keys again, replacing entries rather than adding
            // duplicates.
            table.addApi(Warehouse.apis);
        }
    }
}
