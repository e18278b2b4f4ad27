package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lordalia.stvgamesdk.plugin.PlatformTestSupport.until;
import static com.lordalia.stvgamesdk.plugin.cloud.StreamAppTestSupport.shown;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.core.ResHelper;
import com.lordalia.stvgamesdk.plugin.manager.InputDeviceManager;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The plug-in's jobs that follow from what the server stand-in holds, as the host starts and drives the plug-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LauncherServerJobsTest {
    private final PlatformTestSupport platform = new PlatformTestSupport();
    private final PlatformTestSupport.Host host = new PlatformTestSupport.Host();

    @After
    public void tearDown() {
        platform.stop();
        MenubarManager.setMarqueeContent(null);
    }

    private Activity started(int appId, String channel) throws Exception {
        return platform.started(Activity.class, host, appId, channel);
    }

    private static String menuBar(Activity activity) {
        PlatformTestSupport.idle();
        TextView text = activity.findViewById(R.id.util_menubar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void marqueeItemsAreRoutedByTheirFlagAndTheSplashItemShowsInTheMenuBar() throws Exception {
        platform.start("test");
        platform.server.seedMarquee("1001", 1, 0, "splash tip");
        platform.server.seedMarquee("1001", 2, 0, "login tip A");
        platform.server.seedMarquee("1001", 2, 0, "login tip B");
        platform.server.seedMarquee("1001", 3, 1, "package 1");
        platform.server.seedMarquee("1001", 3, 2, "package 2");
        shadowOf(platform.app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Activity activity = started(1001, "test");
        Launcher launcher = Launcher.getInstance();
        until(() -> launcher.getMarqueeBeanDataList().size() == 2);
        assertEquals("login tip B", launcher.getMarqueeBean().getContent());
        List<MarqueeBean.MarqueeBeanData> queue = launcher.getMarqueeBeanDataList();
        assertEquals(Arrays.asList("package 1", "package 2"), Arrays.asList(queue.get(0).getContent(), queue.get(1).getContent()));
        assertEquals("splash tip", menuBar(activity));

        // the sync-account page: on a TV the menu bar comes back with the marquee
        activity.<android.view.ViewGroup>findViewById(android.R.id.content).removeAllViews();
        assertNull(menuBar(activity));
        launcher.checkSyncAccountPage();
        assertEquals("splash tip", menuBar(activity));
    }

    @Test
    public void deviceStatisticsComeThreeSecondsAfterStartAndAGamepadIsReportedToTheFloatMenu() throws Exception {
        platform.start("test");
        Activity activity = started(1001, "test");
        assertFalse(host.got("onEventValue:DEV_PLUGIN_"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (String id : new String[]{"brand", "model", "cpu", "memory", "storage", "dpi", "tvOrPhone:Phone", "mac", "control_device"}) {
            assertTrue(id, host.got("onEventValue:DEV_PLUGIN_" + id));
        }

        InputDevice pad = new InputDevice.Builder().setId(7).setName("pad").setSources(InputDevice.SOURCE_GAMEPAD
                | InputDevice.SOURCE_JOYSTICK).setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC).build();
        shadowOf(activity.getSystemService(InputManager.class)).addInputDevice(pad);
        InputDeviceManager.getInstance().onInputDeviceAdded(7);
        assertEquals(activity.getString(R.string.util_gamepad_connected), menuBar(activity));
        until(() -> platform.server.getRequests().contains("/log/machineType"));
    }

    @Test
    public void aWeChatSignInFromTheHostLogsInOpensTheSyncTimeAndTheServersNoticeShows() throws Exception {
        platform.start("test");
        platform.server.seedNotice("1001", "公告", "今晚维护");
        platform.server.seedWxCode("code-1", "openid-1");
        platform.server.seedOnlineParam("main_config", "{\"sync\":{\"open\":true}}");
        Activity activity = started(1001, "test");
        assertFalse(Launcher.getInstance().isSyncAccountTime());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "code-1";
        Launcher.getInstance().requsetWxLoginInfo(activity, resp);
        until(() -> Launcher.getInstance().isLogin());
        until(() -> Launcher.getInstance().isSyncAccountTime());
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = d.findViewById(R.id.util_notice_content);
                if (d.isShowing() && content != null && "今晚维护".contentEquals(content.getText())) return true;
            }
            return false;
        });
    }

    @Test
    public void theUpgradeIsOfferedTheResourcePackFetchedForItsAppAndTheStartGoesOn() throws Exception {
        platform.start("test");
        Map<String, Object> config = new HashMap<>();
        config.put("offline", Map.of("closeLogin", true, "message", "维护中"));
        platform.server.seedAppConfig("184894", config);
        platform.server.seedApkUpgrade("184894", 99, "9.9", platform.server.seedDownload("game.apk", new byte[]{1}), "新版本", false);
        byte[] pack = {'r', 'e', 's'};
        platform.server.seedResUpgrade("184894", 3, platform.server.seedDownload("res.dat", pack), 0);
        Activity activity = started(184894, "test");
        assertTrue(shown(AlertDialog.class).isShowing());
        until(() -> ResHelper.resFile(activity).length() == pack.length);
        assertTrue(platform.server.getRequests().contains("/config/game"));
        assertTrue(OfflineManager.getInstance().closeLogin());
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void aFailedUpgradeCheckStillGoesOnAndXiaoqiAsksNoPermissions() throws Exception {
        platform.start("xiaoqi");
        platform.server.takeDown("/upgrade/apk");
        Activity activity = started(1001, "xiaoqi");
        assertNull(shown(AlertDialog.class));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(platform.server.getRequests().contains("/upgrade/res"));
        assertFalse(OfflineManager.getInstance().closeLogin());
    }

    @Test
    public void aSubPackageMeasuresTheFrameRateBeforeItStarts() throws Exception {
        platform.start("test");
        platform.setting("cloud_prop", "sub_pack_stream");
        started(1001, "test");
        assertEquals("native", PreferenceUitl.getInstance(platform.app).getString(CloudUtil.LOCAL_START_TYPE, ""));
    }

    @Test
    public void withTheLogWindowSwitchedOnEachRequestIsShownThere() throws Exception {
        platform.start("test");
        platform.server.seedMarquee("1001", 2, 0, "tip");
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        LogWindow.show(first, null);
        ShadowDialog.getLatestDialog().<CheckBox>findViewById(R.id.winb_log_open).performClick();
        ShadowDialog.getLatestDialog().dismiss();

        Activity activity = started(1001, "test");
        until(() -> Launcher.getInstance().getMarqueeBean() != null);
        LogWindow.show(activity, null);
        Dialog window = ShadowDialog.getLatestDialog();
        ListView list = window.findViewById(R.id.winb_log_list);
        String marquee = platform.server.getUrl() + "/marquee";
        int at = -1;
        for (int i = 0; i < list.getCount(); i++) if (marquee.equals(list.getItemAtPosition(i))) at = i;
        assertTrue(at >= 0);
        shadowOf(list).performItemClick(at);
        String detail = window.<TextView>findViewById(R.id.winb_log_detail).getText().toString();
        assertTrue(detail, detail.contains("\"content\":\"tip\""));
    }
}
