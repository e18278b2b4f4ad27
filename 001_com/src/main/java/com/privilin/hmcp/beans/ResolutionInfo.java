/*
 * One resolution choice with all fields as strings; toString gives a readable form for logs.
 */
package com.privilin.hmcp.beans;

public class ResolutionInfo {
    public String id;
    public String name;
    public String peakBitRate;

    @Override
    public String toString() {
        return "ResolutionInfo{id='" + id + "', name='" + name + "', peakBitRate='" + peakBitRate + "'}";
    }
}
