/*
 * A Holder under another name, with no members of its own.
 */
package com.alvabex.common.callback;

import com.alvabex.common.value.Holder;

public interface ValueSupplier<T> extends Holder<T> {
}
