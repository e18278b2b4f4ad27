package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The plug-in connects once per instance to the broker its settings name (a moquette broker on
 * 127.0.0.1), hears the topic of its ANDROID_ID, hands messages on (MQTTMessageEvent → onPluginMessage → host), and
 * disconnects on exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LauncherMqttTest {
    private final PlatformTestSupport platform = new PlatformTestSupport();
    private final PlatformTestSupport.Host host = new PlatformTestSupport.Host();
    private final Server broker = new Server();

    @After
    public void tearDown() {
        platform.stop();
        broker.stopServer();
    }

    private void awaitClients(int count) {
        long end = System.currentTimeMillis() + 10_000;
        while (broker.listConnectedClients().size() != count && System.currentTimeMillis() < end) PlatformTestSupport.idle();
        assertEquals(count, broker.listConnectedClients().size());
    }

    @Test
    public void theBrokersMessagesReachTheHostAndExitDisconnects() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "0");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        broker.startServer(new MemoryConfig(p));
        while (broker.getPort() == 0) PlatformTestSupport.idle(); // known once the broker has bound it
        platform.start("test");
        platform.setting("mqtt_broker", "tcp://127.0.0.1:" + broker.getPort());
        Settings.Secure.putString(platform.app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");

        Activity activity = platform.started(Activity.class, host, 1001, "test");
        awaitClients(1);
        assertEquals("device-42", broker.listConnectedClients().iterator().next().getClientID());
        // the host starts the plug-in again on the same instance: still one connection
        platform.launch(activity, host, 1001, "test");
        PlatformTestSupport.runFor(300);
        awaitClients(1);

        broker.internalPublish(MqttMessageBuilders.publish().topicName("device-42").retained(true).qos(MqttQoS.AT_LEAST_ONCE)
                .messageId(1).payload(Unpooled.copiedBuffer("{\"push\":\"hello\"}", StandardCharsets.UTF_8)).build(), "server");
        PlatformTestSupport.awaitCall(host, "onPluginMessage:{\"push\":\"hello\"}");

        Launcher.getInstance().showExit(0);
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        PlatformTestSupport.exitStatusOf(() -> dialog.findViewById(R.id.alert_dia_ok).performClick());
        awaitClients(0);
    }
}
