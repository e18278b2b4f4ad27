/*
 * Forwards CGPaasUTProtocol tracking calls to a BaseCGAnalyticsService instance. That instance is
 * either the default from getInstance() or the one picked by a source string. Overloads that take
 * appKV but no source act as a gate: a non-empty appKV must equal the "accessKey" entry of the app
 * context map, or the event is logged and dropped. An empty or null appKV skips that check
 * entirely. The overloads taking arg2 and kvs wrap them as {"entity": arg2, "args": kvs}, the
 * nested "args" map that SlsAnalyticsService reads fields such as chainType from.
 */
package com.alibaba.cloudgame.base.analytics;

import android.text.TextUtils;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.protocol.CGAppContextProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;

import java.util.HashMap;
import java.util.Map;

public class PaasUtTracker implements CGPaasUTProtocol {

    private final String TAG = PaasUtTracker.class.getSimpleName();

    @Override
    public void trackCustomEvent(String eventId, int priority, String module, String arg, String arg2,
                                 Map<String, Object> kvs, String appKV) {

        // Example: appKV "k1" against a context accessKey "k2" drops the event, while appKV ""
        // sends it with no lookup. A context service with an empty map is treated the same as a
        // missing one.
        if(!TextUtils.isEmpty(appKV)) {
            CGAppContextProtocol cgAppContextProtocol =
                    CloudGameService.getService(CGAppContextProtocol.class);
            if (cgAppContextProtocol == null ||
                    cgAppContextProtocol.getAppContextMap().size() <= 0) {
                LogUtil.e(TAG, "cgAppContextProtocol is null");
                return;
            }

            String globalAK = (String) cgAppContextProtocol.getAppContextMap().get("accessKey");
            if (!TextUtils.equals(globalAK, appKV)) {
                LogUtil.e(TAG, "globalAK not equal with appKey, globalAK:" + globalAK + ", appKey:" + appKV);
                return;
            }
        }

        // A new map is built per call, so the caller's kvs is nested under "args" rather than
        // merged into the top level.
        Map<String, Object> args = new HashMap<>();
        args.put("entity", arg2);
        args.put("args", kvs);

        BaseCGAnalyticsService.getInstance().commitEvent(module, arg, args);
    }

    @Override
    public void trackCustomEvent(String eventId, int priority, String module, String arg, String arg2,
                                 Map<String, Object> kvs, String appKV, String source) {
        Map<String, Object> args = new HashMap<>();
        args.put("entity", arg2);
        args.put("args", kvs);

        // Routes to the instance chosen by source and does no accessKey check, even when appKV is
        // set.
        BaseCGAnalyticsService.getInstance(source).commitEvent(module, arg, args);
    }

    @Override
    public void trackCustomEvent(String module, String arg, Map<String, Object> map, String appKV) {

        if(!TextUtils.isEmpty(appKV)) {
            CGAppContextProtocol cgAppContextProtocol =
                    CloudGameService.getService(CGAppContextProtocol.class);
            if (cgAppContextProtocol == null ||
                    cgAppContextProtocol.getAppContextMap().size() <= 0) {
                LogUtil.e(TAG, "cgAppContextProtocol is null");
                return;
            }

            String globalAK = (String) cgAppContextProtocol.getAppContextMap().get("accessKey");
            if (!TextUtils.equals(globalAK, appKV)) {
                LogUtil.e(TAG, "globalAK not equal with appKey, globalAK:" + globalAK + ", appKey:" + appKV);
                return;
            }
        }

        if(BaseCGAnalyticsService.getInstance() != null) {
            BaseCGAnalyticsService.getInstance().commitEvent(module, arg, map);
        }
    }

    @Override
    public void trackCustomEvent(String module, String arg, Map<String, Object> map, String appKV, String source) {
        if(BaseCGAnalyticsService.getInstance() != null) {
            BaseCGAnalyticsService.getInstance(source).commitEvent(module, arg, map);
        }
    }

    @Override
    public Map<String, String> getNormalArgs(int eventId) {
        if (BaseCGAnalyticsService.getInstance() == null) {
            return new HashMap<>();
        }
        // The int id becomes its decimal string before lookup, e.g. 2101 becomes "2101". With no
        // default instance an empty map is returned instead.
        return BaseCGAnalyticsService.getInstance().getNormalArgs(String.valueOf(eventId));
    }
}
