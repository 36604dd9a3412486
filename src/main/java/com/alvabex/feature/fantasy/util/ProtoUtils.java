/*
 * Merges protobuf nano bytes into the given message and logs any failure. On failure it returns
 * that same message, possibly partly filled.
 */
package com.alvabex.feature.fantasy.util;

import com.bytedance.common.utility.Logger;
import com.google.protobuf.nano.MessageNano;

public final class ProtoUtils {


    public static <T extends MessageNano> T parseProto(byte[] array, T data) {
        try {
            data = MessageNano.mergeFrom(data, array);
        } catch (Throwable e) {
            Logger.throwException(e);
        }
        return data;
    }
}
