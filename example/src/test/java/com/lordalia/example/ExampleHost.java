package com.lordalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example host under Robolectric (README: "Start"): the host Activity launches the plug-in, then asks for a
 * login; the plug-in's callbacks are printed by the host, the dialogs it shows are printed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ExampleHost {
    private static final String DEVICE_ID = "example-device";

    @Test
    public void run() throws Exception {
        // ANDROID_ID is set before the Activity starts so that the plug-in sees this value as the
        // device id and MQTT topic.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, DEVICE_ID);
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity host = controller.get();
        // Gives the launch's startup requests time to finish before counting the dialogs.
        settle(3000);
        System.out.println("[example] plug-in launched; dialogs showing: " + ShadowDialog.getShownDialogs().size());
        // the server pushes a message over MQTT to the device's topic (its ANDROID_ID): the host gets it
        host.broker.internalPublish(io.netty.handler.codec.mqtt.MqttMessageBuilders.publish().topicName(DEVICE_ID).retained(true)
                .qos(io.netty.handler.codec.mqtt.MqttQoS.AT_LEAST_ONCE).messageId(1).payload(io.netty.buffer.Unpooled.copiedBuffer(
                        "{\"push\":\"hello from the server\"}", java.nio.charset.StandardCharsets.UTF_8)).build(), "server");
        host.requestLogin();
        settle(3000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("[example] dialog " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (showing)" : ""));
        }
        // Running the lifecycle to destroy triggers onDestroy, which stops the server and the
        // broker.
        controller.pause().stop().destroy();
    }

    /** Lets the main looper and the plug-in's network threads run for the given time. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused main looper's clock ahead by 50 ms. The sleep gives the
            // real background threads wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
