/*
 * Switch-stream answer: the APK type and the new stream address.
 */
package com.privilin.hmcp.beans;

public class GetSwitchStreamTypeResult {
    public String apkType;
    public PlayStreamPayloadData addressInfo;
}
