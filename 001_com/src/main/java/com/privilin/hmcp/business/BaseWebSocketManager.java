/*
 * Keeps one WebSocketConnection per socket type in an EnumMap, plus a separate transfer
 * connection. connect replaces any existing connection of that type and registers the new one
 * before opening it. On open it reports whether this type has opened before. Text goes first to
 * the type's observers, then to the handler. A close is acted on only if the closing connection is
 * still the registered one. Lookups for TYPE_UPLOAD are routed to the ws-server entry. The maps
 * are guarded by the instance lock, while sends and closes run outside it.
 */
package com.privilin.hmcp.business;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 管理与云端的各条 socket：access（消息）、instance（输入）、instance ws-server（透传、文件、录音）。
 * 上传与下载走 ws-server 连接。
 */
public abstract class BaseWebSocketManager implements IWebSocket {
    private static final String TAG = "BaseWebSocketManager";

    /**
     * Socket kinds; TYPE_UPLOAD has no lookup entry of its own, see route.
     */
    public enum WebSocketType {
        TYPE_INSTANCE, TYPE_ACCESS, TYPE_INSTANCE_WS_SERVER, TYPE_UPLOAD
    }

    /** socket 事件的回调，只重写关心的事件 */
    public static class SimpleInstanceConnectionHandler {
        public void onFirstDiffClockSuccess(long latency) {
        }

        public void onHeartBeatSuccess() {
        }

        public void onTextMessage(String data) {
        }

        public void onConnect(boolean reconnect) {
        }

        public void onDisconnect(int code, String reason, boolean reconnect) {
        }

        public void onClockDiffChange(long startClockDiff, int times) {
        }
    }

    /** socket 文本消息的观察者 */
    public interface Observer {
        void onTextMessage(WebSocketType type, String text);
    }

    /**
     * Current connection per type; an entry is removed before its socket is closed, so its own
     * onClose is ignored.
     */
    private final Map<WebSocketType, WebSocketConnection> mConnections = new EnumMap<>(WebSocketType.class);
    /**
     * Whether each type has opened at least once; nothing here clears it, so it outlives
     * disconnects and decides the reconnect flag.
     */
    private final Map<WebSocketType, Boolean> mConnectedBefore = new EnumMap<>(WebSocketType.class);
    private final Map<WebSocketType, List<Observer>> mObservers = new EnumMap<>(WebSocketType.class);
    /**
     * Kept out of mConnections, so isConnect and sends never see it; only connect2Transfer and
     * disconnect() close it.
     */
    private WebSocketConnection mTransferConnection;

    /**
     * Example: isConnect(TYPE_UPLOAD) reports the ws-server connection's state; every other type
     * maps to itself.
     */
    private static WebSocketType route(WebSocketType type) {
        return type == WebSocketType.TYPE_UPLOAD ? WebSocketType.TYPE_INSTANCE_WS_SERVER : type;
    }

    @Override
    public synchronized boolean isConnect(WebSocketType type) {
        WebSocketConnection connection = mConnections.get(route(type));
        return connection != null && connection.isConnected();
    }

    @Override
    public void sendTextMessage(WebSocketType type, String text) {
        WebSocketConnection connection;
        // Only the lookup holds the lock, so a slow send never blocks other threads using this
        // manager.
        synchronized (this) {
            connection = mConnections.get(route(type));
        }
        if (connection == null || !connection.isConnected()) {
            // Nothing is queued; text sent before connect or after close is lost, leaving only
            // this log line.
            LogUtils.e(TAG, type + " is not connected, drop: " + text);
            return;
        }
        connection.send(text);
    }

    public void sendBinaryMessage(WebSocketType type, byte[] data) {
        WebSocketConnection connection;
        synchronized (this) {
            connection = mConnections.get(route(type));
        }
        // Unlike text, a dropped binary message isn't logged.
        if (connection != null && connection.isConnected()) {
            connection.send(data);
        }
    }

