// Stands in for the vivo push client SDK's internals, which no registry serves.
// Base of the tasks that hand a result to the app's callback on the main thread.
package com.vivo.push.c;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import com.vivo.push.r;
import com.vivo.push.sdk.PushMessageCallback;
import java.security.PublicKey;
import java.security.Signature;

abstract class x extends com.vivo.push.o {
    protected final Handler b = new Handler(Looper.getMainLooper());
    protected PushMessageCallback c;

    x(r command) {
        super(command);
    }

    // Checks the base64 RSA signature of the content against the push service's key.
    protected final boolean a(PublicKey key, String content, String sign) {
        if (key == null || content == null || sign == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
