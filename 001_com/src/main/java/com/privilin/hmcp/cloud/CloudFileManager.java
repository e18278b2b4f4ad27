/*
 * Singleton that uploads and downloads lists of cloud files over the upload socket, one file at a
 * time. start records a Task for the operation and sends the first request. Each reply that
 * arrives through onTextMessage and matches the current file advances the task and triggers the
 * next send, until onComplete. When the socket is not connected, the first attempt tells the
 * listener to hang up; a retry counter turns the next attempt into a stop, until a reset method
 * clears the counter. Uploads and downloads run side by side, with at most one running task per
 * operation.
 */
package com.privilin.hmcp.cloud;

import android.content.Context;
import android.util.Base64;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.BaseWebSocketManager;
import com.privilin.hmcp.business.BaseWebSocketManager.WebSocketType;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 云端文件上传、下载：请求和内容经 ws-server 连接收发，应答由 socket 观察者收到。
 * socket 不可用时挂起一次（刷新地址后恢复），再失败则停止。
 */
public class CloudFileManager implements BaseWebSocketManager.Observer {
    private static final String TAG = "CloudFileManager";
    /**
     * Allowed unconnected attempts: with a counter at 0 the first attempt hangs up, and the second
     * attempt stops.
     */
    private static final int MAX_RETRY = 1;
    private static CloudFileManager sInstance;

    /**
     * A second upload or download replaces the running task of the same operation.
     */
    private final Map<CloudOperation, Task> mRunning = new EnumMap<>(CloudOperation.class);
    /**
     * Stores one file per operation for later resumption; getHandUpContent removes it when read.
     */
    private final Map<CloudOperation, CloudFile> mHangUp = new EnumMap<>(CloudOperation.class);
    private int mUploadRetry;
    private int mDownloadRetry;

    private static class Task {
        final List<CloudFile> files;
        final IUpDownloadListener listener;
        /**
         * Position of the file whose reply is awaited; equals files.size() once the task is done.
         */
        int index;
        final List<CloudFile> fails = new ArrayList<>();

        Task(List<CloudFile> files, IUpDownloadListener listener) {
            this.files = files;
            this.listener = listener;
        }
    }

    public static synchronized CloudFileManager getInstance() {
        if (sInstance == null) {
            sInstance = new CloudFileManager();
        }
        return sInstance;
    }

    public static synchronized void release() {
        // Only clears the static reference; a caller still holding the old instance keeps its
        // tasks.
        sInstance = null;
    }

    public void setContext(Context context) {
    }

    public synchronized boolean hasHangUpTask(CloudOperation operation) {
        return mHangUp.containsKey(operation);
    }

    /** 取出并清除挂起的任务 */
    public synchronized CloudFile getHandUpContent(CloudOperation operation) {
        return mHangUp.remove(operation);
    }

    public synchronized void hangUp(CloudOperation operation, CloudFile file) {
        mHangUp.put(operation, file);
    }

    public void resetUploadRetry() {
        mUploadRetry = 0;
    }

    public void resetDownloadRetry() {
        mDownloadRetry = 0;
    }

    public synchronized boolean isRunning(CloudOperation operation) {
        return mRunning.containsKey(operation);
    }

    /** socket 地址（stoken）仍在有效期内 */
    public boolean checkTokenValid(long urlTimestamp) {
        // The constant is in seconds, hence × 1000 to compare against elapsed milliseconds.
        return System.currentTimeMillis() - urlTimestamp < Constants.REFRESH_STOKEN_VALID_TIME * 1000;
    }

    public void upload(List<CloudFile> files, IUpDownloadListener listener) {
        start(CloudOperation.UPLOAD, files, listener);
    }

    public void download(List<CloudFile> files, IUpDownloadListener listener) {
        start(CloudOperation.DOWNLOAD, files, listener);
    }

    public synchronized void cancel(CloudOperation operation) {
        // After cancel, later replies find no task and are ignored; no listener is called.
        mRunning.remove(operation);
    }

