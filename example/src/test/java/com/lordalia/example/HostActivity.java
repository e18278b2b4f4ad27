package com.lordalia.example;

import android.app.Activity;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.server.PlatformServer;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The example host: a game's Activity that starts the platform server stand-in and an MQTT broker, points the plug-in at them,
 * launches the plug-in and prints every callback the plug-in makes to the host.
 */
public class HostActivity extends Activity implements SDKInterface {
    /**
     * Seeded as the string "1001", and used to build the qqAppId "qq-1001".
     */
    public static final int APP_ID = 1001;
    public static final String CHANNEL = "example";

    /** The host -> plug-in event bus handed over in LaunchParameter.others[0]. */
    public static class HostEvents extends Observable {
        public void send(String event) {
            // Observable notifies nothing unless setChanged was called first.
            setChanged();
            notifyObservers(event);
        }
    }

    public final HostEvents events = new HostEvents();
    /**
     * Null until onCreate starts it.
     */
    public PlatformServer server;
    /** The MQTT broker the server pushes through (moquette on 127.0.0.1, a free port). */
    public final io.moquette.broker.Server broker = new io.moquette.broker.Server();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The server is started and the plug-in pointed at it before launch, so the plug-in's
            // first requests can reach it.
            server = new PlatformServer().start();
            server.pointPlugin(getFilesDir(), "ExampleGame", CHANNEL);
            java.util.Properties mqtt = new java.util.Properties();
            mqtt.setProperty("host", "127.0.0.1");
            // Port 0 lets the OS pick a free port; the loop below waits for the actual one.
            mqtt.setProperty("port", "0");
            mqtt.setProperty("websocket_port", "disabled");
            mqtt.setProperty("persistence_enabled", "false");
            mqtt.setProperty("telemetry_enabled", "false");
            broker.startServer(new io.moquette.broker.config.MemoryConfig(mqtt));
            while (broker.getPort() == 0) {
                Thread.sleep(10); // the port is known once the broker has bound it
            }
            // Opened in append mode, so the file keeps what it already holds and the broker line
            // is added.
            try (java.io.Writer w = new java.io.FileWriter(new java.io.File(getFilesDir(), "dat_config.properties"), true)) {
                w.write("mqtt_broker=tcp://127.0.0.1:" + broker.getPort() + "\n");
            }
        } catch (Exception e) {
            // Any startup failure aborts onCreate rather than launching the plug-in half set up.
            throw new IllegalStateException(e);
        }
        Map<String, Object> config = new HashMap<>();
        config.put("qqAppId", "qq-" + APP_ID);
        // Seeded before launch, so the first app config request already finds qqAppId.
        server.seedAppConfig(String.valueOf(APP_ID), config);
        // Passes the events bus as the Observable and this Activity as the SDKInterface that
        // receives the callbacks.
        Launcher.launch(new LaunchParameter(this, APP_ID, CHANNEL, getClassLoader(), events, this, null));
    }

    /** The host asks for a login the way a game does: the event "userLogin" on its Observable. */
    public void requestLogin() {
        events.send("userLogin");
    }

    @Override
    protected void onDestroy() {
        // Both were started in onCreate; server is null here only if onCreate threw before
        // starting it.
        server.stop();
        broker.stopServer();
        super.onDestroy();
    }

    private static void print(String callback) {
        System.out.println("[host] " + callback);
    }

    @Override
    public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
        print("loginCompleted(" + loginType + ", " + userName + ", " + accessToken + ", " + vMacNum + ", " + uuidInt + ")");
    }

    @Override
    public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String nickName) {
        print("thirdLogin(" + fastLogin + ", " + accessToken + ", " + userType + ", " + userName + ", " + nickName + ")");
    }

    @Override
    public void thirdLoginComplete(boolean success) {
        print("thirdLoginComplete(" + success + ")");
    }

    @Override
    public void logoutSuccess() {
        print("logoutSuccess()");
    }

    @Override
    public void logoutFailed() {
        print("logoutFailed()");
    }

    @Override
    public void payCallBack(int payType, int status, String msg) {
        print("payCallBack(" + payType + ", " + status + ", " + msg + ")");
    }

    @Override
    public void onPluginMessage(String message) {
        print("onPluginMessage(" + message + ")");
    }

    @Override
    public void onEventValue(String eventId, String label, Map<String, String> map, int value) {
        print("onEventValue(" + eventId + ", " + label + ", " + map + ", " + value + ")");
    }

    @Override
    public void onExit() {
        print("onExit()");
    }
}
