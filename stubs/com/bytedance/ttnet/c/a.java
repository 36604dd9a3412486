// Stand-in for the maker's network client (not served): the default interceptor. It adds the common
// parameters when the call asks for them, and a request ticket that the server may echo back.
package com.bytedance.ttnet.c;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.Interceptor;
import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.u_2;
import com.bytedance.ttnet.http.RequestInfo;
import com.bytedance.ttnet.utils.NetworkMonitor;

public class a implements Interceptor {
    static final String TICKET = "X-SS-REQ-TICKET";

    @Override
    public void a(u_2 request) {
        if (request.addCommonParams) {
            request.a(NetworkParams.addCommonParams(request.c(), true));
        }
        request.headers.add(new Header(TICKET, String.valueOf(System.currentTimeMillis())));
    }

    @Override
    public void a(com.bytedance.retrofit2.a.c request, ad response) {
        NetworkMonitor.Callback cb = NetworkMonitor.getCallback();
        if (cb == null || !(response instanceof Response)) {
            return;
        }
        Header sent = null;
        for (Header h : request.headers) {
            if (TICKET.equalsIgnoreCase(h.getName())) {
                sent = h;
            }
        }
        Header back = ((Response<?>) response).raw().getFirstHeader(TICKET);
        if (sent != null && back != null) {
            RequestInfo info = request.extraInfo instanceof RequestInfo ? (RequestInfo) request.extraInfo : new RequestInfo();
            cb.onTicketResult(request.url, sent.getValue(), back.getValue(), info);
        }
    }
}
