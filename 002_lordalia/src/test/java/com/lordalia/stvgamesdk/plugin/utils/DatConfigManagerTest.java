/*
 * Tests how DatConfigManager loads its settings. setUp only starts the platform on the "leshi"
 * channel, so each test calls initConfig itself. The values checked come from the local settings
 * (app name, channel) and from the app config served at /config/app (app id, lc address, QQ app
 * id, pay channels). The tests also cover failure for an unknown app or a stopped server, and the
 * pay-channel defaults versus server overrides.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.PlatformTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatConfigManagerTest {
    private final PlatformTestSupport platform = new PlatformTestSupport();

    @Before
    public void setUp() throws Exception {
        platform.start("leshi");
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void loadsSettingsThenTheAppConfigFromTheServerTheSettingsName() {
        assertTrue(platform.initConfig(PlatformTestSupport.APP_ID));

        DatConfigManager config = DatConfigManager.getInstance();
        assertEquals("TestGame", config.getAppName());
        assertEquals("leshi", config.getChannel());
        assertEquals(0, config.getDomainType());
        assertEquals(PlatformTestSupport.APP_ID, config.getConfigBean().getAppId());
        assertEquals("ws://127.0.0.1:1/socket", config.getLcAddress());
        assertEquals("qq-1001", config.getQqAppId());
        // The request log proves the app config was actually fetched from the server rather than
        // read only from local settings.
        assertTrue(platform.server.getRequests().contains("/config/app"));
    }

    @Test
    public void unknownAppOrUnreachableServerReportsFailure() throws Exception {
        // The server has no config for 424242, so initConfig returns false. After the server is
        // stopped, even the known APP_ID fails.
        assertFalse(platform.initConfig("424242"));

        platform.server.stop();
        assertFalse(platform.initConfig(PlatformTestSupport.APP_ID));
    }

    @Test
    public void payChannelsFallBackToTheDefaultPayCodesUnlessTheAppConfigNamesOthers() {
        assertTrue(platform.initConfig(PlatformTestSupport.APP_ID));
        DatConfigManager config = DatConfigManager.getInstance();
        // With no overrides in the app config, each pay-channel getter returns the code of its
        // default PayType.
        assertEquals(PayType.alipay.getCode(), config.getAliQRPayChannel());
        assertEquals(PayType.tenpay.getCode(), config.getTencentQRChannel());
        assertEquals(PayType.tenphpay.getCode(), config.getWxPayChannel());
        assertEquals(PayType.hbfqpay.getCode(), config.getHBFQPayChannel());

        Map<String, Object> seeded = new HashMap<>();
        seeded.put("aliQRPayChannel", PayType.huabeiqrpay.getCode());
        seeded.put("wxPayChannel", PayType.unionweichat.getCode());
        // Only two channels are overridden for app 2002. The assertions use the instance fetched
        // before the reload, so they pass only if initConfig updates that same object. The Alipay
        // QR channel takes the seeded code, WeChat is expected to read "01", and the Tencent QR
        // channel, which was not seeded, keeps its default.
        platform.server.seedAppConfig("2002", seeded);
        assertTrue(platform.initConfig("2002"));
        assertEquals(PayType.huabeiqrpay.getCode(), config.getAliQRPayChannel());
        assertEquals("01", config.getWxPayChannel());
        assertEquals(PayType.tenpay.getCode(), config.getTencentQRChannel());
    }
}
