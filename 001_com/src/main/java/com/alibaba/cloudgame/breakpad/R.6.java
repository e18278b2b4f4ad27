package com.alibaba.cloudgame.breakpad;

/**
 * Resource holders whose constants take their values from the paassdk resource classes.
 */
public final class R {

    public static final class string {
        public static final int status_bar_notification_info_overflow = com.alibaba.cloudgame.paassdk.R.string.status_bar_notification_info_overflow;
        public static final int abc_action_menu_overflow_description = com.alibaba.cloudgame.paassdk.R.string.abc_action_menu_overflow_description;
        public static final int abc_action_bar_up_description = com.alibaba.cloudgame.paassdk.R.string.abc_action_bar_up_description;
        public static final int abc_action_bar_home_description = com.alibaba.cloudgame.paassdk.R.string.abc_action_bar_home_description;

        public static final int search_menu_title = com.alibaba.cloudgame.paassdk.R.string.search_menu_title;
        public static final int abc_search_hint = com.alibaba.cloudgame.paassdk.R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = com.alibaba.cloudgame.paassdk.R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_submit = com.alibaba.cloudgame.paassdk.R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = com.alibaba.cloudgame.paassdk.R.string.abc_searchview_description_voice;
        public static final int abc_searchview_description_query = com.alibaba.cloudgame.paassdk.R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = com.alibaba.cloudgame.paassdk.R.string.abc_searchview_description_search;

        public static final int abc_shareactionprovider_share_with_application = com.alibaba.cloudgame.paassdk.R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_shareactionprovider_share_with = com.alibaba.cloudgame.paassdk.R.string.abc_shareactionprovider_share_with;
        public static final int abc_activitychooserview_choose_application = com.alibaba.cloudgame.paassdk.R.string.abc_activitychooserview_choose_application;
        public static final int abc_activity_chooser_view_see_all = com.alibaba.cloudgame.paassdk.R.string.abc_activity_chooser_view_see_all;

        public static final int abc_menu_ctrl_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_ctrl_shortcut_label;
        public static final int abc_menu_meta_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_meta_shortcut_label;
        public static final int abc_menu_shift_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_shift_shortcut_label;
        public static final int abc_menu_alt_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_alt_shortcut_label;
        public static final int abc_menu_sym_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_sym_shortcut_label;
        public static final int abc_menu_function_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_function_shortcut_label;
        public static final int abc_menu_space_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_space_shortcut_label;
        public static final int abc_menu_enter_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_enter_shortcut_label;
        public static final int abc_menu_delete_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_menu_delete_shortcut_label;
        public static final int abc_prepend_shortcut_label = com.alibaba.cloudgame.paassdk.R.string.abc_prepend_shortcut_label;
        public static final int abc_capital_off = com.alibaba.cloudgame.paassdk.R.string.abc_capital_off;
        public static final int abc_capital_on = com.alibaba.cloudgame.paassdk.R.string.abc_capital_on;
        public static final int abc_action_mode_done = com.alibaba.cloudgame.paassdk.R.string.abc_action_mode_done;
        public static final int abc_toolbar_collapse_description = com.alibaba.cloudgame.paassdk.R.string.abc_toolbar_collapse_description;
    }

