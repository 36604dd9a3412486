/*
 * Service factory registered by UgcModuleContext that builds a CaptureAvailabilityChecker when the
 * container asks for a UgcModule.
 */
package com.ss.android.mediamaker;

import com.bytedance.module.container.service.ServiceFactory;
import com.ss.android.module.ugc.UgcModule;

class CaptureServiceFactory implements ServiceFactory {
    final UgcModuleContext context;

    CaptureServiceFactory(UgcModuleContext ugcModuleContext) {
        this.context = ugcModuleContext;
    }

    @Override // com.bytedance.module.container.service.ServiceFactory
    public Object create(Object[] objArr) {
        return createChecker(objArr);
    }

    public UgcModule createChecker(Object... objArr) {
        // The arguments are ignored and each call returns a new checker; UgcModuleContext wraps
        // this factory in a SingletonServiceFactory.
        return new CaptureAvailabilityChecker(this);
    }

    @Override // com.bytedance.module.container.service.ServiceFactory
    public Class<UgcModule> getServiceType() {
        return UgcModule.class;
    }
}
