/*
 * Turns a finished request into typed results: the task calls onResponse for an HTTP 200 reply and
 * onFailure otherwise, and subclasses supply parseResponse plus the success and error handlers.
 * ResponseCallback hands the raw response over, and StringCallback reads the body as UTF-8 text.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class HttpCallback<T> {

    abstract public T parseResponse(HttpResponse response);
    abstract public void onSuccess(T data);
    abstract public void onError(int errorCode, String errorMsg);

    /**
     * Takes the message from the first source present: the body stream, then the error stream,
     * then the exception message. With none of these, the message is empty. A connection failure
     * leaves responseCode at 0.
     */
    void onFailure(HttpResponse response) {
        String errorMsg = "";
        if (response.inputStream != null) {
            errorMsg = readStream(response.inputStream);
        } else if (response.errorStream != null) {
            errorMsg = readStream(response.errorStream);
        } else if (response.exception != null) {
            errorMsg = response.exception.getMessage();
        }
        onError(response.responseCode, errorMsg);
    }

    /**
     * If parseResponse throws, onSuccess is never reached and the exception leaves this call on
     * the task's thread.
     */
    void onResponse(HttpResponse response) {
        T data = parseResponse(response);
        onSuccess(data);
    }

    public static abstract class ResponseCallback extends HttpCallback<HttpResponse> {
        @Override
        public HttpResponse parseResponse(HttpResponse response) {
            return passThrough(response);
        }

        public HttpResponse passThrough(HttpResponse response) {
            return response;
        }
    }

    public static abstract class StringCallback extends HttpCallback<String> {
        @Override
        public String parseResponse(HttpResponse response) {
            return readString(response);
        }

        public String readString(HttpResponse response) {
            try {
                return readStream(response.inputStream);
            } catch (Exception e) {
                throw new RuntimeException("failure");
            }
        }
    }

    /**
     * Reads the whole stream as UTF-8 and adds a newline after each line, including the last. The
     * stream is closed in every case, and a read error returns null instead of partial text.
     */
    private static String readStream(InputStream inputStream) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line;
            StringBuilder response = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line + "\n");
            }
            return response.toString();
        } catch (Exception e) {
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
