package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.server.PlatformServer;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Starts the server stand-in, points the plug-in at it and waits for callbacks on the main looper. */
public class PlatformTestSupport {
    public static final String APP_ID = "1001";

    public final Application app = RuntimeEnvironment.getApplication();
    public PlatformServer server;

    public PlatformTestSupport start(String channel) throws Exception {
        server = new PlatformServer().start();
        server.pointPlugin(app.getFilesDir(), "TestGame", channel);
        Map<String, Object> config = new HashMap<>();
        config.put("lcAddress", "ws://127.0.0.1:1/socket");
        config.put("qqAppId", "qq-1001");
        server.seedAppConfig(APP_ID, config);
        return this;
    }

    /** DatConfigManager.init as Launcher calls it; returns true on onSuccess. */
    public boolean initConfig(String appId) {
        final AtomicReference<Boolean> ok = new AtomicReference<>();
        DatConfigManager.getInstance().init(app, appId, new DatConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(android.os.Bundle bundle) {
                ok.set(true);
            }

            @Override
            public void onFailed() {
                ok.set(false);
            }
        });
        await(ok);
        return ok.get();
    }

    public void stop() {
        if (server != null) server.stop();
    }

    /** Runs the main looper until the reference is set (at most 10 s). */
    public static void await(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null && System.currentTimeMillis() < end) idle();
        assertTrue("no callback", ref.get() != null);
    }

    /** Runs what the main looper holds, then waits a little for the network threads. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** What a callback got: the response, or the exception. */
    public static class Result<T> extends AtomicReference<Object> {
        @SuppressWarnings("unchecked")
        public T value() {
            await(this);
            if (get() instanceof Exception) throw new AssertionError("onError: " + get());
            return (T) get();
        }

        public Exception error() {
            await(this);
            if (!(get() instanceof Exception)) throw new AssertionError("onResponse: " + get());
            return (Exception) get();
        }
    }
}
