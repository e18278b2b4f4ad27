/*
 * Checks the ChannelUtils channel predicates, the MainConfigManager feature switches and
 * Utils.showServicesInfo against values the local platform server serves. Each test launches the
 * platform with a chosen channel through launchWithChannel, which seeds an app config listing
 * closeAuthChannels before initConfig loads it. Online params are seeded on the server, requested
 * with requestOnlineConfigParams and then polled until they are cached. tearDown stops the
 * platform after each test.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.plugin.PlatformTestSupport;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {
    private final PlatformTestSupport platform = new PlatformTestSupport();

    @After
    public void tearDown() {
        platform.stop();
    }

    /** The plug-in started with this channel in its settings. */
    private void launchWithChannel(String channel) throws Exception {
        // Stopping first lets one test relaunch several times with different channels, each time
        // on a fresh start.
        platform.stop();
        platform.start(channel);
        Map<String, Object> config = new HashMap<>();
        // Every launch seeds the same list, so isCloseAuthentication can be true only for haixinph
        // and xiaomi.
        config.put("closeAuthChannels", Arrays.asList("haixinph", "xiaomi"));
        platform.server.seedAppConfig(PlatformTestSupport.APP_ID, config);
        assertTrue(platform.initConfig(PlatformTestSupport.APP_ID));
    }

    @Test
    public void miguChannelsUseMiguLoginButMiguoDoesNot() throws Exception {
        // With migu_phone, both no-arg checks read the launch channel. The overloads that take a
        // string test only the name they are given: "migushouyou" counts as MiguShouYou and "migu"
        // does not, and "miguo" must not count as a Migu login even though it begins with "migu".
        launchWithChannel("migu_phone");
        assertTrue(ChannelUtils.isMiguLogin());
        assertTrue(ChannelUtils.isMiguLoginPhone());
        assertTrue(ChannelUtils.isMiguShouYou("migushouyou"));
        assertFalse(ChannelUtils.isMiguShouYou("migu"));
        assertFalse(ChannelUtils.isMiguLogin("miguo"));

        // Relaunching as miguo turns both no-arg checks false.
        launchWithChannel("miguo");
        assertFalse(ChannelUtils.isMiguLogin());
        assertFalse(ChannelUtils.isMiguLoginPhone());
    }

    @Test
    public void xiaomiSpellingsKukaiXieLvAndLehaihaiAreRecognised() throws Exception {
        // Each of the four spellings gets its own launch, and the channel name in the assertion
        // message shows which one failed.
        for (String c : new String[]{"xiaomi", "xiaomi_tv", "xiaomiyun", "xiaomitv"}) {
            launchWithChannel(c);
            assertTrue(c, ChannelUtils.isXiaoMiChannel());
        }
        launchWithChannel("kukai_tv");
        assertTrue(ChannelUtils.isKukai());
        // kukai_tv is recognised as Kukai, but must not fall into the Xiaomi group.
        assertFalse(ChannelUtils.isXiaoMiChannel());
        launchWithChannel("xielv");
        assertTrue(ChannelUtils.isXieLvChannel());
        // The channel name used here is "lehihi".
        launchWithChannel("lehihi");
        assertTrue(ChannelUtils.isLehaihai());
    }

    @Test
    public void featureSwitchesAreOpenOnlyWhenOnAndAllowedForTheChannel() throws Exception {
        launchWithChannel("leshi");
        // In the seeded switches, wallet is open and allows leshi, sync is open but allows only
        // xielv, gift is closed, and coupon is open with no allow list. For the leshi launch that
        // gives wallet and coupon open, which means a missing list allows every channel. Sync,
        // gift and the absent never-set stay closed.
        platform.server.seedOnlineParam(MainConfigManager.KEY_MAIN_CONFIG, "{\"wallet\":{\"open\":true,\"allowChannels\":[\"leshi\"]},"
                + "\"sync\":{\"open\":true,\"allowChannels\":[\"xielv\"]},\"gift\":{\"open\":false},\"coupon\":{\"open\":true}}");
        OnlineConfigHelper.getInstance().requestOnlineConfigParams();
        final AtomicReference<String> loaded = new AtomicReference<>();
        // The request completes asynchronously, so the loop idles the main looper and polls the
        // cache for up to 10 s. It gives up after that, and the asserts then run on whatever has
        // been loaded.
        long end = System.currentTimeMillis() + 10_000;
        while (loaded.get() == null && System.currentTimeMillis() < end) {
            PlatformTestSupport.idle();
            loaded.set(OnlineConfigHelper.getInstance().getOnlineConfigParams(MainConfigManager.KEY_MAIN_CONFIG));
        }

        MainConfigManager switches = MainConfigManager.getIns();
        assertTrue(switches.isConfigOpen(platform.app, "wallet"));
        assertTrue(switches.isConfigOpen(platform.app, "coupon"));
        assertFalse(switches.isConfigOpen(platform.app, "sync"));
        assertFalse(switches.isConfigOpen(platform.app, "gift"));
        assertFalse(switches.isConfigOpen(platform.app, "never-set"));
    }

    @Test
    public void serviceInfoWithNoStatusNorIgnoreListIsShown() throws Exception {
        launchWithChannel("leshi");
        // "{}" carries neither a status nor an ignore list, and the test expects the service info
        // to be shown in that case.
        platform.server.seedOnlineParam("serviceInfo", "{}");
        OnlineConfigHelper.getInstance().requestOnlineConfigParams();
        long end = System.currentTimeMillis() + 10_000;
        // The same bounded poll as above, here keyed on the serviceInfo param.
        while (OnlineConfigHelper.getInstance().getOnlineConfigParams("serviceInfo") == null && System.currentTimeMillis() < end) {
            PlatformTestSupport.idle();
        }
        assertTrue(Utils.showServicesInfo());
    }

    @Test
    public void authenticationIsClosedOnlyForChannelsTheAppConfigLists() throws Exception {
        // haixinph is in the seeded closeAuthChannels list, so authentication is closed for it;
        // leshi is not in the list.
        launchWithChannel("haixinph");
        assertTrue(ChannelUtils.isCloseAuthentication());
        launchWithChannel("leshi");
        assertFalse(ChannelUtils.isCloseAuthentication());
    }
}
