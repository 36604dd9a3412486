/*
 * Empty package-private class with no members or behavior.
 */
package com.alvabex.feature.littlevideo.huoshan;

class HuoshanStub {
}
