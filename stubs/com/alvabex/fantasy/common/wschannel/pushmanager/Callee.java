// Stand-in for the Java side of the native push-channel library (libXiguaPushManager.so), which no registry serves.
package com.alvabex.fantasy.common.wschannel.pushmanager;

/**
 * Observer of the push manager; the callbacks do nothing by default.
 */
public class Callee {

    public enum ConnectionState {
        ConnectionUnknown(0), Connecting(1), ConnectFailed(2), ConnectClosed(3), Connected(4);

        private final int value;

        ConnectionState(int value) {
            this.value = value;
        }

        public int swigValue() {
            return value;
        }
    }

    public void onCallback(CallbackObjectPointerWrapper callbackObject) {
    }

    public void onConnectionError(ConnectionState state, String url, String error) {
    }

    public void onConnectionStateChanged(ConnectionState state, String url) {
    }
}
