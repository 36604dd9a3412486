package com.bytedance.common.utility;

import org.json.JSONObject;

/** Short names of JsonUtils' readers. */
public final class f {
    private f() {
    }

    public static boolean a(JSONObject json, String key, boolean def) {
        return JsonUtils.optBoolean(json, key, def);
    }

    public static long a(JSONObject json, String key, long def) {
        return JsonUtils.optLong(json, key, def);
    }
}
