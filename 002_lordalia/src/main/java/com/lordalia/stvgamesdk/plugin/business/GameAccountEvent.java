/*
 * Parses the event data into a GameAccount and stores it as the shared current role; unparsable
 * data leaves the previous role in place.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 游戏上报角色信息的动作类: data 为 GameAccount 的 json, 下单时带上
 */
public class GameAccountEvent extends ObservableEvent {
    public static final String NAME = "gameAccount";

    @Override
    public void run() {
        // Logs the raw data before parsing, so malformed input still shows up in the log.
        LOG.i(NAME, "gameAccount:" + data);
        GameAccount account = GsonUtil.parseJsonToBean(data, GameAccount.class);
        if (account != null) {
            GameAccount.setAccountInfo(account);
        }
    }
}
