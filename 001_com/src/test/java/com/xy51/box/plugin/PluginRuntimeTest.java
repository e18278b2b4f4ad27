/*
 * Robolectric tests that check how plug-in components (activity, service, application) bind to the
 * static state in PluginManager. Tests that need a loaded plug-in call loadPlugin to fill that
 * state from the host application. They then build components through Robolectric and assert that
 * class loader, resources, application info, application and theme come from the plug-in, and that
 * starting another plug-in activity is redirected through the pit activity. tearDown resets every
 * static field the tests set, because that state outlives a test and would leak into the next,
 * such as the plain-component test.
 */
package com.xy51.box.plugin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.xy51.box.plugin.activity.PluginActivity;
import com.xy51.box.plugin.activity.PluginApplication;
import com.xy51.box.plugin.activity.PluginContext;
import com.xy51.box.plugin.service.PluginService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PluginRuntimeTest {
    public static class GameActivity extends PluginActivity {
    }

    public static class GameService extends PluginService {
        @Override
        public android.os.IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * A distinct loader instance that only delegates to the test's own loader, so assertSame can
     * tell the plug-in loader apart from the host's.
     */
    private final ClassLoader pluginLoader = new ClassLoader(getClass().getClassLoader()) {
    };

    @After
    public void tearDown() {
        PluginManager.sClassLoader = null;
        PluginManager.sApplicationContext = null;
        PluginManager.sPluginResources = null;
        PluginManager.sPluginPackageInfo = null;
        PluginManager.sPitActivity = null;
        PluginManager.sServicePits.clear();
    }

    /**
     * Fills PluginManager with a plug-in that shares the host's resources but has its own
     * ApplicationInfo copy, one declared activity and a pit activity name; nothing is read from an
     * APK.
     */
    private void loadPlugin(Application host) {
        PackageInfo info = new PackageInfo();
        // The copy keeps the theme change below off the host's own ApplicationInfo.
        info.applicationInfo = new ApplicationInfo(host.getApplicationInfo());
        // Application and activity themes differ (Black vs Light), so the theme assertions show
        // which one the activity picked.
        info.applicationInfo.theme = android.R.style.Theme_Black;
        ActivityInfo second = new ActivityInfo();
        second.name = "com.game.SecondActivity";
        second.theme = android.R.style.Theme_Light;
        info.activities = new ActivityInfo[]{second};
        PluginManager.sPluginPackageInfo = info;
        PluginManager.sPluginResources = host.getResources();
        PluginManager.sClassLoader = pluginLoader;
        PluginManager.sApplicationContext = new PluginApplication();
        PluginManager.sPitActivity = "com.host.PitActivity";
    }

    /**
     * ContextThemeWrapper keeps the applied theme id in a private field with no public getter, so
     * reflection reads it; the activity must already be created.
     */
    private static int themeOf(Activity activity) throws Exception {
        Field themeResource = android.view.ContextThemeWrapper.class.getDeclaredField("mThemeResource");
        themeResource.setAccessible(true);
        return themeResource.getInt(activity);
    }

    @Test
    public void withoutPluginLoaderComponentsArePlain() {
        Application host = RuntimeEnvironment.getApplication();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        assertNull(activity.getPluginContext());
        assertSame(host, activity.getApplication());
        assertSame(host.getClassLoader(), activity.getClassLoader());

        Intent start = new Intent(activity, GameActivity.class);
        activity.startActivityForResult(start, 3, null);
        assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void activityRunsOnPluginContext() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        loadPlugin(host);
        Intent intent = new Intent(host, GameActivity.class);
        // The "ActivityInfo" extra carries the plug-in's declared info for this activity; its
        // Light theme is what the theme assertion below expects.
        intent.putExtra("ActivityInfo", PluginManager.sPluginPackageInfo.activities[0]);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).create().get();

        assertTrue(activity.getBaseContext() instanceof PluginContext);
        assertSame(pluginLoader, activity.getClassLoader());
        assertSame(PluginManager.sPluginResources, activity.getResources());
        assertSame(PluginManager.sPluginPackageInfo.applicationInfo, activity.getApplicationInfo());
        assertSame(PluginManager.sApplicationContext, activity.getApplication());
        assertEquals(android.R.style.Theme_Light, themeOf(activity));

        // Starting another plug-in activity goes through the host's pit activity.
        Intent second = new Intent().setClassName(host.getPackageName(), "com.game.SecondActivity");
        // The target is the second activity from the package info, addressed under the host
        // package name.
        activity.startActivityForResult(second, 7, null);
        // Robolectric records the started intent instead of launching it, so the rewrite can be
        // checked: pit as component, target class in EXTRA_TARGET_ACTIVITY, ActivityInfo attached.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.host.PitActivity", started.getComponent().getClassName());
        assertEquals("com.game.SecondActivity", started.getStringExtra(PluginManager.EXTRA_TARGET_ACTIVITY));
        assertNotNull(started.getParcelableExtra("ActivityInfo"));
    }

    @Test
    public void activityWithoutOwnThemeUsesPluginApplicationTheme() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        loadPlugin(host);
        Intent intent = new Intent(host, GameActivity.class);
        // An unrelated extra gives the intent a bundle without "ActivityInfo", so the activity has
        // no theme of its own and the expected result is the plug-in application theme,
        // Theme_Black.
        intent.putExtra("other", 1);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).create().get();
        assertEquals(android.R.style.Theme_Black, themeOf(activity));
    }

    @Test
    public void serviceAndApplicationUsePluginContextAndServiceClearsItsPit() {
        Application host = RuntimeEnvironment.getApplication();
        loadPlugin(host);
        // Registers a pit under the service's class name; destroy is expected to remove exactly
        // this entry.
        PluginManager.sServicePits.put(GameService.class.getName(), "com.host.PitService1");
        org.robolectric.android.controller.ServiceController<GameService> controller =
                Robolectric.buildService(GameService.class).create();
        GameService service = controller.get();
        assertSame(pluginLoader, service.getClassLoader());
        assertSame(PluginManager.sPluginPackageInfo.applicationInfo, service.getApplicationInfo());
        controller.destroy();
        assertFalse(PluginManager.sServicePits.containsKey(GameService.class.getName()));

        PluginApplication app = new PluginApplication();
        try {
            // attachBaseContext is protected on ContextWrapper, so it is invoked reflectively with
            // the host as base, as the framework would; the result is expected to be wrapped in a
            // PluginContext.
            java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, host);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue(app.getBaseContext() instanceof PluginContext);
        assertSame(pluginLoader, app.getClassLoader());
    }
}
