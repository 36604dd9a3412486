/*
 * Generic type pairing a query type P with a result type D; declares no methods.
 */
package com.ss.android.module.feed.provider;

public interface DataLoader<P, D> {
}
