/*
 * Empty class with no fields or methods.
 */
package com.ss.android.account.share.bus;

class BusMarker {

}
