// Stand-in for the Java side of the native push-channel library (libXiguaPushManager.so), which no registry serves.
package com.alvabex.fantasy.common.wschannel.pushmanager;

import java.util.HashMap;

public class StringMap extends HashMap<String, String> {

    public void set(String key, String value) {
        put(key, value);
    }
}
