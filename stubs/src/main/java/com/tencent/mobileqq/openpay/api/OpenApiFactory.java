/*
 * STAND-IN for the QQ wallet open-pay SDK's com.tencent.mobileqq.openpay.api.OpenApiFactory (not on the registry).
 * Called members only. There is no mobile QQ here: the api says it supports nothing and sends nothing.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.util.Log;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(PayApi payApi) {
                Log.i("OpenApiFactory", "mobile QQ not installed, QQ wallet pay not sent (appId " + appId + ")");
                return false;
            }
        };
    }
}
