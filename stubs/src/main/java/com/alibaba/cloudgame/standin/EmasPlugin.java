// Stand-in for the cloud-game "emas-plugin" remote plug-in (app context, system info, API config,
// HTTP request on okhttp, keep-alive). Installing it registers its services in CloudGameService.
package com.alibaba.cloudgame.standin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGHttpCallBack;
import com.alibaba.cloudgame.service.model.CGHttpRequest;
import com.alibaba.cloudgame.service.model.CGHttpResponse;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.plugin_protocol.CGEmasInstanceProtocol;
import com.alibaba.cloudgame.service.protocol.CGApiConfigProtocol;
import com.alibaba.cloudgame.service.protocol.CGAppContextProtocol;
import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeepAliveProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeepAliveUplinkProtocol;
import com.alibaba.cloudgame.service.protocol.CGSystemInfoProtocol;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EmasPlugin implements CGEmasInstanceProtocol {

    private final HttpRequest mRetrofit = new HttpRequest();
    private final HttpRequest mMtop = new HttpRequest();
    private final KeepAlive mKeepAlive = new KeepAlive();

    public EmasPlugin(Context context) {
        CloudGameService.registerService(CGAppContextProtocol.class, new AppContext());
        CloudGameService.registerService(CGSystemInfoProtocol.class, new SystemInfoService());
        CloudGameService.registerService(CGApiConfigProtocol.class, new ApiConfig());
        CloudGameService.registerService(CGHttpRequestProtocol.class,
                CGConfig.getInstance().getServiceClusterType() == CGServiceClusterType.CLUSTER_YUANJING ? mRetrofit : mMtop);
        CloudGameService.registerService(CGKeepAliveProtocol.class, mKeepAlive);
        CloudGameService.registerService(CGKeepAliveUplinkProtocol.class, mKeepAlive);
        CloudGameService.registerService(CGEmasInstanceProtocol.class, this);
    }

    @Override
    public CGHttpRequestProtocol getRetrofitInstance() {
        return mRetrofit;
    }

    @Override
    public CGHttpRequestProtocol getMtopInstance() {
        return mMtop;
    }

    @Override
    public CGKeepAliveProtocol getKeepAliveInstance() {
        return mKeepAlive;
    }

    @Override
    public CGKeepAliveUplinkProtocol getKeepAliveUplinkInstance() {
        return mKeepAlive;
    }

    static class AppContext implements CGAppContextProtocol {
        private final Map<String, Object> mMap = new ConcurrentHashMap<>();

        @Override
        public void setAppContext(String accessKey, String accessSecret) {
            mMap.put("accessKey", accessKey);
            mMap.put("accessSecret", accessSecret);
        }

        @Override
        public Map<String, Object> getAppContextMap() {
            return mMap;
        }
    }

    static class SystemInfoService implements CGSystemInfoProtocol {
        private final Map<String, Object> mMap = new ConcurrentHashMap<>();

        @Override
        public Map<String, Object> getSystemInfoMap() {
            return mMap;
        }

        @Override
        public void addParams(Map<String, Object> params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    mMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        @Override
        public void addParam(String key, String value) {
            mMap.put(key, value);
        }
    }

    /**
     * Keeps the config data per access key.
     */
    static class ApiConfig implements CGApiConfigProtocol {
        private final Map<String, String> mConfigs = new ConcurrentHashMap<>();

        @Override
        public void setConfigData(Context context, String accessKey, String accessSecret, String configData) {
            mConfigs.put(String.valueOf(accessKey), String.valueOf(configData));
        }
    }

    /**
     * Keep-alive channel: there is no server to keep a connection to.
     */
    static class KeepAlive implements CGKeepAliveProtocol, CGKeepAliveUplinkProtocol {
        @Override
        public void initAccsConfig(Context context, String accessKey, String accessSecret) {
        }
    }

    /**
     * Sends a request as JSON to request.domain + "/" + apiName; a 2xx body is the response. Without
     * a domain there is no server to ask, and the callback gets null.
     */
    static class HttpRequest implements CGHttpRequestProtocol {
        private final OkHttpClient mClient = new OkHttpClient();
        private volatile String mAccessKey;
        private volatile String mApiToken;

        @Override
        public void initHttpRequest(Context context, String accessKey, String accessSecret, String apiToken) {
            mAccessKey = accessKey;
            mApiToken = apiToken;
        }

        @Override
        public void initHttpRequest(Context context, String accessKey, String accessSecret) {
            initHttpRequest(context, accessKey, accessSecret, null);
        }

        @Override
        public void updateHttpInfo(Context context, String accessKey, String accessSecret, String apiToken) {
            initHttpRequest(context, accessKey, accessSecret, apiToken);
        }

        @Override
        public long getCorrectionTimeMillis() {
            return System.currentTimeMillis();
        }

        @Override
        public void asyncRequest(CGHttpRequest request, final CGHttpCallBack callBack) {
            if (TextUtils.isEmpty(request.domain)) {
                callBack.callBack(null);
                return;
            }
            Map<String, Object> params = request.parameters == null ? new HashMap<String, Object>() : request.parameters;
            Request.Builder builder = new Request.Builder().url(request.domain + "/" + request.apiName)
                    .header("appKey", String.valueOf(TextUtils.isEmpty(request.appKey) ? mAccessKey : request.appKey))
                    .header("requestId", String.valueOf(request.requestId));
            if (!TextUtils.isEmpty(mApiToken)) {
                builder.header("apiToken", mApiToken);
            }
            if (CGHttpRequest.METHOD_POST.equals(request.method)) {
                builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSON.toJSONString(params)));
            }
            mClient.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.callBack(null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CGHttpResponse result = null;
                    if (response.isSuccessful()) {
                        result = new CGHttpResponse();
                        result.dataJson = response.body().string();
                    }
                    response.close();
                    callBack.callBack(result);
                }
            });
        }
    }
}
