/*
 * Starts a NetClientTask background thread for each URL given to a(String, j.a), while a() acts on
 * the stored call and then clears it.
 */
package com.alvabex.feature.video;

import com.ss.ttvideoengine.c.j;

public class NetClient extends j {
    com.bytedance.retrofit2.b_2<String> call;
    @Override
    public void a(String url, j.a callback) {
        NetClientTask task = new NetClientTask(this,"MediaPlayer-NetClient", url, callback);
        task.start();
    }

    @Override
    public void a() {
        if (call != null && !call.c()) {
            call.b();
        }
        call = null;
    }
}
