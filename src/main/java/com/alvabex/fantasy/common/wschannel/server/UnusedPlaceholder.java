/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alvabex.fantasy.common.wschannel.server;

class UnusedPlaceholder {
}
