/*
 * Wraps a Reflect on one target and forwards invoke to its call, so lookup failures and exceptions
 * from the called method reach the caller.
 */
package com.bytedance.common.utility.reflect;

public class ReflectHelper {
    private final Reflect mReflect;

    private ReflectHelper(Reflect reflect) {
        mReflect = reflect;
    }

    public static ReflectHelper of(Object target) {
        return new ReflectHelper(Reflect.on(target));
    }

    public Object invoke(String method, Class<?>[] types, Object... args) throws Exception {
        return mReflect.call(method, types, args);
    }
}
