// Stand-in for the OTT plug-in loader (com.aliott.agileplugin). Plug-ins are listed in the
// asset agileplugin.json as {"plugins":[{"name":..., "entry":...}]}. "Installing" one creates its
// entry class (constructor taking a Context), which registers the plug-in's services; a plug-in
// without an entry has no code to start. Each result is posted to the main thread.
package com.aliott.agileplugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliott.agileplugin.task.cga;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * install reads agileplugin.json on the single-thread local pool and reflectively constructs the
 * named plug-in's entry class, then posts the outcome to the main thread: code -1 when the name is
 * not listed, -2 for any thrown error, including a missing asset or entry constructor.
 */
public class AgilePluginManager {

    private static final AgilePluginManager INSTANCE = new AgilePluginManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AgilePluginManager instance() {
        return INSTANCE;
    }

    public void install(final Context context, final String pluginName, final PluginInitListener listener) {
        cga.mLocalThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String msg = "";
                try {
                    JSONObject plugin = findPlugin(context, pluginName);
                    if (plugin == null) {
                        code = -1;
                        msg = "plugin not listed in agileplugin.json";
                    } else if (plugin.getString("entry") != null) {
                        Class.forName(plugin.getString("entry")).getConstructor(Context.class).newInstance(context);
                    }
                } catch (Throwable e) {
                    code = -2;
                    msg = String.valueOf(e);
                }
                final int resultCode = code;
                final String resultMsg = msg;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            listener.onInitSuccess(pluginName);
                        } else {
                            listener.onInitFailure(pluginName, resultCode, resultMsg);
                        }
                    }
                });
            }
        });
    }

    private static JSONObject findPlugin(Context context, String pluginName) throws Exception {
        try (InputStream in = context.getAssets().open("agileplugin.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            JSONArray plugins = JSON.parseObject(out.toString("UTF-8")).getJSONArray("plugins");
            for (int i = 0; i < plugins.size(); i++) {
                if (pluginName.equals(plugins.getJSONObject(i).getString("name"))) {
                    return plugins.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