    public void connect(final WebSocketType type, String url, final SimpleInstanceConnectionHandler handler) {
        // Closes the earlier socket of this routed type first; because disconnect removes it from
        // the map before closing, its close event is ignored.
        disconnect(type);
        LogUtils.i(TAG, "connect " + type + " " + url);
        // The one-element array lets the listener refer to its own connection, which doesn't exist
        // yet when the listener is built.
        final WebSocketConnection[] holder = new WebSocketConnection[1];
        holder[0] = new WebSocketConnection(url, new WebSocketConnection.Listener() {
            @Override
            public void onOpen() {
                boolean reconnect;
                synchronized (BaseWebSocketManager.this) {
                    // put returns the old value: null on this type's first open, so reconnect is
                    // false, and true on any later open.
                    reconnect = Boolean.TRUE.equals(mConnectedBefore.put(type, true));
                }
                if (handler != null) {
                    handler.onConnect(reconnect);
                }
            }

            @Override
            public void onTextMessage(String text) {
                List<Observer> observers;
                synchronized (BaseWebSocketManager.this) {
                    // Observers are copied under the lock and called outside it, so the list can
                    // change during delivery without disturbing this loop.
                    observers = new ArrayList<>(mObservers.containsKey(type) ? mObservers.get(type) : new ArrayList<Observer>());
                }
                for (Observer observer : observers) {
                    observer.onTextMessage(type, text);
                }
                if (handler != null) {
                    handler.onTextMessage(text);
                }
            }

            @Override
            public void onClose(int code, String reason) {
                synchronized (BaseWebSocketManager.this) {
                    // A connection that was replaced, or removed by disconnect, no longer matches,
                    // so its close is dropped without hooks.
                    if (mConnections.get(type) != holder[0]) {
                        return;
                    }
                    mConnections.remove(type);
                }
                onSocketClosed(type, code, reason);
                // Code 1000 is the normal WebSocket closure: the subclass hook still runs, but the
                // handler hears only other codes, with reconnect telling whether this type ever
                // opened.
                if (handler != null && code != 1000) {
                    handler.onDisconnect(code, reason, Boolean.TRUE.equals(mConnectedBefore.get(type)));
                }
            }
        });
        // Registered before connect, so an early open or close already finds it in the map.
        synchronized (this) {
            mConnections.put(type, holder[0]);
        }
        holder[0].connect();
    }

    public void connect2InstanceWsServer(String url, SimpleInstanceConnectionHandler handler) {
        connect(WebSocketType.TYPE_INSTANCE_WS_SERVER, url, handler);
    }

    /**
     * 数据通道连到 ws-server 地址的 transfer 频道
     */
    public void connect2Transfer(String url, final TransferHelper transferHelper) {
        if (transferHelper == null) {
            return;
        }
        if (mTransferConnection != null) {
            mTransferConnection.close();
        }
        // String.replace swaps every "/screen" for "/transfer"; a URL without it is used
        // unchanged.
        mTransferConnection = new WebSocketConnection(url.replace("/screen", "/transfer"), new WebSocketConnection.Listener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onTextMessage(String text) {
                transferHelper.onReceive(text);
            }

            @Override
            public void onClose(int code, String reason) {
                LogUtils.i(TAG, "transfer closed " + code + " " + reason);
            }
        });
        // The helper receives the connection before it opens.
        transferHelper.setConnection(mTransferConnection);
        mTransferConnection.connect();
    }

    /**
     * Null and duplicate observers (by equals) are ignored; each type's list is created on its
     * first add.
     */
    public synchronized void addObserver(WebSocketType type, Observer observer) {
        if (observer == null) {
            return;
        }
        if (!mObservers.containsKey(type)) {
            mObservers.put(type, new ArrayList<Observer>());
        }
        if (!mObservers.get(type).contains(observer)) {
            mObservers.get(type).add(observer);
        }
    }

    public synchronized void cleanOberver() {
        mObservers.clear();
    }

    public void disconnect(WebSocketType type) {
        WebSocketConnection connection;
        synchronized (this) {
            connection = mConnections.remove(route(type));
        }
        if (connection != null) {
            connection.close();
        }
    }

    public void disconnect() {
        // TYPE_UPLOAD comes last and routes to the ws-server entry already removed in this loop,
        // so its call does nothing.
        for (WebSocketType type : WebSocketType.values()) {
            disconnect(type);
        }
        if (mTransferConnection != null) {
            mTransferConnection.close();
            mTransferConnection = null;
        }
    }

    /**
     * Runs outside the lock for every close of the registered connection, normal ones included,
     * before the handler hears of it.
     */
    protected void onSocketClosed(WebSocketType type, int code, String reason) {
    }
}
