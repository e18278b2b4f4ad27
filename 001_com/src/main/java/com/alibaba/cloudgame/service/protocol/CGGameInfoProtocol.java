/*
 * String queries for controllers, session, region, and gamepad data per platform id.
 */
package com.alibaba.cloudgame.service.protocol;

public interface CGGameInfoProtocol {
    String getCurrentControllerList();

    String getGameSession();

    String getRegionCode();

    String getGamePadData(int platId);
}
