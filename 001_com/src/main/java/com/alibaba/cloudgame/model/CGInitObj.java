/*
 * Serializable value holder with public fields for one key pair and its extra string parameters.
 */
package com.alibaba.cloudgame.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 列表初始化的一项：一组 AccessKey/AccessSecret 及其扩展参数
 */
public class CGInitObj implements Serializable {
    public String accessKey;
    public String accessSecret;
    public Map<String, String> extendParams;
}
