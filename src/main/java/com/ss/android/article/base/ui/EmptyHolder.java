/*
 * Package-private class that declares no members beyond the implicit constructor.
 */
package com.ss.android.article.base.ui;

class EmptyHolder {
}
