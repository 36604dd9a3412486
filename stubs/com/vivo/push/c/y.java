// Stands in for the vivo push client SDK's internals, which no registry serves.
// Base of the set-alias result task that posts aa; its command is not part of this build.
package com.vivo.push.c;

import com.vivo.push.r;

abstract class y extends x {
    y(r command) {
        super(command);
    }
}
