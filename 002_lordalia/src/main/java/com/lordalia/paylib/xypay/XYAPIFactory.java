/*
 * Builds a new XYAPIImpl each time it is called.
 */
package com.lordalia.paylib.xypay;

import android.content.Context;

public class XYAPIFactory {

    public static IXYAPI createXYAPI(Context context, String appId) {
        return new XYAPIImpl();
    }
}
