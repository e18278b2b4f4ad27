/*
 * Keeps a single websocket connection, using OkHttp, to an address read from DatConfigManager.
 * initSDK builds the client and request, connect() opens the socket, and OkHttp's background
 * callbacks update the volatile isConnect, isConnecting and mWebsocket flags. Each event is posted
 * through mHandler to one primary listener, to every registered listener, and for text messages to
 * the MQTT message event. Failures and non-101 opens schedule a reconnect after a blocking
 * 3-second sleep. release() tears everything down and drops the singleton.
 */
package com.lordalia.stvgamesdk.plugin.im;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttMsgListener;
import com.lordalia.stvgamesdk.plugin.im.listener.IMSDKListener;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class IMManager {
    private static final String TAG = "IMManager";

    private static volatile IMManager mInstance;

    //使用之前先初始化此服务器地址
    private static String WEB_SOCKET_URL = "ws://203.0.113.10:8083";

    /**
     * State codes passed to notifyListener. Any value other than the first three is treated as
     * close.
     */
    private static final int STATE_CONNECT_SUCCESS = 0;
    private static final int STATE_CONNECT_FAILED = 1;
    private static final int STATE_ON_MESSAGE = 2;
    private static final int STATE_CLOSE = 3;

    private Request mRequest;
    private OkHttpClient mClient;
    /**
     * Written from OkHttp's callback threads and read from callers, hence volatile.
     */
    private volatile WebSocket mWebsocket;
    private OnMqttMsgListener mListener = MQTTMessageEvent.getInstance();
    private boolean hasInit = false;
    private volatile boolean isConnect;
    private volatile boolean isConnecting;
    /**
     * 3000 ms sleep before each reconnect attempt.
     */
    private static final int RECONNECT_DELAY_MILLIS = 3*1000;
    private static final boolean IS_TEST = false;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that first calls
     * getInstance(). That thread must have a looper, and every posted callback runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * The single listener from initSDK. It is replaced on every initSDK call, even when already
     * initialized, and is told before the list.
     */
    private IMSDKListener mImsdkListener;

    private List<IMSDKListener> imsdkListenerList;

    /**
     * Overwrites the static default address with the configured one each time an instance is
     * built, including after release().
     */
    private IMManager() {
        WEB_SOCKET_URL = DatConfigManager.getInstance().getLcAddress();
        imsdkListenerList = new ArrayList<>();
    }

    /**
     * Double-checked locking on the volatile mInstance.
     */
    public static IMManager getInstance() {
        if (mInstance == null) {
            synchronized (IMManager.class) {
                if (mInstance == null) {
                    mInstance = new IMManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * The listener is stored before the hasInit check, so a repeat call swaps the primary listener
     * without rebuilding anything. With an empty address, hasInit stays false and connect() will
     * refuse. The bundle is not read.
     */
    public void initSDK(Bundle bundle,IMSDKListener listener){
        this.mImsdkListener = listener;
        if (hasInit){
            LOG.i(TAG,"已经初始化");
            return;
        }
        if (!TextUtils.isEmpty(WEB_SOCKET_URL)) {
            initWebSocket();
            hasInit = true;
            LOG.i(TAG,"初始化成功");
        } else {
            LOG.i(TAG,"初始化失败");
        }
    }

    /**
     * Only prepares the client and request and opens no connection. The client pings every 20 s
     * and times out reads, writes and connects after 10 s. Every IMHeader entry is copied onto the
     * request.
     */
    private void initWebSocket() {
        mClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                //设置写的超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                //设置连接超时时间
                .connectTimeout(10, TimeUnit.SECONDS)
                .pingInterval(20, TimeUnit.SECONDS).build();

        Request.Builder builder = new Request.Builder();
        builder.url(WEB_SOCKET_URL);
        Map<String,String> header = new IMHeader().getHeaders();
        LOG.i(TAG,"websocket head :"+header);
        LOG.i(TAG,"websocket url :"+WEB_SOCKET_URL);
        Set<Map.Entry<String,String>>entries = header.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            builder.header(entry.getKey(),entry.getValue());
        }

        mRequest = builder.build();
    }

    public boolean hasInit(){
        return hasInit;
    }

    public void connect() {
        // Nothing happens while the socket is live or still opening; connecting again would open a
        // second socket.
        if (isConnect() || isConnecting){
            LOG.i(TAG,"WebSocket 已经连接！");
            return;
        }
        if (hasInit()) {
            // mWebsocket is set only later, in onOpen; isConnecting blocks a second connect() until
            // the socket opens or fails.
            isConnecting = true;
            mClient.newWebSocket(mRequest, createListener());
            LOG.i(TAG,"开始连接");
        } else {
            LOG.i(TAG,"WebSocket 没有初始化！");
        }
    }



    /**
     * Sleeps on the calling thread, which from the listener is an OkHttp callback thread. If
     * interrupted, it logs and skips the connect.
     */
    public void reconnect() {

        try {
            Thread.sleep(RECONNECT_DELAY_MILLIS);
            connect();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only a live socket, but always drops every pending handler post, so queued messages
     * or state callbacks not yet run are lost.
     */
    public void disconnect() {
        if (isConnect()){
            // close(1001) sends the close frame for a graceful handshake.
            mWebsocket.close(1001, "客户端主动关闭连接");
        }
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean sendMessage(String message) {
        if (!isConnect()) {
            LOG.i(TAG,"没有连接");
            return false;
        }
        // Returns OkHttp's result, which is false when the message could not be queued, for
        // example while the socket is closing.
        return mWebsocket.send(message);
    }

    public boolean isConnect(){
        return mWebsocket!= null && isConnect;
    }

    /**
     * Nulling mInstance makes the next getInstance() build a fresh manager that rereads the
     * address. Any exception during teardown is only logged.
     */
    public void release(){
        try {
            disconnect();
            imsdkListenerList.clear();
            hasInit = false;
            if(null!=mInstance){
                mInstance =null;
            }
        }catch (Exception e){
            Log.e("WebSocketManager", "release : "+e.toString());
        }

    }

    /**
     * No duplicate check: a listener added twice is notified twice, and one unregister removes one
     * copy.
     */
    public void registerImsdkListener(IMSDKListener listener) {
        this.imsdkListenerList.add(listener);
    }

    public void unregisterImsdkListener(IMSDKListener listener) {
        this.imsdkListenerList.remove(listener);
    }

    /**
     * Iterates the list directly on the handler's thread, so listeners must not register or
     * unregister from inside these callbacks.
     */
    private void notifyListener(int state,String msg){
        for (IMSDKListener listener : imsdkListenerList) {
            if (state == STATE_CONNECT_SUCCESS){
                listener.onConnectSuccess();
            }else if (state == STATE_CONNECT_FAILED){
                listener.onConnectFailed();
            }else if (state == STATE_ON_MESSAGE){
                listener.onMessage(msg);
            }else{
                listener.onClose();
            }
        }
    }

    private void notifyListener(int state){
        notifyListener(state,"");
    }

    /**
     * A new listener object is created for each connect() call.
     */
    private WebSocketListener createListener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LOG.i(TAG,"WebSocket 打开:"+response.toString());
                mWebsocket = webSocket;
                isConnecting = false;
                // Only an HTTP 101 switch counts as connected. Otherwise the socket is still
                // stored but isConnect() stays false and a reconnect runs after the delay.
                isConnect = response.code() == 101;
                if (!isConnect){
                    reconnect();
                }else {
                    LOG.i(TAG,"WebSocket 连接成功");
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mImsdkListener != null) {
                                mImsdkListener.onConnectSuccess();
                            }
                            notifyListener(STATE_CONNECT_SUCCESS);
                        }
                    });

                }
            }

            @Override
            public void onMessage(WebSocket webSocket, final String msg) {
                super.onMessage(webSocket, msg);
                // Text is delivered in a fixed order on the handler thread: primary listener, then
                // the registered list, then the MQTT event tagged with this class's TAG.
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mImsdkListener != null) {
                            mImsdkListener.onMessage(msg);
                        }
                        notifyListener(STATE_ON_MESSAGE,msg);
                        if (null != mListener) {
                            mListener.onMessageArrived(TAG, msg);
                        }
                    }
                });

            }

            @Override
            public void onMessage(WebSocket webSocket, final ByteString bytes) {
                super.onMessage(webSocket, bytes);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mImsdkListener != null) {
                            mImsdkListener.onMessage(bytes.base64());
                        }
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                // The socket is cleared on closing, so sends stop before the close completes.
                // Messages already posted to the handler are still delivered.
                mWebsocket = null;
                isConnect = false;

            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                mWebsocket = null;
                isConnect = false;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mImsdkListener != null) {
                            mImsdkListener.onClose();
                        }
                        notifyListener(STATE_CLOSE);
                    }
                });

            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (response != null) {
                    LOG.i(TAG,"WebSocket 连接失败："+response.message());
                }
                isConnect = false;
                isConnecting = false;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mImsdkListener != null) {
                            mImsdkListener.onConnectFailed();
                        }
                        notifyListener(STATE_CONNECT_FAILED);
                    }
                });
                if (t != null){
                    LOG.i(TAG,"WebSocket 连接失败异常原因："+t.getMessage());
                    // Retries only when the error has a non-empty message other than "Socket
                    // closed", so closes that surface as a "Socket closed" failure do not loop
                    // into reconnects.
                    if (!StringUtils.isEmpty(t.getMessage()) && !t.getMessage().equals("Socket closed")) {
                        reconnect();
                    }
                }
            }
        };
    }

    /**
     * Posts to mHandler's looper, which is the one belonging to the thread that created this
     * manager, not necessarily the main thread. Null runnables are dropped.
     */
    private void runOnMain(Runnable runnable) {
        if (mHandler != null && runnable != null){
            mHandler.post(runnable);
        }
    }

}
