/*
 * Defines the binder contract for starting and stopping a channel service and for passing it
 * app-state updates, following the AIDL stub/proxy pattern. Callers obtain an instance through
 * Stub.asInterface. In the same process this returns the service object itself; otherwise it
 * returns a Proxy that writes each call into a Parcel and transacts it. On the service side,
 * Stub.onTransact checks the interface token, reads the arguments in the order the Proxy wrote
 * them, and calls the implementation. Proxy calls pass flags 0, so each one waits for the reply,
 * and readException rethrows an exception the service wrote.
 */
package com.alvabex.fantasy.common.wschannel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alvabex.fantasy.common.wschannel.model.ChannelConfig;

/**
 * The binder interface of the channel service, which may run in another process.
 */
public interface ChannelRemoteService extends IInterface {

    void startChannel(ChannelConfig config) throws RemoteException;

    void stopChannel() throws RemoteException;

    void onAppStateUpdate(int appState) throws RemoteException;

    abstract class Stub extends Binder implements ChannelRemoteService {
        private static final String DESCRIPTOR = "com.alvabex.fantasy.common.wschannel.ChannelRemoteService";
        /**
         * Stub and Proxy both rely on these codes, so the two sides must agree on the numbering.
         * The codes are consecutive from FIRST_CALL_TRANSACTION, in the order start, stop, state
         * update.
         */
        static final int TRANSACTION_startChannel = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopChannel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAppStateUpdate = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ChannelRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // When the Stub lives in the caller's process, the constructor's attachInterface makes
            // queryLocalInterface return it, so calls skip the parcel path entirely.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ChannelRemoteService) {
                return (ChannelRemoteService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startChannel:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int tells whether a config follows: 1 means a ChannelConfig is
                    // parcelled next, 0 means none. For example, a Proxy given a null config
                    // writes only 0, and the service receives null.
                    startChannel(data.readInt() != 0 ? ChannelConfig.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopChannel:
                    data.enforceInterface(DESCRIPTOR);
                    stopChannel();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onAppStateUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    onAppStateUpdate(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here, such as unknown ones, go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ChannelRemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * One marshaller serves all three calls. The config and its presence flag are written
             * only for startChannel, and the int only when value is non-null, so stopChannel sends
             * just the interface token.
             */
            private void call(int code, ChannelConfig config, Integer value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_startChannel) {
                        if (config != null) {
                            data.writeInt(1);
                            config.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    } else if (value != null) {
                        data.writeInt(value);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows in the calling thread any exception the service wrote to the reply,
                    // instead of returning normally.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startChannel(ChannelConfig config) throws RemoteException {
                call(TRANSACTION_startChannel, config, null);
            }

            @Override
            public void stopChannel() throws RemoteException {
                call(TRANSACTION_stopChannel, null, null);
            }

            @Override
            public void onAppStateUpdate(int appState) throws RemoteException {
                call(TRANSACTION_onAppStateUpdate, null, appState);
            }
        }
    }
}
