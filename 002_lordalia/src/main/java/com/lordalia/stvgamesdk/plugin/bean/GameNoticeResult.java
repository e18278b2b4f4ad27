/*
 * Read-only title and content pair; toString prints both, e.g. title=null, content=null when
 * nothing has filled them.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class GameNoticeResult {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "GameNoticeResult{title=" + title + ", content=" + content + "}";
    }
}
