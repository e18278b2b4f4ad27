package com.alibaba.cloudgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: a fresh SDK (its singletons reset), waiting on the main looper, an event recorder
 * and a recording implementation of any protocol.
 */
final class CloudGameTestSupport {

    private CloudGameTestSupport() {
    }

    static void resetSdk() throws Exception {
        ((Map<?, ?>) field(CloudGameService.class, "sServices").get(null)).clear();
        // A null cluster type lets the next init read the cluster from its ext map again.
        setField(CGConfig.getInstance(), "mServiceClusterType", null);
        // The cached analytics services are dropped, so the next init builds them for the new
        // cluster.
        setField(null, BaseCGAnalyticsService.class, "mCGEmasAnalyticsService", null);
        setField(null, BaseCGAnalyticsService.class, "mCGSLSAnalyticsService", null);
        // The constructor is private. A new instance is put into the holder's field so that every
        // getter returns fresh managers.
        Constructor<ACGGamePaaSService> constructor = ACGGamePaaSService.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Class<?> holder = Class.forName(ACGGamePaaSService.class.getName() + "$InstanceHolder");
        setField(null, holder, "instance", constructor.newInstance());
    }

    /**
     * getDeclaredField finds only fields declared on this exact class, not on its superclasses.
     */
    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static void setField(Object target, String name, Object value) throws Exception {
        // The target must be non-null, and the field must be declared on its runtime class itself.
        setField(target, target.getClass(), name, value);
    }

    static void setField(Object target, Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(target, value);
    }

    /**
     * Runs main-looper tasks one at a time until the condition holds (background work may post
     * to it), so a test can act between two steps of a flow.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The limit is 10 seconds of wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // When the looper is idle, background threads get 5 ms to post. Otherwise one task
            // runs and the condition is checked again, so a test can act between two steps of a
            // flow.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    /**
     * A fresh SDK inited with one key on the given cluster, after init success; returns its
     * listener's events.
     */
    static Events initSdk(Context context, String accessKey, CGServiceClusterType cluster) throws Exception {
        resetSdk();
        Events events = new Events();
        ACGGamePaaSService.addListener(events);
        Map<String, String> ext = new HashMap<>();
        // The cluster is chosen through the ext map, under the service cluster key.
        ext.put(CGServiceClusterType.getServiceCulsterKey(), cluster.getDesc());
        ACGGamePaaSService.getCoreManager().init(context, accessKey, "secret", ext);
        // Returns only once event 10/103010 has arrived.
        await(() -> events.has("10/103010"));
        return events;
    }

    /**
     * Records each event as "type/code" with the handler id and the thread it arrived on.
     */
    static class Events implements CGPaaSListener {
        /**
         * Events can arrive on any thread, so every access locks on this object.
         */
        final List<String> codes = new ArrayList<>();
        final List<String> handlerIds = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Override
        public synchronized void onGameEvent(String handlerId, String type, String code, Object msg, String level) {
            codes.add(type + "/" + code);
            handlerIds.add(handlerId);
            threads.add(Thread.currentThread());
        }

        synchronized boolean has(String typeCode) {
            return codes.contains(typeCode);
        }
    }

    /**
     * Registers a recorder for each protocol; returns their calls.
     */
    @SuppressWarnings("unchecked")
    static List<String> record(Class<?>... protocols) {
        List<String> calls = new ArrayList<>();
        for (Class<?> protocol : protocols) {
            // All recorders append to the same list, so call order across protocols is kept.
            CloudGameService.registerService((Class<Object>) protocol, recorder(protocol, calls));
        }
        return calls;
    }

    /**
     * An implementation of the protocol that records "method arg,arg" for each call and returns
     * false, 0 or null.
     */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> protocol, List<String> calls) {
        return (T) Proxy.newProxyInstance(protocol.getClassLoader(), new Class<?>[]{protocol}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            if (args != null) {
                call.append(' ');
                for (int i = 0; i < args.length; i++) {
                    // Object arrays print their contents. Primitive arrays such as byte[] go
                    // through String.valueOf and print as type and hash.
                    call.append(i == 0 ? "" : ",").append(args[i] instanceof Object[]
                            ? Arrays.toString((Object[]) args[i]) : String.valueOf(args[i]));
                }
            }
            // Calls may come from other threads, so each add locks on the list.
            synchronized (calls) {
                calls.add(call.toString());
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            // The boxed value must match the primitive type: an Integer returned for a long method
            // throws ClassCastException. Any other primitive return type gets null and fails on
            // unboxing.
            if (type == int.class || type == long.class) {
                return type == int.class ? (Object) 0 : (Object) 0L;
            }
            return null;
        });
    }

    /**
     * The lines of a record file; none while it does not exist.
     */
    static List<String> lines(File file) {
        try {
            // A missing file reads as empty, so await can poll before the first write. Errors are
            // wrapped as unchecked so this works inside lambdas.
            return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : List.of();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first line of a record file that holds the text; null when none does.
     */
    static String line(File file, String text) {
        // Returns null rather than throwing, so it can serve directly as an await condition.
        return lines(file).stream().filter(l -> l.contains(text)).findFirst().orElse(null);
    }
}
