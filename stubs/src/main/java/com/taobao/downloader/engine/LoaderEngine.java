// Stand-in for the Taobao downloader (com.taobao.downloader): runs downloads over HTTP into cachePath/name.
package com.taobao.downloader.engine;

import com.taobao.downloader.inner.IEnLoaderListener;
import com.taobao.downloader.inner.INetConnection;
import com.taobao.downloader.inner.IRetryPolicy;
import com.taobao.downloader.util.LoaderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoaderEngine {

    public static final int DEFAULT_BUFFER_SIZE = 8192;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void enqueue(final String url, final String cachePath, final String name, final IEnLoaderListener listener,
                               final Class<? extends INetConnection> connectionClass, final IRetryPolicy retryPolicy) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                int retries = retryPolicy == null ? 0 : retryPolicy.getRetryCount();
                String error = "";
                for (int attempt = 0; attempt <= retries; attempt++) {
                    try {
                        download(url, new File(cachePath, name), listener, connectionClass, retryPolicy);
                        return;
                    } catch (HttpError e) {
                        listener.onError(e.code, e.getMessage());
                        return;
                    } catch (Exception e) {
                        error = String.valueOf(e.getMessage());
                    }
                }
                listener.onError(-1, error);
            }
        });
    }

    private static void download(String url, File file, IEnLoaderListener listener, Class<? extends INetConnection> connectionClass,
                                 IRetryPolicy retryPolicy) throws Exception {
        INetConnection connection = connectionClass == null ? new UrlConnection() : connectionClass.newInstance();
        FileOutputStream out = null;
        try {
            connection.openConnection("GET", url, retryPolicy == null ? 20000 : retryPolicy.getConnectTimeout(),
                    retryPolicy == null ? 20000 : retryPolicy.getReadTimeout(), true);
            connection.connect();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpError(code);
            }
            String length = connection.getHeaderField("Content-Length");
            long total = length == null ? -1 : Long.parseLong(length);
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            long soFar = 0;
            int len;
            while ((len = connection.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                soFar += len;
                if (total > 0) {
                    listener.onProgress(soFar, total);
                }
            }
            out.close();
            listener.onCompleted(false, soFar, file.getAbsolutePath());
        } finally {
            LoaderUtil.close(out);
            connection.disconnect();
        }
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code) {
            super("http " + code);
            this.code = code;
        }
    }

    /**
     * The connection used when the queue names none.
     */
    private static class UrlConnection implements INetConnection {
        private HttpURLConnection mConnection;
        private InputStream mInput;

        @Override
        public void openConnection(String method, String url, int connectTimeout, int readTimeout, boolean followRedirects) throws IOException {
            mConnection = (HttpURLConnection) new URL(url).openConnection();
            mConnection.setRequestMethod(method);
            mConnection.setConnectTimeout(connectTimeout);
            mConnection.setReadTimeout(readTimeout);
            mConnection.setInstanceFollowRedirects(followRedirects);
        }

        @Override
        public int read(byte[] bytes) throws IOException {
            if (mInput == null) {
                mInput = mConnection.getInputStream();
            }
            return mInput.read(bytes);
        }

        @Override
        public void setBody(String contentType, byte[] body) {
        }

        @Override
        public void addRequestProperty(String name, String value) {
            mConnection.addRequestProperty(name, value);
        }

        @Override
        public int getResponseCode() throws IOException {
            return mConnection.getResponseCode();
        }

        @Override
        public String getHeaderField(String name) {
            return mConnection.getHeaderField(name);
        }

        @Override
        public void connect() throws IOException {
            mConnection.connect();
        }

        @Override
        public void disconnect() {
            LoaderUtil.close(mInput);
            mConnection.disconnect();
        }
    }
}
