/*
 * A GPS fix: position as doubles, speed and bearing as floats.
 */
package com.privilin.hmcp.beans;

public class GPSData {
    public double longitude;
    public double latitude;
    public double altitude;
    public float speed;
    public float bearing;
}
