/*
 * Runs HttpClient calls against a JDK HttpServer on a free loopback port. Its /echo handler
 * answers with the request method, the raw query and the request body, so a test can read back
 * exactly what was sent. setUp starts a fresh server before each test and tearDown stops it. Each
 * Result records what its callback received and opens a latch, so the test can wait for the answer
 * before asserting.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * GET and POST against a local server: 200 reaches onSuccess, any other code onError.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches /echo and every path below it, which is how /echo/missing reaches
        // the same handler.
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // The reply is method, space, raw query, space, body; a request without a query gets
            // "null" in the middle, because getRawQuery returns null and string concatenation
            // prints it.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
                    .getBytes(StandardCharsets.UTF_8);
            // Paths ending in /missing answer 404 but still carry the echo body, so onError can be
            // checked for both its code and its message.
            int code = exchange.getRequestURI().getPath().endsWith("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each Result serves one request: its latch opens on the first callback, success or error.
     */
    private static class Result extends HttpCallback.StringCallback {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written by the callback and read by the test thread only after the latch has opened.
         */
        volatile String success;
        volatile int errorCode;
        volatile String errorMsg;

        @Override
        public void onSuccess(String data) {
            success = data;
            done.countDown();
        }

        @Override
        public void onError(int code, String msg) {
            errorCode = code;
            errorMsg = msg;
            done.countDown();
        }
    }

    @Test
    public void okAnswersReachOnSuccessWithTheBody() throws Exception {
        Result get = new Result();
        // ü is U+00FC, two bytes C3 BC in UTF-8, so the query ends in %C3%BC; the space becomes
        // %20, not +.
        HttpClient.getWithIp(base + "/echo", null, Collections.singletonMap("a", "1&b=2 \u00fc"), get);
        Result post = new Result();
        HttpClient.post(base + "/echo", null, Collections.singletonMap("b", "2&c=3 \u00fc"), post);

        // values are sent encoded, so "&", "=", spaces and non-ASCII text reach the server as given
        assertTrue(get.done.await(10, TimeUnit.SECONDS) && post.done.await(10, TimeUnit.SECONDS));
        assertEquals("GET a=1%26b%3D2%20%C3%BC \n", get.success);
        // The POST carries its parameters in the body, so the query part of the echo is null and
        // the body holds the encoded pair.
        assertEquals("POST null b=2%26c%3D3%20%C3%BC\n", post.success);
    }

    @Test
    public void otherCodesAndFailedConnectionsReachOnError() throws Exception {
        Result missing = new Result();
        HttpClient.get(base + "/echo/missing", missing);
        assertTrue(missing.done.await(10, TimeUnit.SECONDS));
        assertEquals(404, missing.errorCode);
        // A non-200 answer hands its response body to onError as the message, next to the status
        // code.
        assertEquals("GET null \n", missing.errorMsg);

        // With the server stopped the next call cannot connect, and that failure reaches onError
        // with code 0.
        server.stop(0);
        Result refused = new Result();
        HttpClient.get(base + "/echo", refused);
        assertTrue(refused.done.await(10, TimeUnit.SECONDS));
        assertEquals(0, refused.errorCode);
    }
}
