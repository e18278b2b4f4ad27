/*
 * Pay-pull result: a code and a message string.
 */
package com.privilin.hmcp.beans;

public class VirtualGamePadPullPayResult {
    public String code;
    public String msg;
}
