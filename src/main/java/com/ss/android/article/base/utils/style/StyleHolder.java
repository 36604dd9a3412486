/*
 * Empty style type; SkinManager creates one as its config.
 */
package com.ss.android.article.base.utils.style;

public class StyleHolder {
}
