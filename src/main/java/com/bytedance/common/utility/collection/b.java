package com.bytedance.common.utility.collection;

import java.util.Collection;

/** Short name of CollectionUtils. */
public class b extends CollectionUtils {

    public static boolean a(Collection<?> c) {
        return isEmpty(c);
    }
}
