package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The start chain as a host runs it: Launcher.launch, then the "userLogin" event on the host's Observable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LauncherStartTest {
    private final PlatformTestSupport platform = new PlatformTestSupport();
    private final List<String> events = new CopyOnWriteArrayList<>();

    private static class HostEvents extends Observable {
        void send(String event) {
            setChanged();
            notifyObservers(event);
        }
    }

    private final HostEvents hostEvents = new HostEvents();

    private final SDKInterface host = new SDKInterface() {
        public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
        }

        public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String nickName) {
        }

        public void thirdLoginComplete(boolean success) {
        }

        public void logoutSuccess() {
        }

        public void logoutFailed() {
        }

        public void payCallBack(int payType, int status, String msg) {
        }

        public void onPluginMessage(String message) {
        }

        public void onEventValue(String eventId, String label, Map<String, String> map, int value) {
            events.add(eventId);
        }

        public void onExit() {
        }
    };

    @After
    public void tearDown() {
        platform.stop();
    }

    private Activity launch(String appId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.launch(new LaunchParameter(activity, Integer.parseInt(appId), "test", activity.getClassLoader(),
                hostEvents, host, null));
        return activity;
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) return dialog;
        }
        return null;
    }

    private static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) PlatformTestSupport.idle();
    }

    @Test
    public void launchRunsTheChainShowsTheLoadingViewThenTheLoginRequestHidesItAndShowsTheLoginUi() throws Exception {
        platform.start("test");
        launch(PlatformTestSupport.APP_ID);
        assertTrue(shown(LoadingView.class).isShowing());
        long end = System.currentTimeMillis() + 10_000;
        while (!events.contains("PROC_onCreate") && System.currentTimeMillis() < end) PlatformTestSupport.idle();
        assertTrue("initLauncher reached", events.contains("PROC_onCreate"));
        assertTrue(Launcher.getInstance().getUserLogin() != null && Launcher.getInstance().getAdControl() != null);

        hostEvents.send("userLogin");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        runFor(300);
        assertFalse(shown(LoadingView.class).isShowing());
        assertTrue(shown(LoginTvDialog.class).isShowing());
    }

    @Test
    public void aConfigFailureStopsTheChainWithTheLoadingViewUp() throws Exception {
        platform.start("test");
        launch("4040");
        runFor(1500);
        assertTrue(shown(LoadingView.class).isShowing());
        assertFalse(events.contains("PROC_onCreate"));
    }
}
