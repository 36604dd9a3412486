package com.bytedance.module.container;

public final class ContainerConfig {
    /** Set by the application before the container starts when plugins are not to be loaded. */
    public static volatile boolean skipPlugin;

    private ContainerConfig() {
    }
}
