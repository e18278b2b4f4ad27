/*
 * Points an activity's resource lookups at a new Resources object that holds the plugin's own
 * resources, by rewriting private fields through reflection. injectResource is the entry point: it
 * checks the class name of the activity's base context and then either rewrites fields of a host
 * PluginContext or rewrites the activity and its underlying context. Both paths clear the cached
 * theme so that it is rebuilt from the new resources. Both also swallow errors, which can leave
 * the activity unchanged or only partly changed. getResId looks up resource ids by name in a
 * context's own package.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ResourceUtils {
    private static final String TAG = "ResourceUtils";

    /**
     * Lazily created single instance; it holds no state of its own.
     */
    private static ResourceUtils instance;

    private ResourceUtils() {
    }

    public static ResourceUtils getInstance() {
        if (instance == null) {
            instance = new ResourceUtils();
        }
        return instance;
    }

    /**
     * Returns at once for a null activity. The branch is chosen by substring: a base context class
     * named PluginContext or MyPluginContextWrapper takes the host-context path, while ContextImpl
     * takes the activity path, which is the only one that uses dexClassLoader.
     */
    public void injectResource(Activity activity, ClassLoader dexClassLoader) {
        if (activity == null) {
            return;
        }
        Context baseContext = activity.getBaseContext();
        LOG.i(TAG, "baseContext : " + baseContext.getClass().getSimpleName());
        if (baseContext.getClass().getSimpleName().contains("PluginContext")) {
            injectByHookPluginContext(activity);
        } else {
            injectByHookActivity(activity, dexClassLoader);
        }
    }

    /**
     * 获取PluginContext的mPluginResources和mApplicationInfo，并替换为新建的Resources
     *
     * @param activity
     */
    private void injectByHookPluginContext(Activity activity) {
        try {
            Context baseContext = activity.getBaseContext();
            LOG.i("wj", "pluginContext:" + baseContext);
            //加载宿主中的类
            ClassLoader hostClassLoader = activity.getClassLoader();
            // Loaded through the activity's loader because the class belongs to the host. If the
            // class is absent, the catch below ends the method with nothing changed.
            Class<?> pluginContextCls = hostClassLoader.loadClass("com.xy51.box.plugin.activity.PluginContext");
            //获取指定的属性
            Field mPluginResourcesField = pluginContextCls.getDeclaredField("mPluginResources");
            Field mApplicationInfoFiled = pluginContextCls.getDeclaredField("mApplicationInfo");
            //由于我们需要访问的属性是private的，我们需要通过setAccessible来实现
            mPluginResourcesField.setAccessible(true);
            mApplicationInfoFiled.setAccessible(true);
            LOG.i("wj", "mResources:" + mPluginResourcesField.get(baseContext) + " mApplicationInfo:" + mApplicationInfoFiled);
            //获取值
            ApplicationInfo mPluginApplicationInfo = (ApplicationInfo) mApplicationInfoFiled.get(baseContext);
            //创建新的AssetManager
            AssetManager assetManager = AssetManager.class.newInstance();
            //添加插件的资源
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, mPluginApplicationInfo.sourceDir);
            LOG.i("wj", "设置插件的资源" + mPluginApplicationInfo.sourceDir);
            //添加dat资源
            String resFilePath = ResHelper.resFile(activity).getAbsolutePath();
            addAssetPath.invoke(assetManager, resFilePath);
            LOG.i("wj", "设置dat资源resFilePath--->" + resFilePath);
            //重新创建一个Resource
            Resources mPluginResources = new Resources(assetManager, activity.getResources().getDisplayMetrics(), activity.getResources().getConfiguration());
            LOG.i("wj", "新resource：" + mPluginResources);
            //设置值
            mPluginResourcesField.set(baseContext, mPluginResources);
            //设置activity的pluginResources属性
            Smith openResourcesSmith = new Smith(activity, "pluginResources");
            openResourcesSmith.set(mPluginResources);
            //重新赋值
            Smith openMResourcesSmith = new Smith(activity, "mResources");
            openMResourcesSmith.set(mPluginResources);
            //验证
            Object obj = mPluginResourcesField.get(baseContext);
            LOG.i("wj", "替换后：" + obj);
            //重新赋值
            Smith openThemeSmith = new Smith(activity, "mTheme");
            // Clearing the theme makes the next getTheme call build a fresh theme from the
            // replaced resources instead of reusing the old one.
            openThemeSmith.set(null);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the context's
     * package.
     */
    public static int getResId(Context mPluginContext, String id, String type) {
        Resources res = mPluginContext.getResources();
        String pkgName = mPluginContext.getPackageName();
        Log.i(TAG, "packageName:" + pkgName);
        return res.getIdentifier(id, type, pkgName);
    }

    private void injectByHookActivity(Activity activity, ClassLoader dexClassLoader) {

        Field mResourceField = null;
        Class cls = activity.getClass();

        // Walks up from the activity's class until some class declares mResources, printing a
        // stack trace at each level that does not. The finally step still advances cls on break,
        // but the loop ends anyway.
        while (cls != null) {
            try {
                mResourceField = cls.getDeclaredField("mResources");
                mResourceField.setAccessible(true);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cls = cls.getSuperclass();
            }
        }
        Field mThemeField = null;
        Class cls1 = activity.getClass();

        while (cls1 != null) {
            try {
                mThemeField = cls1.getDeclaredField("mTheme");
                mThemeField.setAccessible(true);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cls1 = cls1.getSuperclass();
            }
        }

        Resources externalRes = ResHelper.getInstance(activity).getResources();
        // A missing mResources field does not stop the method, but a missing theme field or null
        // external resources does, and in that case nothing is changed.
        if (externalRes == null || mThemeField == null) {
            LOG.self().hzw("externalRes == null-->" + (externalRes == null));
            LOG.self().hzw("themeField == null-->" + (mThemeField == null));
            return;
        }
        Class contextImplClass;
        try {
            contextImplClass = dexClassLoader.loadClass("android.app.ContextImpl");
            Field contextResources = contextImplClass.getDeclaredField("mResources");
            Field contextTheme = contextImplClass.getDeclaredField("mTheme");
            contextResources.setAccessible(true);
            contextTheme.setAccessible(true);

            // mBase is the activity's wrapped context. Its resources and theme are replaced along
            // with the activity's own fields so that both return the new resources.
            Smith<Context> smith = new Smith(activity, "mBase");
            Context contextImpl = smith.get();

            contextResources.set(contextImpl, externalRes);
            if (mResourceField != null) {
                mResourceField.set(activity, externalRes);
            }
            // Both themes are cleared so that each is rebuilt against externalRes.
            mThemeField.set(activity, null);
            contextTheme.set(contextImpl, null);
            LOG.self().hzw("设置外置资源成功");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


}
