/*
 * A gamepad overlay: supplies its View and key layout, takes keyboard data and a player index, and
 * resets.
 */
package com.alibaba.cloudgame.service.protocol;

import android.view.View;

public interface CGGamePadProtocol {
    View getGamePadView();

    String getKeyLayoutInfo();

    void reset();

    void setKeyBoardData(String keyBoardData);

    void setPlayerIdx(int playerIdx);
}
