package com.alibaba.cloudgame.breakpad;

/**
 * 这里存放需要用到的资源
 */
public final class R {

  public static final class styleable {
    public static final int[] ActionBar = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar;

    public static final int ActionBar_background = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_background;
    public static final int ActionBar_backgroundSplit = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_backgroundSplit;
    public static final int ActionBar_backgroundStacked = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_backgroundStacked;
    public static final int ActionBar_contentInsetEnd =  com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_contentInsetEnd;
    public static final int ActionBar_contentInsetEndWithActions = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_contentInsetEndWithActions;
    public static final int ActionBar_contentInsetLeft = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_contentInsetLeft;
    public static final int ActionBar_contentInsetRight = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_contentInsetRight;
    public static final int ActionBar_contentInsetStart = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_contentInsetStart;
    public static final int ActionBar_contentInsetStartWithNavigation = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_contentInsetStartWithNavigation;
    public static final int ActionBar_customNavigationLayout = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_customNavigationLayout;
    public static final int ActionBar_displayOptions = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_displayOptions;
    public static final int ActionBar_divider = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_divider;
    public static final int ActionBar_elevation = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_elevation;
    public static final int ActionBar_height = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_height;
    public static final int ActionBar_hideOnContentScroll = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_hideOnContentScroll;
    public static final int ActionBar_homeAsUpIndicator = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_homeAsUpIndicator;
    public static final int ActionBar_homeLayout = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_homeLayout;
    public static final int ActionBar_icon = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_icon;
    public static final int ActionBar_indeterminateProgressStyle = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_indeterminateProgressStyle;
    public static final int ActionBar_itemPadding = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_itemPadding;
    public static final int ActionBar_logo = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_logo;
    public static final int ActionBar_navigationMode = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_navigationMode;
    public static final int ActionBar_popupTheme = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_popupTheme;
    public static final int ActionBar_progressBarPadding = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_progressBarPadding;
    public static final int ActionBar_progressBarStyle = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_progressBarStyle;
    public static final int ActionBar_subtitle = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_subtitle;
    public static final int ActionBar_subtitleTextStyle = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_subtitleTextStyle;
    public static final int ActionBar_title = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_title;
    public static final int ActionBar_titleTextStyle = com.alibaba.cloudgame.paassdk.R.styleable.ActionBar_titleTextStyle;

    public static final int[] ActionBarLayout = com.alibaba.cloudgame.paassdk.R.styleable.ActionBarLayout;
    public static final int ActionBarLayout_android_layout_gravity = com.alibaba.cloudgame.paassdk.R.styleable.ActionBarLayout_android_layout_gravity;

    public static final int[] ActionMenuItemView = com.alibaba.cloudgame.paassdk.R.styleable.ActionMenuItemView;
    public static final int ActionMenuItemView_android_minWidth = com.alibaba.cloudgame.paassdk.R.styleable.ActionMenuItemView_android_minWidth;

    public static final int[] ActionMode = com.alibaba.cloudgame.paassdk.R.styleable.ActionMode;
    public static final int ActionMode_background = com.alibaba.cloudgame.paassdk.R.styleable.ActionMode_background;
    public static final int ActionMode_backgroundSplit = com.alibaba.cloudgame.paassdk.R.styleable.ActionMode_backgroundSplit;
    public static final int ActionMode_closeItemLayout = com.alibaba.cloudgame.paassdk.R.styleable.ActionMode_closeItemLayout;
    public static final int ActionMode_height = com.alibaba.cloudgame.paassdk.R.styleable.ActionMode_height;
    public static final int ActionMode_subtitleTextStyle = com.alibaba.cloudgame.paassdk.R.styleable.ActionMode_subtitleTextStyle;
    public static final int ActionMode_titleTextStyle = com.alibaba.cloudgame.paassdk.R.styleable.ActionMode_titleTextStyle;

    public static final int[] ActivityChooserView = com.alibaba.cloudgame.paassdk.R.styleable.ActivityChooserView;
    public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = com.alibaba.cloudgame.paassdk.R.styleable.ActivityChooserView_expandActivityOverflowButtonDrawable;
    public static final int ActivityChooserView_initialActivityCount = com.alibaba.cloudgame.paassdk.R.styleable.ActivityChooserView_initialActivityCount;

