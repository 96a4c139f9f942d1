/*
 * Binder interface to a system service that reads and writes NVRAM records by id. Stub is the
 * receiving side and turns incoming transactions into readFile and writeFile calls. Proxy is the
 * calling side and packs the same arguments, in the same order, into a Parcel. asInterface picks
 * between the two.
 */
package com.evrovel.hy.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The MTK system service "NvRAMAgent": reads and writes NVRAM records by id (AIDL interface).
 */
public interface NvRAMAgent extends IInterface {

    byte[] readFile(int fileId) throws RemoteException;

    int writeFile(int fileId, byte[] buffer) throws RemoteException;

    abstract class Stub extends Binder implements NvRAMAgent {

        /**
         * Both ends must use this token. Proxy writes it first and onTransact checks it with
         * enforceInterface, which throws SecurityException on a mismatch.
         */
        private static final String DESCRIPTOR = "NvRAMAgent";
        /**
         * The transaction codes are first and first+1; the server must number its methods the same
         * way.
         */
        static final int TRANSACTION_readFile = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_writeFile = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NvRAMAgent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the service lives in this process the local object is returned and called
            // directly; otherwise calls go through a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof NvRAMAgent) {
                return (NvRAMAgent) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_readFile:
                    // Arguments are read in the order Proxy wrote them: the id, then, for
                    // writeFile, the byte array.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] read = readFile(data.readInt());
                    // writeNoException comes before the result so that the caller's readException
                    // finds the header it expects.
                    reply.writeNoException();
                    reply.writeByteArray(read);
                    return true;
                case TRANSACTION_writeFile:
                    data.enforceInterface(DESCRIPTOR);
                    int written = writeFile(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(written);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements NvRAMAgent {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] readFile(int fileId) throws RemoteException {
                // Parcels come from a pool and go back in finally, even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fileId);
                    // Flags 0 make the call synchronous: it blocks until the service replies.
                    remote.transact(TRANSACTION_readFile, data, reply, 0);
                    // readException rethrows on this side any exception the service reported.
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int writeFile(int fileId, byte[] buffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fileId);
                    // A null buffer is written as length -1, which createByteArray on the other
                    // side reads back as null.
                    data.writeByteArray(buffer);
                    remote.transact(TRANSACTION_writeFile, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
