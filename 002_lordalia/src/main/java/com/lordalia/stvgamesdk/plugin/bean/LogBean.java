/*
 * Accumulates one log entry's text in a StringBuffer through appendLog, alongside a url and a
 * content string that callers set separately.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 一条日志 (如一次 http 请求的完整记录), 供日志窗口查看
 */
public class LogBean {
    /**
     * Starts empty under both constructors; setSb swaps the buffer, so getSb no longer returns
     * text appended before the swap.
     */
    private StringBuffer sb = new StringBuffer();
    private String url;
    private String content;

    public LogBean() {
    }

    public LogBean(String content) {
        this.content = content;
    }

    public void appendLog(String log) {
        sb.append(log);
    }

    public StringBuffer getSb() {
        return sb;
    }

    public void setSb(StringBuffer sb) {
        this.sb = sb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
