/*
 * HTTP layer, set up with a key pair and optionally an API token, and updatable later. It then
 * serves asynchronous requests whose results reach a CGHttpCallBack. It also exposes a corrected
 * time in milliseconds.
 */
package com.alibaba.cloudgame.service.protocol;

import android.content.Context;

import com.alibaba.cloudgame.service.model.CGHttpCallBack;
import com.alibaba.cloudgame.service.model.CGHttpRequest;

public interface CGHttpRequestProtocol {
    void initHttpRequest(Context context, String accessKey, String accessSecret, String apiToken);

    void initHttpRequest(Context context, String accessKey, String accessSecret);

    void updateHttpInfo(Context context, String accessKey, String accessSecret, String apiToken);

    long getCorrectionTimeMillis();

    void asyncRequest(CGHttpRequest request, CGHttpCallBack callBack);
}
