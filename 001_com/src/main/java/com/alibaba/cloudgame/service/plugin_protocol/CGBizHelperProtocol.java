/*
 * Single boolean query, isBizHelperOpen, for an implementer to answer.
 */
package com.alibaba.cloudgame.service.plugin_protocol;

public interface CGBizHelperProtocol {
    boolean isBizHelperOpen();
}
