/*
 * Stream address fields; HmcpRequest.parseAddress fills them, leaving "" or 0 for keys the answer
 * lacks.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * SaaS 返回的开流地址信息
 */
public class PlayStreamPayloadData implements Serializable {
    public String cloudId;
    public String accessUrl;
    public String inputUrl;
    public String screenUrl;
    public String streamUrl;
    public int resolution;
    public int frameRate;
}
