/*
 * Saves account, token and user info through an Activity and reads them back through the
 * Application context, so both contexts must reach the same preference store. The second test
 * checks that the plug-in's PreferenceUitl and the pay library's class of the same name read each
 * other's values.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitInfoTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void savedAccountAndTokenAreReadBackThroughAnyContext() {
        InitInfo.saveUserTk(activity, "tk-1");
        InitInfo.saveAotuLoginname(activity, "yk1001");
        InitInfo.saveUserName(activity, "yk1001");

        assertEquals("tk-1", InitInfo.getUserTk(app));
        assertEquals("yk1001", InitInfo.getAotuLoginname(app));
        InitInfo.deleteUserName(app);
        // After deletion the getter returns an empty string, not null.
        assertEquals("", InitInfo.getUserName(activity));

        UCUserInfo.saveCache(activity, GsonUtil.parseJsonToBean(
                "{\"userName\":\"yk1001\",\"bind\":false,\"registerTimeInterval\":3}", UCUserInfo.class));
        assertEquals("yk1001", UCUserInfo.getUcUserInfo(app).getUserName());
        // Saving null clears the cached user, and the next read returns null.
        UCUserInfo.saveCache(activity, null);
        assertNull(UCUserInfo.getUcUserInfo(app));
    }

    @Test
    public void everyPreferenceCallFormReadsWhatTheOthersWrite() {
        // The pay library's class writes and the plug-in's class reads the same key, so both must
        // open the same preferences file.
        com.lordalia.paylib.utils.PreferenceUitl.getInstance(activity).saveString("PREF_KEY_TV_PAY_CHANNEL", "alipay");
        assertEquals("alipay", PreferenceUitl.getInstance(app).getString("PREF_KEY_TV_PAY_CHANNEL", ""));

        PreferenceUitl.getInstance(activity).saveString("no_bind_account_tip_yk1", "2026-01-01");
        // The overload that also takes a Context gives the same value as the plain one.
        assertEquals("2026-01-01", PreferenceUitl.getInstance(app).getString(activity, "no_bind_account_tip_yk1", ""));
        assertEquals("2026-01-01", com.lordalia.paylib.utils.PreferenceUitl.getInstance(app).getString("no_bind_account_tip_yk1", ""));

    }
}
