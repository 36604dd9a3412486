package com.bytedance.common.utility.collection;

/** A CacheMap under another name. */
public class AnimatorEndListener<K, V> extends CacheMap<K, V> {
}
