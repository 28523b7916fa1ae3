package com.garridor.bna;

public final class R {
    public static final class anim {
        public static final int error_frame_in = 2130968580;
        public static final int error_x_in = 2130968581;
        public static final int modal_in = 2130968587;
        public static final int modal_out = 2130968588;
        public static final int success_bow_roate = 2130968602;
        public static final int success_mask_layout = 2130968603;
    }

    public static final class attr {
        public static final int barColor = 2130771985;
        public static final int barSpinCycleTime = 2130771989;
        public static final int barWidth = 2130771992;
        public static final int circleRadius = 2130771990;
        public static final int fillRadius = 2130771991;
        public static final int fromDeg = 2130771980;
        public static final int linearProgress = 2130771993;
        public static final int pivotX = 2130771982;
        public static final int pivotY = 2130771983;
        public static final int progressIndeterminate = 2130771984;
        public static final int pstsDividerColor = 2130771970;
        public static final int pstsDividerPadding = 2130771973;
        public static final int pstsIndicatorColor = 2130771968;
        public static final int pstsIndicatorHeight = 2130771971;
        public static final int pstsScrollOffset = 2130771975;
        public static final int pstsShouldExpand = 2130771977;
        public static final int pstsTabBackground = 2130771976;
        public static final int pstsTabPaddingLeftRight = 2130771974;
        public static final int pstsTextAllCaps = 2130771978;
        public static final int pstsUnderlineColor = 2130771969;
        public static final int pstsUnderlineHeight = 2130771972;
        public static final int rimColor = 2130771986;
        public static final int rimWidth = 2130771987;
        public static final int rollType = 2130771979;
        public static final int spinSpeed = 2130771988;
        public static final int toDeg = 2130771981;
    }

    public static final class color {
        public static final int background_tab_pressed = 2131034112;
        public static final int blue_btn_bg_color = 2131034118;
        public static final int blue_btn_bg_pressed_color = 2131034119;
        public static final int button_text_color = 2131034115;
        public static final int error_stroke_color = 2131034122;
        public static final int float_transparent = 2131034113;
        public static final int gray_btn_bg_color = 2131034116;
        public static final int gray_btn_bg_pressed_color = 2131034117;
        public static final int material_blue_grey_80 = 2131034127;
        public static final int material_blue_grey_90 = 2131034128;
        public static final int material_blue_grey_95 = 2131034129;
        public static final int material_deep_teal_20 = 2131034130;
        public static final int material_deep_teal_50 = 2131034131;
        public static final int red_btn_bg_color = 2131034120;
        public static final int red_btn_bg_pressed_color = 2131034121;
        public static final int success_stroke_color = 2131034123;
        public static final int sweet_dialog_bg_color = 2131034114;
        public static final int text_color = 2131034126;
        public static final int trans_success_stroke_color = 2131034124;
        public static final int warning_stroke_color = 2131034125;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099651;
        public static final int activity_vertical_margin = 2131099652;
        public static final int alert_width = 2131099648;
        public static final int common_circle_width = 2131099649;
        public static final int progress_circle_radius = 2131099650;
    }

    public static final class drawable {
        public static final int background_tab = 2130837506;
        public static final int ban_bang_btn_x = 2130837509;
        public static final int ban_btn_x = 2130837510;
        public static final int ban_googleplay_logo = 2130837511;
        public static final int ban_popupbox = 2130837512;
        public static final int ban_tap = 2130837513;
        public static final int blue_button_background = 2130837527;
        public static final int bna_btn_close = 2130837528;
        public static final int dialog_background = 2130837592;
        public static final int error_center_x = 2130837593;
        public static final int error_circle = 2130837594;
        public static final int gray_button_background = 2130837597;
        public static final int ic_launcher = 2130837605;
        public static final int list_selector = 2130837637;
        public static final int red_button_background = 2130837644;
        public static final int success_bow = 2130837648;
        public static final int success_circle = 2130837649;
        public static final int warning_circle = 2130837654;
        public static final int warning_sigh = 2130837655;
    }

