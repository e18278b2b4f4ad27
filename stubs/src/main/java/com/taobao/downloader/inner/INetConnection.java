// Stand-in for the Taobao downloader (com.taobao.downloader): the connection a download runs over.
package com.taobao.downloader.inner;

import java.io.IOException;

public interface INetConnection {
    void openConnection(String method, String url, int connectTimeout, int readTimeout, boolean followRedirects) throws IOException;

    int read(byte[] bytes) throws IOException;

    void setBody(String contentType, byte[] body) throws IOException;

    void addRequestProperty(String name, String value);

    int getResponseCode() throws IOException;

    String getHeaderField(String name);

    void connect() throws IOException;

    void disconnect();
}
