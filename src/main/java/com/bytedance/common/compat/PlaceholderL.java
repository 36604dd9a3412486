/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.bytedance.common.compat;

class PlaceholderL {
}
