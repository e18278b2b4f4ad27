/*
 * Checks whether a path exists under assets, file or directory, by listing its parent directory
 * and matching the last segment.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.res.AssetManager;

import java.io.IOException;

public class AssetUtil {
    /** path 可以是 assets 下的文件或目录 */
    public static boolean exists(AssetManager assets, String path) throws IOException {
        // For example, "conf/a.properties" gives dir "conf" and name "a.properties"; a path with
        // no slash lists the assets root "".
        int slash = path.lastIndexOf('/');
        String dir = slash < 0 ? "" : path.substring(0, slash);
        String name = path.substring(slash + 1);
        String[] list = assets.list(dir);
        if (list == null) return false;
        for (String s : list) {
            if (s.equals(name)) return true;
        }
        return false;
    }
}