    private void start(CloudOperation operation, List<CloudFile> files, IUpDownloadListener listener) {
        // The listener is used before any check, so it must not be null.
        IWebSocket webSocket = listener.getWebSocket();
        if (webSocket == null || !webSocket.isConnect(WebSocketType.TYPE_UPLOAD)) {
            // Post-increment: with the counter at 0, 0 < 1 allows a hang-up and the counter
            // becomes 1; on the next call 1 < 1 fails, so the listener gets onStop, e.g. "upload
            // web-socket is disconnect".
            boolean canRetry = operation == CloudOperation.UPLOAD ? mUploadRetry++ < MAX_RETRY : mDownloadRetry++ < MAX_RETRY;
            if (canRetry) {
                listener.onHangUp(true);
            } else {
                listener.onStop(operation, operation.name().toLowerCase() + " web-socket is disconnect", files);
            }
            return;
        }
        Task task = new Task(files, listener);
        synchronized (this) {
            // Stored before the first send so that its reply can find the task.
            mRunning.put(operation, task);
        }
        sendNext(operation, task);
    }

    private void sendNext(CloudOperation operation, Task task) {
        // Runs when all files are handled, and at once for an empty list, so an empty list
        // completes immediately.
        if (task.index >= task.files.size()) {
            synchronized (this) {
                mRunning.remove(operation);
            }
            task.listener.onComplete(operation);
            return;
        }
        CloudFile file = task.files.get(task.index);
        try {
            JSONObject request = new JSONObject().put("type", operation == CloudOperation.UPLOAD ? "upload" : "download")
                    .put("name", file.getName()).put("cid", task.listener.getCid()).put("bid", task.listener.getBid());
            if (operation == CloudOperation.UPLOAD) {
                // The file is read from the directory given by getPath plus its name, then
                // Base64-encoded without line breaks.
                request.put("content", Base64.encodeToString(read(new File(file.getPath(), file.getName())), Base64.NO_WRAP));
            }
            task.listener.getWebSocket().sendTextMessage(WebSocketType.TYPE_UPLOAD, request.toString());
        } catch (IOException | JSONException e) {
            // A file that cannot be read or encoded is counted as failed and skipped. The next
            // file is sent right away, by recursion.
            task.fails.add(file);
            task.index++;
            task.listener.onFail(file, e.getMessage());
            sendNext(operation, task);
        }
    }

    private static byte[] read(File file) throws IOException {
        // Sized from the file length cast to int. Reading stops at end of file, so bytes not read
        // remain zero.
        byte[] content = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < content.length) {
                int n = in.read(content, offset, content.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
        }
        return content;
    }

    @Override
    public void onTextMessage(WebSocketType type, String text) {
        JSONObject reply;
        try {
            reply = new JSONObject(text);
        } catch (JSONException e) {
            // Text that is not JSON is ignored; this observer sees every text message.
            return;
        }
        String replyType = reply.optString("type");
        // Only "upload" and "download" reply types are handled; any other type is ignored.
        CloudOperation operation = "upload".equals(replyType) ? CloudOperation.UPLOAD
                : "download".equals(replyType) ? CloudOperation.DOWNLOAD : null;
        if (operation == null) {
            return;
        }
        Task task;
        synchronized (this) {
            task = mRunning.get(operation);
        }
        // A reply with no running task, or after the task has finished, is only logged.
        if (task == null || task.index >= task.files.size()) {
            LogUtils.d(TAG, "no running " + operation + " for " + text);
            return;
        }
        CloudFile file = task.files.get(task.index);
        // A reply for a file other than the current one is dropped without advancing.
        if (!file.getName().equals(reply.optString("name"))) {
            return;
        }
        task.index++;
        // A missing code reads as -1, so only an explicit 0 counts as success.
        if (reply.optInt("code", -1) != 0) {
            task.fails.add(file);
            task.listener.onFail(file, reply.optString("message"));
        } else if (operation == CloudOperation.DOWNLOAD) {
            try {
                // Downloaded content is Base64-decoded and written for the file; an IOException
                // counts that file as failed.
                DownloadTask.write(file, Base64.decode(reply.optString("content"), Base64.NO_WRAP));
                task.listener.onSuccess(operation, file);
            } catch (IOException e) {
                task.fails.add(file);
                task.listener.onFail(file, e.getMessage());
            }
        } else {
            task.listener.onSuccess(operation, file);
        }
        // Moves on to the next file, or completes the task when no files remain.
        sendNext(operation, task);
    }
}
