package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 视频广告: 全屏播放给定的视频, 播完或出错时关闭.
 */
public class VideoDialog extends BaseDialog {

    private final VideoView videoView;
    private final Uri video;

    public VideoDialog(Context context, Uri video) {
        super(context);
        this.video = video;
        setContentView(R.layout.wina_dialog_video);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        videoView = findViewById(R.id.video_view);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        videoView.setVideoURI(video);
        videoView.start();
    }

    @Override
    public void dismiss() {
        videoView.stopPlayback();
        super.dismiss();
    }
}
