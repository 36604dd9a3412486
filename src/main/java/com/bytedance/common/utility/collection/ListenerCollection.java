/*
 * WeakContainer under another name: weakly held objects, iterated over a snapshot.
 */
package com.bytedance.common.utility.collection;

public class ListenerCollection<E> extends WeakContainer<E> {
}
