// Stands in for the vivo push client SDK's internals, which no registry serves.
// The command sent in place of a switch command to a client that takes only this one.
package com.vivo.push.b;

import com.vivo.push.r;

public final class e extends r {
}
