// Stand-in for the streaming service's websocket client: an in-process connection to the CloudServer stand-in.
// Events reach the listener on the main looper, as a socket client's callbacks would be posted there.
package com.privilin.hmcp.websocket;

import android.os.Handler;
import android.os.Looper;

public class WebSocketConnection {
    public static String TAG = "WebSocketConnection";

    public interface Listener {
        void onOpen();

        void onTextMessage(String text);

        void onClose(int code, String reason);
    }

    private final String url;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;
    private CloudServer.Peer peer;

    public WebSocketConnection(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void connect() {
        handler.post(() -> {
            peer = CloudServer.getInstance().accept(url, this);
            if (peer == null) {
                listener.onClose(4001, "connect refused: " + url);
                return;
            }
            connected = true;
            listener.onOpen();
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(String text) {
        if (connected) {
            peer.onText(text);
        }
    }

    public void send(byte[] data) {
        if (connected) {
            peer.onBinary(data);
        }
    }

    public void close() {
        if (!connected) {
            return;
        }
        connected = false;
        peer.onClosed();
        handler.post(() -> listener.onClose(1000, "normal closure"));
    }

    void deliver(String text) {
        handler.post(() -> {
            if (connected) {
                listener.onTextMessage(text);
            }
        });
    }

    void closeByServer(int code, String reason) {
        if (!connected) {
            return;
        }
        connected = false;
        handler.post(() -> listener.onClose(code, reason));
    }
}
