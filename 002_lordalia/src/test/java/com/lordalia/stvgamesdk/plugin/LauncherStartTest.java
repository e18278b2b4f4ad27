package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start chain as a host runs it: Launcher.launch, then the "userLogin" event on the host's Observable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LauncherStartTest {
    private final PlatformTestSupport platform = new PlatformTestSupport();
    private final PlatformTestSupport.Host host = new PlatformTestSupport.Host();

    @After
    public void tearDown() {
        platform.stop();
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) return dialog;
        }
        return null;
    }

    @Test
    public void launchRunsTheChainUnderTheLoadingViewThenTheLoginRequestHidesItAndShowsTheLoginUi() throws Exception {
        platform.start("test");
        platform.started(Activity.class, host, 1001, "test");
        assertTrue(shown(LoadingView.class).isShowing());
        assertTrue(Launcher.getInstance().getUserLogin() != null && Launcher.getInstance().getAdControl() != null);

        host.send("userLogin", null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        PlatformTestSupport.runFor(300);
        assertFalse(shown(LoadingView.class).isShowing());
        assertTrue(shown(LoginTvDialog.class).isShowing());
    }

    @Test
    public void aConfigFailureStopsTheChainWithTheLoadingViewUp() throws Exception {
        platform.start("test");
        platform.launch(Activity.class, host, 4040, "test");
        PlatformTestSupport.runFor(1500);
        assertTrue(shown(LoadingView.class).isShowing());
        assertFalse(host.got("onEventValue:PROC_onCreate"));
    }
}
