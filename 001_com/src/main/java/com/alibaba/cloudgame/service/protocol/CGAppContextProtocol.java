package com.alibaba.cloudgame.service.protocol;

import java.util.Map;

public interface CGAppContextProtocol {
    /**
     * Must run before getAppContextMap holds "accessKey".
     */
    void setAppContext(String accessKey, String accessSecret);

    /**
     * Holds "accessKey" (a String) once setAppContext ran.
     */
    Map<String, Object> getAppContextMap();
}
