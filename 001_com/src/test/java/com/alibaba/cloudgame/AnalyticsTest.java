/*
 * Checks, for each cluster, where analytics records land after init: SLS appends to files/log.dat,
 * and the Alicloud path writes files/alicloud_analytics/<key>.log. Each test inits a fresh SDK
 * with its own key and waits for the initPaaS record. It then tracks one event under another app
 * key and one under its own, and asserts that only its own is written.
 */
package com.alibaba.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events go to Alicloud on the ACG cluster and to SLS on the YuanJing cluster; an event
 * keyed with another app key is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void slsClusterRecordsInitAndDropsForeignKeyedEvents() throws Exception {
        CloudGameTestSupport.initSdk(context, "akSls", CGServiceClusterType.CLUSTER_YUANJING);
        File slsLog = new File(context.getFilesDir(), "log.dat");
        // SLS writes in the background, so the file is polled until the init record appears.
        CloudGameTestSupport.await(() -> CloudGameTestSupport.line(slsLog, "initPaaS") != null);

        CGPaasUTProtocol tracker = CloudGameService.getService(CGPaasUTProtocol.class);
        tracker.trackCustomEvent("", 0, "alicgPaaS", "event", "broadCast", args("foreign"), "otherKey");
        tracker.trackCustomEvent("", 0, "alicgPaaS", "event", "broadCast", args("own"), "akSls");
        // The own-key event is tracked after the foreign one, so by the time it is written the
        // foreign one would also be there if it had been accepted.
        CloudGameTestSupport.await(() -> CloudGameTestSupport.line(slsLog, "marker=own") != null);
        assertNull(CloudGameTestSupport.line(slsLog, "marker=foreign"));
        // Records carry the SDK's key as a JSON "access_key" field.
        assertNotNull(CloudGameTestSupport.line(slsLog, "\"access_key\":\"akSls\""));
    }

    @Test
    public void acgClusterCommitsThroughAlicloud() throws Exception {
        CloudGameTestSupport.initSdk(context, "akAcg", CGServiceClusterType.CLUSTER_ACG);
        File cache = new File(context.getFilesDir(), "alicloud_analytics/akAcg.log");
        CloudGameTestSupport.await(() -> CloudGameTestSupport.line(cache, "initPaaS") != null);
        // The plug-in config (asset agileplugin.json) is reported once analytics is up.
        CloudGameTestSupport.await(() -> CloudGameTestSupport.line(cache, "gamecore-plugin") != null);

        // Lines are counted only after the plug-in report is in, so no late init record lands
        // among the ones counted.
        int before = CloudGameTestSupport.lines(cache).size();
        CloudGameService.getService(CGPaasUTProtocol.class).trackCustomEvent("alicgPaaS", "event", args("foreign"), "otherKey");
        // An empty key counts as the SDK's own key here, and the write is already on disk when
        // trackCustomEvent returns, so no waiting is needed.
        CloudGameService.getService(CGPaasUTProtocol.class).trackCustomEvent("alicgPaaS", "event", args("own"), "");
        assertEquals(before + 1, CloudGameTestSupport.lines(cache).size());
        assertTrue(CloudGameTestSupport.lines(cache).get(before).contains("marker=own"));
    }

    /**
     * Each marker value is prefixed with "marker=", so a line search cannot match other text in a
     * record.
     */
    private static Map<String, Object> args(String marker) {
        Map<String, Object> args = new HashMap<>();
        args.put("marker", "marker=" + marker);
        return args;
    }
}
