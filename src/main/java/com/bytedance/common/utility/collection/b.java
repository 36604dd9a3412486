package com.bytedance.common.utility.collection;

/** Short name of CollectionUtils. */
public class b extends CollectionUtils {
}
