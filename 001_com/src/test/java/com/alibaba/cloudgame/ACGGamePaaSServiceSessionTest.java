/*
 * Drives a prepared cloud-game session through the public managers of ACGGamePaaSService under
 * Robolectric and checks what reaches the protocols behind them. Each test starts from a freshly
 * reset SDK inited with key "ak1" on the YuanJing cluster. Most tests then register recording
 * proxies through CloudGameTestSupport.record, so each protocol call becomes a "method arg,arg"
 * string whose order and count are asserted. Session tests call prepare first and act only once
 * the "20/201010" event has arrived. The controller test depends on the order of setHidConfig,
 * prepare and setDefaultGamepadIndex to decide when input is forwarded.
 */
package com.alibaba.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.cloudgame.base.analytics.BaseCGAnalyticsService;
import com.alibaba.cloudgame.base.analytics.impl.sls.SlsAnalyticsService;
import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.model.CGGamePrepareObj;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGHid;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.plugin_protocol.CGEmasInstanceProtocol;
import com.alibaba.cloudgame.service.protocol.CGAppContextProtocol;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGGamePadServerProtocol;
import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.alibaba.cloudgame.service.protocol.CGISVProtocol;
import com.alibaba.cloudgame.service.protocol.CGKeyboardMouseServerProtocol;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A game session after init: prepare, start, stop, input, interaction and config calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ACGGamePaaSServiceSessionTest {

    private Context context;
    /**
     * Listener that initSdk registers; it keeps "type/code" strings so that prepare and the tests
     * can wait for a given event.
     */
    private CloudGameTestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // initSdk clears the service registry and the SDK singletons, so recorders registered by
        // an earlier test are gone, and it returns only after "10/103010" has been seen.
        events = CloudGameTestSupport.initSdk(context, "ak1", CGServiceClusterType.CLUSTER_YUANJING);
    }

    /**
     * Sends a prepare request for a TV device for user1 and game1 in region1, then runs
     * main-looper tasks until the listener has seen "20/201010". The tests treat that event as the
     * point at which the session exists.
     */
    private void prepare() throws InterruptedException {
        CGGamePrepareObj prepareObj = new CGGamePrepareObj();
        prepareObj.userId = "user1";
        prepareObj.mixGameId = "game1";
        prepareObj.region = "region1";
        prepareObj.deviceType = CGGamePrepareObj.TYPE_TV;
        prepareObj.extraParams.put("skipDispatch", true);
        ACGGamePaaSService.getCoreManager().prepare(prepareObj);
        // await fails the test if the event has not arrived within 10 seconds.
        CloudGameTestSupport.await(() -> events.has("20/201010"));
    }

    @Test
    public void prepareStartAndStopShowAndRemoveTheGameView() throws Exception {
        prepare();
        // After prepare the interact manager holds a non-empty session id, and stop must clear it
        // to the empty string again.
        assertFalse(ACGGamePaaSService.getInteractManager().getGameSession().isEmpty());
        assertEquals("region1", ACGGamePaaSService.getRegionManager().getCurrentRegion());

        FrameLayout layout = new FrameLayout(context);
        ACGGamePaaSService.getCoreManager().start(context, layout);
        // start adds exactly one child view to the given container, and stop removes it, so the
        // count returns to 0.
        assertEquals(1, layout.getChildCount());

        ACGGamePaaSService.getCoreManager().stop();
        assertEquals(0, layout.getChildCount());
        assertEquals("", ACGGamePaaSService.getInteractManager().getGameSession());
    }

    @Test
    public void sessionCallsReachTheGameCore() throws Exception {
        prepare();
        // The recorder is registered after prepare, so none of the calls prepare made are in the
        // list, and index 0 is the first call below.
        List<String> calls = CloudGameTestSupport.record(CGGameCoreProtocol.class);

        ACGGamePaaSService.getCoreManager().pause();
        ACGGamePaaSService.getCoreManager().resume();
        ACGGamePaaSService.getInteractManager().sendDataToGame(new byte[]{1});
        ACGGamePaaSService.getInteractManager().sendTextToGame("hello");
        // The recorded call must end with 0 and 3000; any arguments before those two are left
        // unchecked.
        ACGGamePaaSService.getInteractManager().setBitrate(ACGGamePaaSService.CLOSE_BITRATE_ADAPTION, 3000);
        JSONObject config = new JSONObject();
        config.put("bitrate", 2000);
        // The returned id must come back as the last argument of the core call, after the config
        // serialized as JSON.
        String configId = ACGGamePaaSService.getInteractManager().setGamingConfig(config);
        String regionId = ACGGamePaaSService.getRegionManager().requestRegionList("game1", true);
        ACGGamePaaSService.getInteractManager().sendCmd("resetGamePadStatus", "2");
        // A non-numeric player argument produces no core call, so only the "2" command shows up as
        // resetGamePadInfo.
        ACGGamePaaSService.getInteractManager().sendCmd("resetGamePadStatus", "x");
        String stopId = ACGGamePaaSService.getCoreManager().stop(true);

        assertEquals("pause", calls.get(0));
        assertEquals("resume", calls.get(1));
        // A byte[] is not an Object[], so the recorder prints it with String.valueOf as "[B@" plus
        // a hash, and only the prefix can be compared.
        assertTrue(calls.get(2).startsWith("sendDataToGame [B@"));
        // Text sent to the game reaches the core as serviceSendCommand, not under its own method
        // name.
        assertEquals("serviceSendCommand hello", calls.get(3));
        assertTrue(calls.get(4).startsWith("setBitrate ") && calls.get(4).endsWith(",0,3000"));
        assertEquals("setGamingConfig {\"bitrate\":2000}," + configId, calls.get(5));
        assertEquals("requestRegionList " + regionId + ",game1,true", calls.get(6));
        assertEquals("resetGamePadInfo 2", calls.get(7));
        assertEquals("stop " + stopId + ",true", calls.get(8));
        // Nine calls for ten public calls: the check proves that the "x" command added nothing.
        assertEquals(9, calls.size());
    }

    @Test
    public void refreshConfigAndSwitchClusterApplyTheNewKeys() throws Exception {
        // No prepare here; refreshConfig and switchClusterType act on the inited SDK alone.
        List<String> calls = CloudGameTestSupport.record(CGGameCoreProtocol.class);
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", "ak2");
        map.put("appSecret", "as2");
        map.put("apiToken", "token2");
        String handlerId = ACGGamePaaSService.getCoreManager().refreshConfig(map);

        // Of the three keys given, the map handed to the core prints as holding only appKey.
        assertEquals("refreshConfig {appKey=ak2}," + handlerId, calls.get(0));
        // The new app key also replaces "accessKey" in the app-context map.
        assertEquals("ak2", CloudGameService.getService(CGAppContextProtocol.class).getAppContextMap().get("accessKey"));

        ACGGamePaaSService.getCoreManager().switchClusterType("ak3", "as3", "token3", CGServiceClusterType.CLUSTER_ACG.getDesc());
        // Switching to ACG updates the cluster in CGConfig and makes the mtop instance serve the
        // HTTP protocol.
        assertSame(CGServiceClusterType.CLUSTER_ACG, CGConfig.getInstance().getServiceClusterType());
        assertSame(CloudGameService.getService(CGEmasInstanceProtocol.class).getMtopInstance(),
                CloudGameService.getService(CGHttpRequestProtocol.class));
        assertTrue(calls.get(1).startsWith("switchClusterType "));

        ACGGamePaaSService.getCoreManager().switchClusterType("ak4", "as4", "token4", CGServiceClusterType.CLUSTER_YUANJING.getDesc());
        // Switching back to YuanJing makes SLS the analytics service and the retrofit instance the
        // HTTP service.
        assertTrue(BaseCGAnalyticsService.getInstance() instanceof SlsAnalyticsService);
        assertSame(CloudGameService.getService(CGEmasInstanceProtocol.class).getRetrofitInstance(),
                CloudGameService.getService(CGHttpRequestProtocol.class));
    }

    @Test
    public void keysAndMotionGoToTheServerTheHidConfigPicks() throws Exception {
        // Both server protocols write into one list, so the indexes below give the order across
        // the gamepad and keyboard paths.
        List<String> calls = CloudGameTestSupport.record(CGGamePadServerProtocol.class, CGKeyboardMouseServerProtocol.class);
        ACGGamePaaSService.ACGControllerManager controller = ACGGamePaaSService.getControllerManager();
        KeyEvent buttonA = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        KeyEvent dpadUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);

        // Nothing is forwarded before prepare, nor while no player index is set.
        controller.setHidConfig(CGHid.HID_PHYSICAL.getDesc(), true);
        // Dropped: no session exists yet.
        controller.defaultKeyDown(buttonA.getKeyCode(), buttonA);
        prepare();
        // Still dropped after prepare, because no default gamepad index has been set.
        controller.defaultKeyDown(buttonA.getKeyCode(), buttonA);
        assertTrue(calls.isEmpty());

        controller.setDefaultGamepadIndex(0);
        controller.defaultKeyDown(buttonA.getKeyCode(), buttonA);
        controller.defaultKeyUp(dpadUp.getKeyCode(), dpadUp);
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0);
        controller.defaultGenericMotionEvent(stick);
        // Two key events and one motion event, all routed to the gamepad server.
        assertEquals(3, calls.size());
        // The gamepad call ends with the player index 0 and the HID name "physical".
        assertTrue(calls.get(0).startsWith("dispatchKeyEventGP ") && calls.get(0).endsWith(",0,physical"));
        assertTrue(calls.get(1).startsWith("dispatchKeyEventGP "));
        assertTrue(calls.get(2).startsWith("dispatchGenericMotionEventGP "));

        // Without the physical gamepad, DPAD keys go to the keyboard and gamepad buttons are dropped.
        controller.setHidConfig(CGHid.HID_PHYSICAL.getDesc(), false);
        controller.setHidConfig(CGHid.HID_KEYBOARD.getDesc(), true);
        // Of these three inputs, only the DPAD key is forwarded, to the keyboard server; the
        // button and the motion add nothing, so the count grows from 3 to 4.
        controller.defaultKeyUp(dpadUp.getKeyCode(), dpadUp);
        controller.defaultKeyDown(buttonA.getKeyCode(), buttonA);
        controller.defaultGenericMotionEvent(stick);
        assertEquals(4, calls.size());
        assertTrue(calls.get(3).startsWith("dispatchKeyEventKeyboard "));
    }

    @Test
    public void mouseSensitivityIsSetUnderACommaDecimalLocale() throws Exception {
        List<String> calls = CloudGameTestSupport.record(CGISVProtocol.class);
        Locale saved = Locale.getDefault();
        // The German locale formats decimals with a comma, and the assertion checks that the value
        // still reaches the protocol with a period, rounded to one place: 1.26 becomes "1.3".
        Locale.setDefault(Locale.GERMANY);
        try {
            ACGGamePaaSService.getControllerManager().setMouseSensitivity(1.26f);
        } finally {
            // The default locale is restored in finally, so later tests do not run under the
            // German one.
            Locale.setDefault(saved);
        }

        assertEquals("setMouseSensitivity 1.3", calls.get(0));
    }

    @Test
    public void customEventsReachTheGameCoreWithATimestamp() throws Exception {
        List<String> calls = CloudGameTestSupport.record(CGGameCoreProtocol.class);
        CGKeyboardEventObj key = new CGKeyboardEventObj();
        key.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;

        ACGGamePaaSService.getControllerManager().customKeyboardEvent(key);
        // A null event is ignored, so only one call is recorded.
        ACGGamePaaSService.getControllerManager().customKeyboardEvent(null);

        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("customKeyboardEvent "));
        // The controller stamps the event with SystemClock.uptimeMillis(); Robolectric's clock
        // does not advance by itself here, so an exact match is expected.
        assertEquals(SystemClock.uptimeMillis(), key.eventTimestamp);
    }
}
