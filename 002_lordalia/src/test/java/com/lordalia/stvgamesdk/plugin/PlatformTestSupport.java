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
    /**
     * The app id the server's config is seeded for; the tests launch with the same value as the
     * int 1001.
     */
    public static final String APP_ID = "1001";

    public final Application app = RuntimeEnvironment.getApplication();
    public PlatformServer server;

    public PlatformTestSupport start(String channel) throws Exception {
        server = new PlatformServer().start();
        server.pointPlugin(app.getFilesDir(), "TestGame", channel);
        // Runs after pointPlugin, so the settings it clears are read again on next use rather than
        // kept from an earlier test.
        newProcess(app);
        Map<String, Object> config = new HashMap<>();
        config.put("lcAddress", "ws://127.0.0.1:1/socket");
        config.put("qqAppId", "qq-1001");
        server.seedAppConfig(APP_ID, config);
        return this;
    }

    /** DatConfigManager.init as Launcher calls it; returns true on onSuccess. */
    public boolean initConfig(String appId) {
        // Stays null until a callback runs, which is what await waits for; both callbacks set a
        // non-null value.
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
        // Never unboxes null: await fails the test first if neither callback came.
        return ok.get();
    }

    public void stop() {
        // Null when start was never called, or when the server failed to start before being
        // assigned.
        if (server != null) server.stop();
    }

    /** As in a new process: the plug-in's application is the given one and it reads its settings afresh from it. */
    public static void newProcess(Application application) throws Exception {
        com.lordalia.stvgamesdk.plugin.framework.BaseApplication.setApplication(application);
        // The singleton itself stays; only its settings field is nulled, so the next read loads
        // them again.
        clearField(DatConfigManager.class, DatConfigManager.getInstance(), "settings");
    }

    /** Clears a field of the owner (null: a static one, e.g. a singleton's instance) as a new process has it. */
    public static void clearField(Class<?> type, Object owner, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // A null owner sets a static field; a primitive field would reject null with
        // IllegalArgumentException.
        f.set(owner, null);
    }

    /** Runs the main looper until the reference is set (at most 10 s). */
    public static void await(AtomicReference<?> ref) {
        until(() -> ref.get() != null);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void until(java.util.function.BooleanSupplier condition) {
        // A wall-clock deadline of 10 000 ms, not the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) idle();
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs what the main looper holds, then waits a little for the network threads. */
    public static void idle() {
        // Runs only tasks already due on the main looper; delayed ones wait until its clock
        // advances (see awaitCall).
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // Gives the server and network threads a moment to post their results back before the
            // next pass.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** What a callback got: the response, or the exception. */
    public static class Result<T> extends AtomicReference<Object> {
        /**
         * Holds Object, not T, so one reference can take either the response or the exception;
         * null means no callback yet.
         */
        @SuppressWarnings("unchecked")
        public T value() {
            await(this);
            // A stored Exception means onError ran; value() fails rather than returning it.
            if (get() instanceof Exception) throw new AssertionError("onError: " + get());
            return (T) get();
        }

        public Exception error() {
            await(this);
            if (!(get() instanceof Exception)) throw new AssertionError("onResponse: " + get());
            return (Exception) get();
        }
    }

    // ---------- the host's side, as a game runs the plug-in ----------

    /** The host: its event bus (LaunchParameter others[0]) and its SDKInterface (others[1]), which records each callback. */
    public static class Host extends java.util.Observable implements com.lordalia.ysdk.bridge.SDKInterface {
        /**
         * Copy-on-write because callbacks may be recorded from other threads while the test
         * iterates the list.
         */
        public final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** An event on the host's Observable: a name, or a Bundle {"event": name, "data": data}. */
        public void send(String event, String data) {
            // Observable notifies no observer unless setChanged was called first.
            setChanged();
            if (data == null) {
                notifyObservers(event);
            } else {
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("event", event);
                bundle.putString("data", data);
                notifyObservers(bundle);
            }
        }

        /** Whether a callback starting with the given text came (e.g. "onExit", "onEventValue:PROC_onCreate"). */
        public boolean got(String prefix) {
            // A prefix match: "loginCompleted" matches any login type and user name.
            for (String call : calls) if (call.startsWith(prefix)) return true;
            return false;
        }

        public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
            calls.add("loginCompleted:" + loginType + ":" + userName);
        }

        public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String nickName) {
            calls.add("thirdLogin");
        }

        public void thirdLoginComplete(boolean success) {
            calls.add("thirdLoginComplete:" + success);
        }

        public void logoutSuccess() {
            calls.add("logoutSuccess");
        }

        public void logoutFailed() {
            calls.add("logoutFailed");
        }

        public void payCallBack(int payType, int status, String msg) {
            calls.add("payCallBack:" + payType + ":" + status + ":" + msg);
        }

        public void onPluginMessage(String message) {
            calls.add("onPluginMessage:" + message);
        }

        public void onEventValue(String eventId, String label, Map<String, String> map, int value) {
            calls.add("onEventValue:" + eventId + ":" + label);
        }

        public void onExit() {
            calls.add("onExit");
        }
    }

    /** Adds a plug-in setting (files/dat_config.properties, after start). */
    public void setting(String key, String value) throws java.io.IOException {
        // Opened for appending, so lines written earlier in the file stay.
        try (java.io.Writer w = new java.io.FileWriter(new java.io.File(app.getFilesDir(), "dat_config.properties"), true)) {
            w.write(key + "=" + value + "\n");
        }
    }

    /**
     * A new game process launches the plug-in (no plug-in instance from an earlier test): the host's Launcher.launch.
     */
    public <A extends android.app.Activity> A launch(Class<A> activityClass, Host host, int appId, String channel) throws Exception {
        // Launcher keeps its instance in a static field; clearing it makes this launch build a new
        // one.
        clearField(Launcher.class, null, "instance");
        // setup takes the Activity through create, start and resume before the plug-in is launched
        // on it.
        return launch(org.robolectric.Robolectric.buildActivity(activityClass).setup().get(), host, appId, channel);
    }

    /** launch, then wait until the start chain has run initLauncher (the host got PROC_onCreate). */
    public <A extends android.app.Activity> A started(Class<A> activityClass, Host host, int appId, String channel) throws Exception {
        A activity = launch(activityClass, host, appId, channel);
        awaitCall(host, "onEventValue:PROC_onCreate");
        return activity;
    }

    /** The host's Launcher.launch with others = [the host's Observable, the host, no Bundle]. */
    public static <A extends android.app.Activity> A launch(A activity, Host host, int appId, String channel) {
        // The host goes in twice, as the Observable event bus and as the SDKInterface; the last
        // element is the absent Bundle.
        Launcher.launch(new com.lordalia.ysdk.bridge.LaunchParameter(activity, appId, channel, activity.getClassLoader(), host, host, null));
        return activity;
    }

    /** Runs the main looper (its clock advancing) until the host got the callback (at most 10 s). */
    public static void awaitCall(Host host, String prefix) {
        long end = System.currentTimeMillis() + 10_000;
        while (!host.got(prefix) && System.currentTimeMillis() < end) {
            // Advancing the looper clock by 10 ms each pass lets delayed tasks run, which idle
            // alone never reaches.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            idle();
        }
        // The message lists every callback received, to show what came instead.
        assertTrue("no " + prefix + " in " + host.calls, host.got(prefix));
    }

    /** Runs the looper for the given wall time. */
    public static void runFor(long millis) {
        // Unlike until, nothing ends this early: it always runs the full time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) idle();
    }

    /** An attempt to end the process (System.exit, Runtime.exit): the status it asked for. */
    public static class ExitAttempt extends SecurityException {
        public final int status;

        ExitAttempt(int status) {
            super("exit(" + status + ")");
            this.status = status;
        }
    }

    /**
     * Runs the action with process exits turned into an ExitAttempt, so that they can't end the test run; returns the
     * exit status asked for, or null if the action did not try to exit.
     */
    @SuppressWarnings("removal")
    public static Integer exitStatusOf(Runnable action) {
        // Kept so the manager in place before the action is restored whatever the action does.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Permits every other check, including the setSecurityManager call in finally that
            // restores the previous manager.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown from inside the exit call, so the process keeps running and control
                // reaches the catch below.
                throw new ExitAttempt(status);
            }
        });
        try {
            action.run();
            // Null only if the action finished without trying to exit; any other exception
            // propagates.
            return null;
        } catch (ExitAttempt e) {
            return e.status;
        } finally {
            // Restored on every path, so a later test never runs under this manager.
            System.setSecurityManager(previous);
        }
    }
}
