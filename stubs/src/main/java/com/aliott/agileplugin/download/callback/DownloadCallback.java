// Stand-in for the OTT plug-in loader (com.aliott.agileplugin): result of a plug-in file download.
package com.aliott.agileplugin.download.callback;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File file);

    void onFailure(Exception e);
}
