/*
 * Checks under Robolectric that SystemInfo collects app, device and SDK details into one
 * string-keyed map. The checked keys cover the package name, the device id from UTDevice, screen
 * size and density, SDK version, OS, API level and build model.
 */
package com.alibaba.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.ut.device.UTDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceMapHoldsTheDeviceAppAndSdkDetails() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> map = new SystemInfo(context).getSystemInfoMap();

        assertEquals(context.getPackageName(), map.get("appPackageKey"));
        assertEquals(UTDevice.getUtdid(context), map.get("utdid"));
        // The id must be non-empty as well as equal, so a blank id on both sides still fails.
        assertFalse(((String) map.get("utdid")).isEmpty());
        assertEquals("1280x720", map.get("resolution"));
        assertEquals(320, map.get("dpi"));
        assertEquals("2.9.1.22120522", map.get("sdkVersion"));
        assertEquals("Android", map.get("os"));
        assertEquals("android", map.get("from"));
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), map.get("apiLevel"));
        assertEquals(android.os.Build.MODEL, map.get("btype"));
    }
}
