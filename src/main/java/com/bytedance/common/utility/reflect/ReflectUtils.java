package com.bytedance.common.utility.reflect;

public class ReflectUtils {

    /** The static method's result, or null when it can't be found or called. */
    public static Object invokeStaticMethod(Class<?> type, String method) {
        try {
            return Reflect.findMethod(type, method).invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Calls a static method, trailing arguments following args; null when it can't be called. */
    public static Object invokeStaticMethod(Class<?> type, String method, Class<?>[] types, Object[] args,
                                            Object... more) {
        Object[] all = args;
        if (more != null && more.length > 0) {
            all = new Object[(args != null ? args.length : 0) + more.length];
            int n = 0;
            if (args != null) {
                System.arraycopy(args, 0, all, 0, args.length);
                n = args.length;
            }
            System.arraycopy(more, 0, all, n, more.length);
        }
        try {
            return Reflect.findMethod(type, method, types).invoke(null, all);
        } catch (Exception e) {
            return null;
        }
    }
}