    public static final int[] AlertDialog = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog;
    public static final int AlertDialog_android_layout = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog_android_layout;
    public static final int AlertDialog_buttonIconDimen = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog_buttonIconDimen;
    public static final int AlertDialog_buttonPanelSideLayout = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog_buttonPanelSideLayout;
    public static final int AlertDialog_listItemLayout = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog_listItemLayout;
    public static final int AlertDialog_listLayout = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog_listLayout;
    public static final int AlertDialog_multiChoiceItemLayout = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog_multiChoiceItemLayout;
    public static final int AlertDialog_showTitle = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog_showTitle;
    public static final int AlertDialog_singleChoiceItemLayout = com.alibaba.cloudgame.paassdk.R.styleable.AlertDialog_singleChoiceItemLayout;

    public static final int[] AnimatedStateListDrawableCompat = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableCompat;
    public static final int AnimatedStateListDrawableCompat_android_constantSize = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableCompat_android_constantSize;
    public static final int AnimatedStateListDrawableCompat_android_dither = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableCompat_android_dither;
    public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableCompat_android_enterFadeDuration;
    public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableCompat_android_exitFadeDuration;
    public static final int AnimatedStateListDrawableCompat_android_variablePadding = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableCompat_android_variablePadding;
    public static final int AnimatedStateListDrawableCompat_android_visible = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableCompat_android_visible;

    public static final int[] AnimatedStateListDrawableItem = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableItem;
    public static final int AnimatedStateListDrawableItem_android_drawable = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableItem_android_drawable;
    public static final int AnimatedStateListDrawableItem_android_id = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableItem_android_id;

    public static final int[] AnimatedStateListDrawableTransition = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableTransition;
    public static final int AnimatedStateListDrawableTransition_android_drawable = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableTransition_android_drawable;
    public static final int AnimatedStateListDrawableTransition_android_fromId = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableTransition_android_fromId;
    public static final int AnimatedStateListDrawableTransition_android_reversible = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableTransition_android_reversible;
    public static final int AnimatedStateListDrawableTransition_android_toId = com.alibaba.cloudgame.paassdk.R.styleable.AnimatedStateListDrawableTransition_android_toId;

    public static final int[] AppCompatImageView = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatImageView;
    public static final int AppCompatImageView_android_src = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatImageView_android_src;
    public static final int AppCompatImageView_srcCompat = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatImageView_srcCompat;
    public static final int AppCompatImageView_tint = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatImageView_tint;
    public static final int AppCompatImageView_tintMode = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatImageView_tintMode;

    public static final int[] AppCompatSeekBar = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatSeekBar;
    public static final int AppCompatSeekBar_android_thumb = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatSeekBar_android_thumb;
    public static final int AppCompatSeekBar_tickMark = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatSeekBar_tickMark;
    public static final int AppCompatSeekBar_tickMarkTint = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatSeekBar_tickMarkTint;
    public static final int AppCompatSeekBar_tickMarkTintMode = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatSeekBar_tickMarkTintMode;

    public static final int[] AppCompatTextHelper = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextHelper;
    public static final int AppCompatTextHelper_android_drawableBottom = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextHelper_android_drawableBottom;
    public static final int AppCompatTextHelper_android_drawableEnd = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextHelper_android_drawableEnd;
    public static final int AppCompatTextHelper_android_drawableLeft = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextHelper_android_drawableLeft;
    public static final int AppCompatTextHelper_android_drawableRight = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextHelper_android_drawableRight;
    public static final int AppCompatTextHelper_android_drawableStart = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextHelper_android_drawableStart;
    public static final int AppCompatTextHelper_android_drawableTop = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextHelper_android_drawableTop;
    public static final int AppCompatTextHelper_android_textAppearance = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextHelper_android_textAppearance;

    public static final int[] AppCompatTextView = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView;
    public static final int AppCompatTextView_android_textAppearance = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_android_textAppearance;
    public static final int AppCompatTextView_autoSizeMaxTextSize = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_autoSizeMaxTextSize;
    public static final int AppCompatTextView_autoSizeMinTextSize = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_autoSizeMinTextSize;
    public static final int AppCompatTextView_autoSizePresetSizes = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_autoSizePresetSizes;
    public static final int AppCompatTextView_autoSizeStepGranularity = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_autoSizeStepGranularity;
    public static final int AppCompatTextView_autoSizeTextType = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_autoSizeTextType;
    public static final int AppCompatTextView_firstBaselineToTopHeight = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_firstBaselineToTopHeight;
    public static final int AppCompatTextView_fontFamily = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_fontFamily;
    public static final int AppCompatTextView_lastBaselineToBottomHeight = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_lastBaselineToBottomHeight;
    public static final int AppCompatTextView_lineHeight = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_lineHeight;
    public static final int AppCompatTextView_textAllCaps = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTextView_textAllCaps;

