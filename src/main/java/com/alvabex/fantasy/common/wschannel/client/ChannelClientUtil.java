/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.alvabex.fantasy.common.wschannel.client;

class ChannelClientUtil {

}
