package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

/** showExit / onShowExit as the host calls them, with the confirm dialog, the cloud and the channel routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LauncherExitTest {
    private final PlatformTestSupport platform = new PlatformTestSupport();
    private final PlatformTestSupport.Host host = new PlatformTestSupport.Host();

    @After
    public void tearDown() {
        platform.stop();
    }

    private Activity started(String channel) throws Exception {
        platform.start(channel);
        return platform.started(Activity.class, host, 1001, channel);
    }

    private static MyAlertDialog alert() {
        return (MyAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(MyAlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alert_dia_msg)).getText().toString();
    }

    @Test
    public void cancelKeepsTheGameConfirmStopsTellsTheHostAndExits() throws Exception {
        Activity activity = started("test");
        Launcher.getInstance().showExit(0);
        MyAlertDialog dialog = alert();
        assertTrue(dialog.isShowing());
        assertEquals("您确认要退出游戏吗？", message(dialog));
        dialog.findViewById(R.id.alert_dia_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(host.got("onExit"));

        Launcher.getInstance().onShowExit(0);
        final MyAlertDialog confirm = alert();
        assertTrue(confirm.isShowing());
        Integer status = PlatformTestSupport.exitStatusOf(() -> confirm.findViewById(R.id.alert_dia_ok).performClick());
        assertEquals(Integer.valueOf(0), status);
        assertTrue(host.got("onExit"));
        assertTrue(host.got("onPluginMessage:{\"closeGame\":true}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inTheCloudTheLogoutMessageGoesInsteadOfADialog() throws Exception {
        platform.start("test");
        platform.setting("run_mode", "cloud");
        platform.launch(Activity.class, host, 1001, "test");
        int dialogs = ShadowDialog.getShownDialogs().size();
        Launcher.getInstance().showExit(0);
        Launcher.getInstance().onShowExit(1);
        List<Intent> sent = shadowOf(platform.app).getBroadcastIntents();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(2, sent.size());
        assertEquals("{\"event\":\"logout\",\"value\":{\"type\":0}}", sent.get(0).getStringExtra("data"));
        assertEquals("{\"event\":\"logout\",\"value\":{\"type\":1}}", sent.get(1).getStringExtra("data"));
    }

    @Test
    public void onAChannelWithItsOwnExitTheChannelLayerExits() throws Exception {
        started("iqiyi");
        int dialogs = ShadowDialog.getShownDialogs().size();
        Launcher.getInstance().onShowExit(0);
        PlatformTestSupport.runFor(200);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
