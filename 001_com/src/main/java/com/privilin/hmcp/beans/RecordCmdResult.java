/*
 * Recording command from the cloud with its code, a message and a parameter string.
 */
package com.privilin.hmcp.beans;

/**
 * 云端下发的录音指令：cmd 0 开启，1 开始录音（parm 为 "采样率,声道数"），2 停止，3 出错关闭
 */
public class RecordCmdResult {
    private int cmd;
    private String msg;
    private String parm;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getParm() {
        return parm;
    }

    public void setParm(String parm) {
        this.parm = parm;
    }

    /**
     * Alias of getParm: both return the same parm field, so either name may be used.
     */
    public String getParameter() {
        return parm;
    }
}
