/*
 * Implements the UT tracking protocol by forwarding custom events to the analytics service chosen
 * for the current cluster. Only trackCustomEvent does anything: it applies an optional app-key
 * check against the app context, then reshapes the arguments into an event map. The exposure,
 * click and generic event methods are empty.
 */
package com.alibaba.cloudgame.base.analytics;

import android.text.TextUtils;

import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.protocol.CGAppContextProtocol;
import com.alibaba.cloudgame.service.protocol.CGUTProtocol;

import java.util.HashMap;
import java.util.Map;

public class UTEventTracker implements CGUTProtocol {
    @Override
    public void trackCustomEvent(String pageName, int eventID, String arg1, String arg2, String arg3, Map<String, String> args, String appKey) {
        // An empty appKey skips the check; otherwise the event needs a registered app context
        // whose "accessKey" equals it.
        if (!TextUtils.isEmpty(appKey)) {
            CGAppContextProtocol appContextProtocol = CloudGameService.getService(CGAppContextProtocol.class);
            // A missing app context service or an empty context map drops the event.
            if (appContextProtocol == null || appContextProtocol.getAppContextMap().size() <= 0) {
                return;
            }
            String accessKey = (String) appContextProtocol.getAppContextMap().get("accessKey");
            if (!TextUtils.equals(accessKey, appKey)) {
                return;
            }
        }
        Map<String, Object> argsObj = new HashMap<>();
        // arg3 becomes "entity" and the whole args map is nested under "args"; pageName and
        // eventID are not sent.
        argsObj.put("entity", arg3);
        argsObj.put("args", args);
        if (BaseCGAnalyticsService.getInstance() != null) {
            // arg1 and arg2 become the event category and function name; the instance is looked up
            // again by the current cluster type.
            BaseCGAnalyticsService.getInstance().commitEvent(arg1, arg2, argsObj);
        }
    }

    @Override
    public void trackExposure(String arg1, String entityType, HashMap<String, String> mapRequired) {

    }

    @Override
    public void trackClick(String arg1, String entityType, HashMap<String, String> mapRequired) {

    }

    @Override
    public void utCustomEvent(Map<String, String> map) {

    }
}
