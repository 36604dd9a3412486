/*
 * The axis along which a pull-to-refresh view scrolls and is pulled.
 */
package com.handmark.pulltorefresh.library;

public enum Orientation {
    VERTICAL, HORIZONTAL
}
