package com.mirivik.sutra.base;

public final class R {
    public static final class drawable {
        public static final int about = 2130837504;
        public static final int book = 2130837505;
        public static final int book_s = 2130837506;
        public static final int cover = 2130837507;
        public static final int decorative1 = 2130837508;
        public static final int decorative2 = 2130837509;
        public static final int decorative3 = 2130837510;
        public static final int donate_alipay = 2130837511;
        public static final int donate_paypal = 2130837512;
        public static final int donate_s = 2130837513;
        public static final int flower = 2130837514;
        public static final int font_size = 2130837515;
        public static final int font_size_s = 2130837516;
        public static final int forward = 2130837517;
        public static final int help_device = 2130837518;
        public static final int help_fontface = 2130837519;
        public static final int help_fontsize = 2130837520;
        public static final int help_fontsize_mute = 2130837521;
        public static final int help_light = 2130837522;
        public static final int help_line = 2130837523;
        public static final int help_menu = 2130837524;
        public static final int help_menu_mute = 2130837525;
        public static final int help_orientation = 2130837526;
        public static final int help_pace = 2130837527;
        public static final int help_pace_mute = 2130837528;
        public static final int help_play = 2130837529;
        public static final int help_preview = 2130837530;
        public static final int help_record = 2130837531;
        public static final int help_record_mute = 2130837532;
        public static final int help_swipe = 2130837533;
        public static final int pause = 2130837535;
        public static final int question = 2130837536;
        public static final int question_s = 2130837537;
        public static final int tools_s = 2130837538;
    }

    public static final class id {
        public static final int RelativeLayout_Item = 2131230729;
        public static final int button_fontsize_large = 2131230724;
        public static final int button_fontsize_medium = 2131230723;
        public static final int button_fontsize_small = 2131230722;
        public static final int button_fontsize_xlarge = 2131230725;
        public static final int button_fontsize_xsmall = 2131230721;
        public static final int checkBox1 = 2131230727;
        public static final int checkBox2 = 2131230728;
        public static final int close_help_button = 2131230720;
        public static final int gridview = 2131230726;
        public static final int item_image = 2131230730;
        public static final int item_text = 2131230731;
    }

    public static final class layout {
        public static final int help_view = 2130903040;
        public static final int help_view_mute = 2130903041;
        public static final int menu_fontsize = 2130903042;
        public static final int menu_gridview = 2130903043;
        public static final int menu_item = 2130903044;
        public static final int menu_item_large = 2130903045;
        public static final int menu_item_mute = 2130903046;
    }

    public static final class string {
        public static final int fontsize_large = 2131034125;
        public static final int fontsize_medium = 2131034126;
        public static final int fontsize_small = 2131034127;
        public static final int fontsize_xlarge = 2131034124;
        public static final int fontsize_xsmall = 2131034128;
        public static final int help_device = 2131034136;
        public static final int help_fontface = 2131034147;
        public static final int help_fontsize = 2131034146;
        public static final int help_light = 2131034143;
        public static final int help_menu = 2131034144;
        public static final int help_orientation = 2131034135;
        public static final int help_pace = 2131034138;
        public static final int help_pace_mute = 2131034139;
        public static final int help_play = 2131034145;
        public static final int help_preview = 2131034141;
        public static final int help_preview_mute = 2131034142;
        public static final int help_record = 2131034140;
        public static final int help_swipe = 2131034137;
        public static final int menu_auto_play = 2131034123;
        public static final int menu_auto_record = 2131034122;
        public static final int menu_close_help = 2131034118;
        public static final int menu_donate = 2131034121;
        public static final int music_paused = 2131034130;
        public static final int music_playing = 2131034129;
        public static final int start_auto_record = 2131034132;
        public static final int start_music_paused = 2131034131;
        public static final int touch_screen_start = 2131034134;
        public static final int first_message = 2131034148;
        public static final int first_music_play = 2131034149;
        public static final int first_music_pause = 2131034150;
        public static final int menu_title = 2131034112;
        public static final int menu_music_play = 2131034113;
        public static final int menu_music_pause = 2131034114;
        public static final int menu_fontsize = 2131034115;
        public static final int menu_section = 2131034116;
        public static final int menu_help = 2131034117;
        public static final int menu_about = 2131034119;
        public static final int menu_about_link = 2131034120;
        public static final int loding_exception = 2131034133;
    }

    public static final class style {
        public static final int NobackDialog = 2131099648;
    }
}
