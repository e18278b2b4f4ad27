/*
 * Plays whole sessions through HmcpVideoView inside a Robolectric Activity. One Window object
 * takes both UI and player callbacks and records statuses and events into lists that the tests
 * assert on. setUp resets CloudServer, takes its fresh instance and initialises HmcpManager with
 * an access key and channel. Time moves only when idle advances the main looper, so each step in a
 * test is followed by an idle long enough for its answer. startGame plays the standard bundle and
 * waits three seconds for onSuccess, and session looks up the server's record for the current
 * cloud id so tests can read what reached it.
 */
package com.privilin.hmcp.rtc.widgets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.RtcSeiData;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.KeyType;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.Source;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.privilin.hmcp.rtmp.widgets.RtmpVideoView;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;
import com.privilin.hmcp.websocket.CloudServer;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.privilin.hmcp.widgets.inner.AbsIjkVideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The streaming SDK's jobs, driven as the player window drives them: HmcpVideoView with the window as its
 * listeners, against the streaming-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGameJobsTest {
    private Activity activity;
    private HmcpVideoView view;
    private CloudServer server;
    /**
     * Ordered log of listener calls as short strings; many tests compare its whole toString, so
     * any added entry changes those checks.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();
    private final List<String> statusData = new ArrayList<>();
    private int successes;
    /**
     * When true, status 1 makes the window call play(); one test turns it off so that play(Bundle)
     * stops at status 1.
     */
    private boolean playOnReady = true;

    /**
     * One object serving as both UI and player listener; it turns callbacks into entries in
     * statuses, statusData and events.
     */
    private class Window implements HmcpUIListener, HmcpPlayerListener {
        @Override
        public void HmcpPlayerStatus(String data) {
            try {
                JSONObject json = new JSONObject(data);
                statuses.add(json.getInt("status"));
                statusData.add(json.getString("data"));
                // Only status 1 calls play(); every other status is recorded and nothing more.
                if (json.getInt("status") == 1 && playOnReady) {
                    view.play();
                }
            } catch (Exception e) {
                // A status string that is not JSON with an int status and a string data field
                // fails the test at once.
                throw new AssertionError(e);
            }
        }

        @Override
        public void CloudServiceState(int state) {
        }

        @Override
        public void HmcpPlayerStatusCallback(String data) {
            events.add("statusCallback " + data);
        }

        @Override
        public void onError(ErrorType errorType, String errorInfo) {
        }

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onExitQueue() {
        }

        @Override
        public void onMessage(Message message) {
            events.add("message " + message.mid + " " + message.payload);
        }

        @Override
        public void onSceneChanged(String sceneMessage) {
        }

        @Override
        public void onNetworkChanged(NetWorkState state) {
        }

        @Override
        public void onPlayStatus(int status, long value, String data) {
        }

        @Override
        public void onPlayerError(String errorCode, String errorMsg) {
        }

        @Override
        public void onInputMessage(String msg) {
        }

        @Override
        public void onInputDevice(int device, int operationType) {
            events.add("inputDevice " + device + " " + operationType);
        }

        @Override
        public void onPermissionNotGranted(String permission) {
            events.add("permission " + permission);
        }
    }

    /**
     * Logs each cloud-file callback as operation plus file name or message, in the order they
     * arrive.
     */
    private final CloudOperationListener fileListener = new CloudOperationListener() {
        @Override
        public void onStop(CloudOperation operation, String reason) {
            events.add("stop " + operation + " " + reason);
        }

        @Override
        public void onSuccess(CloudOperation operation, CloudFile file) {
            events.add("success " + operation + " " + file.getName());
        }

        @Override
        public void onError(CloudOperation operation, String message) {
            events.add("error " + operation + " " + message);
        }

        @Override
        public void onFinish(CloudOperation operation) {
            events.add("finish " + operation);
        }

        @Override
        public void onCancel(CloudOperation operation) {
            events.add("cancel " + operation);
        }
    };

    private final OnCloudImageListListener imageListener = new OnCloudImageListListener() {
        @Override
        public void onSuccess(String imageList) {
            events.add("images " + imageList);
        }

        @Override
        public void onError(String message) {
            events.add("images error " + message);
        }
    };

    private final OnSwitchStreamTypeListener switchListener = new OnSwitchStreamTypeListener() {
        @Override
        public void onSuccess() {
            events.add("switched");
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            events.add("switch failed " + errorCode);
        }
    };

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; delays posted on the
     * main looper pass only through here, not through wall time.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() {
        // Reset comes before getInstance so each test works against a fresh server instance.
        CloudServer.reset();
        server = CloudServer.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new HmcpVideoView(activity);
        activity.setContentView(view);
        Window window = new Window();
        view.setUIListener(window);
        view.setHmcpPlayerListener(window);
        Bundle init = new Bundle();
        init.putString(HmcpManager.ACCESS_KEY_ID, "bid-1");
        init.putString(HmcpManager.CHANNEL_ID, "ch");
        HmcpManager.getInstance().init(init, activity, new OnInitCallBackListener() {
            @Override
            public void success() {
            }

            @Override
            public void fail(String msg) {
                throw new AssertionError(msg);
            }
        });
        // A short idle lets the work init posts, and its success or fail callback, run before the
        // test body starts.
        idle(10);
    }

    @After
    public void tearDown() {
        // release and onDestroy, then an idle so their posted work runs before the next setUp
        // resets the server.
        view.release();
        view.onDestroy();
        idle(10);
    }

    private Bundle playBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        bundle.putString("appName", "com.game.demo");
        bundle.putString("appChannel", "tv");
        bundle.putString("cToken", "ctoken");
        bundle.putString("cid", "0");
        bundle.putInt("streamType", 1);
        return bundle;
    }

    /**
     * Fails any test whose start did not reach onSuccess exactly once within three seconds of
     * looper time, then returns the inner view.
     */
    private AbsIjkVideoView startGame() {
        view.play(playBundle());
        idle(3000);
        assertEquals(1, successes);
        return inner();
    }

    /** The inner view HmcpVideoView holds for the current stream type. */
    private AbsIjkVideoView inner() {
        return (AbsIjkVideoView) view.getChildAt(0);
    }

    private CloudServer.Session session() {
        return server.getSession(HmcpManager.getInstance().getCloudId());
    }

    // play(Bundle) -> status 1 -> play() -> the game starts; the server's config is taken in
    @Test
    public void playBundleLeadsToPlayAndTheGameStarts() {
        server.getConfig().put("supportPullUpWXPayForVirtualGamePad", "0");
        view.play(playBundle());
        // The first status is already recorded when play(Bundle) returns: status 1 with empty
        // data.
        assertEquals(Integer.valueOf(1), statuses.get(0));
        assertEquals("", statusData.get(0));
        idle(3000);
        assertEquals(1, successes);
        assertEquals("com.game.demo", session().appName);
        // The config value put on the server before play is the one ConfigureManager reports once
        // the game runs.
        assertEquals("0", com.privilin.hmcp.business.ConfigureManager.getInstance().getSupportPullUpWXPayForVirtualGamePad());
        assertNotNull(inner().getTransferDelegate());
    }

    @Test
    public void playWithoutABundleLeavesTheNextPlayToStartTheGame() {
        // play(null) starts nothing by itself; startGame's play(Bundle) still reaches exactly one
        // onSuccess.
        view.play(null);
        startGame();
    }

    @Test
    public void fullServiceQueuesUntilASlotIsFree() throws Exception {
        // A session for another app is created straight through handle, and only then is the limit
        // set to one, so the view's play finds the service full.
        String other = new JSONObject(server.handle("play", "{\"bid\":\"b\",\"appName\":\"other\"}")).getString("cloudId");
        server.setMaxSessions(1);
        view.play(playBundle());
        idle(100);
        // With the service full the last status is 7; after entryQueue there is no success in four
        // seconds, and stopping the other session frees the slot within five more.
        assertEquals(Integer.valueOf(7), statuses.get(statuses.size() - 1));
        view.entryQueue();
        idle(4000);
        assertEquals(0, successes);
        server.handle("stop", "{\"cloudId\":\"" + other + "\"}");
        idle(5000);
        assertEquals(1, successes);
    }

    @Test
    public void serviceErrorIsReportedWithItsCode() throws Exception {
        Bundle bundle = playBundle();
        // An empty game bid makes the service refuse the play; the refusal arrives as status 29
        // with 40002 in both code fields.
        bundle.putString(HmcpManager.GAME_BID, "");
        view.play(bundle);
        idle(100);
        assertEquals(Integer.valueOf(29), statuses.get(statuses.size() - 1));
        JSONObject data = new JSONObject(statusData.get(statusData.size() - 1));
        assertEquals("40002", data.getString("errorCodeWithoutCid"));
        assertEquals("40002", data.getString("errorCode"));
    }

    @Test
    public void withoutUiListenerStatusGoesToPlayerListener() {
        view.setUIListener(null);
        playOnReady = false;
        view.play(playBundle());
        // With no UI listener the status arrives at HmcpPlayerStatusCallback as the raw JSON
        // string.
        assertTrue(events.contains("statusCallback {\"status\":1,\"data\":\"\"}"));
    }

    @Test
    public void playerClosedBeforeThePlayAnswerStopsTheSessionItCreated() {
        view.play(playBundle());
        // Closing before the play answer is handled gives no onSuccess, and the session the server
        // created, under id 1000, ends up stopped.
        view.release();
        view.onDestroy();
        idle(3000);
        assertEquals(0, successes);
        assertTrue(server.getSession("1000").stopped);
    }

    @Test
    public void payMessageIsAckedAndVirtualPadPullPayWaitsForThePeer() {
        AbsIjkVideoView inner = startGame();
        List<String> results = new ArrayList<>();
        // sendMessage returns true when the message is accepted; the callback later receives the
        // server's verdict.
        assertTrue(view.sendMessage("{\"type\":\"paySuccess\"}", MessageType.PAY_TYPE, (ok, mid) -> results.add("pay " + ok)));
        idle(100);
        assertEquals("pay true", results.get(0));

        String pullPay = "{\"type\":\"pullUpPay\",\"data\":\"{}\"}";
        // Before any pull-pay code is set on the server, the pad's pullUpPay is answered false.
        inner.sendMessage(pullPay, MessageType.TYPE_VIRTUAL_GAME_PAD, (ok, mid) -> results.add("unpaid " + ok));
        idle(100);
        assertEquals("unpaid false", results.get(1));

        server.setPullPayCode("200");
        inner.sendMessage(pullPay, MessageType.TYPE_VIRTUAL_GAME_PAD, (ok, mid) -> results.add("paid " + ok));
        idle(100);
        assertEquals("paid true", results.get(2));

        // With the code set to null the server stays silent: no result after 5.1 s of looper time,
        // a false result by 6.2 s, so the timeout falls between the two.
        server.setPullPayCode(null);
        inner.sendMessage(pullPay, MessageType.TYPE_VIRTUAL_GAME_PAD, (ok, mid) -> results.add("silent " + ok));
        idle(5000);
        assertEquals(3, results.size());
        idle(1100);
        assertEquals("silent false", results.get(3));
    }

    @Test
    public void payMessageCarriesTheUserIdThatWasSet() throws Exception {
        UserInfo user = new UserInfo();
        user.userId = "u-58213";
        view.setUserInfo(user);
        startGame();
        view.sendMessage("{\"type\":\"paySuccess\"}", MessageType.PAY_TYPE, null);
        idle(100);
        // The first access message the session received carries the uid set before the game
        // started.
        assertEquals("u-58213", new JSONObject(session().access.get(0)).getString("uid"));
    }

    @Test
    public void virtualPadMessageRefusedWhenConfigOffAndAnyMessageFailsWithoutSocket() {
        List<String> results = new ArrayList<>();
        // Before any play there is no socket, so sendMessage returns false and calls back false at
        // once.
        assertFalse(view.sendMessage("{}", MessageType.PAY_TYPE, (ok, mid) -> results.add("early " + ok)));
        server.getConfig().put("supportPullUpWXPayForVirtualGamePad", "0");
        AbsIjkVideoView inner = startGame();
        // With the config at "0" a virtual-pad message is accepted (true) but answered false, and
        // nothing reaches the session's access list.
        assertTrue(inner.sendMessage("{\"type\":\"pullUpPay\"}", MessageType.TYPE_VIRTUAL_GAME_PAD, (ok, mid) -> results.add("pad " + ok)));
        idle(100);
        assertEquals("[early false, pad false]", results.toString());
        assertEquals(0, session().access.size());
    }

    @Test
    public void cloudMessageReachesTheAppAndSwitchesToVirtualPad() {
        startGame();
        server.sendMessageToApp(HmcpManager.getInstance().getCloudId(), 1, "m1", "{\"status\":200}");
        idle(100);
        assertTrue(events.contains("message m1 {\"status\":200}"));
        // A type 1 cloud message with status 200 reaches onMessage and also reports input device 4
        // with operation 3.
        assertTrue(events.contains("inputDevice 4 3"));
    }

    @Test
    public void inputTextRules() throws Exception {
        AbsIjkVideoView inner = startGame();
        // Worked trace: empty text and 257 characters are refused, "hello" is sent, and "again"
        // inside the same second is refused. After 1001 ms of wall time 256 characters pass, so
        // the session holds two inputs. The one-second gap is measured in wall time, hence
        // Thread.sleep and not idle.
        assertFalse(inner.inputText(""));
        assertFalse(inner.inputText(new String(new char[257]).replace('\0', 'a')));
        assertTrue(inner.inputText("hello"));
        assertFalse(inner.inputText("again"));
        Thread.sleep(1001);
        assertTrue(inner.inputText(new String(new char[256]).replace('\0', 'b')));
        assertEquals("inputText:hello", session().input.get(0));
        assertEquals(2, session().input.size());
    }

    @Test
    public void backKeyIsSentAsDownAndUp() {
        startGame();
        view.sendKeyEvent(KeyType.KEY_BACK);
        // KEY_BACK goes out as a keyDown and a keyUp with the same code, in that order.
        assertEquals("[keyDown:158, keyUp:158]", session().input.toString());
    }

    @Test
    public void wsMessagesAreAnsweredOrFailWithoutTheWsServer() throws Exception {
        List<String> results = new ArrayList<>();
        OnSendWsMessageListener listener = new OnSendWsMessageListener() {
            @Override
            public void sendWsMessageSuccess(String mid) {
                results.add("ok");
            }

            @Override
            public void sendWsMessageFail(String message) {
                results.add("fail " + message);
            }
        };
        view.play(playBundle());
        // Right after play(Bundle) the screen socket is not up, so sendWsMessage returns false and
        // calls the fail listener with a JSON message.
        assertFalse(inner().sendWsMessage("x", WsMessageType.INTENT_TYPE, listener));
        assertEquals("fail {\"message\":\"wsServer is not connect, please retry\"}", results.get(0));
        idle(3000);
        AbsIjkVideoView inner = inner();
        assertTrue(inner.sendWsMessage("{\"action\":\"android.intent.action.VIEW\"}", WsMessageType.INTENT_TYPE, listener));
        idle(100);
        Thread.sleep(2);
        assertTrue(inner.sendWsMessage("{\"longitude\":116.4,\"latitude\":39.9}", WsMessageType.GPS_TYPE, listener));
        idle(100);
        Thread.sleep(2);
        assertTrue(inner.sendWsMessage("{\"data\":[{\"itemType\":\"text\",\"itemData\":\"hi\"}]}", WsMessageType.CLIPBOARD_TYPE, listener));
        idle(100);
        // One early fail plus one ok for each of the three messages makes four results.
        assertEquals(4, results.size());
        assertEquals("ok", results.get(3));
        String screen = session().screen.toString();
        assertTrue(screen.contains("\"type\":\"gps\"") && screen.contains("116.4") && screen.contains("\"itemData\":\"hi\""));
    }

    @Test
    public void wsServerMessageOfAnotherTypeIsIgnored() {
        startGame();
        // A gps message pushed to the screen socket is not taken as the image-list answer; the
        // request still gets its own empty list and nothing else is logged.
        server.sendToScreen(HmcpManager.getInstance().getCloudId(), "{\"type\":\"gps\",\"mid\":\"m1\",\"data\":\"x\"}");
        inner().requestRemoteImageList(5, 0, imageListener);
        idle(100);
        assertEquals("[images []]", events.toString());
    }

    @Test
    public void cloudFilesUploadDownloadAndCancel() throws Exception {
        AbsIjkVideoView inner = startGame();
        inner.setCloudOperationListener(fileListener);
        File dir = new File(activity.getCacheDir(), "saves");
        dir.mkdirs();
        Files.write(new File(dir, "save.dat").toPath(), "level=3".getBytes());
        inner.upload(new CloudFile(dir.getPath(), "save.dat"));
        idle(100);
        // Each file operation reports success with the file name, then finish.
        assertEquals("[success UPLOAD save.dat, finish UPLOAD]", events.toString());
        events.clear();

        File target = new File(activity.getCacheDir(), "restore");
        inner.download(new CloudFile(target.getPath(), "save.dat"));
        idle(100);
        assertEquals("[success DOWNLOAD save.dat, finish DOWNLOAD]", events.toString());
        assertEquals("level=3", new String(Files.readAllBytes(new File(target, "save.dat").toPath())));
        events.clear();

        // A name the session does not hold fails with a JSON message containing "file not found".
        inner.download(new CloudFile(target.getPath(), "missing.dat"));
        idle(100);
        assertTrue(events.get(0).startsWith("error DOWNLOAD {\"message\":"));
        assertTrue(events.get(0).contains("file not found"));
        events.clear();

        // cancelDownload reports cancel before returning, with no idle needed.
        inner.cancelDownload();
        assertEquals("[cancel DOWNLOAD]", events.toString());
    }

    @Test
    public void uploadWithExpiredTokenIsParkedAndResumedOrStopsAfter30s() throws Exception {
        AbsIjkVideoView inner = startGame();
        inner.setCloudOperationListener(fileListener);
        File dir = activity.getCacheDir();
        Files.write(new File(dir, "a.dat").toPath(), new byte[]{1});
        Field stamp = AbsIjkVideoView.class.getDeclaredField("webSocketUrlTimeStamp");
        stamp.setAccessible(true);
        // Moves webSocketUrlTimeStamp 11 minutes into the past so the next upload finds its token
        // expired.
        stamp.setLong(inner, System.currentTimeMillis() - 11 * 60 * 1000L);
        inner.upload(new CloudFile(dir.getPath(), "a.dat"));
        // The expired upload is held, not run or failed: nothing is logged until the looper runs,
        // and then it succeeds.
        assertTrue(events.isEmpty());
        idle(100);
        assertEquals("[success UPLOAD a.dat, finish UPLOAD]", events.toString());
        events.clear();

        stamp.setLong(inner, System.currentTimeMillis() - 11 * 60 * 1000L);
        // With the session stopped, the held upload stays silent through 29 s and status 42 is
        // reported; by 30.1 s it stops with a timeout message.
        server.handle("stop", "{\"cloudId\":\"" + HmcpManager.getInstance().getCloudId() + "\"}");
        inner.upload(new CloudFile(dir.getPath(), "a.dat"));
        idle(29000);
        assertTrue(events.isEmpty());
        assertEquals(Integer.valueOf(42), statuses.get(statuses.size() - 1));
        idle(1100);
        assertEquals("[stop UPLOAD {\"message\":\"upload task is time out\"}]", events.toString());
    }

    @Test
    public void secondUploadWhileRunningStopsWithItsReason() throws Exception {
        AbsIjkVideoView inner = startGame();
        inner.setCloudOperationListener(fileListener);
        File dir = activity.getCacheDir();
        Files.write(new File(dir, "b.dat").toPath(), new byte[]{2});
        inner.upload(new CloudFile(dir.getPath(), "b.dat"));
        // A second upload while the first is running is refused at once with "Task already
        // running", and the first still succeeds afterwards.
        inner.upload(new CloudFile(dir.getPath(), "b.dat"));
        assertEquals("[stop UPLOAD {\"message\":\"Task already running\"}]", events.toString());
        idle(100);
        assertEquals("success UPLOAD b.dat", events.get(1));
    }

    @Test
    public void lostWsServerIsRetriedUpToTheLimitThenTheStokenIsRefreshed() {
        startGame();
        String cid = HmcpManager.getInstance().getCloudId();
        // The server refuses the screen socket exactly WS_RETRY_MAX_TIMES times before the first
        // "refresh" entry in its connect log; afterwards the socket works again, as the image-list
        // answer shows.
        server.expireStoken(cid, "screen");
        idle(2000);
        List<String> log = session().connectLog;
        int screenRefused = java.util.Collections.frequency(log.subList(0, log.indexOf("refresh")), "refused screen");
        assertEquals(com.privilin.hmcp.Constants.WS_RETRY_MAX_TIMES, screenRefused);
        inner().requestRemoteImageList(5, 0, imageListener);
        idle(100);
        assertEquals("[images []]", events.toString());
    }

    @Test
    public void pendingPullPayIsDroppedOnRelease() {
        AbsIjkVideoView inner = startGame();
        server.setPullPayCode(null);
        List<Boolean> results = new ArrayList<>();
        inner.sendMessage("{\"type\":\"pullUpPay\"}", MessageType.TYPE_VIRTUAL_GAME_PAD, (ok, mid) -> results.add(ok));
        idle(100);
        view.release();
        // After release the pending pull-pay callback never fires, even 7 s later, beyond the 5.1
        // to 6.2 s a silent answer otherwise takes.
        idle(7000);
        assertTrue(results.isEmpty());
    }

    @Test
    public void remoteImageListAnswersOrTimesOut() {
        view.play(playBundle());
        // Before the screen socket is active the request returns false and fails at once; the
        // three-second idle adds no second error.
        assertFalse(inner().requestRemoteImageList(10, 0, imageListener));
        assertEquals("[images error request image list screen web-socket is not active]", events.toString());
        idle(3000);
        assertEquals("[images error request image list screen web-socket is not active]", events.toString());
        session().files.put("shot1.png", new byte[1]);
        session().files.put("shot2.png", new byte[1]);
        events.clear();
        // With two files held, the arguments 10 and 1 return only shot2.png.
        assertTrue(inner().requestRemoteImageList(10, 1, imageListener));
        idle(100);
        assertEquals("[images [\"shot2.png\"]]", events.toString());
        server.setAnswerImageList(false);
        events.clear();
        inner().requestRemoteImageList(10, 0, imageListener);
        // With answers turned off the request times out between 2.9 and 3.1 s of looper time.
        idle(2900);
        assertTrue(events.isEmpty());
        idle(200);
        assertEquals("[images error request image list time out]", events.toString());
    }

    @Test
    public void cloudMicrophoneCommands() {
        Bundle bundle = playBundle();
        bundle.putSerializable("audio_record_source", Source.APP);
        view.play(bundle);
        idle(3000);
        AbsIjkVideoView inner = inner();
        List<String> app = new ArrayList<>();
        inner.setAudioRecordCallback(new AudioRecordSourceCallback() {
            @Override
            public void startRecord(int sampleRate, int channel) {
                app.add("start " + sampleRate);
            }

            @Override
            public void stopRecord() {
                app.add("stop");
            }
        });
        String cid = HmcpManager.getInstance().getCloudId();
        // Two commands in one string, cmd 0 then cmd 1 with "16000,1"; without RECORD_AUDIO
        // granted the window hears onPermissionNotGranted and recording is not started.
        String start = "{\"cmd\":0}{\"cmd\":1,\"parm\":\"16000,1\"}";
        server.sendToScreen(cid, start);
        idle(100);
        assertTrue(events.contains("permission " + Manifest.permission.RECORD_AUDIO));
        assertTrue(app.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server.sendToScreen(cid, start);
        idle(100);
        assertEquals("[start 16000]", app.toString());
        inner.sendAudioData(new byte[320]);
        // While recording, audio data reaches the session: all 320 bytes.
        assertEquals(320, session().audioBytes);

        server.sendToScreen(cid, "{\"cmd\":2}");
        idle(100);
        assertEquals("[start 16000, stop]", app.toString());
        inner.sendAudioData(new byte[320]);
        // After cmd 2 the app stops recording and later audio is not counted, so the total stays
        // at 320.
        assertEquals(320, session().audioBytes);

        server.sendToScreen(cid, "{\"cmd\":3,\"msg\":\"device busy\"}{\"cmd\":1}");
        idle(100);
        // cmd 3 with a message, then a cmd 1 without parameters, start nothing new.
        assertEquals(2, app.size());
    }

    @Test
    public void permissionRequestIsRefusedOnTv() {
        AbsIjkVideoView inner = startGame();
        List<Boolean> results = new ArrayList<>();
        // request for CAMERA returns false and also calls back false.
        assertFalse(inner.request(Manifest.permission.CAMERA, results::add));
        assertEquals("[false]", results.toString());
    }

    @Test
    public void switchStreamTypeKeepsTheCloudInstance() {
        startGame();
        String cid = HmcpManager.getInstance().getCloudId();
        int statusCount = statuses.size();
        // The switch keeps the cloud id, reports no new status, puts an RtmpVideoView in as the
        // inner view, and keys go out through the new view.
        view.switchStreamType(StreamType.RTMP, switchListener);
        idle(3000);
        assertEquals("[switched]", events.toString());
        assertTrue(inner() instanceof RtmpVideoView);
        assertEquals(StreamType.RTMP, HmcpManager.getInstance().getStreamType());
        assertEquals(cid, HmcpManager.getInstance().getCloudId());
        assertEquals(statusCount, statuses.size());
        assertTrue(view.getClockDiffVideoLatencyInfo() instanceof RtmpVideoDelayInfo);
        // After the switch the latency info comes from the RTMP side, with 30 decoded frames.
        assertEquals(30, ((RtmpVideoDelayInfo) view.getClockDiffVideoLatencyInfo()).getDecodeFrames());
        view.sendKeyEvent(KeyType.KEY_BACK);
        assertTrue(session().input.contains("keyDown:158"));
    }

    @Test
    public void playerClosedBeforeTheSwitchAnswerStopsTheSession() {
        startGame();
        CloudServer.Session session = session();
        view.switchStreamType(StreamType.RTMP, switchListener);
        // Closing before the switch answer: the listener hears nothing and the session kept from
        // before the switch ends up stopped.
        view.release();
        view.onDestroy();
        idle(3000);
        assertTrue(events.isEmpty());
        assertTrue(session.stopped);
    }

    @Test
    public void switchStreamTypeRefusals() {
        // The device's own model in tvRtcBlackList makes the WEBRTC switch fail with 1001; null
        // fails with 1002, and RTMP here with 1003.
        server.getConfig().put("tvRtcBlackList", "x," + Build.MODEL);
        startGame();
        view.switchStreamType(StreamType.WEBRTC, switchListener);
        view.switchStreamType(null, switchListener);
        view.switchStreamType(StreamType.RTMP, switchListener);
        idle(10);
        assertEquals("[switch failed 1001, switch failed 1002, switch failed 1003]", events.toString());
    }

    @Test
    public void switchStreamTypeInBackgroundAfterReleaseOrWhenServiceFails() {
        startGame();
        // Three refusals in order: a stopped session gives 1005, a switch while the view is
        // stopped gives 1004, and a switch after release gives 1004 again.
        server.handle("stop", "{\"cloudId\":\"" + HmcpManager.getInstance().getCloudId() + "\"}");
        view.switchStreamType(StreamType.RTMP, switchListener);
        idle(10);
        view.onStop();
        view.switchStreamType(StreamType.RTMP, switchListener);
        view.onStart();
        view.release();
        view.switchStreamType(StreamType.RTMP, switchListener);
        idle(10);
        assertEquals("[switch failed 1005, switch failed 1004, switch failed 1004]", events.toString());
    }

    @Test
    public void rtcViewKeepsTheFirstLastCloudIdAcrossASwitch() throws Exception {
        startGame();
        String cid = HmcpManager.getInstance().getCloudId();
        // The screen socket received the current cloud id as lastCloudId.
        assertTrue(session().screen.toString().contains("\"lastCloudId\":\"" + cid + "\""));
        RtcVideoView next = new RtcVideoView(activity);
        SwitchStreamTypeData data = new SwitchStreamTypeData();
        data.streamType = StreamType.WEBRTC;
        data.extParam = ((RtcVideoView) inner()).getExtParam();
        // The extParam carried over by loadSwitchStreamTypeData keeps its lastCloudId; a later
        // setExtParam with another id replaces neither the field nor the param.
        next.loadSwitchStreamTypeData(data);
        next.setExtParam("{\"lastCloudId\":\"other\"}");
        assertEquals(cid, next.lastCloudId);
        assertEquals("{\"lastCloudId\":\"" + cid + "\"}", next.getExtParam());
    }

    @Test
    public void decoderStallIsReportedAsFreeze() throws Exception {
        AbsIjkVideoView inner = startGame();
        List<String> freezes = new ArrayList<>();
        // Decoding is stalled in the render view; no freeze may come within about 19 s of looper
        // time, and one must come within the next five. The short sleeps give work on other
        // threads real time between idles.
        inner.setStreamingCallback(() -> freezes.add("freeze"));
        ((RtcRenderView) inner.getChildAt(0)).setDecodeStalled(true);
        for (int i = 0; i < 19 && freezes.isEmpty(); i++) {
            idle(1000);
            Thread.sleep(20);
        }
        idle(10);
        assertTrue(freezes.isEmpty());
        for (int i = 0; i < 5 && freezes.isEmpty(); i++) {
            idle(1000);
            Thread.sleep(50);
            idle(10);
        }
        assertEquals("[freeze]", freezes.toString());
    }

    @Test
    public void seiDataReachesTheApp() {
        view.play(playBundle());
        List<List<RtcSeiData>> received = new ArrayList<>();
        inner().setSeiListener(received::add);
        idle(3000);
        // SEI data arrives during the start; the first item carries the current cloud id and a
        // decode time no earlier than its pre-encode time.
        assertFalse(received.isEmpty());
        RtcSeiData first = received.get(0).get(0);
        assertEquals(HmcpManager.getInstance().getCloudId(), first.getCid());
        assertTrue(first.getDecodedTimestamp() >= first.getPreEncoderTimestamp());
    }

    @Test
    public void lastFrameCoversTheViewWhileStopped() {
        AbsIjkVideoView inner = startGame();
        view.onPause();
        view.onStop();
        // While stopped, a cover tagged screen_cover is the inner view's second child and is
        // visible; after start and resume it is gone within 1.5 s of looper time.
        View cover = inner.findViewWithTag("screen_cover");
        assertNotNull(cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertSame(cover, inner.getChildAt(1));
        view.onStart();
        view.onResume();
        idle(1500);
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void checkBitmapVerdicts() {
        AbsIjkVideoView inner = startGame();
        // The verdicts this test fixes: null gives -1, all black 4, all transparent 2, one solid
        // colour 1, and red with blue columns 3.
        assertEquals(-1, inner.checkBitmap(null, 90));
        assertEquals(4, inner.checkBitmap(solid(Color.BLACK), 90));
        assertEquals(2, inner.checkBitmap(solid(Color.TRANSPARENT), 90));
        assertEquals(1, inner.checkBitmap(solid(Color.RED), 90));
        Bitmap stripes = solid(Color.RED);
        // Columns 0, 20, 40, 60 and 80 are painted blue, 500 of 10,000 pixels, or 5%.
        for (int x = 0; x < 100; x += 20) {
            for (int y = 0; y < 100; y++) {
                stripes.setPixel(x, y, Color.BLUE);
            }
        }
        assertEquals(3, inner.checkBitmap(stripes, 90));
    }

    private static Bitmap solid(int color) {
        // A 100x100 ARGB_8888 bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void contronPlayJoinsTheRunningGameWithItsPinCode() {
        startGame();
        String cid = HmcpManager.getInstance().getCloudId();
        RtcVideoView second = new RtcVideoView(activity);
        List<String> results = new ArrayList<>();
        com.privilin.hmcp.beans.Control control = new com.privilin.hmcp.beans.Control();
        control.cid = cid;
        control.pinCode = "wrong";
        control.accessKeyID = "bid-1";
        // A wrong pin code answers false with the cid; the server's pin for the session answers
        // true, and the second view then reports a decode rate of 30.
        second.contronPlay(control, (ok, id, message) -> results.add(ok + " " + id));
        idle(100);
        control.pinCode = server.pinCode(session());
        second.contronPlay(control, (ok, id, message) -> results.add(ok + " " + id));
        idle(2000);
        assertEquals("[false " + cid + ", true " + cid + "]", results.toString());
        assertEquals(30, ((com.privilin.hmcp.rtc.widgets.beans.RtcVideoDelayInfo) second.getClockDiffVideoLatencyInfo()).getFrameRateDecode());
        second.releaseNotStop();
    }
}
