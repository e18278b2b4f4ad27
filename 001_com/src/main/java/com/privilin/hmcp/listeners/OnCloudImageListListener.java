/*
 * Result of a cloud image-list request: the list string or an error.
 */
package com.privilin.hmcp.listeners;

public interface OnCloudImageListListener {
    void onSuccess(String imageList);

    void onError(String message);
}
