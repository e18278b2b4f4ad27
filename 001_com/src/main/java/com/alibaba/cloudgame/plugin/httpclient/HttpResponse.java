/*
 * Plain holder for one request's outcome; unset fields keep their defaults, such as a responseCode
 * of 0.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import java.io.InputStream;

public class HttpResponse {
    public int responseCode;
    public long contentLength;
    public InputStream inputStream;
    public InputStream errorStream;
    public Exception exception;
}
