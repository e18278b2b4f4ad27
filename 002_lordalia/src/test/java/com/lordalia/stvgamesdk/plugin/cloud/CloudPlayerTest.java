package com.lordalia.stvgamesdk.plugin.cloud;

import static com.lordalia.stvgamesdk.plugin.cloud.StreamAppTestSupport.await;
import static com.lordalia.stvgamesdk.plugin.cloud.StreamAppTestSupport.run;
import static com.lordalia.stvgamesdk.plugin.cloud.StreamAppTestSupport.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGHid;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.PlatformTestSupport;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.AliPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.BaiDuPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.PriviLinPlayerWindow;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnSaveGameCallBackListener;
import com.privilin.hmcp.websocket.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stream app's player (MainPresenter, PlayerViewManager and its windows) the way the program reaches it: a
 * host launches the plug-in with run_mode=stream, a login completes, the presenter starts the SDK the server
 * names, against the streaming stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CloudPlayerTest {
    /**
     * The settings text written before launch; tests append lines such as domain_type=1 to it.
     */
    private static final String STREAM = "run_mode=stream\n";
    private final StreamAppTestSupport app = new StreamAppTestSupport();

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** The game core the Ali SDK drives, recording each call (name and first argument) before it runs. */
    private static List<String> recordGameCore() {
        List<String> calls = new CopyOnWriteArrayList<>();
        // Taken before the proxy is registered, so the proxy forwards to the real core rather than
        // to itself.
        CGGameCoreProtocol core = CloudGameService.getService(CGGameCoreProtocol.class);
        CloudGameService.registerService(CGGameCoreProtocol.class, (CGGameCoreProtocol) Proxy.newProxyInstance(
                CGGameCoreProtocol.class.getClassLoader(), new Class<?>[]{CGGameCoreProtocol.class}, (proxy, method, args) -> {
                    // Recorded before invoking, so a call that throws is still listed; a call
                    // without arguments is listed by name alone.
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return method.invoke(core, args);
                }));
        return calls;
    }

    private static String text(android.app.Dialog window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    // the three windows are set up at start; the server's SDK (1 Baidu) is chosen, the others go
    @Test
    public void playerWindowsAreSetUpAndTheServersSdkIsChosen() throws Exception {
        app.launch("bd", STREAM);
        // Before any login all three windows are shown.
        assertTrue(shown(PriviLinPlayerWindow.class).isShowing() && shown(AliPlayerWindow.class).isShowing());
        BaiDuPlayerWindow baidu = shown(BaiDuPlayerWindow.class);
        assertTrue(baidu.isShowing());
        app.login();
        // 4131 reaches the host once the stream loaded; by then the unchosen windows are closed.
        await(() -> app.host.calls.contains("onPluginMessage:{\"type\":4131}"));
        assertTrue(baidu.isShowing());
        assertFalse(shown(PriviLinPlayerWindow.class).isShowing() || shown(AliPlayerWindow.class).isShowing());
        // The Baidu player view is the one child of the play root.
        assertEquals(1, ((ViewGroup) baidu.findViewById(R.id.play_root_view)).getChildCount());
        assertTrue(Launcher.presenter.isStreamPlaying());
    }

    // the server names its SDK (1 Baidu) only after the first stream started on the default (PriviLin), whose
    // choice closed the other windows: the next stream gets a Baidu window
    @Test
    public void anSdkNamedAfterTheFirstStreamGetsItsWindowNext() throws Exception {
        app.launch("", STREAM);
        app.loginAndPlay();
        // The SDK is named only now, after the first stream already started on the default.
        app.platform.server.seedOnlineParam("cloud_sdk_type", "bd");
        OnlineConfigHelper.getInstance().requestOnlineConfigParams();
        await(() -> "bd".equals(CloudUtil.getSdkType()));
        Launcher.presenter.stopStream();
        // The next stream, after this one stopped, must get the newly named SDK's window.
        PlayerViewManager.getInstance().showRealPlayerView();
        assertTrue(shown(BaiDuPlayerWindow.class).isShowing());
    }

    // PriviLin: config -> HmcpVideoView -> init -> play(bundle) -> status 1 -> play()
    @Test
    public void priviLinStreamStartsWithTheServersConfig() throws Exception {
        app.launch("hmy", STREAM);
        CloudServer.Session game = app.loginAndPlay();
        // The session the server started carries the host package as its app name.
        assertEquals(app.activity.getPackageName(), game.appName);
        assertTrue(shown(PriviLinPlayerWindow.class).isShowing());
        assertFalse(shown(AliPlayerWindow.class).isShowing() || shown(BaiDuPlayerWindow.class).isShowing());
        assertEquals("ct1", PreferenceUitl.getInstance(app.activity).getString("cTokenKey", ""));
        // The saved cloud id is the session's id parsed as a long.
        assertEquals(Long.parseLong(game.cloudId), PreferenceUitl.getInstance(app.activity).getLong("cloudIdKey", 0));
        assertTrue(app.host.calls.contains("onPluginMessage:{\"status\":1,\"data\":\"\",\"type\":12288}"));
    }

    // PriviLin: the stream loaded (its first frame) hides the loading view and tells the presenter and the host
    // (4131); the SDK's latency reports fill the stats; a game of no name (play() before any bundle) fails (4130)
    @Test
    public void priviLinLoadedStreamHidesTheLoadingViewAndShowsItsStats() throws Exception {
        app.launch("hmy", STREAM + "domain_type=1\n");
        app.loginAndPlay();
        PriviLinPlayerWindow window = shown(PriviLinPlayerWindow.class);
        await(() -> app.host.calls.contains("onPluginMessage:{\"type\":4131}") && text(window, R.id.id_fps).equals("帧率：30"));
        ViewGroup root = (ViewGroup) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.GONE, root.getChildAt(1).getVisibility()); // the loading view over the player
        assertTrue(Launcher.presenter.isStreamPlaying());

        Launcher.presenter.stopStream();
        app.host.calls.clear();
        PlayerViewManager.getInstance().showRealPlayerView();
        Bundle start = new Bundle();
        start.putInt("type", 4116);
        // An empty package name: a game of no name, which must fail with 4130.
        start.putString("packageName", "");
        start.putBoolean("yts_function_open", true);
        PlayerViewManager.getInstance().onBusinessMessage(start);
        await(() -> app.host.calls.contains("onPluginMessage:{\"type\":4130}"));
        // After that failure no loaded message may follow.
        assertNull(app.told(4131));
    }

    // PriviLin: an app that releases its last cloud id does so before playing; others leave it
    @Test
    public void aReleasingAppFreesItsLastCloudIdBeforePlaying() throws Exception {
        // 178266 is an app that releases its last cloud id; 1001 is one that does not.
        for (String appId : new String[]{"178266", "1001"}) {
            app.launch("hmy", STREAM, appId);
            // A leftover session started straight on the server, as one left from an earlier run.
            CloudServer.Session left = CloudServer.getInstance().getSession(
                    new org.json.JSONObject(CloudServer.getInstance().handle("play", "{\"bid\":\"bid-1\",\"appName\":\""
                            + app.activity.getPackageName() + "\"}")).getString("cloudId"));
            // Saved as the last cloud id, the one a releasing app frees before playing.
            PreferenceUitl.getInstance(app.activity).saveLong("cloudIdKey", Long.parseLong(left.cloudId));
            CloudServer.Session game = app.loginAndPlay();
            assertNotEquals(left, game);
            // Only the releasing app's leftover session ends up stopped.
            assertEquals(appId.equals("178266"), left.stopped);
            // Stopped between rounds so the second launch starts afresh.
            app.stop();
        }
    }

    // PriviLin: a releasing app whose last cloud id the service fails to free plays all the same
    @Test
    public void aReleasingAppWhoseReleaseFailsStillPlays() throws Exception {
        app.launch("hmy", STREAM, "178266");
        PreferenceUitl.getInstance(app.activity).saveLong("cloudIdKey", 999);
        Field instance = HmcpManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // A manager whose release always fails with "500", put in place of the singleton before
        // login.
        instance.set(null, new HmcpManager() {
            @Override
            public void setReleaseCid(String appName, String cid, String cToken, String appChannel, UserInfo2 userInfo,
                                      OnSaveGameCallBackListener listener) {
                listener.fail("500");
            }
        });
        try {
            assertNotNull(app.loginAndPlay());
        } finally {
            // In finally, so the failing manager is released even when the assertion fails.
            HmcpManager.release();
        }
    }

    // PriviLin: a config the stream can't start with fails the stream (4130): one that doesn't parse, and one
    // without the bid the SDK inits with
    @Test
    public void aPriviLinConfigThatCannotStartTheStreamFailsIt() throws Exception {
        app.launch("hmy", STREAM);
        Map<String, Object> config = new HashMap<>();
        // A string where an object is expected: a config that does not parse.
        config.put("privilinConfig", "unparsed");
        app.platform.server.seedAppConfig(PlatformTestSupport.APP_ID, config);
        app.login();
        await(() -> app.host.calls.contains("onPluginMessage:{\"type\":4130}"));

        // This one parses but has no bid.
        config.put("privilinConfig", Collections.singletonMap("userId", "u1"));
        app.platform.server.seedAppConfig(PlatformTestSupport.APP_ID, config);
        app.host.calls.clear();
        // A second start on the same player, since the first attempt already failed.
        PlayerViewManager.getInstance().showRealPlayerView();
        Bundle start = new Bundle();
        start.putInt("type", 4116);
        start.putString("packageName", app.activity.getPackageName());
        PlayerViewManager.getInstance().onBusinessMessage(start);
        await(() -> app.host.calls.contains("onPluginMessage:{\"type\":4130}"));
    }

    // Ali: config -> init -> 10/103010 -> prepare -> 20/201010 -> start in the window
    @Test
    public void aliStreamStartsWithTheServersConfig() throws Exception {
        app.launch("aly", STREAM);
        app.login();
        AliPlayerWindow ali = shown(AliPlayerWindow.class);
        ViewGroup content = ali.findViewById(R.id.id_content_view);
        await(() -> content.getChildCount() > 0);
        assertTrue(ali.isShowing());
        assertFalse(shown(PriviLinPlayerWindow.class).isShowing() || shown(BaiDuPlayerWindow.class).isShowing());
        CGGameCoreProtocol core = CloudGameService.getService(CGGameCoreProtocol.class);
        // Touch, physical and keyboard input are enabled; virtual and mouse input are not.
        assertTrue(core.getHidConfig(CGHid.HID_TOUCH.getDesc()) && core.getHidConfig(CGHid.HID_PHYSICAL.getDesc())
                && core.getHidConfig(CGHid.HID_KEYBOARD.getDesc()));
        assertFalse(core.getHidConfig(CGHid.HID_VIRTUAL.getDesc()) || core.getHidConfig(CGHid.HID_MOUSE.getDesc()));
        assertFalse(ACGGamePaaSService.getInteractManager().getGameSession().isEmpty());
        // The game session is saved as the device id preference.
        assertEquals(ACGGamePaaSService.getInteractManager().getGameSession(),
                PreferenceUitl.getInstance(app.activity).getString("ali_cloud_phone_deviceId", ""));
    }

    // Ali: a second game in the same window (the stream stopped, a new one started) starts too
    @Test
    public void aSecondAliGameStartsInTheSameWindow() throws Exception {
        app.launch("aly", STREAM);
        app.login();
        ViewGroup content = shown(AliPlayerWindow.class).findViewById(R.id.id_content_view);
        await(() -> content.getChildCount() > 0);
        Launcher.presenter.stopStream();
        // Stopping empties the content view; the second start must fill it again.
        assertEquals(0, content.getChildCount());
        PlayerViewManager.getInstance().showRealPlayerView();
        Bundle start = new Bundle();
        start.putInt("type", 4116);
        start.putString("packageName", app.activity.getPackageName());
        PlayerViewManager.getInstance().onBusinessMessage(start);
        await(() -> content.getChildCount() > 0);
    }

    // Ali: an SDK of a two-digit minor version (2.10) is a new one (2.9 and up): it inits with the access key
    @Test
    public void anAliSdkOfATwoDigitMinorVersionStartsAsANewSdk() throws Exception {
        app.launch("aly", STREAM);
        ACGGamePaaSService service = ACGGamePaaSService.getInstance();
        Field utils = ACGGamePaaSService.class.getDeclaredField("mACGUtilManager");
        utils.setAccessible(true);
        Object shipped = utils.get(service);
        // Only the reported version changes: 2.10 must count as newer than 2.9, which it would not
        // if the parts were compared as text.
        utils.set(service, service.new ACGUtilManager() {
            @Override
            public String getVersion() {
                return "2.10.0.23010100";
            }
        });
        try {
            app.login();
            ViewGroup content = shown(AliPlayerWindow.class).findViewById(R.id.id_content_view);
            await(() -> content.getChildCount() > 0);
        } finally {
            // Restores the shipped manager even when the start times out.
            utils.set(service, shipped);
        }
    }

    // the presenter stops the stream; when the time runs out the player exits the app (4115)
    @Test
    public void stopStreamThenExitFromThePlayer() throws Exception {
        app.launch("hmy", STREAM);
        CloudServer.Session game = app.loginAndPlay();
        Launcher.presenter.stopStream();
        await(() -> game.stopped);
        // Null and zero as arguments; the dialog that follows is clicked as a user would.
        Launcher.presenter.onNonVipDepletion(null, 0);
        shown(DurationHintSingleDialog.class).findViewById(R.id.duration_hint_right).performClick();
        assertTrue(app.activity.isFinishing());
    }

    // the time check: the stream starts with time left, a non-VIP sees the free-time tip, the heartbeat
    // finds the time used up and the player exits (4115)
    @Test
    public void theHeartbeatEndsAStreamWhoseFreeTimeIsUsedUp() throws Exception {
        app.launch("bd", STREAM);
        app.login();
        await(() -> Launcher.presenter.isStreamPlaying() && app.activity.findViewById(R.id.util_menubar_text) != null);
        assertEquals(app.activity.getString(R.string.util_free_time_tip), ((TextView) app.activity.findViewById(R.id.util_menubar_text)).getText().toString());
        // Set while the stream plays; advancing the looper clock by a minute lets the next
        // heartbeat find the time used up.
        app.platform.server.getAccount("third_alice").freeMinutes = 1;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        await(() -> shown(DurationHintSingleDialog.class) != null);
        assertFalse(Launcher.presenter.isStreamPlaying());
        shown(DurationHintSingleDialog.class).findViewById(R.id.duration_hint_right).performClick();
        assertTrue(app.activity.isFinishing());
    }

    // PriviLin quality and the index bounds: 0, 1, 2 are resolution ids 3, 2, 1; an index past the list is dropped
    @Test
    public void qualitySwitchPicksTheResolutionOfTheIndex() throws Exception {
        app.launch("hmy", STREAM);
        CloudServer.Session game = app.loginAndPlay();
        int[] ids = {3, 2, 1};
        // Indices 0, 1, 2 map to ids 3, 2, 1; each switch is awaited before the next.
        for (int index = 0; index < 3; index++) {
            int id = ids[index];
            Launcher.presenter.switchResolution(index);
            await(() -> game.resolution == id);
        }
        // Index 3 is past the list: it must be dropped, leaving the last id, 1.
        Launcher.presenter.switchResolution(3);
        // Waits real time so a switch sent by mistake would have arrived before the check.
        run(200);
        assertEquals(1, game.resolution);
    }

    // the stream type (RTMP / WebRTC) switched from the settings when no stream plays: after a stop, and while
    // a new one loads, nothing is switched
    @Test
    public void aStreamTypeSwitchWithNoStreamPlayingSwitchesNothing() throws Exception {
        app.launch("hmy", STREAM);
        CloudServer.Session game = app.loginAndPlay();
        Launcher.presenter.stopStream();
        // Once right after the stop and once while the next stream loads.
        PlayerViewManager.getInstance().switchStreamType(StreamType.RTMP, null);
        PlayerViewManager.getInstance().showRealPlayerView();
        PlayerViewManager.getInstance().switchStreamType(StreamType.RTMP, null);
        // Still 1, the type the stream started with.
        assertEquals(1, game.streamType);
    }

    // on the Ali path, a quality picked while the stream loads (no config yet) switches nothing
    @Test
    public void anAliQualitySwitchBeforeTheConfigSwitchesNothing() throws Exception {
        app.launch("aly", STREAM);
        PlayerViewManager.getInstance().showRealPlayerView();
        // Recording starts after the player view shows but before any config arrived.
        List<String> core = recordGameCore();
        Launcher.presenter.switchResolution(0);
        assertTrue(core.isEmpty());
    }

    // the Ali path: bitrates from the config, lifecycle, input, stats, errors, the stopped picture
    @Test
    public void aliPlayerFollowsQualityLifecycleAndInputAndReportsErrors() throws Exception {
        app.launch("aly", STREAM + "domain_type=1\n");
        app.login();
        AliPlayerWindow ali = shown(AliPlayerWindow.class);
        ViewGroup content = ali.findViewById(R.id.id_content_view);
        await(() -> content.getChildCount() > 0);
        List<String> core = recordGameCore();
        Launcher.presenter.switchResolution(0);
        Launcher.presenter.switchResolution(1);
        // Indices 0 and 1 send bitrates 4000 and 2000; index 3 sends an empty config.
        Launcher.presenter.switchResolution(3);
        assertEquals("[setGamingConfig {\"bitrate\":\"4000\"}, setGamingConfig {\"bitrate\":\"2000\"}, setGamingConfig {}]", core.toString());

        core.clear();
        app.controller.pause().resume();
        ali.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ali.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        ali.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        ali.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, 0, 0));
        ali.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
        // getHidConfig calls are queries, not input; without them seven calls remain, pause and
        // resume first, then the input in order.
        core.removeIf(call -> call.startsWith("getHidConfig"));
        assertEquals(7, core.size());
        assertEquals("pause", core.get(0));
        assertEquals("resume", core.get(1));
        assertTrue(core.get(2).startsWith("customGamepadEvent") && core.get(3).startsWith("customKeyboardEvent")
                && core.get(4).startsWith("customGamepadEvent") && core.get(5).startsWith("defaultTouchEvent")
                && core.get(6).startsWith("customMouseEvent"));

        // An onInfo fills the debug stats; a packet loss of 1.25 shows with one decimal as 1.2%.
        ali.onGameEvent("g", "280", "2809000", "{\"bitrate\":\"3000\",\"renderFps\":\"60\",\"netWorkDelay\":\"20\",\"packetLossRate\":1.25}", "onInfo");
        // An onError stops the core, reports status and data to the host as type 12324 and shows
        // the stopped picture.
        ali.onGameEvent("g", "60", "601020", "lost", "onError");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ali.findViewById(R.id.ll_video_debug).getVisibility());
        assertEquals("码率：3000 帧率：60 延迟：20 丢包率: 1.2%", text(ali, R.id.id_bitrate) + " " + text(ali, R.id.id_fps) + " "
                + text(ali, R.id.id_rtt) + " " + text(ali, R.id.id_packet_loss_rate));
        assertTrue(core.get(core.size() - 1).startsWith("stop"));
        assertTrue(app.host.calls.contains("onPluginMessage:{\"status\":601020,\"data\":\"lost\",\"type\":12324}"));
        assertEquals(View.VISIBLE, ali.findViewById(R.id.iv_bg_stream_stop).getVisibility());

        // an illegal user: reported, and the app exits 3 s later (the test stops before that)
        ali.onGameEvent("g", "50", "503080", "illegal", "onError");
        // idle, not idleFor: the exit scheduled 3 s later is never reached here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.host.calls.stream().anyMatch(call -> call.contains("\"errcode\":503080")));

        // Destroying the Activity stops the core again.
        app.controller.destroy();
        assertTrue(core.get(core.size() - 1).startsWith("stop"));
    }

    // what the cloud game sends starts the plug-in's own flows; the results go back over the data channel
    @Test
    public void messagesFromTheCloudGameStartThePluginsFlowsAndTheResultsGoBack() throws Exception {
        app.launch("hmy", STREAM);
        CloudServer.Session game = app.loginAndPlay();
        CloudServer server = CloudServer.getInstance();
        // Four messages from the cloud game: a login, the game account, a file transfer and a pay
        // request.
        server.sendMessageToApp(game.cloudId, 1, "m1", "{\"event\":\"login\"}");
        server.sendMessageToApp(game.cloudId, 1, "m2", "{\"event\":\"setGameAccount\",\"value\":{\"roleName\":\"hero\","
                + "\"roleId\":\"7\",\"serverId\":\"s1\",\"serverName\":\"S1\"}}");
        server.sendMessageToApp(game.cloudId, 1, "m3", "{\"event\":\"transmitFile\",\"value\":{\"name\":\"save.dat\"}}");
        server.sendMessageToApp(game.cloudId, 1, "m4", "{\"event\":\"pay\",\"value\":{\"orderId\":\"o1\",\"goodsId\":\"g1\","
                + "\"money\":\"6.00\",\"payDesc\":\"60 gems\",\"attach\":\"a%3Db\"}}");
        // The asserts below check the three earlier flows once the pay dialog is up.
        await(() -> shown(PaySelectModeDialog.class) != null);
        assertTrue(app.host.got("loginCompleted:3:third_alice"));
        assertEquals("hero", GameAccount.getAccountInfo().getRoleName());
        assertTrue(app.host.calls.contains("onPluginMessage:{\"event\":\"transmitFile\",\"value\":{\"name\":\"save.dat\"}}"));
        // Closing the pay dialog by its back button fails the pay with code -2 and
        // gameClosedModule "pay".
        shown(PaySelectModeDialog.class).findViewById(R.id.pay_select_back).performClick();
        // A host-side logout failure goes back as logoutFailure with code -1.
        Launcher.getInstance().logoutFailed();
        await(() -> game.access.toString().contains("logoutFailure"));
        String sent = game.access.toString();
        // The results travel as a JSON string inside the message, hence the escaped quotes.
        assertTrue(sent.contains("\\\"event\\\":\\\"login\\\",\\\"value\\\":{\\\"uuidInt\\\":0,\\\"vMacNum\\\":0,\\\"loginType\\\":3,"
                + "\\\"userName\\\":\\\"third_alice\\\""));
        assertTrue(sent.contains("\\\"gameClosedModule\\\":\\\"pay\\\""));
        assertTrue(sent.contains("{\\\"event\\\":\\\"payFailure\\\",\\\"value\\\":{\\\"code\\\":-2"));
        assertTrue(sent.contains("{\\\"event\\\":\\\"logoutFailure\\\",\\\"value\\\":{\\\"code\\\":-1"));

        // the type of a logout as the cloud side's plug-in sends it, a JSON number: 0 asks to exit, 1 logs out (while the
        // stream plays: it stops, and the switch-account hint shows)
        server.sendMessageToApp(game.cloudId, 1, "m5", "{\"event\":\"logout\",\"value\":{\"type\":0}}");
        // Type 0 shows the exit dialog; it is dismissed so type 1 can be checked next.
        await(() -> shown(MyAlertDialog.class) != null);
        shown(MyAlertDialog.class).dismiss();
        server.sendMessageToApp(game.cloudId, 1, "m6", "{\"event\":\"logout\",\"value\":{\"type\":1}}");
        await(() -> game.stopped && shown(DurationHintSingleDialog.class) != null);
    }

    // logout once the stream has stopped (while it plays, a logout stops it and the switch-account hint shows):
    // it ends the login; the login started after it shows the login UI and reports no login to the host
    @Test
    public void aLogoutLeavesNoLoginBehind() throws Exception {
        app.launch("hmy", STREAM);
        app.loginAndPlay();
        Launcher.presenter.stopStream();
        // A logout event with data "1" on the host's bus, after the stream stopped.
        app.host.send("logout", "1");
        await(() -> app.host.got("logoutSuccess"));
        // Waits so a late loginCompleted would be caught.
        run(300);
        assertFalse(app.host.got("loginCompleted"));
        assertTrue(shown(LoginTvDialog.class).isShowing());
    }

    // an exit (4115) in stream mode ends the Activity, not the process: the screen launched next gets its own float
    // button, the way into the user centre and its settings
    @Test
    public void theScreenLaunchedAfterAnExitGetsAFloatButton() throws Exception {
        app.launch("hmy", STREAM);
        app.loginAndPlay();
        android.os.Bundle exit = new android.os.Bundle();
        exit.putInt("type", 4115);
        PlayerViewManager.getInstance().onBusinessMessage(exit);
        assertTrue(app.activity.isFinishing());
        // Only the Activity finished; the Launcher instance stays, since this launch does not
        // clear it.
        app.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The first launch's login object; the new launch must replace it.
        Object first = Launcher.getInstance().getUserLogin();
        PlatformTestSupport.launch(app.activity, app.host, 1001, "test");
        await(() -> Launcher.getInstance().getUserLogin() != first);
        app.loginAndPlay();
        assertNotNull(app.openSettings());
    }

    // the PriviLin statuses as the presenter and the host get them; back in the PriviLin window
    @Test
    public void priviLinStatusesReachThePresenterAndTheHost() throws Exception {
        app.launch("hmy", STREAM + "domain_type=1\n");
        CloudServer.Session game = app.loginAndPlay();
        PriviLinPlayerWindow window = shown(PriviLinPlayerWindow.class);
        // A back key reaches the cloud game as a key-up input.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(() -> game.input.toString().contains("keyUp"));

        app.host.calls.clear();
        // These three statuses must tell the host 4128, 4129 with the rank as queueInfo, 4102 and
        // 4131, and leave the stream playing.
        window.HmcpPlayerStatus("{\"status\":7,\"data\":\"{\\\"rank\\\":1}\"}");
        window.HmcpPlayerStatus("{\"status\":15,\"data\":\"\"}");
        window.HmcpPlayerStatus("{\"status\":102,\"data\":\"\"}");
        assertNotNull(app.told(4128));
        assertEquals("1", app.told(4129).getString("queueInfo"));
        assertNotNull(app.told(4102));
        assertTrue(app.told(4131) != null && Launcher.presenter.isStreamPlaying());
        // An error status stops the session and tells the host 4130.
        window.HmcpPlayerStatus("{\"status\":29,\"data\":\"{\\\"errorCode\\\":\\\"40004\\\"}\"}");
        await(() -> game.stopped);
        assertNotNull(app.told(4130));
        assertFalse(Launcher.presenter.isStreamPlaying());

        // Leaving the queue finishes the Activity.
        window.onExitQueue();
        assertTrue(app.activity.isFinishing());
    }
}
