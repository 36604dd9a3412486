// Stands in for the vivo push client SDK's internals, which no registry serves.
// Base of a task that handles one command; nothing in this build creates one, so no context is set.
package com.vivo.push;

import android.content.Context;

public abstract class o {
    public Context a_4;

    public o(r command) {
    }

    protected abstract void a(r command);
}
