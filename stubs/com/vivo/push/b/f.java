// Stands in for the vivo push client SDK's internals, which no registry serves.
// Tells the newly selected push client app that it now serves this app.
package com.vivo.push.b;

import com.vivo.push.r;

public final class f extends r {
}
