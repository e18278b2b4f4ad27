/*
 * Holds only the response body, as a raw JSON string.
 */
package com.alibaba.cloudgame.service.model;

public class CGHttpResponse {
    public String dataJson; // 响应体
}
