/*
 * App-facing outcome events of a cloud upload or download: per-file success, errors, a stop with
 * its reason, cancellation and the finishing event.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.CloudOperation;

public interface CloudOperationListener {
    void onStop(CloudOperation operation, String reason);

    void onSuccess(CloudOperation operation, CloudFile file);

    void onError(CloudOperation operation, String message);

    void onFinish(CloudOperation operation);

    void onCancel(CloudOperation operation);
}
