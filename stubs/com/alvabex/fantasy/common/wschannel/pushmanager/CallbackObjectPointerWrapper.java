// Stand-in for the Java side of the native push-channel library (libXiguaPushManager.so), which no registry serves.
package com.alvabex.fantasy.common.wschannel.pushmanager;

/**
 * One message handed to the observers.
 */
public class CallbackObjectPointerWrapper {
    private final CallbackObject ptr;

    public CallbackObjectPointerWrapper(byte[] payload) {
        ptr = new CallbackObject(payload);
    }

    public CallbackObject getPtr() {
        return ptr;
    }

    public static class CallbackObject {
        private final byte[] payload;

        CallbackObject(byte[] payload) {
            this.payload = payload;
        }

        public byte[] payload() {
            return payload;
        }
    }
}
