/*
 * Static helpers for app and process info. They find the current process name by matching this pid
 * in the running-process list, and read the version name and code from PackageManager, caching the
 * results in volatile statics. They also build a timestamp string with a random suffix, and use
 * reflection to read a class's static field and, when it holds a ThreadPoolExecutor, let its core
 * threads time out. Lookup failures are caught and become empty, null or zero results rather than
 * exceptions.
 */
package com.alibaba.cloudgame.jsupdate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppUtils {
    private static volatile String cachedVersionName = "";
    private static volatile int cachedVersionCode = -1;

    /**
     * 获取当前进程
     */
    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appInfo : am.getRunningAppProcesses()) {
                if (appInfo.pid == pid) {
                    return appInfo.processName;
                }
            }
            // null means no running-process entry has this pid; an exception, by contrast, yields
            // an empty string.
            return null;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Stays empty if the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            // Both branches query the same package name; the application context's PackageManager
            // is used when one is available.
            if (context.getApplicationContext() == null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo
                        .versionName;
            } else {
                PackageInfo packageInfo = context.getApplicationContext()
                        .getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    /**
     * 获取对应的version名称，首次获取之后会进行缓存，方便下次直接使用
     */
    public static String getCachedVersionName(Context context) {
        // An empty or null result is not treated as cached, so the lookup repeats on every call
        // until a non-empty name comes back.
        if (TextUtils.isEmpty(cachedVersionName)) {
            cachedVersionName = getAppVersionName(context);

        }
        return cachedVersionName;
    }

    /**
     * 获取对应的versionCode，首次获取之后会进行缓存
     */
    public static int getCachedVersionCode(Context context) {
        // -1 marks a value not yet read; a failed lookup stores 0, so a failure is cached too and
        // not retried.
        if (cachedVersionCode == -1) {
            PackageInfo info = getPackageInfo(context);
            cachedVersionCode = info != null ? info.versionCode : 0;
        }
        return cachedVersionCode;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTimeStampFormatTimeString() {
        // The result is 17 digits of local time down to milliseconds followed by an unpadded
        // number from 0 to 99, giving 18 or 19 characters in total.
        Random r = new Random();
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)
                .format(System.currentTimeMillis())
                + r.nextInt(100);
    }

    /**
     * 让指定类的静态线程池允许核心线程超时回收，保活时间为 3 秒
     */
    public static void configureThreadPoolField(Class<?> classType, String fieldName) {
        // A missing field, a non-static field or a value of another type leaves every pool
        // untouched.
        Object fieldObject = getStaticFieldValue(classType, fieldName);
        if (fieldObject instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) fieldObject;
            // Core threads idle for more than 3 seconds are allowed to exit, so an idle pool can
            // shrink to no threads. The keep-alive is set first, as a pool whose keep-alive is zero
            // refuses the timeout.
            executor.setKeepAliveTime(3, TimeUnit.SECONDS);
            executor.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * 获取类型的static属性值
     */
    public static Object getStaticFieldValue(Class<?> classType, String fieldName) {
        Object fieldObject = null;
        try {
            Field declaredField = classType.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            if (declaredField.isAccessible()) {
                // get(null) reads the static value; any exception, such as a missing field, makes
                // the method return null.
                fieldObject = declaredField.get(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldObject;
    }
}
