/*
 * WeakContainer under another name: weakly held objects, iterated over a snapshot.
 */
package com.bytedance.common.utility.collection;

public class ItemContainer<E> extends WeakContainer<E> {
}
