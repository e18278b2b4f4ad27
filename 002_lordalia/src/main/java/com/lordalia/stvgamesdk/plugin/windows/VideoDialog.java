package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/**
 * 视频广告窗口: UserLogin 留有这个类型的字段 (mVideoAdDialog), 但没有地方创建或显示它, 所以只有类型.
 */
public class VideoDialog extends BaseDialog {

    /**
     * Sets no content view and adds nothing to BaseDialog.
     */
    public VideoDialog(Context context) {
        super(context);
    }
}
