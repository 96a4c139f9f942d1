/*
 * Holds one config payload together with its hash and version; copy returns a new module with a
 * payload of another type and the same hash and version.
 */
package com.brivitro.base.zconfig;

import androidx.annotation.Keep;

/**
 * Keeps the public field names intact through code shrinking so they stay reachable by name.
 */
@Keep
public class ZConfigModule<T> {

    public T data;

    public String hash;

    public int version;

    public <D> ZConfigModule<D> copy(D data) {
        ZConfigModule<D> copyModule = new ZConfigModule<>();
        copyModule.data = data;
        copyModule.hash = this.hash;
        copyModule.version = this.version;
        return copyModule;
    }

    @Override
    public String toString() {
        return "ZConfigModule{" +
                "data=" + data +
                ", hash='" + hash + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