    public static final class style {
        public static final int Theme_AppCompat_Light_DarkActionBar = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_Light_DarkActionBar;
        public static final int Theme_AppCompat_Dialog_MinWidth = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_Dialog_MinWidth;
        public static final int Theme_AppCompat_Light_Dialog = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_Light_Dialog;
        public static final int Theme_AppCompat_Light_Dialog_Alert = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_Light_Dialog_Alert;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_Light_Dialog_MinWidth;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_Light_DialogWhenLarge;
        public static final int Theme_AppCompat_NoActionBar = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_NoActionBar;
        public static final int Theme_AppCompat_Light_NoActionBar = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_Light_NoActionBar;
        public static final int Theme_AppCompat_Light = com.alibaba.cloudgame.paassdk.R.style.Theme_AppCompat_Light;
        public static final int Widget_AppCompat_ActionBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionBar;
        public static final int Widget_AppCompat_ActionBar_Solid = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionBar_Solid;
        public static final int Widget_AppCompat_ActionBar_TabBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionBar_TabBar;
        public static final int Widget_AppCompat_ActionBar_TabText = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionBar_TabText;
        public static final int Widget_AppCompat_ActionBar_TabView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionBar_TabView;
        public static final int Widget_AppCompat_ActionButton = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionButton;
        public static final int Widget_AppCompat_ActionButton_CloseMode = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionButton_CloseMode;
        public static final int Widget_AppCompat_ActionButton_Overflow = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionButton_Overflow;
        public static final int Widget_AppCompat_ActionMode = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActionMode;
        public static final int Widget_AppCompat_ActivityChooserView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ActivityChooserView;
        public static final int Widget_AppCompat_AutoCompleteTextView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_AutoCompleteTextView;
        public static final int Widget_AppCompat_Button = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Button;
        public static final int Widget_AppCompat_ButtonBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ButtonBar;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ButtonBar_AlertDialog;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static final int Widget_AppCompat_Button_Borderless = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Button_Borderless;
        public static final int Widget_AppCompat_Button_Borderless_Colored = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Button_Borderless_Colored;
        public static final int Widget_AppCompat_Button_Colored = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Button_Colored;
        public static final int Widget_AppCompat_Button_Small = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Button_Small;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_CompoundButton_CheckBox;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_CompoundButton_RadioButton;
        public static final int Widget_AppCompat_CompoundButton_Switch = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_CompoundButton_Switch;
        public static final int Widget_AppCompat_DrawerArrowToggle = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_DrawerArrowToggle;
        public static final int Widget_AppCompat_DropDownItem_Spinner = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_DropDownItem_Spinner;
        public static final int Widget_AppCompat_EditText = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_EditText;
        public static final int Widget_AppCompat_ImageButton = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ImageButton;
        public static final int Widget_AppCompat_Light_ActionBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar_Solid;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar_TabBar;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar_TabText;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar_TabView;
        public static final int Widget_AppCompat_Light_ActionButton = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionButton;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionButton_Overflow;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionMode_Inverse;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_AutoCompleteTextView;
        public static final int Widget_AppCompat_Light_ListView_DropDown = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ListView_DropDown;
        public static final int Widget_AppCompat_Light_PopupMenu = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_PopupMenu;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;
        public static final int Widget_AppCompat_Light_SearchView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_SearchView;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
        public static final int Widget_AppCompat_ListMenuView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ListMenuView;
        public static final int Widget_AppCompat_ListPopupWindow = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ListPopupWindow;
        public static final int Widget_AppCompat_ListView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ListView;
        public static final int Widget_AppCompat_ListView_DropDown = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ListView_DropDown;
        public static final int Widget_AppCompat_ListView_Menu = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ListView_Menu;
        public static final int Widget_AppCompat_PopupMenu_Overflow = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_PopupMenu_Overflow;
        public static final int Widget_AppCompat_PopupMenu = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_PopupMenu;
        public static final int Widget_AppCompat_PopupWindow = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_PopupWindow;
        public static final int Widget_AppCompat_ProgressBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ProgressBar;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_ProgressBar_Horizontal;
        public static final int Widget_AppCompat_RatingBar_Indicator = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_RatingBar_Indicator;
        public static final int Widget_AppCompat_RatingBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_RatingBar;
        public static final int Widget_AppCompat_RatingBar_Small = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_RatingBar_Small;
        public static final int Widget_AppCompat_SearchView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_SearchView;
        public static final int Widget_AppCompat_SearchView_ActionBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_SearchView_ActionBar;
        public static final int Widget_AppCompat_SeekBar_Discrete = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_SeekBar_Discrete;
        public static final int Widget_AppCompat_SeekBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_SeekBar;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
        public static final int Widget_AppCompat_Spinner_DropDown = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Spinner_DropDown;
        public static final int Widget_AppCompat_Spinner_Underlined = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Spinner_Underlined;
        public static final int Widget_AppCompat_Spinner = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Spinner;
        public static final int Widget_AppCompat_TextView_SpinnerItem = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_TextView_SpinnerItem;
        public static final int Widget_AppCompat_Toolbar = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Toolbar;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Toolbar_Button_Navigation;
        public static final int Widget_AppCompat_Light_ActivityChooserView = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActivityChooserView;
        public static final int Widget_AppCompat_Light_ListPopupWindow = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ListPopupWindow;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.alibaba.cloudgame.paassdk.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;

        public static final int Widget_Compat_NotificationActionContainer = com.alibaba.cloudgame.paassdk.R.style.Widget_Compat_NotificationActionContainer;
        public static final int Widget_Compat_NotificationActionText = com.alibaba.cloudgame.paassdk.R.style.Widget_Compat_NotificationActionText;
    }

