package com.lordalia.stvgamesdk.plugin.module.setting;

import static com.lordalia.stvgamesdk.plugin.cloud.StreamAppTestSupport.await;
import static com.lordalia.stvgamesdk.plugin.cloud.StreamAppTestSupport.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.StreamAppTestSupport;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;
import com.privilin.hmcp.websocket.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page in the user center, opened from the float menu button while a stream app plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SettingFragmentTest {
    private static final String STREAM = "run_mode=stream\n";
    private final StreamAppTestSupport app = new StreamAppTestSupport();

    @After
    public void tearDown() throws Exception {
        // Every test is stopped here, even one that stopped and relaunched partway through.
        app.stop();
    }

    private static boolean checked(View page, int id) {
        return ((CompoundButton) page.findViewById(id)).isChecked();
    }

    private static long shownCount(Class<?> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    // RTMP/WebRTC from the settings page; the toast tells the new type, or the error
    @Test
    public void streamTypeSwitchesFromTheSettingsPage() throws Exception {
        app.launch("hmy", STREAM);
        CloudServer.Session game = app.loginAndPlay();
        View page = app.openSettings();
        View row = page.findViewById(R.id.settingPlayer);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(checked(page, R.id.settingRTC));
        row.performClick();
        await(() -> "RTMP".equals(ShadowToast.getTextOfLatestToast()));
        // In the session, 0 follows the RTMP toast and 1 is the type it started with.
        assertEquals(0, game.streamType);
        assertTrue(checked(page, R.id.settingRTMP));

        // Stopping and relaunching gives the second half a new process, so the first half's RTMP
        // choice does not carry over.
        app.stop();
        app.launch("hmy", STREAM);
        // The black list is set after the launch but before the login, so it is in place when the
        // stream starts.
        CloudServer.getInstance().getConfig().put("tvRtcBlackList", Build.MODEL);
        game = app.loginAndPlay();
        app.openSettings().findViewById(R.id.settingPlayer).performClick();
        await(() -> "In device black list".equals(ShadowToast.getTextOfLatestToast()));
        // The model is on the black list, so the type stays at 1 and only the error toast appears.
        assertEquals(1, game.streamType);
    }

    // the rows of the page, in a sub-package the user chose to stream from the cloud
    @Test
    public void settingsPageRowsDoTheirJobs() throws Exception {
        // This is saved before the launch, so the launch sees the user's choice to stream from the
        // cloud.
        PreferenceUitl.getInstance(app.platform.app).saveString(CloudUtil.LOCAL_START_TYPE, "cloud");
        app.launch("hmy", "cloud_prop=sub_pack_stream\n");
        app.loginAndPlay();
        View page = app.openSettings();
        assertEquals(PluginConstants.SDK_VERSION_NAME, ((TextView) ((ViewGroup) page.findViewById(R.id.rl_version)).getChildAt(1)).getText());

        // auto-login, kept where UserLogin reads it
        assertTrue(checked(page, R.id.rb_open));
        page.findViewById(R.id.rl_switch).performClick();
        assertTrue(checked(page, R.id.rb_close));
        assertFalse(PreferenceUitl.getInstance(app.activity).getBoolean("isAotuLogin", true));

        // TV focus: left goes back to the menu, right from the menu to the page, the page keeps the last row
        View tab = UserCenterDialog.userCenterDialog.findViewById(R.id.winb_uc_tab_setting);
        View autoLogin = page.findViewById(R.id.rl_switch);
        assertSame(tab, ((ViewGroup) page).focusSearch(autoLogin, View.FOCUS_LEFT));
        tab.requestFocus();
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(page.findViewById(R.id.rl_quality_switch).isFocused());
        // Focus goes to the auto-login row and then to the tab. Clicking the tab must bring focus
        // back to that row, not to the first row.
        autoLogin.requestFocus();
        tab.requestFocus();
        tab.performClick();
        assertTrue(autoLogin.isFocused());

        page.findViewById(R.id.tv_privacy).performClick();
        assertTrue(shown(UserPrivacyDialog.class).isShowing());
        page.findViewById(R.id.tv_user_agreement).performClick();
        assertTrue(shown(UserAgreementDialog.class).isShowing());
        page.findViewById(R.id.rl_exit_app).performClick();
        assertTrue(shown(MyAlertDialog.class).isShowing());

        // launch type: the next start runs the sub-package natively
        assertTrue(checked(page, R.id.rb_cloud) && CloudUtil.isStreamApp());
        page.findViewById(R.id.ll_launch_setting).performClick();
        assertTrue(checked(page, R.id.rb_native));
        assertFalse(CloudUtil.isStreamApp());
    }

    // a closed user center's page no longer follows the login event
    @Test
    public void aClosedSettingsPageNoLongerFollowsTheLoginEvent() throws Exception {
        app.launch("hmy", STREAM);
        app.loginAndPlay();
        View page = app.openSettings();
        assertTrue(checked(page, R.id.rb_open));
        UserCenterDialog.dismissUserCenter();
        // This lets the dismissal settle before the preference changes and the event is posted.
        StreamAppTestSupport.run(100);
        PreferenceUitl.getInstance(app.activity).saveBoolean("isAotuLogin", false);
        RxBus.getDefault().post(new EventLoginComplete("login_complete"));
        // The preference now says off and the event was posted, yet the dismissed page still shows
        // on.
        assertTrue(checked(page, R.id.rb_open));
    }

    // the quality row: steps 1 -> 2 -> 0 -> 1 …; HD asks a non-VIP to buy VIP, a VIP gets it
    @Test
    public void qualityStepsThroughTheIndexesAndHdAsksANonVipToBuyVip() throws Exception {
        app.launch("hmy", STREAM);
        CloudServer.Session game = app.loginAndPlay();
        app.platform.server.seedGoods(1, "月卡", "30");
        // The VIP answer is dropped, so the first click below happens before any answer is in.
        CloudVipManager.getInstance().releaseVipInfo();
        View quality = app.openSettings().findViewById(R.id.rl_quality_switch);
        quality.performClick(); // before the VIP answer is in: from 标清 (1) to 流畅 (2)
        await(() -> game.resolution == 1 && CloudVipManager.getInstance().getCachedVipInfo() != null);

        // the non-VIP answer marks 超清 (0): 标清, 流畅, then 超清 is offered with VIP and 标清 is kept
        int[] ids = {2, 1, 2};
        // Each click waits for its resolution before the next one. The lambda captures each id as
        // it is in that pass.
        for (int id : ids) {
            quality.performClick();
            await(() -> game.resolution == id);
        }
        DurationHintSingleDialog upsell = shown(DurationHintSingleDialog.class);
        assertTrue(upsell.isShowing());
        upsell.findViewById(R.id.duration_hint_left).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("月卡", ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().getAdapter().getItem(0));

        // the user buys it: the VIP order and the plug-in's record of it; once the order is paid, after the purchase
        // event the plug-in asks again
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // This waits for the VIP order, which is the one carrying longOrderNo.
        await(() -> app.platform.server.getOrders().stream().anyMatch(order -> order.params.containsKey("longOrderNo")));
        // This takes the VIP order to be the first order the server recorded.
        app.platform.server.markPaid(app.platform.server.getOrders().get(0).orderNo);
        RxBus.getDefault().post(new EventCloudVipRecharge("stv_payment_success"));
        await(() -> CloudVipManager.getInstance().getCachedVipInfo().getUserType() == 1);
        // As a VIP, the steps from here give 2, 1, then 3, and no further offer appears.
        for (int id : new int[]{2, 1, 3}) {
            quality.performClick();
            await(() -> game.resolution == id);
        }
        // Exactly one offer was shown in the whole test, the one to the non-VIP.
        assertEquals(1, shownCount(DurationHintSingleDialog.class));
    }
}
