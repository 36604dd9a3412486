/*
 * Creates the RedPackHelper that RedPackHelper's LazySingleton hands out on first access.
 */
package com.ss.android.article.base.feature.redpacket;

import com.bytedance.article.common.util.LazySingleton;

final class RedPackHelperFactory extends LazySingleton {

    @Override
    protected RedPackHelper create(Object... params) {
        return new RedPackHelper();
    }
}
