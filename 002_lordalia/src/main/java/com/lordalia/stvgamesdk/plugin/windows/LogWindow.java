/*
 * A debug dialog at 90% of the screen. It shows two switches stored in preferences and a list of
 * LogRuntime's logs taken when the dialog is built. isLogOpen and isCloudFrame read the same keys.
 * Clicking a list row shows that log's full text below.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 调试用的日志窗口: 网络日志开关 (Launcher 建 OkHttp 时读, 打开后才收集 http 请求),
 * 云游戏帧信息开关 (播放窗口读), 以及 LogRuntime 里收集的日志, 新的在前, 点一条看内容.
 */
public class LogWindow extends BaseDialog {
    /**
     * Preference keys written by the switches and read by isLogOpen and isCloudFrame.
     */
    private static final String KEY_LOG_OPEN = "log_window_open";
    private static final String KEY_CLOUD_FRAME = "log_window_cloud_frame";

    /**
     * A copy made at construction; logs added later are not shown until a new window opens.
     */
    private final List<LogBean> logs = new ArrayList<>();

    public static boolean isLogOpen(Context context) {
        return PreferenceUitl.getInstance(context).getBoolean(KEY_LOG_OPEN, false);
    }

    public static boolean isCloudFrame(Context context) {
        return PreferenceUitl.getInstance(context).getBoolean(KEY_CLOUD_FRAME, false);
    }

    /**
     * @param onDismissListener 窗口关闭时回调, 可为 null
     */
    public static void show(Context context, DialogInterface.OnDismissListener onDismissListener) {
        // A null listener is allowed.
        LogWindow window = new LogWindow(context);
        window.setOnDismissListener(onDismissListener);
        window.show();
    }

    public LogWindow(final Context context) {
        super(context);
        setContentView(R.layout.winb_window_log);
        Window window = getWindow();
        // The window is only sized when it exists.
        if (window != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 90% of the screen in each direction: on a 1920x1080 screen the window is 1728x972.
            window.setLayout((int) (dm.widthPixels * 0.9f), (int) (dm.heightPixels * 0.9f));
        }
        findViewById(R.id.winb_log_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bindSwitch(context, R.id.winb_log_open, KEY_LOG_OPEN);
        bindSwitch(context, R.id.winb_log_cloud_frame, KEY_CLOUD_FRAME);

        logs.addAll(LogRuntime.getInstance().getLogs());
        // Reversed, so the last entry LogRuntime returned is at the top.
        Collections.reverse(logs);
        List<String> titles = new ArrayList<>();
        for (LogBean log : logs) {
            // A log's title is its URL, or else the first line of its content.
            titles.add(log.getUrl() != null ? log.getUrl() : firstLine(log.getContent()));
        }
        final TextView tvDetail = findViewById(R.id.winb_log_detail);
        ListView listView = findViewById(R.id.winb_log_list);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position matches the logs index, because titles are built in the same
                // order.
                tvDetail.setText(detail(logs.get(position)));
            }
        });
        // The first log's text is shown at once, so the detail area is not blank.
        if (!logs.isEmpty()) {
            tvDetail.setText(detail(logs.get(0)));
        }
    }

    /** 开关 id 显示并写入偏好 key */
    private void bindSwitch(final Context context, int id, final String key) {
        CheckBox checkBox = findViewById(id);
        // The box starts from the stored value, default false, and each change is saved at once.
        checkBox.setChecked(PreferenceUitl.getInstance(context).getBoolean(key, false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUitl.getInstance(context).saveBoolean(key, isChecked);
            }
        });
    }

    private static String detail(LogBean log) {
        // Falls back to the log's StringBuilder when it has no content.
        return log.getContent() != null ? log.getContent() : log.getSb().toString();
    }

    private static String firstLine(String text) {
        if (text == null) {
            return "";
        }
        int end = text.indexOf('\n');
        // "GET a\nbody" gives "GET a"; text without a newline is returned whole.
        return end < 0 ? text : text.substring(0, end);
    }
}
