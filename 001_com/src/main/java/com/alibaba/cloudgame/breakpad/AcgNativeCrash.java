/*
 * Wraps a native crash handler in the cg-paas library: the library loads once when the class
 * initializes, init or initWithFileDirectory passes the native side a directory for crash files,
 * and two other methods query the SDK version and trigger a test crash. Every public path checks
 * the primary CPU ABI first, so native code is reached only on armeabi-v7a or arm64-v8a. Any
 * Throwable from loading or calling that code is printed, not thrown.
 */
package com.alibaba.cloudgame.breakpad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * desc: native 崩溃守护
 */
public class AcgNativeCrash {

    private static final String TAG = "AcgNativeCrash";
    private static final String ABI_ARM64_V8A = "arm64-v8a";
    private static final String ABI_ARMEABI_V7A = "armeabi-v7a";
    private Context mContext;
    /**
     * Kept across calls, so once it is set, later init calls reuse it.
     */
    private String fileDirectoryName;

    static {
        if (isSupportedCpuAbi()) {
            try {
                // A load failure is swallowed here; later native calls then throw and land in each
                // caller's Throwable handler.
                System.loadLibrary("cg-paas");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * init breakpad for crash catch: 默认的存储目录：/sdcard/Android/data/packagename/cache/
     */
    public void init(Context context) {
        mContext = context;
        if (TextUtils.isEmpty(fileDirectoryName)) {
            fileDirectoryName = mContext.getExternalCacheDir().getAbsolutePath();
            Log.e(TAG, "defalut mFileDirectoryName : " + fileDirectoryName);
        }
        if (isSupportedCpuAbi()) {
            try {
                initNative(fileDirectoryName);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * init breakpad at specific file directory for crash catch: 自定义的存储目录：由调用方决定
     */
    public void initWithFileDirectory(Context context, String fileDirectory) {
        // Set before init so that init's empty check keeps this value; an empty argument makes
        // init fall back to the external cache directory.
        fileDirectoryName = fileDirectory;
        Log.e(TAG, "file : " + fileDirectoryName);
        init(context);
    }

    /**
     * whether support cpu abi: 判断是否支持当前指令集
     */
    private static boolean isSupportedCpuAbi() {
        String cpuAbiType = Build.CPU_ABI;
        Log.e(TAG, "cpuAbiType : " + cpuAbiType);
        if (cpuAbiType.equals(ABI_ARMEABI_V7A) || cpuAbiType.equals(ABI_ARM64_V8A)) {
            return true;
        }
        return false;
    }

    /**
     * native method to get sdk version: 获取 breakpad sdk version
     */
    public String querySdkVersion() {
        if (isSupportedCpuAbi()) {
            try {
                return getSdkVersion();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Returned both for an unsupported ABI and when the native call fails.
        return "not support";
    }

    /**
     * native method to produce a native crash: 产生 native Crash
     */
    public void runNativeCrashTest() {
        if (isSupportedCpuAbi()) {
            try {
                testNativeCrash();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private native void initNative(@NonNull String fileDirectory);

    private native String getSdkVersion();

    private native void testNativeCrash();
}
