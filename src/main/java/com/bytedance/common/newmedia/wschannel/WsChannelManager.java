/*
 * Starts and controls the channel through a lazily created singleton that forwards to static
 * WsChannelClient calls. startWithHeaders also builds a single WsComponent targeting
 * WsClientService and gives it the host's api list, read through WsChannelHostProxy, before
 * passing params, headers and the component list to the client. The start variants that take
 * params skip a null context, while start, stop and destroy pass it through unchecked.
 */
package com.bytedance.common.newmedia.wschannel;

import android.content.ComponentName;
import android.content.Context;

import com.bytedance.common.newmedia.wschannel.model.WsApi;
import com.bytedance.common.wschannel.client.WsClientService;
import com.bytedance.common.wschannel.client.WsChannelClient;
import com.bytedance.common.wschannel.model.WsComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WsChannelManager {

    private static WsChannelManager instance;

    private WsChannelManager() {}

    public synchronized static WsChannelManager getInstance() {
        if(instance==null) {
            instance = new WsChannelManager();
        }

        return instance;
    }

    public void startWithHeaders(Context context, Map<String, String> params, Map<String, String> headers){
        if(context != null){
            List<WsComponent> components = new ArrayList<>();

            WsComponent component = new WsComponent();
            component.setComponentName(new ComponentName(context, WsClientService.class));

            // Copied into a new list so later additions to the host's list do not reach the
            // component; a null or empty host list leaves it empty.
            List<WsApi> acceptApis = new ArrayList<>();
            List<WsApi> apis = WsChannelHostProxy.getInstance().getApis();
            if(apis != null && apis.size() > 0){
                for(WsApi api : apis){
                    acceptApis.add(api);
                }
            }

            component.setAcceptApis(acceptApis);
            components.add(component);

            WsChannelClient.startWithComponents(context, params, headers, components);
        }
    }

    public void startWithParams(Context context, Map<String, String> params){
        if(context != null){
            WsChannelClient.startWithParams(context, params);
        }
    }

    public void start(Context context){
        WsChannelClient.start(context);
    }

    public void stop(Context context){
        WsChannelClient.stop(context);
    }

    public void destroy(Context context){
        WsChannelClient.destroy(context);
    }

}
