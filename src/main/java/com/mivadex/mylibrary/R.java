package com.mivadex.mylibrary;

public final class R {

    private R() {
    }


    public static final class attr {

        private attr() {
        }

        public static final int measure_mode = 2130903866;
    }

    public static final class color {

        private color() {
        }

        public static final int color_2049 = 2131034197;
        public static final int color_2D976A = 2131034198;
        public static final int color_F7FA = 2131034199;
        public static final int tab_selected_color = 2131034807;
        public static final int transparent = 2131034815;
        public static final int ttt_color_666 = 2131034891;

    }

    public static final class drawable {

        private drawable() {
        }

        public static final int bg_loading_dialog = 2131165393;
        public static final int btn_bg_blue = 2131165400;
        public static final int btn_bg_red = 2131165404;
        public static final int dislike_icon = 2131165444;
        public static final int mediation_btn_bg_creative = 2131165749;
        public static final int tt_ad_cover_btn_begin_bg = 2131165792;
        public static final int tt_mute = 2131165856;

    }

    public static final class id {

        private id() {
        }

        public static final int ad_contentPanel = 2131230799;
        public static final int ad_title_creative_btn_layout = 2131230800;
        public static final int app_info = 2131230853;
        public static final int app_name = 2131230854;
        public static final int author_name = 2131230858;
        public static final int btn_listitem_creative = 2131230882;
        public static final int btn_listitem_remove = 2131230883;
        public static final int btn_listitem_stop = 2131230884;
        public static final int icon_source_layout = 2131231067;
        public static final int iv_clear = 2131231098;

        public static final int iv_listitem_dislike = 2131231105;
        public static final int iv_listitem_dislike_layout = 2131231106;
        public static final int iv_listitem_icon = 2131231107;
        public static final int iv_listitem_image = 2131231108;
        public static final int iv_listitem_image1 = 2131231109;
        public static final int iv_listitem_image2 = 2131231110;
        public static final int iv_listitem_image3 = 2131231111;
        public static final int iv_listitem_video = 2131231112;

        public static final int layout_image_group = 2131231781;
        public static final int measureHeight = 2131231839;
        public static final int measureMax = 2131231840;
        public static final int measureMin = 2131231841;
        public static final int measureWidth = 2131231842;
        public static final int package_size = 2131231912;
        public static final int permissions_content = 2131231927;
        public static final int permissions_url = 2131231928;
        public static final int privacy_agreement = 2131231935;
        public static final int splash_ad_container = 2131232024;
        public static final int splash_container = 2131232025;
        public static final int tt_ad_logo = 2131232116;
        public static final int tv_action = 2131232144;
        public static final int tv_desc = 2131232154;
        public static final int tv_listitem_ad_desc = 2131232164;
        public static final int tv_listitem_ad_source = 2131232165;
        public static final int tv_listitem_ad_title = 2131232166;
        public static final int tv_log_text = 2131232168;
        public static final int tv_log_type_selector = 2131232169;
        public static final int tv_source_desc_layout = 2131232188;
        public static final int version_name = 2131232203;
        public static final int view_progress = 2131232212;
        public static final int iv_return = 2131231115;

    }

    public static final class layout {
        public static final int dialog_loading = 2131427415;
        public static final int mediation_listitem_ad_download_btn_layout = 2131427633;

        public static final int mediation_listitem_ad_group_pic = 2131427634;
        public static final int mediation_listitem_ad_icon_source_layout = 2131427635;
        public static final int mediation_listitem_ad_large_pic = 2131427636;

        public static final int mediation_listitem_ad_large_video = 2131427637;
        public static final int mediation_listitem_ad_small_pic = 2131427638;
        public static final int mediation_listitem_ad_title_creative_btn_layout = 2131427639;

        public static final int mediation_listitem_ad_vertical_pic = 2131427640;

        private layout() {
        }

        public static final int activity_hot_splash = 2131427363;
        public static final int activity_log = 2131427365;

    }

    public static final class style {

        private style() {
        }

        public static final int BaseDialog = 2131820850;
        public static final int TransparentTheme = 2131821315;
        public static final int themeCompatDialog = 2131821677;

    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] SquareFrameLayout = {2130903866};
        public static final int SquareFrameLayout_measure_mode = 0;
    }

    public static final class xml {
        public static final int backup_rules = 2131951617;

        public static final int data_extraction_rules = 2131951619;
        public static final int file_paths = 2131951620;
        public static final int network_security_config = 2131951623;

        private xml() {
        }
    }
}
