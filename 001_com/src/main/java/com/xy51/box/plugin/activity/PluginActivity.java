/*
 * Base activity that runs on a plugin context instead of the host's once PluginManager holds a
 * plugin class loader. attachBaseContext builds that context and caches its Resources and class
 * loader. getResources, getClassLoader and getApplicationInfo then answer from the plugin side.
 * onCreate applies the plugin theme and swaps the activity's application object by reflection,
 * both before super.onCreate. When sClassLoader is null, the overrides defer to the normal
 * Activity behaviour.
 */
package com.xy51.box.plugin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.xy51.box.plugin.PluginManager;
import com.xy51.box.plugin.utils.DLog;

import java.lang.reflect.Field;

/**
 * 插件Activity的基类，使用插件的上下文、Resources 和 classLoader
 */
public class PluginActivity extends Activity {
    public final static String TAG = "PluginActivity";

    /**
     * Class loader of the plugin context, returned by getClassLoader while
     * PluginManager.sClassLoader is set; it stays null if attachBaseContext took the host path or
     * its try block threw first.
     */
    public ClassLoader mClassloader;
    public Resources.Theme mPluginTheme;
    public Resources pluginResources;
    private Context pluginContext;//用来保存创建插件的上下文
    private Application pluginApplication;

    @Override
    protected void attachBaseContext(Context context) {
        // A null PluginManager.sClassLoader means no plugin is loaded, so the activity attaches to
        // the host context unchanged.
        if (PluginManager.sClassLoader == null) {
            DLog.i(TAG, "attachBaseContext sClassLoader is null");
            super.attachBaseContext(context);

        } else {
            //创建插件的上下文
            pluginContext = PluginManager.createPluginContext(context);
            DLog.i(TAG, "attachBaseContext pluginContext:" + pluginContext);
            try {
                //初始化插件的上下文
                //首先获取插件的 Resources
                pluginResources = pluginContext.getResources();
                //获取到 classLoader
                mClassloader = pluginContext.getClassLoader();

                Log.i(TAG, "attachBaseContext mResources:" + pluginResources + " mClassloader:" + mClassloader);
            } catch (Exception e) {
                e.printStackTrace();
                DLog.i(TAG, "attachBaseContext error:" + e.getMessage());
            }

            // The plugin context becomes the base context even when reading its resources or class
            // loader threw, so getBaseContext() in onCreate refers to it.
            super.attachBaseContext(pluginContext);
        }
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        // pluginContext is non-null only when attachBaseContext took the plugin path; the fallback
        // theme in onCreate relies on this.
        if (pluginContext != null)
            return pluginContext.getApplicationInfo();
        return super.getApplicationInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //将插件的Resources 和主题分配给 PluginActivity
        pluginResources = getBaseContext().getResources();
        // getBaseContext() is the plugin context when attachBaseContext attached one, so these
        // reads take the plugin Resources and theme.
        mPluginTheme = getBaseContext().getTheme();
        DLog.i(TAG, "onCreate:" + PluginManager.sClassLoader);

        if (PluginManager.sClassLoader != null) {

            Intent intent = getIntent();
            // Setting the extras class loader before getExtras lets the Bundle unparcel classes
            // that only the plugin loader can find.
            intent.setExtrasClassLoader(PluginManager.sClassLoader);
            Bundle extras = intent.getExtras();
            DLog.i(TAG, "onCreate:" + extras);
            if (extras != null) {
                ActivityInfo activityInfo = extras.getParcelable("ActivityInfo");
                // The activity's own theme wins; a zero theme means none was declared, so the
                // application theme is used instead, e.g. activityInfo.theme 0 and application
                // theme T gives T.
                int theme = 0;
                if (activityInfo != null && activityInfo.theme != 0) {
                    theme = activityInfo.theme;
                } else {
                    theme = getApplicationInfo().theme;
                }
                // Applied before super.onCreate so the theme is in place when the window is set
                // up.
                this.setTheme(theme);
                DLog.i(TAG, "onCreate:" + activityInfo);
                if (activityInfo != null) {
                    DLog.i("activityInfo.theme: " + activityInfo.theme);
                }
            }
            //设置插件 Application 到要加载代码的 Activity 中
            try {
                // Replacing the private mApplication field makes getApplication() return
                // PluginManager.sApplicationContext; if the lookup fails it is only logged and the
                // host application stays.
                DLog.i(TAG, "onCreate: reste mApplication start");
                //获取 mApplication 字段在 Activity 中的字段描述
                Field field = Activity.class.getDeclaredField("mApplication");
                //设置访问权限
                field.setAccessible(true);
                //替换 Activity 里面原有的 mApplication 对象
                field.set(this, PluginManager.sApplicationContext);
                DLog.i(TAG, "onCreate: reste mApplication end");
            } catch (Exception e) {
                e.printStackTrace();
                DLog.i(TAG, "onCreate: reste mApplication error:" + e.getMessage());
            }


        }

        super.onCreate(savedInstanceState);
    }

    public Context getPluginContext() {
        return pluginContext;
    }

    @Override//返回插件的 Resources
    public Resources getResources() {
        // The check is on sClassLoader rather than on the cached field, so this returns whatever
        // attachBaseContext and onCreate stored.
        if (PluginManager.sClassLoader != null) {
            return pluginResources;
        }
        return super.getResources();
    }

    @Override//返回插件的 classLoader
    public ClassLoader getClassLoader() {
        if (PluginManager.sClassLoader != null) {
            return mClassloader;
        }
        return super.getClassLoader();
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

        // When a plugin is loaded, the request goes to PluginManager.startActivityForResult and
        // afterwards also to the normal Activity path.
        if (PluginManager.sClassLoader != null) {
            PluginManager.startActivityForResult(intent, requestCode, options);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
