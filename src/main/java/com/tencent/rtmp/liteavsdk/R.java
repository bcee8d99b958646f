package com.tencent.rtmp.liteavsdk;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int fill = 2131231047;
        public static final int none = 2131231551;

        private id() {
        }
    }

    public static final class string {
        public static final int N_A = 2131623936;
        public static final int TrackType_audio = 2131623940;
        public static final int TrackType_metadata = 2131623941;
        public static final int TrackType_subtitle = 2131623942;
        public static final int TrackType_timedtext = 2131623943;
        public static final int TrackType_unknown = 2131623944;
        public static final int TrackType_video = 2131623945;
        public static final int VideoView_ar_16_9_fit_parent = 2131623946;
        public static final int VideoView_ar_4_3_fit_parent = 2131623947;
        public static final int VideoView_ar_aspect_fill_parent = 2131623948;
        public static final int VideoView_ar_aspect_fit_parent = 2131623949;
        public static final int VideoView_ar_aspect_wrap_content = 2131623950;
        public static final int VideoView_ar_match_parent = 2131623951;
        public static final int VideoView_error_button = 2131623952;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131623953;
        public static final int VideoView_error_text_unknown = 2131623954;
        public static final int VideoView_player_AndroidMediaPlayer = 2131623955;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131623956;
        public static final int VideoView_player_IjkMediaPlayer = 2131623957;
        public static final int VideoView_player_none = 2131623958;
        public static final int VideoView_render_none = 2131623959;
        public static final int VideoView_render_surface_view = 2131623960;
        public static final int VideoView_render_texture_view = 2131623961;
        public static final int a_cache = 2131623963;
        public static final int app_name = 2131624045;
        public static final int bit_rate = 2131624071;
        public static final int close = 2131624145;
        public static final int exit = 2131624476;
        public static final int fps = 2131624489;
        public static final int ijkplayer_dummy = 2131624540;
        public static final int load_cost = 2131624590;
        public static final int media_information = 2131624605;
        public static final int mi__selected_audio_track = 2131624610;
        public static final int mi__selected_subtitle_track = 2131624611;
        public static final int mi__selected_video_track = 2131624612;
        public static final int mi_bit_rate = 2131624613;
        public static final int mi_channels = 2131624614;
        public static final int mi_codec = 2131624615;
        public static final int mi_frame_rate = 2131624616;
        public static final int mi_language = 2131624617;
        public static final int mi_length = 2131624618;
        public static final int mi_media = 2131624619;
        public static final int mi_pixel_format = 2131624620;
        public static final int mi_player = 2131624621;
        public static final int mi_profile_level = 2131624622;
        public static final int mi_resolution = 2131624623;
        public static final int mi_sample_rate = 2131624624;
        public static final int mi_stream_fmt1 = 2131624625;
        public static final int mi_type = 2131624626;
        public static final int recent = 2131624730;
        public static final int sample = 2131624799;
        public static final int seek_cost = 2131624803;
        public static final int seek_load_cost = 2131624804;
        public static final int settings = 2131624822;
        public static final int show_info = 2131624825;
        public static final int tcp_speed = 2131624884;
        public static final int toggle_player = 2131625029;
        public static final int toggle_ratio = 2131625030;
        public static final int toggle_render = 2131625031;
        public static final int tracks = 2131625032;
        public static final int v_cache = 2131625081;
        public static final int vdec = 2131625082;

        private string() {
        }
    }
}
