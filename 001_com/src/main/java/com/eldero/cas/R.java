package com.eldero.cas;

/**
 * 数据映射
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int cas_cpu_rate = 2131361808;

        public static final int cas_decode_type = 2131361809;

        public static final int cas_hint_authentication_failed = 2131361810;

        public static final int cas_hint_exit_game = 2131361811;

        public static final int cas_hint_game_pkg_not_exist = 2131361812;

        public static final int cas_hint_game_start_failed = 2131361813;

        public static final int cas_hint_game_start_parameter_missing = 2131361814;

        public static final int cas_hint_init_game_failed = 2131361815;

        public static final int cas_hint_press_again_exit_game = 2131361816;

        public static final int cas_hint_reconnect_failed = 2131361817;

        public static final int cas_hint_request_permissions = 2131361818;

        public static final int cas_hint_resource_in_using = 2131361819;

        public static final int cas_hint_server_unreachable = 2131361820;

        public static final int cas_hint_service_disconnected = 2131361821;

        public static final int cas_internet_operator_name = 2131361822;

        public static final int cas_internet_speed = 2131361823;

        public static final int cas_internet_type = 2131361824;

        public static final int cas_memory_avail = 2131361825;

        public static final int cas_memory_total = 2131361826;

        public static final int decode_type_hard_hw = 2131361845;

        public static final int decode_type_hard_mediacodec = 2131361846;

        public static final int decode_type_soft_ffmpeg = 2131361847;

        public static final int net_connect_type_2g = 2131362026;

        public static final int net_connect_type_3g = 2131362027;

        public static final int net_connect_type_4g = 2131362028;

        public static final int net_connect_type_no_net = 2131362029;

        public static final int net_connect_type_wifi = 2131362030;

        public static final int net_connect_type_wired = 2131362031;
    }
}
