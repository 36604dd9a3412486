/*
 * Supplies the WsChannelDepend service list; each getServices call returns a new list holding one
 * newly created WsChannelMessageHandler.
 */
package com.ss.android.article.base.feature.provider;

import com.ss.android.article.base.feature.provider.wschannel.WsChannelMessageHandler;
import com.ss.android.newmedia.wschannel.WsChannelDepend;
import com.ss.android.newmedia.wschannel.WsServiceHandler;

import java.util.ArrayList;
import java.util.List;

class ListSupplier implements WsChannelDepend.ServiceProvider {
    final ModuleProvider factory;

    ListSupplier(ModuleProvider factory) {
        this.factory = factory;
    }

    @Override
    public List<WsServiceHandler> getServices() {
        // A fresh list per call, so a caller can change it without affecting later calls.
        List<WsServiceHandler> list = new ArrayList<>();
        list.add(new WsChannelMessageHandler());
        return list;
    }
}
