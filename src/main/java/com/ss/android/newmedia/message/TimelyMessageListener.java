/*
 * Forwards a timely-message response to TimelyService.handleResponse, tagged with the channel
 * given at construction.
 */
package com.ss.android.newmedia.message;

import org.json.JSONObject;

class TimelyMessageListener
    implements TimelyMessageRequest.Callback
{

    final TimelyService service;
    final int channel;

    TimelyMessageListener(TimelyService timelyservice, int i)
    {
        service = timelyservice;
        channel = i;
    }

    @Override
    public void onResponse(JSONObject jsonobject)
    {
        service.handleResponse(jsonobject, channel);
    }
}
