/*
 * Receives network monitor callbacks and forwards them as analytics events through AppLog.
 * onTicketResult reports a request whose response ticket differs from the ticket that was sent,
 * and marks the mismatch on the request info. onMonitorEvent passes its monitor event straight
 * through, only turning draft into 1 or 0.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttnet.http.RequestInfo;
import com.bytedance.ttnet.utils.NetworkMonitor;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

final class TicketMismatchReporter implements NetworkMonitor.Callback {
    @Override
    public void onTicketResult(String uri, String ticket1, String ticket2, RequestInfo statics) {
        try {
            // Nothing is sent when the uri or the request ticket is empty. remote_ip is added only
            // when known.
            if (!StringUtils.isEmpty(uri) && !StringUtils.isEmpty(ticket1) && 
                    !StringUtils.equal(ticket1, ticket2)) {
                JSONObject json = new JSONObject()
                        .put("url", uri)
                        .put("req_ticket", ticket1)
                        .put("res_ticket", ticket2);
                if (statics != null && !StringUtils.isEmpty(statics.remoteIp)) {
                    json.put("remote_ip", statics.remoteIp);
                }
                if (statics != null) {
                    statics.ticketMismatch = true;
                }
                // Exceptions while building or sending the event are swallowed, so a failed report
                // never reaches the network layer.
                AppLog.onEvent(null, "umeng", 
                "req_ticket_unmatch", null, 0, 0, json);
            }
        } catch  (Throwable e) {}
    }

    @Override
    public void onMonitorEvent(String category, String label,
            int monitorSuccess, boolean draft, JSONObject extJson) {
        int isDraft = draft ? 1 : 0;
        try {
            AppLog.onEvent(null, "umeng", category,
                    label, monitorSuccess, isDraft, extJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
}
