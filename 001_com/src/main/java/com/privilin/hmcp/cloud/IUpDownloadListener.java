/*
 * Context and result callbacks for an upload or download worker: it reports per-file and
 * per-operation outcomes, including the files that failed when stopping, and supplies the socket,
 * transfer URLs and ids the work uses.
 */
package com.privilin.hmcp.cloud;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.enums.CloudOperation;

import java.util.List;

public interface IUpDownloadListener {
    void onSuccess(CloudOperation operation, CloudFile file);

    void onError(CloudOperation operation, String message);

    void onComplete(CloudOperation operation);

    void onFail(CloudFile file, String message);

    void onStop(CloudOperation operation, String reason, List<CloudFile> fails);

    IWebSocket getWebSocket();

    String getUploadUrl();

    String getDownloadUrl();

    String getBid();

    String getCid();

    /** socket 不可用时挂起任务，刷新地址后恢复 */
    void onHangUp(boolean hangUp);
}
