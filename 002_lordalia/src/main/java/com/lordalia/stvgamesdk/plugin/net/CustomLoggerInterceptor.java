/*
 * An OkHttp interceptor that writes each request and its outcome to a Logger as a group of lines
 * sharing one request id. BASIC logs the method, the URL and the status; BODY also logs the
 * request body and up to 1 MiB of the response body. Each logged group starts with a
 * HTTP-LOG-START line and ends with a HTTP-LOG-END line, even when the call fails.
 */
package com.lordalia.stvgamesdk.plugin.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * http 日志: 每个请求一组行, 以 "HTTP-LOG-START =<不带参数的 url>" 开头, "HTTP-LOG-END" 结尾, 行带请求编号
 */
public class CustomLoggerInterceptor implements Interceptor {
    public interface Logger {
        void log(int requestId, String message);
    }

    public enum Level {
        NONE, BASIC, BODY
    }

    /**
     * Shared by all instances and increased only for requests that are logged, so ids are unique
     * within the process.
     */
    private static final AtomicInteger ID = new AtomicInteger();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Logger logger;
    /**
     * Volatile, so a setLevel call from another thread takes effect on the next intercepted
     * request.
     */
    private volatile Level level = Level.NONE;

    public CustomLoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    public CustomLoggerInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE the request passes through untouched, and no id is used.
        if (level == Level.NONE) return chain.proceed(request);
        int id = ID.incrementAndGet();
        // 开始行里 '=' 之后只放不带参数的地址 (读的一方取 '=' 之后到下一个 '=' 为地址), 完整地址在下一行
        logger.log(id, "HTTP-LOG-START =" + request.url().newBuilder().query(null).build());
        // Logs the full URL, with its query, after the start line.
        logger.log(id, "--> " + request.method() + " " + request.url());
        if (level == Level.BODY && request.body() != null) {
            // The request body is written into a separate Buffer to get its text; the request
            // itself is sent unchanged.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(id, buffer.readString(UTF8));
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // On failure the end line is still written so the group is closed, and then the
            // exception is passed on to the caller.
            logger.log(id, "<-- HTTP FAILED: " + e);
            logger.log(id, "HTTP-LOG-END");
            throw e;
        }
        logger.log(id, "<-- " + response.code() + " " + response.message());
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies at most 1 MiB, so the caller can still read the original body;
            // longer bodies are cut short in the log only.
            ResponseBody peek = response.peekBody(1024 * 1024);
            logger.log(id, peek.string());
        }
        logger.log(id, "HTTP-LOG-END");
        return response;
    }
}
