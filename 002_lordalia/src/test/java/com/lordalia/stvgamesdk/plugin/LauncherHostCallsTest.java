package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lordalia.stvgamesdk.plugin.cloud.StreamAppTestSupport.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The host's other calls (PluginInterface, static Launcher calls, events on its Observable) after the plug-in started. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LauncherHostCallsTest {
    /** A game whose engine is H5: its page runs in a WebView. */
    public static class H5Game extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new WebView(this));
        }
    }

    private final PlatformTestSupport platform = new PlatformTestSupport();
    private final PlatformTestSupport.Host host = new PlatformTestSupport.Host();

    @After
    public void tearDown() {
        platform.stop();
        GameAccount.setAccountInfo(null);
    }

    private <A extends Activity> A started(Class<A> game) throws Exception {
        platform.start("test");
        return platform.started(game, host, 1001, "test");
    }

    /** What the plug-in logs (it logs only in a debuggable game) for the given tag. */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void pluginMessagesReachTheHostAndTheGameEngineAndTheReadyKeysHideTheLoadingView() throws Exception {
        H5Game game = started(H5Game.class);
        Launcher.getInstance().onPluginMessage("{\"score\":1}");
        PlatformTestSupport.idle();
        assertTrue(host.got("onPluginMessage:{\"score\":1}"));
        WebView page = (WebView) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("{\\\"score\\\":1}"));
        assertTrue(shown(LoadingView.class).isShowing());

        Launcher.getInstance().onPluginMessage("{\"loginStatus\":false}");
        assertFalse(shown(LoadingView.class).isShowing());
    }

    @Test
    public void gameMessagesAndScenesReachTheAdControlSetUpForTheApp() throws Exception {
        platform.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        started(Activity.class);
        Launcher.getInstance().onSceneChange("level-2");
        Launcher.getInstance().onMessage("boss");
        assertTrue(logged("AdControl", "init appId=1001 channel=test isTV=false"));
        assertTrue(logged("AdControl", "onMessage(1001/test, scene level-2): boss"));
    }

    @Test
    public void lifecycleGoesToTheChannelLayerResultsToQqAndTheScannerStarts() throws Exception {
        platform.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity activity = started(Activity.class);
        Launcher launcher = Launcher.getInstance();
        launcher.onStart(activity);
        launcher.onResume(activity);
        launcher.onPause(activity);
        launcher.onStop(activity);
        launcher.onDestroy(activity);
        launcher.onKillProcess(activity);
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertTrue(call, logged("XYSDK", call));
        }
        launcher.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_CANCELED, null);
        assertTrue(logged("XYSDK", "onActivityResult requestCode:" + Tencent.REQUEST_LOGIN));
        PlatformTestSupport.idle();
        assertEquals(activity.getString(R.string.util_qq_login_cancel), ShadowToast.getTextOfLatestToast());

        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.scanner";
        scanner.activityInfo.name = "com.scanner.Scan";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN"), scanner);
        launcher.startScanner();
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theHostsLogoutAndGameAccountEventsTakeEffect() throws Exception {
        started(Activity.class);
        host.send("gameAccount", "{\"roleName\":\"Hero\",\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        assertEquals("Hero", GameAccount.getAccountInfo().getRoleName());
        assertEquals("s1", GameAccount.getAccountInfo().getServerId());

        host.send("logout", "0");
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您确认要退出游戏吗？", ((TextView) dialog.findViewById(R.id.alert_dia_msg)).getText().toString());
        dialog.findViewById(R.id.alert_dia_cancel).performClick();

        host.send("logout", "1");
        PlatformTestSupport.awaitCall(host, "logoutFailed");
    }

    @Test
    public void releaseVersionThirdAppAndDownloadButton() throws Exception {
        Activity activity = started(Activity.class);
        Launcher.showDownloadBtn(true);
        assertTrue(PreferenceUitl.getInstance(activity).getBoolean("downloadBtnShow", false));
        assertFalse(Launcher.isThirdApp());
        TextView version = new TextView(activity);
        Launcher.setVersion(version);
        assertEquals("插件版本：" + Launcher.getVersion(), version.getText().toString());
        assertEquals(1007, Launcher.getVersionInt());

        host.send("userLogin", null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        PlatformTestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof LoginTvDialog);
        LoginTvDialog login = (LoginTvDialog) ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertEquals(Integer.valueOf(0), PlatformTestSupport.exitStatusOf(Launcher::releaseSDK));
        assertNull(Launcher.getInstance());
        assertFalse(login.isShowing());
    }
}
