// Stands in for the vivo push client SDK's internals, which no registry serves.
// A command exchanged with the push service.
package com.vivo.push;

public abstract class r {
}
