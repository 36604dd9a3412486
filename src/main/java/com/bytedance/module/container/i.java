package com.bytedance.module.container;

public abstract class i extends ModuleContext {
}
