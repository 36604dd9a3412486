/*
 * An empty package-private class with no members.
 */
package com.alvabex.feature.fantasy.feature.comment;

class Placeholder {
}
