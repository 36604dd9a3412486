/*
 * Adds nothing to ModuleContext; subclasses still supply getModuleServices.
 */
package com.bytedance.module.container;

public abstract class BaseModuleContext extends ModuleContext {
}
