/*
 * Converts protobuf-nano messages to and from Base64 text without throwing to the caller: failures
 * hand back the caller's default message or an empty string. mergeFromBase64 decodes the text and
 * delegates to mergeFromBytes, and toBase64 goes the other way.
 */
package com.ss.android.pb;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.google.protobuf.nano.MessageNano;

public final class ProtobufNanoUtils {
    /**
     * Parses into defP itself, so the object returned is defP whether parsing succeeds or fails;
     * after an error partway through it may already hold some of the fields read.
     */
    public static <T extends MessageNano> T mergeFromBytes(byte[] bytes, T defP) {
        T p;
        try {
            p = MessageNano.mergeFrom(defP, bytes);
        } catch (Throwable e) {
            p = defP;
            Logger.throwException(e);
        }
        return p;
    }

    public static <T extends MessageNano> T mergeFromBase64(String base64String, T defP) {
        if (!(TextUtils.isEmpty(base64String) || defP == null)) {
            byte[] responseBytes;
            try {
                responseBytes = Base64.decode(base64String, 0);
            } catch (Throwable e) {
                Logger.throwException(e);
                return defP;
            }
            if (!(responseBytes == null || responseBytes.length <= 0)) {
                return mergeFromBytes(responseBytes, defP);
            }
        }
        return defP;
    }

    public static String toBase64(MessageNano source) {
        String result = "";
        if (source == null) {
            return result;
        }
        byte[] sourceData = MessageNano.toByteArray(source);
        // A message whose fields all hold their defaults serializes to zero bytes, so it yields ""
        // just as a null message does.
        if (sourceData == null || sourceData.length <= 0) {
            return result;
        }
        try {
            return Base64.encodeToString(sourceData, 0);
        } catch (Throwable th) {
            return result;
        }
    }
}
