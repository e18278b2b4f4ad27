/*
 * STAND-IN for China UMS unified pay's com.chinaums.pppay.unify.UnifyPayPlugin (not on the registry).
 * Called members only. There is no wallet app behind it, so a request pays nothing and the order stays unpaid
 * (the caller learns the order state from the platform server, not from this plug-in).
 */
package com.chinaums.pppay.unify;

import android.app.Activity;
import android.util.Log;

public class UnifyPayPlugin {
    private static final String TAG = "UnifyPayPlugin";
    private static final UnifyPayPlugin instance = new UnifyPayPlugin();

    public static UnifyPayPlugin getInstance(Activity activity) {
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i(TAG, "no China UMS wallet here, channel " + request.payChannel + " not paid");
    }
}
