/*
 * STAND-IN for LitePal (the SQLite ORM, here repackaged under com.xy51.litepal; not served by the Maven registry).
 * Only what the plug-in calls. The plug-in declares no LitePal models, so initialize has no database to prepare.
 */
package com.xy51.litepal;

import android.content.Context;

public class LitePal {

    /**
     * Keeps no context, unlike LitePal, which stores it for later database calls.
     */
    public static void initialize(Context context) {
    }
}
