/*
 * Empty class with no members or behaviour.
 */
package com.alvabex.feature.littlevideo.detail;

class DetailPlaceholder {
}
