// Stand-in for the streaming service: its SaaS API (play, stoken refresh, stream-type switch, resolution
// switch, release of a cached cloud id, stop) and the cloud side of its sockets (access: message acks and
// the cloud game's replies; input: key and text frames; screen/ws-server: pass-through acks, image list,
// cloud files, record commands and audio). In process; answers are computed from what it was sent and holds.
package com.privilin.hmcp.websocket;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudServer {
    private static CloudServer sInstance = new CloudServer();

    public static CloudServer getInstance() {
        return sInstance;
    }

    /** A fresh service (tests start from one). */
    public static void reset() {
        sInstance = new CloudServer();
    }

    public static class Session {
        public final String cloudId;
        public final String appName;
        String stoken;
        public int streamType;
        public int resolution = 2;
        public boolean stopped;
        public final List<String> input = new ArrayList<>();
        public final List<String> screen = new ArrayList<>();
        public final List<String> access = new ArrayList<>();
        public int audioBytes;
        /** "refused <channel>" for each socket refused for a stale stoken and "refresh" for each new stoken, in order. */
        public final List<String> connectLog = new ArrayList<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        final List<Peer> peers = new ArrayList<>();

        Session(String cloudId, String appName) {
            this.cloudId = cloudId;
            this.appName = appName;
        }
    }

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final HashMap<String, String> config = new HashMap<>();
    private long nextCloudId = 1000;
    private int stokenSeq;
    private int maxSessions = Integer.MAX_VALUE;
    /** The code the cloud game answers a pull-pay with; null: it does not answer. Unpaid by default. */
    private String pullPayCode = "-1";
    private boolean answerImageList = true;

    private CloudServer() {
        config.put("supportPullUpWXPayForVirtualGamePad", "1");
        config.put("h264SeiDataReportEnable", "true");
        config.put("h264SeiDataReportInterval", "1");
        config.put("rtc_surface_renderer_screen_shot_enable", "1");
        config.put("pauseCaptureEnable", "1");
        config.put("streamingMonitorEnable", "1");
        config.put("reportFrameDelayInterval", "1000");
        config.put("transferOpen", "1");
        config.put("tvRtcBlackList", "");
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public void setMaxSessions(int max) {
        maxSessions = max;
    }

    public void setPullPayCode(String code) {
        pullPayCode = code;
    }

    public void setAnswerImageList(boolean answer) {
        answerImageList = answer;
    }

    public Session getSession(String cloudId) {
        return sessions.get(cloudId);
    }

    // ---------------- SaaS API ----------------

    public synchronized String handle(String api, String body) {
        try {
            JSONObject req = new JSONObject(body);
            switch (api) {
                case "init":
                    return req.optString("bid").isEmpty() ? error(40001, "bid is empty") : ok().put("resolutions", resolutions()).toString();
                case "play":
                    return play(req);
                case "refreshStoken":
                    return refresh(req);
                case "switchStreamType":
                    return switchStreamType(req);
                case "switchResolution":
                    return switchResolution(req);
                case "releaseCid":
                    return releaseCid(req);
                case "contronPlay":
                    return contronPlay(req);
                case "stop":
                    return stop(req);
                default:
                    return error(404, "unknown api " + api);
            }
        } catch (JSONException e) {
            return error(400, "bad request: " + e.getMessage());
        }
    }

    private String play(JSONObject req) throws JSONException {
        String bid = req.optString("bid");
        String appName = req.optString("appName");
        if (bid.isEmpty() || appName.isEmpty()) {
            return error(40002, "bid or appName is empty");
        }
        Session cached = sessions.get(req.optString("cid"));
        if (cached != null && !cached.stopped && cached.appName.equals(appName)) {
            cached.streamType = req.optInt("streamType", 1);
            return address(cached).toString();
        }
        if (liveSessions() >= maxSessions) {
            return ok().put("queue", liveSessions() - maxSessions + 1).toString();
        }
        Session session = new Session(String.valueOf(nextCloudId++), appName);
        session.streamType = req.optInt("streamType", 1);
        sessions.put(session.cloudId, session);
        return address(session).toString();
    }

    private String refresh(JSONObject req) throws JSONException {
        Session session = live(req.optString("cloudId"));
        if (session != null) {
            session.connectLog.add("refresh");
        }
        return session == null ? error(40004, "cloud service is stopped") : address(session).toString();
    }

    private String switchStreamType(JSONObject req) throws JSONException {
        Session session = live(req.optString("cloudId"));
        if (session == null) {
            return error(40004, "cloud service is stopped");
        }
        session.streamType = req.optInt("streamType");
        JSONObject address = address(session);
        return ok().put("apkType", "3").put("addressInfo", address).toString();
    }

    private String switchResolution(JSONObject req) throws JSONException {
        Session session = live(req.optString("cloudId"));
        if (session == null) {
            return error(40004, "cloud service is stopped");
        }
        session.resolution = req.optInt("resolutionId", session.resolution);
        return address(session).toString();
    }

    private String releaseCid(JSONObject req) throws JSONException {
        Session session = live(req.optString("cloudId"));
        boolean released = session != null && session.appName.equals(req.optString("appName"));
        if (released) {
            stopSession(session);
        }
        return ok().put("released", released).toString();
    }

    private String contronPlay(JSONObject req) throws JSONException {
        Session session = live(req.optString("cid"));
        if (session == null || !req.optString("pinCode").equals(pinCode(session))) {
            return error(40005, "cid or pin code is wrong");
        }
        return address(session).toString();
    }

    private String stop(JSONObject req) throws JSONException {
        Session session = live(req.optString("cloudId"));
        if (session != null) {
            stopSession(session);
        }
        return ok().toString();
    }

    /** The pin another device must give to control this session. */
    public String pinCode(Session session) {
        return String.valueOf(Math.abs(session.cloudId.hashCode()) % 10000);
    }

    private void stopSession(Session session) {
        session.stopped = true;
        for (Peer peer : new ArrayList<>(session.peers)) {
            peer.connection.closeByServer(1000, "cloud service stopped");
        }
        session.peers.clear();
    }

    private int liveSessions() {
        int n = 0;
        for (Session s : sessions.values()) {
            n += s.stopped ? 0 : 1;
        }
        return n;
    }

    private Session live(String cloudId) {
        Session session = sessions.get(cloudId);
        return session == null || session.stopped ? null : session;
    }

    private JSONObject address(Session session) throws JSONException {
        session.stoken = "st" + (++stokenSeq);
        String query = "?cid=" + session.cloudId + "&stoken=" + session.stoken;
        JSONObject json = ok();
        json.put("cloudId", session.cloudId);
        json.put("accessUrl", "hmcp://cloud/access" + query);
        json.put("inputUrl", "hmcp://cloud/input" + query);
        json.put("screenUrl", "hmcp://cloud/screen" + query);
        json.put("streamUrl", (session.streamType == 0 ? "rtmp" : "webrtc") + "://cloud/stream" + query + "&resolution=" + session.resolution);
        json.put("resolution", session.resolution);
        json.put("frameRate", 30);
        json.put("config", new JSONObject(config));
        json.put("resolutions", resolutions());
        return json;
    }

    private JSONArray resolutions() throws JSONException {
        JSONArray array = new JSONArray();
        String[] names = {"", "标清", "高清", "超清"};
        for (int i = 1; i <= 3; i++) {
            array.put(new JSONObject().put("id", String.valueOf(i)).put("name", names[i]).put("peakBitRate", String.valueOf(i * 2000)));
        }
        return array;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    private static String error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    // ---------------- sockets ----------------

    /** Accepts a socket whose url names a live session and its current stoken; null refuses it. */
    synchronized Peer accept(String url, WebSocketConnection connection) {
        Uri uri = Uri.parse(url);
        Session session = live(uri.getQueryParameter("cid"));
        if (session == null || !String.valueOf(uri.getQueryParameter("stoken")).equals(session.stoken)) {
            if (session != null) {
                session.connectLog.add("refused " + uri.getLastPathSegment());
            }
            return null;
        }
        Peer peer = new Peer(session, uri.getLastPathSegment(), connection);
        session.peers.add(peer);
        return peer;
    }

    /** The stoken expires and the service closes the session's socket of that channel (input, screen). */
    public synchronized void expireStoken(String cloudId, String channel) {
        Session session = live(cloudId);
        if (session == null) {
            return;
        }
        session.stoken = "expired";
        for (Iterator<Peer> it = session.peers.iterator(); it.hasNext(); ) {
            Peer peer = it.next();
            if (channel.equals(peer.channel)) {
                it.remove();
                peer.connection.closeByServer(4001, "stoken expired");
            }
        }
    }

    /** The cloud game sends a message to the app (ack 0) on the access socket. */
    public void sendMessageToApp(String cloudId, int type, String mid, String payload) {
        push(cloudId, "access", message(mid, type, 0, null, payload));
    }

    /** The cloud game writes to the ws-server socket (record commands, clipboard, intents). */
    public void sendToScreen(String cloudId, String text) {
        push(cloudId, "screen", text);
    }

    private synchronized void push(String cloudId, String channel, String text) {
        Session session = live(cloudId);
        if (session == null) {
            return;
        }
        for (Peer peer : session.peers) {
            if (channel.equals(peer.channel)) {
                peer.connection.deliver(text);
            }
        }
    }

    private static String message(String mid, int type, int ack, String code, String payload) {
        try {
            JSONObject json = new JSONObject().put("mid", mid).put("type", type).put("ack", ack).put("payload", payload);
            if (code != null) {
                json.put("code", code);
            }
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public class Peer {
        final Session session;
        final String channel;
        final WebSocketConnection connection;

        Peer(Session session, String channel, WebSocketConnection connection) {
            this.session = session;
            this.channel = channel;
            this.connection = connection;
        }

        void onText(String text) {
            synchronized (CloudServer.this) {
                switch (channel) {
                    case "access":
                        session.access.add(text);
                        onAccess(text);
                        break;
                    case "input":
                        session.input.add(text);
                        break;
                    case "screen":
                        session.screen.add(text);
                        onScreen(text);
                        break;
                    default:
                        break;
                }
            }
        }

        void onBinary(byte[] data) {
            synchronized (CloudServer.this) {
                if ("screen".equals(channel)) {
                    session.audioBytes += data.length;
                }
            }
        }

        void onClosed() {
            synchronized (CloudServer.this) {
                session.peers.remove(this);
            }
        }

        private void onAccess(String text) {
            try {
                JSONObject msg = new JSONObject(text);
                String mid = msg.optString("mid");
                int type = msg.optInt("type");
                String payload = msg.optString("payload");
                connection.deliver(message(mid, type, 1, "200", payload));
                JSONObject body = new JSONObject(payload);
                if ("pullUpPay".equals(body.optString("type")) && pullPayCode != null) {
                    String result = new JSONObject().put("code", pullPayCode).put("msg", "200".equals(pullPayCode) ? "ok" : "not paid").toString();
                    connection.deliver(message(mid, type, 0, null, new JSONObject().put("type", "pullUpPay").put("data", result).toString()));
                }
            } catch (JSONException e) {
                // not a JSON payload: only acked
            }
        }

        private void onScreen(String text) {
            if (!text.startsWith("{")) {
                return;
            }
            try {
                JSONObject msg = new JSONObject(text);
                String type = msg.optString("type");
                JSONObject reply = new JSONObject().put("type", type);
                if ("image_list".equals(type)) {
                    if (!answerImageList) {
                        return;
                    }
                    JSONArray images = new JSONArray();
                    List<String> names = new ArrayList<>(session.files.keySet());
                    int offset = msg.optInt("offset");
                    for (int i = offset; i < names.size() && images.length() < msg.optInt("limit"); i++) {
                        images.put(names.get(i));
                    }
                    reply.put("code", 0).put("data", images);
                } else if ("upload".equals(type)) {
                    session.files.put(msg.optString("name"), Base64.decode(msg.optString("content"), Base64.NO_WRAP));
                    reply.put("name", msg.optString("name")).put("code", 0);
                } else if ("download".equals(type)) {
                    byte[] content = session.files.get(msg.optString("name"));
                    reply.put("name", msg.optString("name"));
                    if (content == null) {
                        reply.put("code", 404).put("message", "file not found");
                    } else {
                        reply.put("code", 0).put("content", Base64.encodeToString(content, Base64.NO_WRAP));
                    }
                } else {
                    reply.put("mid", msg.optString("mid")).put("code", 1000);
                }
                connection.deliver(reply.toString());
            } catch (JSONException e) {
                connection.deliver("{\"code\":400,\"message\":\"bad message\"}");
            }
        }
    }
}
