/*
 * STAND-IN for the QQ Connect open SDK's entry class com.tencent.tauth.Tencent (not served by the Maven registry).
 * Only the members the plug-in calls. There is no QQ here: no one is ever signed in; a sign-in opens the sign-in page
 * for a result (REQUEST_LOGIN) as the SDK does, and the result that reaches onActivityResultData is answered as
 * cancelled.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    /** The QQ SDK's request code for a sign-in */
    public static final int REQUEST_LOGIN = 11101;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The sign-in page (the SDK's own Activity); where nothing can show it, the sign-in is cancelled at once. */
    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            activity.startActivityForResult(new Intent("com.tencent.tauth.LOGIN"), REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onCancel();
        }
        return 0;
    }

    /** Nothing to end: no QQ session exists. */
    public void logout(Context context) {
    }

    /** Handles the result of a QQ sign-in request; any other request is not QQ's (false). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