    public static final int[] AppCompatTheme = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme;
    public static final int AppCompatTheme_actionBarDivider = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarDivider;
    public static final int AppCompatTheme_actionBarItemBackground = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarItemBackground;
    public static final int AppCompatTheme_actionBarPopupTheme = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarPopupTheme;
    public static final int AppCompatTheme_actionBarSize = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarSize;
    public static final int AppCompatTheme_actionBarSplitStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarSplitStyle;
    public static final int AppCompatTheme_actionBarStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarStyle;
    public static final int AppCompatTheme_actionBarTabBarStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarTabBarStyle;
    public static final int AppCompatTheme_actionBarTabStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarTabStyle;
    public static final int AppCompatTheme_actionBarTabTextStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarTabTextStyle;
    public static final int AppCompatTheme_actionBarTheme = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarTheme;
    public static final int AppCompatTheme_actionBarWidgetTheme = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionBarWidgetTheme;
    public static final int AppCompatTheme_actionButtonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionButtonStyle;
    public static final int AppCompatTheme_actionDropDownStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionDropDownStyle;
    public static final int AppCompatTheme_actionMenuTextAppearance = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionMenuTextAppearance;
    public static final int AppCompatTheme_actionMenuTextColor = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionMenuTextColor;
    public static final int AppCompatTheme_actionModeBackground = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeBackground;
    public static final int AppCompatTheme_actionModeCloseButtonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeCloseButtonStyle;
    public static final int AppCompatTheme_actionModeCloseDrawable = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeCloseDrawable;
    public static final int AppCompatTheme_actionModeCopyDrawable = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeCopyDrawable;
    public static final int AppCompatTheme_actionModeCutDrawable = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeCutDrawable;
    public static final int AppCompatTheme_actionModeFindDrawable = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeFindDrawable;
    public static final int AppCompatTheme_actionModePasteDrawable = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModePasteDrawable;
    public static final int AppCompatTheme_actionModePopupWindowStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModePopupWindowStyle;
    public static final int AppCompatTheme_actionModeSelectAllDrawable = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeSelectAllDrawable;
    public static final int AppCompatTheme_actionModeShareDrawable = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeShareDrawable;
    public static final int AppCompatTheme_actionModeSplitBackground = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeSplitBackground;
    public static final int AppCompatTheme_actionModeStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeStyle;
    public static final int AppCompatTheme_actionModeWebSearchDrawable = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionModeWebSearchDrawable;
    public static final int AppCompatTheme_actionOverflowButtonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionOverflowButtonStyle;
    public static final int AppCompatTheme_actionOverflowMenuStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_actionOverflowMenuStyle;
    public static final int AppCompatTheme_activityChooserViewStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_activityChooserViewStyle;
    public static final int AppCompatTheme_alertDialogButtonGroupStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_alertDialogButtonGroupStyle;
    public static final int AppCompatTheme_alertDialogCenterButtons = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_alertDialogCenterButtons;
    public static final int AppCompatTheme_alertDialogStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_alertDialogStyle;
    public static final int AppCompatTheme_alertDialogTheme = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_alertDialogTheme;
    public static final int AppCompatTheme_android_windowAnimationStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_android_windowAnimationStyle;
    public static final int AppCompatTheme_android_windowIsFloating = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_android_windowIsFloating;
    public static final int AppCompatTheme_autoCompleteTextViewStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_autoCompleteTextViewStyle;
    public static final int AppCompatTheme_borderlessButtonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_borderlessButtonStyle;
    public static final int AppCompatTheme_buttonBarButtonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_buttonBarButtonStyle;
    public static final int AppCompatTheme_buttonBarNegativeButtonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_buttonBarNegativeButtonStyle;
    public static final int AppCompatTheme_buttonBarNeutralButtonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_buttonBarNeutralButtonStyle;
    public static final int AppCompatTheme_buttonBarPositiveButtonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_buttonBarPositiveButtonStyle;
    public static final int AppCompatTheme_buttonBarStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_buttonBarStyle;
    public static final int AppCompatTheme_buttonStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_buttonStyle;
    public static final int AppCompatTheme_buttonStyleSmall = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_buttonStyleSmall;
    public static final int AppCompatTheme_checkboxStyle = com.alibaba.cloudgame.paassdk.R.styleable.AppCompatTheme_checkboxStyle;
  }
}
