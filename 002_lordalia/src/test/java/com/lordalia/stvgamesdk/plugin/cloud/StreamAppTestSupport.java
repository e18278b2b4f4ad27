package com.lordalia.stvgamesdk.plugin.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.PlatformTestSupport;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.websocket.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A host running the plug-in as a stream app against the platform server and streaming stand-ins: the
 * settings name the run mode, the server's online params name the streaming SDK and hold each SDK's config.
 */
public class StreamAppTestSupport {
    public final PlatformTestSupport platform = new PlatformTestSupport();
    /** The host: what it was told (PlatformTestSupport.Host's calls), its Observable and SDKInterface. */
    public final PlatformTestSupport.Host host = new PlatformTestSupport.Host();
    public ActivityController<Activity> controller;
    public Activity activity;

    /**
     * Launches the plug-in (app 1001 unless named) with the given settings lines (run mode…), the server naming the SDK
     * (hmy, bd, aly), and waits until the presenter and the login helper are up.
     */
    public StreamAppTestSupport launch(String sdkType, String settings) throws Exception {
        return launch(sdkType, settings, PlatformTestSupport.APP_ID);
    }

    public StreamAppTestSupport launch(String sdkType, String settings, String appId) throws Exception {
        // Both are cleared before the server starts, so no session or VIP answer from an earlier
        // test is seen by this launch.
        CloudServer.reset();
        CloudVipManager.getInstance().releaseVipInfo();
        platform.start("test");
        // The writer appends, so these lines are added after whatever the file already holds
        // rather than replacing it.
        try (FileWriter w = new FileWriter(new File(platform.app.getFilesDir(), "dat_config.properties"), true)) {
            w.write(settings);
        }
        // the stream app's plug-in framework (the host app) is of version 206
        shadowOf(platform.app.getPackageManager()).getInternalMutablePackageInfo(platform.app.getPackageName()).versionCode = 206;
        platform.server.seedOnlineParam("cloud_sdk_type", sdkType);
        platform.server.seedOnlineParam("thirdAppId", "mix-1");
        platform.server.seedOnlineParam("main_config", "{\"floatBox\":{\"open\":true}}");
        Map<String, Object> privilin = new HashMap<>();
        privilin.put("bid", "bid-1");
        privilin.put("channelId", "ch");
        privilin.put("userId", "u1");
        privilin.put("userToken", "ut");
        privilin.put("ctoken", "ct1");
        privilin.put("appChannel", "tv");
        Map<String, Object> ali = new HashMap<>();
        ali.put("accessKey", "ak");
        ali.put("secretKey", "sk");
        ali.put("thirdToken", "tt");
        ali.put("userId", "u1");
        ali.put("token", "t1");
        ali.put("bitRate_hd", "4000");
        Map<String, Object> config = new HashMap<>();
        config.put("privilinConfig", privilin);
        config.put("aliConfig", ali);
        config.put("gameClosedModule", "pay");
        platform.server.seedAppConfig(appId, config);
        // a new process for the stream app: no plug-in or windows of an earlier test
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        UserCenterDialog.userCenterDialog = null;
        PlatformTestSupport.clearField(Launcher.class, null, "instance");
        PlatformTestSupport.clearField(PlayerViewManager.class, null, "instance");
        // The activity is built only after the singletons above are cleared, so the launch creates
        // new ones.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        PlatformTestSupport.launch(activity, host, Integer.parseInt(appId), "test");
        // This blocks for up to 10 s and fails the test if the presenter or the login helper never
        // appears.
        await(() -> Launcher.presenter != null && Launcher.getInstance().getUserLogin() != null);
        // This gives the launch 300 ms more to settle before the SDK type is cleared.
        run(300);
        CloudUtil.clearSdkType();
        return this;
    }

    /** A login completes (the host's third-party login, as a game hands it over); the presenter starts the stream. */
    public void login() {
        Launcher.getInstance().callThirdLoginByGame("alice", "third-token", 20);
    }

    /** Logs in and waits until the PriviLin stream plays on the streaming service. */
    public CloudServer.Session loginAndPlay() {
        login();
        // The session is looked up by HmcpManager's current cloud id, so this stays null until the
        // stream has registered with the server.
        await(() -> session() != null);
        run(1000);
        return session();
    }

    /** The message of the given type the host was told (as JSON), null if none. */
    public org.json.JSONObject told(int type) throws org.json.JSONException {
        // Only the first matching message counts. Calls that are not "onPluginMessage:" followed
        // by a JSON object are skipped.
        for (String call : host.calls) {
            if (!call.startsWith("onPluginMessage:{")) continue;
            org.json.JSONObject message = new org.json.JSONObject(call.substring("onPluginMessage:".length()));
            if (message.optInt("type") == type) return message;
        }
        return null;
    }

    public CloudServer.Session session() {
        return CloudServer.getInstance().getSession(HmcpManager.getInstance().getCloudId());
    }

    /** The float menu button on the host's screen opens the user center; its settings tab shows SettingFragment. */
    public View openSettings() {
        ViewGroup screen = activity.findViewById(android.R.id.content);
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            // Every TextView with the float button's text is clicked. If none matches, the dialog
            // field stays null from the launch, and the lookup below throws.
            if (child instanceof TextView && activity.getString(R.string.winb_float_btn).contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
        run(200);
        UserCenterDialog.userCenterDialog.findViewById(R.id.winb_uc_tab_setting).performClick();
        return UserCenterDialog.userCenterDialog.findViewById(R.id.settingRFV);
    }

    /** Stops the server; the next test's process has its own Application and settings, not this stream app's. */
    public void stop() throws Exception {
        platform.stop();
        PlatformTestSupport.newProcess(null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The last shown dialog of the type wins. The result is null if none was shown.
            if (type.isInstance(dialog)) found = (T) dialog;
        }
        return found;
    }

    /** Lets the main looper and the network threads run for the given time. */
    public static void run(long ms) {
        // Each pass advances the looper by 20 ms but sleeps only 5 ms, so the looper runs ahead of
        // the wall clock. For example, run(300) makes up to about 60 passes, which is roughly 1.2
        // s of looper time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    public static void await(BooleanSupplier condition) {
        // The deadline is 10 s of wall time. The condition is checked once more after the loop, so
        // it can still pass if it became true at the last moment.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) run(20);
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
