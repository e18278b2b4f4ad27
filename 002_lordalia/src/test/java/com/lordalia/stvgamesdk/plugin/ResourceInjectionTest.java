/*
 * Checks both routes by which Launcher.launch gives the host Activity the plug-in's resources.
 * Each test starts the server helper, appends run_mode=cloud to the plug-in settings, writes
 * ResHelper's resource file and only then launches, so the launch finds all three in place. The
 * static PluginManager fields set by the second test are shared by every test in the JVM, which is
 * why tearDown resets them along with stopping the server.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lordalia.stvgamesdk.plugin.core.ResHelper;
import com.lordalia.stvgamesdk.plugin.core.ResourceUtils;
import com.xy51.box.plugin.PluginManager;
import com.xy51.box.plugin.activity.PluginActivity;
import com.xy51.box.plugin.activity.PluginContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Launcher.launch injects the plug-in's resources into the host Activity, through the
 * PluginContext of the plug-in runtime when the Activity runs on one, else from ResHelper's resource file.
 * Both run in cloud mode, which shows no loading view: under Robolectric, Resources made with new Resources(...) load
 * the framework's drawable classes through the system class loader, outside the sandbox, so a ProgressBar can't inflate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ResourceInjectionTest {
    /** The resource package aapt built (the plug-in's APK resources). */
    private static final File PLUGIN_APK = new File("target/resources.ap_");

    /**
     * A PluginActivity subclass, so the launch runs on an Activity whose base context the plug-in
     * runtime can turn into a PluginContext; the second test reads its pluginResources field.
     */
    public static class GameActivity extends PluginActivity {
    }

    private final PlatformTestSupport platform = new PlatformTestSupport();
    private final PlatformTestSupport.Host host = new PlatformTestSupport.Host();

    @After
    public void tearDown() {
        platform.stop();
        // These are static, so without resetting them the plug-in setup of one test would still be
        // there in whichever test JUnit runs next.
        PluginManager.sClassLoader = null;
        PluginManager.sPluginPackageInfo = null;
        PluginManager.sPluginResources = null;
        PluginManager.sApplicationContext = null;
    }

    /** ResHelper's resource file: the plug-in's resources and, with them, the asset plugin_config. */
    private void writeResFile(boolean withResources) throws Exception {
        File res = ResHelper.resFile(platform.app);
        // The resource file's directory may not exist yet in a fresh Robolectric app, and
        // FileOutputStream does not create parent directories.
        res.getParentFile().mkdirs();
        try (ZipFile apk = new ZipFile(PLUGIN_APK); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(res))) {
            // With false only the asset is written, and the resources have to come from the APK
            // named in the PackageInfo.
            if (withResources) {
                for (Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    ZipEntry copy = new ZipEntry(entry.getName());
                    // A STORED entry must have its size and CRC set before putNextEntry or
                    // ZipOutputStream throws; deflated entries get theirs computed as they are
                    // written.
                    if (entry.getMethod() == ZipEntry.STORED) {
                        copy.setMethod(ZipEntry.STORED);
                        copy.setSize(entry.getSize());
                        copy.setCrc(entry.getCrc());
                    }
                    out.putNextEntry(copy);
                    try (InputStream in = apk.getInputStream(entry)) {
                        // getInputStream yields the uncompressed bytes, and out compresses them
                        // again according to the copy's method.
                        in.transferTo(out);
                    }
                }
            }
            // Written in both cases, so the asset is present whether or not the resource table is.
            out.putNextEntry(new ZipEntry("assets/plugin_config"));
            out.write("third=1".getBytes());
        }
    }

    @Test
    public void withoutAPluginContextTheActivityGetsResHelpersResources() throws Exception {
        platform.start("test");
        platform.setting("run_mode", "cloud");
        writeResFile(true);
        Activity activity = platform.launch(Activity.class, host, 1001, "test");
        assertNotNull(Launcher.getInstance());
        // Same object, not just equal contents: the Activity hands out exactly the Resources that
        // ResHelper built from the file.
        assertSame(ResHelper.getInstance(activity).getResources(), activity.getResources());
        assertTrue(Launcher.isThirdApp());
        // Looking the layout up by name must give the compiled R id, which shows the injected
        // table is the one R was generated from.
        assertEquals(R.layout.wina_alert_dialog, ResourceUtils.getResId(activity, "wina_alert_dialog", "layout"));
    }

    @Test
    public void onAPluginContextThePluginApkAndTheResourceFileAreInjected() throws Exception {
        platform.start("test");
        platform.setting("run_mode", "cloud");
        writeResFile(false);
        PackageInfo plugin = new PackageInfo();
        // Copies the app's ApplicationInfo and only redirects sourceDir, so the plug-in APK path
        // is the aapt output while every other field stays valid.
        plugin.applicationInfo = new ApplicationInfo(platform.app.getApplicationInfo());
        plugin.applicationInfo.sourceDir = PLUGIN_APK.getAbsolutePath();
        PluginManager.sPluginPackageInfo = plugin;
        PluginManager.sPluginResources = platform.app.getResources();
        PluginManager.sApplicationContext = platform.app;
        // ClassLoader's constructor is protected, hence the empty anonymous subclass; it delegates
        // everything to the test's loader.
        PluginManager.sClassLoader = new ClassLoader(getClass().getClassLoader()) {
        };
        GameActivity activity = platform.launch(GameActivity.class, host, 1001, "test");
        assertNotNull(Launcher.getInstance());
        assertTrue(activity.getBaseContext() instanceof PluginContext);
        // The Activity must not fall back to the app's Resources, even though the app's Resources
        // were given to PluginManager as sPluginResources.
        assertNotSame(platform.app.getResources(), activity.getResources());
        assertSame(activity.pluginResources, activity.getBaseContext().getResources());
        assertTrue(Launcher.isThirdApp());
        assertEquals(R.layout.wina_alert_dialog, ResourceUtils.getResId(activity, "wina_alert_dialog", "layout"));
    }
}
