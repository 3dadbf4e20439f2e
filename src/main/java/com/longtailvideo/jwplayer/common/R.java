package com.longtailvideo.jwplayer.common;

public final class R {
    public static final class attr {
        public static final int jw_autostart = 2130903248;
        public static final int jw_captions_backgroundColor = 2130903249;
        public static final int jw_captions_backgroundOpacity = 2130903250;
        public static final int jw_captions_color = 2130903251;
        public static final int jw_captions_edgeStyle = 2130903252;
        public static final int jw_captions_fontFamily = 2130903253;
        public static final int jw_captions_fontOpacity = 2130903254;
        public static final int jw_captions_fontSize = 2130903255;
        public static final int jw_captions_windowColor = 2130903256;
        public static final int jw_captions_windowOpacity = 2130903257;
        public static final int jw_controls = 2130903258;
        public static final int jw_file = 2130903259;
        public static final int jw_image = 2130903260;
        public static final int jw_logo_file = 2130903261;
        public static final int jw_logo_hide = 2130903262;
        public static final int jw_logo_link = 2130903263;
        public static final int jw_logo_margin = 2130903264;
        public static final int jw_logo_position = 2130903265;
        public static final int jw_mute = 2130903266;
        public static final int jw_preload = 2130903267;
        public static final int jw_related_autoplayMessage = 2130903268;
        public static final int jw_related_autoplayTimer = 2130903269;
        public static final int jw_related_file = 2130903270;
        public static final int jw_related_heading = 2130903271;
        public static final int jw_related_onComplete = 2130903272;
        public static final int jw_repeat = 2130903273;
        public static final int jw_skin_active = 2130903274;
        public static final int jw_skin_background = 2130903275;
        public static final int jw_skin_inactive = 2130903276;
        public static final int jw_skin_name = 2130903277;
        public static final int jw_skin_url = 2130903278;
        public static final int jw_stretching = 2130903279;
        public static final int jw_time_slider_above = 2130903280;
    }

    public static final class string {
        public static final int invalid_key_edition = 2131689590;
        public static final int jw_error_cast_loading_failed = 2131689591;
        public static final int jw_error_cast_loading_failed_no_connection = 2131689592;
        public static final int jw_error_cast_loading_failed_with_status_code = 2131689593;
        public static final int jw_error_cast_media_format_unsupported = 2131689594;
        public static final int jw_error_decoder_initialization_exception = 2131689595;
        public static final int jw_error_http_data_source_exception = 2131689596;
        public static final int jw_error_illegal_argument_exception = 2131689597;
        public static final int jw_error_invalid_response_code_exception = 2131689598;
        public static final int jw_error_io_exception = 2131689599;
        public static final int jw_error_unrecognized_input_format_exception = 2131689600;
        public static final int license_contains_expiration = 2131689602;
        public static final int license_edition_not_valid_for_player = 2131689603;
        public static final int license_error = 2131689604;
        public static final int license_has_expired = 2131689605;
        public static final int segmentation_log_tag = 2131689666;
    }

    public static final class styleable {
        public static final int JWPlayerView_jw_autostart = 0;
        public static final int JWPlayerView_jw_captions_backgroundColor = 1;
        public static final int JWPlayerView_jw_captions_backgroundOpacity = 2;
        public static final int JWPlayerView_jw_captions_color = 3;
        public static final int JWPlayerView_jw_captions_edgeStyle = 4;
        public static final int JWPlayerView_jw_captions_fontFamily = 5;
        public static final int JWPlayerView_jw_captions_fontOpacity = 6;
        public static final int JWPlayerView_jw_captions_fontSize = 7;
        public static final int JWPlayerView_jw_captions_windowColor = 8;
        public static final int JWPlayerView_jw_captions_windowOpacity = 9;
        public static final int JWPlayerView_jw_controls = 10;
        public static final int JWPlayerView_jw_file = 11;
        public static final int JWPlayerView_jw_image = 12;
        public static final int JWPlayerView_jw_logo_file = 13;
        public static final int JWPlayerView_jw_logo_hide = 14;
        public static final int JWPlayerView_jw_logo_link = 15;
        public static final int JWPlayerView_jw_logo_margin = 16;
        public static final int JWPlayerView_jw_logo_position = 17;
        public static final int JWPlayerView_jw_mute = 18;
        public static final int JWPlayerView_jw_preload = 19;
        public static final int JWPlayerView_jw_related_autoplayMessage = 20;
        public static final int JWPlayerView_jw_related_autoplayTimer = 21;
        public static final int JWPlayerView_jw_related_file = 22;
        public static final int JWPlayerView_jw_related_heading = 23;
        public static final int JWPlayerView_jw_related_onComplete = 24;
        public static final int JWPlayerView_jw_repeat = 25;
        public static final int JWPlayerView_jw_skin_active = 26;
        public static final int JWPlayerView_jw_skin_background = 27;
        public static final int JWPlayerView_jw_skin_inactive = 28;
        public static final int JWPlayerView_jw_skin_name = 29;
        public static final int JWPlayerView_jw_skin_url = 30;
        public static final int JWPlayerView_jw_stretching = 31;
        public static final int JWPlayerView_jw_time_slider_above = 32;
        public static final int[] JWPlayerView = new int[]{2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903257, 2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903263, 2130903264, 2130903265, 2130903266, 2130903267, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280};
    }

}
