/*
 * Holds one configuration payload of type T together with a hash and a version, all as public
 * fields. copy builds a new module around a different payload and carries the hash and version
 * over. toString prints all three.
 */
package com.brivitro.zbox.sso.base;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F6067391d;

@Keep
public class ZConfigModule<T> {

    public T data;
    public String hash;
    public int version;

    public ZConfigModule() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
    }

    /**
     * Returns a fresh instance and leaves this one unchanged. The payload type can change: a
     * ZConfigModule<String> with version 3, copied with a List, gives a ZConfigModule<List> with
     * version 3 and the same hash reference.
     */
    public <D> ZConfigModule<D> copy(D data) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZConfigModule<D> zConfigModule = new ZConfigModule<>();
        zConfigModule.data = data;
        zConfigModule.hash = this.hash;
        zConfigModule.version = this.version;
        return zConfigModule;
    }

    @Override
    public String toString() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // version is an int but is printed inside single quotes, as version='3'. data is printed
        // through its own toString, or as null.
        return "ZConfigModule{" +
                "data=" + data +
                ", hash='" + hash + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
