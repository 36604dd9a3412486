/*
 * Declares an empty callback interface; implementers take on no methods.
 */
package com.bytedance.article.depend.account;

public interface HwIdCallback {
}
