/*
 * Describes one call to a cloud game OpenAPI: the target domain, API name and version, HTTP
 * method, parameters, headers, timeout, retries and account data. Each new instance is stamped
 * with a request id for event tracing.
 */
package com.alibaba.cloudgame.service.model;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;

import java.util.Map;

import org.json.JSONObject;

public class CGHttpRequest {

    public String chainType = "0"; // 链路类型

    public boolean clusterForce = false; // 是否强制访问集群

    public String domain;
    public String method = METHOD_GET; // 请求方式

    public String appKey; // 接口调用者的appKey
    public String apiName; // 要调用的云游戏服务OpenAPI的接口名称

    public String version; // 接口的发布版本

    public boolean needEncode = false; // 是否需要Encode
    public boolean needSendErrorEvent = false; //业务需要保证成功率时需对自己业务节点进行埋点
    public long timeoutMilliseconds; // 超时时间
    public boolean isEnableWUA = false; // 判断接口是否需要传入WUA
    public int retryCount = -1; //设置-1 表示使用默认重试次数，需要外部指定重试次数时使用
    public JSONObject customProperty;

    public Map<String,Object> parameters; // 接口请求参数
    public Map<String,Object> headerSystemMap; // 安全验证所用的参数

    public boolean networkAccess; // 是否需要进行网络访问监测

    public String requestId; // 事件链-请求Id

    public String accountId; // 用户id
    public String accountToken; // 用户token

    // 扩展参数
    public String extParams;

    // HttpRequest type
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST"; // 请求方式
    
    public CGHttpRequest() {
        // The id comes from the analytics singleton at construction, so every request carries one
        // even if the caller never sets it. The field is public, so it can still be overwritten
        // afterwards.
        requestId = BaseCGAnalyticsService.getInstance().getGenerateRequestId();
    }
}
