package com.privilin.hmcp.beans;

/**
 * 云端下发的录音指令：cmd 0 开启，1 开始录音，2 停止，3 出错关闭
 */
public class RecordCmdResult {
    private int cmd;
    private String msg;
    private RecordParameter parm;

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

    public RecordParameter getParm() {
        return parm;
    }

    public void setParm(RecordParameter parm) {
        this.parm = parm;
    }

    public RecordParameter getParameter() {
        return parm;
    }

    /**
     * 录音参数
     */
    public static class RecordParameter {
        public int sampleRate = 16000;
        public int channel = 1;
        public int bufferSize = 640;

        @Override
        public String toString() {
            return "{sampleRate=" + sampleRate + ", channel=" + channel + ", bufferSize=" + bufferSize + "}";
        }
    }
}
