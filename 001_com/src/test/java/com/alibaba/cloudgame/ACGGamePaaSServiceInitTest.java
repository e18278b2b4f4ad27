/*
 * Robolectric tests for the cloud game SDK's init and event delivery. Each test starts from a
 * reset SDK with a fresh event recorder registered, then drives init, prepare or the listener
 * protocol and waits for the events it expects. Recorded entries read as "code/message", and the
 * handler id and delivery thread of each entry are kept in matching lists.
 */
package com.alibaba.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.cloudgame.jsupdate.AppUtils;
import com.alibaba.cloudgame.jsupdate.PreferenceHelper;
import com.alibaba.cloudgame.model.CGGamePrepareObj;
import com.alibaba.cloudgame.model.CGInitObj;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ACGGamePaaSServiceInitTest {

    /**
     * Static because AppUtils.configureThreadPoolField is given the class and a field name, not an
     * instance.
     */
    private static ThreadPoolExecutor fixedPool;
    private Context context;
    private CloudGameTestSupport.Events events;

    /**
     * Resetting first keeps SDK state from earlier tests out of this one; addListener returning
     * true confirms the recorder is registered.
     */
    @Before
    public void setUp() throws Exception {
        CloudGameTestSupport.resetSdk();
        context = RuntimeEnvironment.getApplication();
        events = new CloudGameTestSupport.Events();
        assertTrue(ACGGamePaaSService.addListener(events));
    }

    @Test
    public void initWithOneKeyEndsInInitSuccessUnderItsHandlerId() throws Exception {
        Map<String, String> ext = new HashMap<>();
        ext.put(CGServiceClusterType.getServiceCulsterKey(), CGServiceClusterType.CLUSTER_YUANJING.getDesc());
        String handlerId = ACGGamePaaSService.getCoreManager().init(context, "ak1", "as1", ext);

        // The success event must carry the handler id that init returned.
        CloudGameTestSupport.await(() -> events.has("10/103010"));
        assertEquals(handlerId, events.handlerIds.get(events.codes.indexOf("10/103010")));
    }

    @Test
    public void utdidExtendFactorIsSavedOnFirstInit() throws Exception {
        CloudGameTestSupport.initSdk(context, "ak1", CGServiceClusterType.CLUSTER_ACG);

        assertFalse(PreferenceHelper.getPreference(context, PreferenceHelper.UUID_FOR_UTDID_KEY).isEmpty());
    }

    @Test
    public void eventsReachListenersOnTheMainThreadUntilRemoved() throws Exception {
        ACGGamePaaSService.getCoreManager().prepare(new CGGamePrepareObj());
        // Checked right after prepare returns, which shows the event is posted rather than
        // delivered inside the call.
        assertFalse(events.has("10/103020"));
        CloudGameTestSupport.await(() -> events.has("10/103020"));
        assertSame(Looper.getMainLooper().getThread(), events.threads.get(0));

        assertTrue(ACGGamePaaSService.removeListener(events));
        ACGGamePaaSService.getCoreManager().prepare(new CGGamePrepareObj());
        // Running the pending main-thread tasks means nothing is still queued when the entries are
        // counted, so a single entry shows the removal took effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.codes.size());
    }

    @Test
    public void aListenerMayRemoveItselfWhileAnEventIsDelivered() throws Exception {
        CGPaaSListenerProtocol manager = CloudGameService.getService(CGPaaSListenerProtocol.class);
        List<String> once = new ArrayList<>();
        manager.addListener(new CGPaaSListener() {
            @Override
            public void onGameEvent(String handlerId, String type, String code, Object msg, String level) {
                once.add(code);
                manager.removeListener(this);
            }
        });
        manager.onListener("h1", "onInfo", "40", "first", null);
        manager.onListener("h2", "onInfo", "40", "second", null);
        CloudGameTestSupport.await(() -> events.codes.size() == 2);

        // Removing itself inside the callback must not disturb delivery: the recorder still sees
        // both events, while this listener sees only the first.
        assertEquals(Arrays.asList("first"), once);
    }

    @Test
    public void keyedEventsReachListenersOnlyUnderTheCurrentAppKey() throws Exception {
        CGPaaSListenerProtocol manager = CloudGameService.getService(CGPaaSListenerProtocol.class);
        // Sent before any current key is set, so it is not delivered. Once "ak1" is the current
        // key, only events keyed "ak1" and events with no key get through, in order.
        manager.onListener("h0", "onInfo", "40", "before-key", null, "ak1");
        manager.refreshCurrentAppKey("ak1");
        manager.onListener("h1", "onInfo", "40", "other", null, "ak2");
        manager.onListener("h2", "onInfo", "40", "own", null, "ak1");
        manager.onListener("h3", "onInfo", "40", "unkeyed", null);
        CloudGameTestSupport.await(() -> events.codes.size() == 2);
        // Idling after the wait flushes any late delivery, so the exact list can be compared.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("40/own", "40/unkeyed"), events.codes);
    }

    @Test
    public void listInitMarksEachEntryWarnsWhileUnfinishedAndSucceedsOnceAllAreDone() throws Exception {
        CGInitObj first = initObj("ak1");
        CGInitObj second = initObj("ak2");
        List<CGInitObj> list = new ArrayList<>(Arrays.asList(first, second));
        ACGGamePaaSService.getCoreManager().init(context, list);

        // The first call marks only the first entry and sends no success event yet. Calling again
        // with the same list yields the warning event, then success once the second entry is
        // marked.
        CloudGameTestSupport.await(() -> "1".equals(first.extendParams.get("initObjHasInited")));
        assertFalse(events.has("10/103010"));
        ACGGamePaaSService.getCoreManager().init(context, list);
        CloudGameTestSupport.await(() -> events.has("10/103020"));

        CloudGameTestSupport.await(() -> events.has("10/103010"));
        assertEquals("1", second.extendParams.get("initObjHasInited"));
        // Success is reported exactly once for the two-step list init.
        assertEquals(1, events.codes.stream().filter("10/103010"::equals).count());

        // A repeat list init after all entries are done answers with success again.
        ACGGamePaaSService.getCoreManager().init(context, list);
        CloudGameTestSupport.await(() -> events.codes.stream().filter("10/103010"::equals).count() == 2);
    }

    @Test
    public void aFixedPoolGetsTheKeepAliveAndItsCoreThreadsMayTimeOut() {
        fixedPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        AppUtils.configureThreadPoolField(ACGGamePaaSServiceInitTest.class, "fixedPool");
        // Shut down before the checks so no pool threads outlive the test; the settings can still
        // be read afterwards.
        fixedPool.shutdown();

        // configureThreadPoolField must have set a 3-second keep-alive and allowed core threads to
        // time out.
        assertEquals(3, fixedPool.getKeepAliveTime(TimeUnit.SECONDS));
        assertTrue(fixedPool.allowsCoreThreadTimeOut());
    }

    /**
     * extendParams must be a mutable map because init writes the "initObjHasInited" marker into
     * it. The secret is built from the key, so "ak1" gives "secret-ak1".
     */
    private static CGInitObj initObj(String accessKey) {
        CGInitObj obj = new CGInitObj();
        obj.accessKey = accessKey;
        obj.accessSecret = "secret-" + accessKey;
        obj.extendParams = new HashMap<>();
        obj.extendParams.put(CGServiceClusterType.getServiceCulsterKey(), CGServiceClusterType.CLUSTER_YUANJING.getDesc());
        return obj;
    }
}
