// Stand-in for the Umeng analytics SDK's event agent (not served). No analytics service is reachable
// here, so the events it is given go nowhere.
package u.aly;

import android.content.Context;

import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

public class UmengAgent implements EventTracker.Agent {
    @Override
    public void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
    }
}