    public static final class id {
        public static final int adback_btn_close = 2131427405;
        public static final int adback_btn_finish = 2131427403;
        public static final int adback_img = 2131427401;
        public static final int adback_layout = 2131427399;
        public static final int adback_layout_Top = 2131427404;
        public static final int adback_layout_bottom = 2131427402;
        public static final int adez_btn_close = 2131427414;
        public static final int adez_layout_bottom = 2131427413;
        public static final int adfront_btn_close = 2131427411;
        public static final int adfront_btn_ok = 2131427409;
        public static final int adfront_img = 2131427407;
        public static final int adfront_layout = 2131427406;
        public static final int adfront_layout_Top = 2131427410;
        public static final int adfront_layout_bottom = 2131427408;
        public static final int adfront_web = 2131427412;
        public static final int cancel_button = 2131427367;
        public static final int confirm_button = 2131427368;
        public static final int content_text = 2131427366;
        public static final int custom_image = 2131427355;
        public static final int error_frame = 2131427356;
        public static final int error_x = 2131427357;
        public static final int image = 2131427398;
        public static final int loading = 2131427354;
        public static final int main_image = 2131427462;
        public static final int mask_left = 2131427360;
        public static final int mask_right = 2131427359;
        public static final int message = 2131427464;
        public static final int progressBar1 = 2131427400;
        public static final int progressWheel = 2131427364;
        public static final int progress_dialog = 2131427363;
        public static final int pushlayout = 2131427461;
        public static final int sign_in_button = 2131427415;
        public static final int success_frame = 2131427358;
        public static final int success_tick = 2131427361;
        public static final int title = 2131427463;
        public static final int title_text = 2131427365;
        public static final int warning_frame = 2131427362;
        public static final int x = 2131427328;
        public static final int y = 2131427329;
        public static final int z = 2131427330;
    }

    public static final class layout {
        public static final int alert_dialog = 2130903041;
        public static final int custom_dialog = 2130903048;
        public static final int dialog_adback = 2130903049;
        public static final int dialog_adfront = 2130903050;
        public static final int dialog_ezad = 2130903051;
        public static final int dialog_gdd = 2130903052;
        public static final int push_layout = 2130903069;
    }

    public static final class string {
        public static final int LOADING = 2131165188;
        public static final int app_name = 2131165184;
        public static final int default_progressbar = 2131165189;
        public static final int dialog_cancel = 2131165187;
        public static final int dialog_default_title = 2131165185;
        public static final int dialog_ok = 2131165186;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230722;
        public static final int alert_dialog = 2131230720;
        public static final int dialog_blue_button = 2131230721;
    }

    public static final class styleable {
        public static final int[] PagerSlidingTabStrip = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] ProgressWheel = new int[]{2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993};
        public static final int ProgressWheel_barColor = 1;
        public static final int ProgressWheel_barSpinCycleTime = 5;
        public static final int ProgressWheel_barWidth = 8;
        public static final int ProgressWheel_circleRadius = 6;
        public static final int ProgressWheel_fillRadius = 7;
        public static final int ProgressWheel_linearProgress = 9;
        public static final int ProgressWheel_progressIndeterminate = 0;
        public static final int ProgressWheel_rimColor = 2;
        public static final int ProgressWheel_rimWidth = 3;
        public static final int ProgressWheel_spinSpeed = 4;
        public static final int[] Rotate3dAnimation = new int[]{2130771979, 2130771980, 2130771981, 2130771982, 2130771983};
        public static final int Rotate3dAnimation_fromDeg = 1;
        public static final int Rotate3dAnimation_pivotX = 3;
        public static final int Rotate3dAnimation_pivotY = 4;
        public static final int Rotate3dAnimation_rollType = 0;
        public static final int Rotate3dAnimation_toDeg = 2;
    }
}
