/*
 * Builds and drives a settings screen fragment. onCreateView inflates the layout, binds its rows
 * and wires click, focus and event-bus listeners. Each onShow asks for VIP status, reapplies saved
 * and channel-dependent state in init, and hides account rows when nobody is logged in; a
 * login-complete event reruns init and a VipInfo event resets the resolution. Shared state lives
 * in isCloudVip, lastFocusView and the static Launcher.resolutionIndex, which CloudPlayerSwitch,
 * switchResolution and defaultResolution update before setCurrentState mirrors it into the quality
 * buttons and the quality row's tag. The two bus subscriptions made in onCreateView are released
 * in onFinish.
 */
package com.lordalia.stvgamesdk.plugin.module.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.sdkcompatible.PriviLinCompatible;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.NewRadioButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.util.Arrays;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Its own onClick is empty, and its VIP charge callbacks only set isCloudVip.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CloudVipManager.OnVipChargeListener {
    /**
     * Preference key for the auto-login choice; every read here defaults to true when the key is
     * absent.
     */
    public static final String SWITCH_AOTU_LOGIN = "isAotuLogin";
    private Button bt_auto_swith;
    /**
     * Most recently focused row, recorded by the focus listeners, so requestTargetFocus and
     * getFirstFocusView can send focus back to it.
     */
    private View lastFocusView;
    private NewRadioButton rb_cloud;
    private NewRadioButton rb_native;
    private NewRadioButton rb_open;
    private NewRadioButton rb_close;
    private TextView tv_launch_tips;
    private PercentLinearLayout ll_launch_setting;
    private Button rl_exit_app;
    private Button btu720p;
    private PercentRelativeLayout rl_switch;  //自动登录
    private PercentRelativeLayout rl_quality_switch; //画质设置
    private NewRadioButton rbQualityHeight;
    private NewRadioButton rbQualityStandard;
    private NewRadioButton rbQualityFluent;
    private RadioGroup rg_group;
    private UserMineItem rl_version;
    private CustomRelativeLayout root_focus_view;
    private View account_setting_line_1, account_setting_line_2, account_setting_line_3;
    private UserMineItem tv_user_agreement, tv_privacy;//用户协议
    /**
     * Set from VipInfo bus events, getCloudVip and the recharge callbacks; when false,
     * CloudPlayerSwitch rechecks VIP before allowing index 0, and defaultResolution picks index 2
     * on the XieLv channel.
     */
    boolean isCloudVip;
    private PercentLinearLayout settingPlayer;
    private NewRadioButton settingRTMP;
    private NewRadioButton settingRTC;
    /**
     * Both subscriptions are created in initListener and released in onFinish.
     */
    private Subscription loginSubscription;
    private Subscription vipSubscription;

    public SettingFragment() {
        isCloudVip = false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // initView must run first, because initListener attaches listeners to the fields it fills.
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        root_focus_view = view.findViewById(R.id.settingRFV);
        PercentLinearLayout settingLL = view.findViewById(R.id.settingLL);
        rl_switch = view.findViewById(R.id.rl_switch);
        ll_launch_setting = view.findViewById(R.id.ll_launch_setting);
        rb_cloud = view.findViewById(R.id.rb_cloud);
        rb_native = view.findViewById(R.id.rb_native);
        tv_launch_tips = view.findViewById(R.id.tv_launch_tips);
        rb_open = view.findViewById(R.id.rb_open);
        rb_close = view.findViewById(R.id.rb_close);
        bt_auto_swith = view.findViewById(R.id.bt_auto_swith);
        rl_version = view.findViewById(R.id.rl_version);
        // The version row shows the SDK version name as its right text, with no arrow.
        rl_version.setRightText(PluginConstants.SDK_VERSION_NAME);
        rl_version.hideRightArrow();
        account_setting_line_1 = view.findViewById(R.id.account_setting_line_1);
        account_setting_line_2 = view.findViewById(R.id.account_setting_line_2);
        account_setting_line_3 = view.findViewById(R.id.account_setting_line_3);
        rg_group = view.findViewById(R.id.rg_group);
        rl_exit_app = view.findViewById(R.id.rl_exit_app);
        tv_user_agreement = view.findViewById(R.id.tv_user_agreement);
        tv_privacy = view.findViewById(R.id.tv_privacy);
        rl_quality_switch = view.findViewById(R.id.rl_quality_switch);
        rbQualityHeight = view.findViewById(R.id.rbQualityHeight);
        rbQualityStandard = view.findViewById(R.id.rbQualityStandard);
        rbQualityFluent = view.findViewById(R.id.rbQualityFluent);
        settingPlayer = view.findViewById(R.id.settingPlayer);
        settingRTMP = view.findViewById(R.id.settingRTMP);
        settingRTC = view.findViewById(R.id.settingRTC);
    }

    private void initListener() {
        loginSubscription = RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
            @Override
            public void call(EventLoginComplete eventLoginComplete) {
                // Only the "login_complete" event reruns init; other events of this class are
                // ignored.
                if (eventLoginComplete.event.equals("login_complete")) {
                    init();
                }
            }
        });

        vipSubscription = RxBus.getDefault().toObservable(VipInfo.class).subscribe(new Action1<VipInfo>() {
            @Override
            public void call(VipInfo info) {
                // A null info or user type 1 counts as VIP. The resolution is then reset with
                // default 0, so outside the XieLv channel resolutionIndex becomes 0; on that
                // channel it becomes 0 for VIP and 2 otherwise.
                isCloudVip = info == null || info.getUserType() == 1;
                LOG.i(TAG, "isCloudVip:" + isCloudVip);
                defaultResolution(0);
            }
        });

        // These rows and the exit button record themselves in lastFocusView when they gain focus.
        ll_launch_setting.setOnFocusChangeListener(onFocusChangeListener);

        rl_switch.setOnFocusChangeListener(onFocusChangeListener);
        rl_version.setOnFocusChangeListener(onFocusChangeListener);

        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                View nextFocusView = null;
                // Left always goes to the view supplied by getOnNextFocusViewListener; every other
                // direction returns a view only in the cases below, and null otherwise.
                if(direction == View.FOCUS_LEFT){
                    nextFocusView = getOnNextFocusViewListener().nextFocusView();
                }else {
                    if (Launcher.getInstance().isLogin()) {
                        // When logged in and FocusFinder finds nothing in that direction inside
                        // root_focus_view, focus stays on the current view so it cannot leave the
                        // page; when a target exists, null is returned.
                        View v = FocusFinder.getInstance().findNextFocus(root_focus_view, focused, direction);
                        if(v == null){
                            nextFocusView = focused;
                        }
                    } else {
                        // When logged out, only UP is handled: it pins focus on ll_launch_setting,
                        // or on rl_version when the launch row is gone. These are the same two
                        // rows getFirstFocusView tries first when logged out.
                        switch (direction) {
                            case View.FOCUS_UP:
                                if (focused == ll_launch_setting) {
                                    nextFocusView = ll_launch_setting;
                                } else if (focused == rl_version && ll_launch_setting.getVisibility() == View.GONE) {
                                    nextFocusView = rl_version;
                                }
                                break;
                        }
                    }
                }
                return nextFocusView;
            }
        });

        /**
         * 自动登录开关
         */
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag (default true) and keeps the switch image and the matching
                // radio button in step with the new value.
                if (PreferenceUitl.getInstance(mContext).getBoolean(SWITCH_AOTU_LOGIN, true)) {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
                    rb_close.setChecked(true);
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN, false);
                } else {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
                    rb_open.setChecked(true);
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN, true);
                }
            }
        });

        settingPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreamType streamType;
                // A checked RTMP button means RTMP is current, so a click requests WEBRTC, and the
                // reverse. The checks flip at once, before the switch result arrives.
                if (settingRTMP.isChecked()) {
                    streamType = StreamType.WEBRTC;
                    settingRTMP.setChecked(false);
                    settingRTC.setChecked(true);
                } else {
                    streamType = StreamType.RTMP;
                    settingRTMP.setChecked(true);
                    settingRTC.setChecked(false);
                }
                // streamType is assigned exactly once on each branch, so it is effectively final
                // and the anonymous listener may capture it. The toast shows the type name on
                // success and the error message on failure.
                PlayerViewManager.getInstance().switchStreamType(streamType, new OnSwitchStreamTypeListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.getInstance(mContext).makeText(streamType.name());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ToastUtil.getInstance(mContext).makeText(errorMsg);
                    }
                });
            }
        });

        /*
         * 启动方式
         * */
        ll_launch_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocalStartType();
            }
        });

        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resid) {
                // Any checked id other than rb_open stores false, including -1, which RadioGroup
                // passes when the group is cleared.
                if (resid == R.id.rb_open)
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN, true);
                else
                    PreferenceUitl.getInstance(mContext).saveBoolean(SWITCH_AOTU_LOGIN, false);
            }
        });

        rl_exit_app.setOnFocusChangeListener(onFocusChangeListener);

        rl_exit_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.getInstance().showExit(0);
            }
        });

        // Each click builds a new dialog from the clicked view's context.
        tv_privacy.setOnItemClickListener(tv_privacy, view -> new UserPrivacyDialog(view.getContext()).show());
        tv_user_agreement.setOnItemClickListener(tv_user_agreement, view -> new UserAgreementDialog(view.getContext()).show());

        //清晰度切换
        rl_quality_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the XieLv channel, setXieLvCloudShow(true) is called before the switch on
                // every click.
                if (ChannelUtils.isXieLvChannel()) {
                    ChannelUtils.setXieLvCloudShow(true);
                }
                // The tag holds the index last passed to setCurrentState (the layout starts it at
                // 1, before the VIP answer comes in). The click
                // steps through the indexes: 0 goes to 1, 1 goes to 2, and 2 or any other value
                // goes to 0.
                int index = Integer.parseInt(String.valueOf(v.getTag()));
                // The tag must parse as an integer; setCurrentState always stores an int there.
                int nextIndex = 0;
                if (index == 0) {
                    nextIndex = 1;
                } else if (index == 1) {
                    nextIndex = 2;
                }
                //切换清晰度
                CloudPlayerSwitch(nextIndex);
            }
        });
    }

    /**
     * Loss of focus is ignored, so lastFocusView keeps the last row that gained focus rather than
     * becoming null.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }
            lastFocusView = view;
            LOG.i(TAG, "lastFocusView:" + lastFocusView);
        }
    };

    @Deprecated
    ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Records focus only when it lands on a UserMineItem row or on one of the four named
            // rows.
            if (newFocus instanceof UserMineItem || newFocus == rl_quality_switch || newFocus == settingPlayer || newFocus == rl_switch || newFocus == ll_launch_setting) {
                lastFocusView = newFocus;
                LOG.i(TAG, "lastFocusView:" + lastFocusView);
            }
        }
    };

    /**
     * Example: on the XieLv channel with isCloudVip false the index becomes 2 whatever the
     * argument; on other channels the argument is used as given. setCurrentState then updates the
     * buttons and the row tag.
     */
    private void defaultResolution(int defaultResolution) {
        if (ChannelUtils.isXieLvChannel()) {
            if (isCloudVip) {
                Launcher.resolutionIndex = 0;
            } else {
                Launcher.resolutionIndex = 2;
            }
        } else {
            Launcher.resolutionIndex = defaultResolution;
        }
        setCurrentState(Launcher.resolutionIndex);
    }

    /**
     * Reapplies the stored and channel-dependent state each time the page shows or a login
     * completes.
     */
    private void init() {
        LOG.i(TAG, "onShow:EventLoginComplete");
        //设置自动登录开关
        if (PreferenceUitl.getInstance(mContext).getBoolean(SWITCH_AOTU_LOGIN, true)) {
            rb_open.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
        } else {
            rb_close.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
        }
        // The player, divider and quality rows start hidden on every show. Only shwoQualitySwitch
        // and showStreamTypeSwitch show them again.
        settingPlayer.setVisibility(View.GONE);
        account_setting_line_3.setVisibility(View.GONE);
        rl_quality_switch.setVisibility(View.GONE);
        // The launch-mode row is hidden when the forced type is 1, when cloud launch is forced by
        // default, or when neither property equals its expected value (compared ignoring case).
        // Example: the cloud property "sub_pack_stream", forced type 0 and no default force lead
        // to the else branch.
        if (FpsCheckManager.getInstance().getForcedType() == 1 || FpsCheckManager.getInstance().isCloudDefaultForced()
                || !("sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert()) || "appbox".equalsIgnoreCase(CloudUtil.getBoxCloudProp()))) {
            setLaunchSettingEnable(false);
        } else {
            // A stored type of "cloud" checks the cloud radio; any other non-empty value checks
            // native; an empty value leaves both radios as they were.
            if (!StringUtil.isEmpty(FpsCheckManager.getInstance().getLocalStartType())) {
                if (FpsCheckManager.getInstance().getLocalStartType().equals("cloud")) {
                    rb_cloud.setChecked(true);
                } else {
                    rb_native.setChecked(true);
                }
                tv_launch_tips.setVisibility(View.VISIBLE);
            } else {
                tv_launch_tips.setVisibility(View.VISIBLE);
            }
        }
        //是否流化云游
        if (CloudUtil.isStreamApp()) {
            // This runs after setLaunchSettingEnable, which hides the quality row, so stream apps
            // still get the row back here.
            shwoQualitySwitch();
        }
    }

    private void shwoQualitySwitch() {
        rl_quality_switch.setVisibility(View.VISIBLE);
        showStreamTypeSwitch();
    }

    /**
     * 海马云非老版本 SDK 时显示播放方式切换
     */
    private void showStreamTypeSwitch() {
        // Only player type 0 is handled. For other types the row and divider keep the hidden state
        // init gave them; with an old SDK they are set GONE.
        int playerType = PlayerViewManager.getInstance().getPlayerType();
        boolean notOldSdk = PlayerViewManager.getInstance().isNotOldSdk();
        if (playerType == 0) {
            settingPlayer.setVisibility(notOldSdk ? View.VISIBLE : View.GONE);
            account_setting_line_3.setVisibility(notOldSdk ? View.VISIBLE : View.GONE);
            if (notOldSdk) {
                setStreamType();
            }
        }
    }

    private void setStreamType() {
        // The callback maps 1 to RTC and 0 to RTMP, the same mapping the click handler uses; other
        // values leave both buttons unchanged.
        PriviLinCompatible.getInstance().setStreamType(new PriviLinCompatible.OnStreamListener() {
            @Override
            public void setStreamType(int streamType) {
                if (streamType == 1) {
                    settingRTMP.setChecked(false);
                    settingRTC.setChecked(true);
                } else if (streamType == 0) {
                    settingRTMP.setChecked(true);
                    settingRTC.setChecked(false);
                }
            }
        });
    }

    /**
     * On success isCloudVip is updated first. Both outcomes then reapply the current
     * resolutionIndex, so on the XieLv channel a non-VIP is moved to index 2. On failure the
     * previous isCloudVip value stays.
     */
    private void getCloudVip() {
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(final VipInfo vipInfo) {
                isCloudVip = vipInfo == null || vipInfo.getUserType() == 1;
                defaultResolution(Launcher.resolutionIndex);
            }

            @Override
            public void onFailure() {
                defaultResolution(Launcher.resolutionIndex);
            }
        });
    }

    /**
     * 切换清晰度
     */
    private void CloudPlayerSwitch(final int index) {
        //当前清晰度
        if (Launcher.resolutionIndex == index) {
            setCurrentState(2);
            return;
        }
        //非会员高清
        if (index == 0 && !isCloudVip) {
            //非会员先查询，会员信息，再展示对应内容
            CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
                @Override
                public void onSuccess(VipInfo info) {
                    // Here a null info counts as non-VIP, and any non-zero user type counts as
                    // VIP.
                    boolean isVip = (info != null && info.getUserType() != 0);
                    if (isVip) {
                        switchResolution(index);
                    } else {
                        // A non-VIP sees the membership dialog and falls back to index 1. Example:
                        // tag 2 makes the next index 0, and a non-VIP user ends on 1.
                        nonVip720Select();
                        switchResolution(1);
                    }
                }

                @Override
                public void onFailure() {
                    // On failure only a toast is shown; the resolution and buttons stay as they
                    // were.
                    ToastUtil.getInstance(mContext).makeText("会员身份获取失败");
                }
            });
        } else {
            switchResolution(index);
        }
    }

    /**
     * The static index is set before the presenter is called. When Launcher.presenter is null,
     * only the local state and buttons change.
     */
    private void switchResolution(int index) {
        Launcher.resolutionIndex = index;
        if (Launcher.presenter != null) {
            Launcher.presenter.switchResolution(index);
        }
        setCurrentState(index);
    }

    /**
     * 非会员720p 确认界面
     */
    public void nonVip720Select() {
        // The dialog is created on Launcher.activity. The right button only dismisses it; the left
        // one dismisses it and then opens the VIP mall.
        final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.getHintTime("高清画质为会员专享哦");
        alertDialog.setContentCenter(true);
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                CloudVipManager.getInstance().openVipMall();
            }
        });
        alertDialog.setBtn_right_text("暂不开通");
        alertDialog.setBtn_left_text("开通会员");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    /**
     * Order of steps: request VIP status, reapply settings in init, then apply the login-dependent
     * visibility of the account rows.
     */
    @Override
    public void onShow() {
        super.onShow();
        getCloudVip();
        init();
        checkUnLoginItems();
    }

    /**
     * 根据当前的清晰度修改选中状态
     *
     * @param curr 0 超清； 1 标清 ；2 流畅
     */
    public void setCurrentState(int curr) {
        Log.i(TAG, "setCurrentState-curr: " + curr);
        rl_quality_switch.setTag(curr);
        switch (curr) {
            case 0:
                rbQualityHeight.setSelected(true);
                rbQualityStandard.setSelected(false);
                rbQualityFluent.setSelected(false);
                break;
            case 1:
                rbQualityHeight.setSelected(false);
                rbQualityStandard.setSelected(true);
                rbQualityFluent.setSelected(false);
                break;
            case 2:
                rbQualityHeight.setSelected(false);
                rbQualityStandard.setSelected(false);
                rbQualityFluent.setSelected(true);
                break;
            default:
                Log.i(TAG, "setCurrentState-error: " + curr);
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * When logged in, divider 1 is shown, and the auto-login row is shown unless isKukai is true
     * or Launcher.mChannel is in UserLoginEvent.notAutoLogin. When logged out, both are hidden.
     */
    private void checkUnLoginItems() {
        boolean isLogin = Launcher.getInstance().isLogin();
        if (isLogin) {
            account_setting_line_1.setVisibility(View.VISIBLE);
            boolean isNotAutoLogin = Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel);
            if (ChannelUtils.isKukai() || isNotAutoLogin) {
                rl_switch.setVisibility(View.GONE);
            } else {
                rl_switch.setVisibility(View.VISIBLE);
            }
        } else {
            rl_switch.setVisibility(View.GONE);
            account_setting_line_1.setVisibility(View.GONE);
        }
    }

    /**
     * The null check lets this run before onCreateView has bound the views. Whatever the flag, it
     * hides the player row, divider 3 and the quality row; callers that want them must show them
     * again afterwards, as init does.
     */
    public void setLaunchSettingEnable(boolean enable) {
        if (ll_launch_setting != null) {
            ll_launch_setting.setVisibility(enable ? View.VISIBLE : View.GONE);
            tv_launch_tips.setVisibility(enable ? View.VISIBLE : View.GONE);
            account_setting_line_2.setVisibility(enable ? View.VISIBLE : View.GONE);
            settingPlayer.setVisibility(View.GONE);
            account_setting_line_3.setVisibility(View.GONE);
            rl_quality_switch.setVisibility(View.GONE);

        }
    }

    /**
     * Flips the two radios and reports the new mode to CloudUtil: 0 when moving to native, 1 when
     * moving to cloud.
     */
    public void setLocalStartType() {
        if (rb_cloud.isChecked()) {
            rb_cloud.setChecked(false);
            rb_native.setChecked(true);
            CloudUtil.switchLauncherType(0);
        } else {
            rb_cloud.setChecked(true);
            rb_native.setChecked(false);
            CloudUtil.switchLauncherType(1);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public boolean requestTargetFocus() {
        // Returns true even when no row has been focused yet and nothing is requested.
        if (lastFocusView != null)
            lastFocusView.requestFocus();
        return true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Both subscriptions come from onCreateView, so this depends on the view having been
        // created.
        loginSubscription.unsubscribe();
        vipSubscription.unsubscribe();
    }

    @Override
    public void onRechargeSuccess() {
        // The recharge callbacks only set the flag; the resolution is not reapplied until
        // defaultResolution runs again.
        isCloudVip = true;
    }

    @Override
    public void onRechargeFailure(int code, String error) {
        isCloudVip = false;
    }

    @Override
    public View getFirstFocusView() {
        //根据焦点情况动态的判断第一焦点
        if (lastFocusView == null) {
            // Example: logged out, with the launch row gone and the version row visible,
            // rl_version is returned. Logged in, the quality row is preferred, then the launch
            // row, then rl_switch.
            if (!Launcher.getInstance().isLogin()) {
                if (ll_launch_setting.getVisibility() == View.VISIBLE) {
                    return ll_launch_setting;
                } else if (rl_version.getVisibility() == View.VISIBLE) {
                    return rl_version;
                }
            }
            if (rl_quality_switch.getVisibility() == View.VISIBLE) {
                return rl_quality_switch;
            } else if (ll_launch_setting.getVisibility() == View.VISIBLE) {
                return ll_launch_setting;
            } else {
                return rl_switch;
            }
        } else {
            return lastFocusView;
        }
    }
}
