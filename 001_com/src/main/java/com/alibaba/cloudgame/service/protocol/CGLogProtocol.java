package com.alibaba.cloudgame.service.protocol;

/**
 * CGLog接口，用于插件模块
 */
public interface CGLogProtocol {
    /**
     * 打印info 日志<br/>
     * @param tag 日志分层级内容，第一级分层
     * @param subTag  日志分层级内容，第二级分层
     * @param msg  日志内容
     */
    void i(String tag, String subTag, String msg);

    /**
     * 打印debug 日志<br/>
     * @param tag 日志分层级内容，第一级分层
     * @param subTag  日志分层级内容，第二级分层
     * @param msg  日志内容
     */
    void d(String tag, String subTag, String msg);

    /**
     * 打印error 日志<br/>
     * @param tag 日志分层级内容，第一级分层
     * @param subTag  日志分层级内容，第二级分层
     * @param msg  日志内容
     */
    void e(String tag, String subTag, String msg);

    /**
     * 打印warn 日志<br/>
     * @param tag 日志分层级内容，第一级分层
     * @param subTag  日志分层级内容，第二级分层
     * @param msg  日志内容
     */
    void w(String tag, String subTag, String msg);

    /**
     * 打印verbose 日志<br/>
     * @param tag 日志分层级内容，第一级分层
     * @param subTag  日志分层级内容，第二级分层
     * @param msg  日志内容
     */
    void v(String tag, String subTag, String msg);


    /**
     * 打印error带有异常
     * @param tag 日志分层级内容，第一级分层
     * @param subTag  日志分层级内容，第二级分层
     * @param msg  日志内容
     * @param throwable  日志异常 可以为空
     */
    void e(String tag, String subTag, String msg, Throwable throwable);

    /**
     * Warn overload that takes a throwable and no message.
     */
    void w(String tag, String subTag, Throwable throwable);

    /**
     * 查看一些关键节点上是否开启了全局日志开关
     * @return 返回全局开关值
     */
    boolean isGloabalSwitchOpenLog();
}
