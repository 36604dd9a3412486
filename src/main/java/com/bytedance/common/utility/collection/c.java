package com.bytedance.common.utility.collection;

public class c<E> extends WeakContainer<E> {
}