    public static final class layout {
        public static final int abc_action_bar_title_item = com.alibaba.cloudgame.paassdk.R.layout.abc_action_bar_title_item;
        public static final int abc_action_bar_up_container = com.alibaba.cloudgame.paassdk.R.layout.abc_action_bar_up_container;
        public static final int abc_action_menu_item_layout = com.alibaba.cloudgame.paassdk.R.layout.abc_action_menu_item_layout;
        public static final int abc_action_menu_layout = com.alibaba.cloudgame.paassdk.R.layout.abc_action_menu_layout;
        public static final int abc_action_mode_bar = com.alibaba.cloudgame.paassdk.R.layout.abc_action_mode_bar;
        public static final int abc_action_mode_close_item_material = com.alibaba.cloudgame.paassdk.R.layout.abc_action_mode_close_item_material;
        public static final int abc_activity_chooser_view = com.alibaba.cloudgame.paassdk.R.layout.abc_activity_chooser_view;
        public static final int abc_activity_chooser_view_list_item = com.alibaba.cloudgame.paassdk.R.layout.abc_activity_chooser_view_list_item;
        public static final int abc_expanded_menu_layout = com.alibaba.cloudgame.paassdk.R.layout.abc_expanded_menu_layout;
        public static final int abc_list_menu_item_checkbox = com.alibaba.cloudgame.paassdk.R.layout.abc_list_menu_item_checkbox;
        public static final int abc_list_menu_item_icon = com.alibaba.cloudgame.paassdk.R.layout.abc_list_menu_item_icon;
        public static final int abc_list_menu_item_layout = com.alibaba.cloudgame.paassdk.R.layout.abc_list_menu_item_layout;
        public static final int abc_list_menu_item_radio = com.alibaba.cloudgame.paassdk.R.layout.abc_list_menu_item_radio;
        public static final int abc_popup_menu_item_layout = com.alibaba.cloudgame.paassdk.R.layout.abc_popup_menu_item_layout;
        public static final int abc_screen_content_include = com.alibaba.cloudgame.paassdk.R.layout.abc_screen_content_include;
        public static final int abc_screen_simple = com.alibaba.cloudgame.paassdk.R.layout.abc_screen_simple;
        public static final int abc_screen_simple_overlay_action_mode = com.alibaba.cloudgame.paassdk.R.layout.abc_screen_simple_overlay_action_mode;
        public static final int abc_screen_toolbar = com.alibaba.cloudgame.paassdk.R.layout.abc_screen_toolbar;
        public static final int abc_search_dropdown_item_icons_2line = com.alibaba.cloudgame.paassdk.R.layout.abc_search_dropdown_item_icons_2line;
        public static final int abc_search_view = com.alibaba.cloudgame.paassdk.R.layout.abc_search_view;
        public static final int abc_select_dialog_material = com.alibaba.cloudgame.paassdk.R.layout.abc_select_dialog_material;
        public static final int abc_alert_dialog_material = com.alibaba.cloudgame.paassdk.R.layout.abc_alert_dialog_material;
        public static final int abc_popup_menu_header_item_layout = com.alibaba.cloudgame.paassdk.R.layout.abc_popup_menu_header_item_layout;
        public static final int abc_dialog_title_material = com.alibaba.cloudgame.paassdk.R.layout.abc_dialog_title_material;
        public static final int abc_cascading_menu_item_layout = com.alibaba.cloudgame.paassdk.R.layout.abc_cascading_menu_item_layout;
        public static final int abc_tooltip = com.alibaba.cloudgame.paassdk.R.layout.abc_tooltip;
        public static final int support_simple_spinner_dropdown_item = com.alibaba.cloudgame.paassdk.R.layout.support_simple_spinner_dropdown_item;

        public static final int select_dialog_multichoice_material = com.alibaba.cloudgame.paassdk.R.layout.select_dialog_multichoice_material;
        public static final int select_dialog_singlechoice_material = com.alibaba.cloudgame.paassdk.R.layout.select_dialog_singlechoice_material;
        public static final int select_dialog_item_material = com.alibaba.cloudgame.paassdk.R.layout.select_dialog_item_material;
        public static final int abc_alert_dialog_title_material = com.alibaba.cloudgame.paassdk.R.layout.abc_alert_dialog_title_material;
        public static final int abc_alert_dialog_button_bar_material = com.alibaba.cloudgame.paassdk.R.layout.abc_alert_dialog_button_bar_material;

        public static final int notification_action = com.alibaba.cloudgame.paassdk.R.layout.notification_action;
        public static final int notification_action_tombstone = com.alibaba.cloudgame.paassdk.R.layout.notification_action_tombstone;
        public static final int notification_template_custom_big = com.alibaba.cloudgame.paassdk.R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = com.alibaba.cloudgame.paassdk.R.layout.notification_template_icon_group;
        public static final int notification_template_part_chronometer = com.alibaba.cloudgame.paassdk.R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = com.alibaba.cloudgame.paassdk.R.layout.notification_template_part_time;
    }
}
