/*
 * Sends monitoring events about the cloud-game plugin through whatever CGPluginMonitorProtocol
 * service CloudGameService has registered, and reports the bundled plugin configuration at
 * startup. The two report methods build a payload tagged with a "monitorType" value and return
 * quietly when no monitor service exists. submitInitReport hands the asset read to the shared task
 * executor, so file I/O and reporting happen off the caller's thread.
 */
package com.alibaba.cloudgame;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.service.CGTaskExecutorsService;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.event.CGGameEventUtil;
import com.alibaba.cloudgame.service.protocol.CGPluginMonitorProtocol;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CGEventReporter {

    /**
     * Converts any object to a fastjson JSONObject and tags it "CGPlugin"; if the conversion does
     * not yield a JSONObject, the cast throws and the catch swallows it, so nothing is reported.
     */
    public static void reportMonitor(Object obj) {
        try {
            // With no monitor service registered the event is dropped silently rather than queued.
            CGPluginMonitorProtocol protocol = CloudGameService.getService(CGPluginMonitorProtocol.class);
            if (protocol == null) {
                return;
            }
            JSONObject jsonObject = (JSONObject) JSONObject.toJSON(obj);
            // Put after conversion, so this tag replaces any "monitorType" field the object itself
            // carried.
            jsonObject.put("monitorType", "CGPlugin");
            protocol.report(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPluginStart(String businessType) {
        try {
            CGPluginMonitorProtocol protocol = CloudGameService.getService(CGPluginMonitorProtocol.class);
            if (protocol == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("monitorType", "CGPluginStart");
            // The business type is sent under the key "mPluginName".
            map.put("mPluginName", businessType);
            protocol.report(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void submitInitReport(final Context context) {
        // A null context returns before anything is scheduled, so the background task never sees a
        // null context.
        if (context == null) {
            return;
        }
        CGTaskExecutorsService.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                reportAgilePluginConfig(context);
            }
        });
    }

    // Reads the bundled agileplugin.json asset and reports its content as a monitor event
    public static void reportAgilePluginConfig(Context context) {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            // The application context's assets are used, so a short-lived activity context is not
            // kept by the background task.
            AssetManager assets = context.getApplicationContext().getAssets();
            StringBuilder sb = new StringBuilder();
            is = assets.open("agileplugin.json");

            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a trailing newline, so a two-line file "a",
                // "b" is sent as "a\nb\n".
                sb.append(line).append("\n");
            }
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("action", "agileplugin");
            CGGameEventUtil.reportMonitorEvent("0", "init", "paas", null, sb.toString(), null, null, paramMap);
        } catch (IOException ex) {
            LogUtil.e("CGEventUtil", ex.getMessage());
        } finally {
            // The stream and the reader are closed in separate try blocks, so a failure closing
            // one still lets the other close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
