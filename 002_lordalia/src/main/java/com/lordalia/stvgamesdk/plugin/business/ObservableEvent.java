package com.lordalia.stvgamesdk.plugin.business;

/**
 * 宿主通过事件总线发来的动作; 子类在 run 中执行, data 为事件数据 (json)
 */
public abstract class ObservableEvent {
    protected String data;

    /**
     * Returns this so callers can chain setData(...).run().
     */
    public ObservableEvent setData(String data) {
        this.data = data;
        return this;
    }

    public abstract void run();
}
