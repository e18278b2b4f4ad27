package com.alibaba.cloudgame.jsupdate;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void savedValueIsReadBackAndMissingOrEmptyKeysGiveEmptyString() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.savePreference(context, PreferenceHelper.UUID_FOR_UTDID_KEY, "uuid-1");

        assertEquals("uuid-1", PreferenceHelper.getPreference(context, PreferenceHelper.UUID_FOR_UTDID_KEY));
        assertEquals("", PreferenceHelper.getPreference(context, "never-saved"));
        assertEquals("", PreferenceHelper.getPreference(context, ""));
        assertEquals("", PreferenceHelper.getPreference(null, PreferenceHelper.UUID_FOR_UTDID_KEY));
    }
}
