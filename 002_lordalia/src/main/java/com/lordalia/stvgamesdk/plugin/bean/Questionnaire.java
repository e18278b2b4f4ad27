/*
 * Read-only flag, message and yCount integer; no member of this class assigns them.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class Questionnaire {
    private String flag;
    private String message;
    private int yCount;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public int getYCount() {
        return yCount;
    }
}
