/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.ss.android.article.base.feature.user.ugc;

class EmptyHolder {
}
