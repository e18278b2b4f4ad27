/*
 * Application that attaches to a plugin context from PluginManager.createPluginContext instead of
 * the host base context, when PluginManager has a plugin class loader at attach time.
 */
package com.xy51.box.plugin.activity;

import android.app.Application;
import android.content.Context;

import com.xy51.box.plugin.PluginManager;
import com.xy51.box.plugin.utils.DLog;

public class PluginApplication extends Application {

    private Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        if(PluginManager.sClassLoader == null){
            super.attachBaseContext(base);
        }else{
            mContext = PluginManager.createPluginContext(base);
            DLog.i(getClass().getName(),"APPLICATION CTX:" + base +"  PLUGCONTEXT:" + mContext);
            super.attachBaseContext(mContext);
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        // mContext is only assigned on the plugin path, so the plugin class loader is reported
        // only after that path ran.
        if(mContext != null){
            return PluginManager.sClassLoader;
        }
        return super.getClassLoader();
    }
}
