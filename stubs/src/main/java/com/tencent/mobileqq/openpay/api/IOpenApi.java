/*
 * STAND-IN for the QQ wallet open-pay SDK's com.tencent.mobileqq.openpay.api.IOpenApi (not on the registry).
 * Called members only.
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);
}
