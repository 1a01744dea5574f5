package com.mivadex.app;

public final class R {
    private R() {
    }

    public static final class attr {

        /**
         * Measure mode of the SquareFrameLayout.
         */
        public static final int measure_mode = 0x7f03033a;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 0x7f050042;
        public static final int ic_launcher_background = 0x7f05009f;
        public static final int purple_200 = 0x7f0502a7;
        public static final int purple_500 = 0x7f0502a8;
        public static final int purple_700 = 0x7f0502a9;
        public static final int teal_200 = 0x7f0502b8;
        public static final int teal_700 = 0x7f0502b9;
        public static final int transparent = 0x7f0502bf;
        public static final int white = 0x7f050313;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ad_cover_btn_bg = 0x7f070056;
        public static final int app_mine = 0x7f070073;
        public static final int app_mine2 = 0x7f070074;
        public static final int app_mine3 = 0x7f070075;
        public static final int arror_foreground = 0x7f070076;
        public static final int bg_home_view = 0x7f0700d0;
        public static final int bg_loading_dialog = 0x7f0700d1;
        public static final int bg_record_fragment = 0x7f0700d2;
        public static final int bg_splash_layers = 0x7f0700d5;
        public static final int bg_view_splash = 0x7f0700d6;
        public static final int border_input_box = 0x7f0700d7;
        public static final int btn_bg_blue = 0x7f0700d8;
        public static final int btn_bg_blue_playable = 0x7f0700d9;
        public static final int btn_bg_check = 0x7f0700da;
        public static final int btn_bg_creative = 0x7f0700db;
        public static final int btn_bg_red = 0x7f0700dc;
        public static final int btn_bg_state = 0x7f0700dd;
        public static final int check_style = 0x7f0700e9;
        public static final int choice_send_bg = 0x7f0700ea;
        public static final int choice_send_bg2 = 0x7f0700eb;
        public static final int choice_view1 = 0x7f0700ec;
        public static final int choice_view2 = 0x7f0700ed;
        public static final int choice_view3 = 0x7f0700ee;
        public static final int choice_view4 = 0x7f0700ef;
        public static final int choice_view5 = 0x7f0700f0;
        public static final int choice_view6 = 0x7f0700f1;
        public static final int dialog_bg = 0x7f070102;
        public static final int dialog_view_bg = 0x7f070103;
        public static final int dislike_icon = 0x7f070104;
        public static final int drawable_loading = 0x7f070105;
        public static final int edit_bg = 0x7f070106;
        public static final int home_tv_bg = 0x7f070109;
        public static final int home_tv_bg2 = 0x7f07010a;
        public static final int ic_launcher_background = 0x7f070114;
        public static final int ic_launcher_foreground = 0x7f070115;
        public static final int ic_loading_1 = 0x7f070116;
        public static final int ic_loading_2 = 0x7f070117;
        public static final int ic_loading_3 = 0x7f070118;
        public static final int ic_loading_4 = 0x7f070119;
        public static final int ic_loading_5 = 0x7f07011a;
        public static final int ic_loading_6 = 0x7f07011b;
        public static final int ic_loading_7 = 0x7f07011c;
        public static final int ic_loading_8 = 0x7f07011d;
        public static final int mediation_btn_bg_creative = 0x7f070235;
        public static final int my_view_bg = 0x7f070240;
        public static final int my_view_bg2 = 0x7f070241;
        public static final int popup_bg = 0x7f07024f;
        public static final int popup_button_bg = 0x7f070250;
        public static final int popup_button_bg2 = 0x7f070251;
        public static final int qrcord_bg = 0x7f070252;
        public static final int qrcord_tv_bg = 0x7f070253;
        public static final int selected_false = 0x7f070254;
        public static final int send_view_bg = 0x7f070255;
        public static final int send_view_bg2 = 0x7f070256;
        public static final int shape_tab_indicator = 0x7f070257;
        public static final int tt_ad_cover_btn_begin_bg = 0x7f070260;
        public static final int tt_mute = 0x7f0702a0;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_contentPanel = 0x7f08004f;
        public static final int ad_title_creative_btn_layout = 0x7f080050;
        public static final int app_info = 0x7f080085;
        public static final int app_name = 0x7f080086;
        public static final int author_name = 0x7f08008a;
        public static final int btn_cancel = 0x7f0800a0;
        public static final int btn_ensure = 0x7f0800a1;
        public static final int btn_listitem_creative = 0x7f0800a2;
        public static final int btn_listitem_remove = 0x7f0800a3;
        public static final int btn_listitem_stop = 0x7f0800a4;
        public static final int channel = 0x7f0800b9;
        public static final int check_box1 = 0x7f0800bb;
        public static final int check_box2 = 0x7f0800bc;
        public static final int check_box3 = 0x7f0800bd;
        public static final int check_box4 = 0x7f0800be;
        public static final int check_box5 = 0x7f0800bf;
        public static final int check_box6 = 0x7f0800c0;
        public static final int cl = 0x7f0800cc;
        public static final int cl1 = 0x7f0800cd;
        public static final int cl2 = 0x7f0800ce;
        public static final int contact = 0x7f0800dd;
        public static final int date = 0x7f0800f2;
        public static final int fl_content = 0x7f080132;
        public static final int icon_source_layout = 0x7f08015b;
        public static final int image = 0x7f08015f;
        public static final int item_find = 0x7f08016f;
        public static final int item_home = 0x7f080173;
        public static final int item_search = 0x7f080174;
        public static final int ivFlashlight = 0x7f080176;
        public static final int iv_close = 0x7f08017b;
        public static final int iv_icon = 0x7f08017f;
        public static final int iv_image = 0x7f080180;
        public static final int iv_listitem_dislike = 0x7f080181;
        public static final int iv_listitem_dislike_layout = 0x7f080182;
        public static final int iv_listitem_icon = 0x7f080183;
        public static final int iv_listitem_image = 0x7f080184;
        public static final int iv_listitem_image1 = 0x7f080185;
        public static final int iv_listitem_image2 = 0x7f080186;
        public static final int iv_listitem_image3 = 0x7f080187;
        public static final int iv_listitem_video = 0x7f080188;
        public static final int iv_qr_code = 0x7f08018a;
        public static final int iv_return = 0x7f08018b;
        public static final int layout_image_group = 0x7f080425;
        public static final int listitem_ad_express = 0x7f080436;
        public static final int ll = 0x7f080438;
        public static final int ll_2 = 0x7f080439;
        public static final int ll_3 = 0x7f08043a;
        public static final int ll_4 = 0x7f08043b;
        public static final int ll_item_1 = 0x7f08043d;
        public static final int ll_wode_fankui = 0x7f08043e;
        public static final int ll_wode_lianxi = 0x7f08043f;
        public static final int mFeedContainer = 0x7f080446;
        public static final int main = 0x7f080447;
        public static final int measureHeight = 0x7f08045f;
        public static final int measureMax = 0x7f080460;
        public static final int measureMin = 0x7f080461;
        public static final int measureWidth = 0x7f080462;
        public static final int myViewPager = 0x7f080488;
        public static final int nb_opinion = 0x7f080490;
        public static final int noData = 0x7f080494;
        public static final int opinion = 0x7f0804a4;
        public static final int package_size = 0x7f0804a8;
        public static final int pb_load_more_progress = 0x7f0804b2;
        public static final int permissions_content = 0x7f0804b7;
        public static final int permissions_url = 0x7f0804b8;
        public static final int previewView = 0x7f0804be;
        public static final int privacy_agreement = 0x7f0804bf;
        public static final int recyclerView = 0x7f0804d0;
        public static final int refreshLayout = 0x7f0804d3;
        public static final int rl_view1 = 0x7f0804dc;
        public static final int rl_view2 = 0x7f0804dd;
        public static final int rl_view3 = 0x7f0804de;
        public static final int rl_view4 = 0x7f0804df;
        public static final int rl_view5 = 0x7f0804e0;
        public static final int rl_view6 = 0x7f0804e1;
        public static final int send = 0x7f080504;
        public static final int send_view = 0x7f080505;
        public static final int splash_container = 0x7f080519;
        public static final int startSendBtn = 0x7f080530;
        public static final int tab_layout = 0x7f08053b;
        public static final int tt_ad_logo = 0x7f080574;
        public static final int tvTip = 0x7f08058f;
        public static final int tv_action = 0x7f080590;
        public static final int tv_banquan = 0x7f080596;
        public static final int tv_check = 0x7f080597;
        public static final int tv_content = 0x7f080598;
        public static final int tv_copy = 0x7f080599;
        public static final int tv_desc = 0x7f08059a;
        public static final int tv_item_1 = 0x7f08059f;
        public static final int tv_item_comtext_1 = 0x7f0805a0;
        public static final int tv_listitem_ad_desc = 0x7f0805a4;
        public static final int tv_listitem_ad_source = 0x7f0805a5;
        public static final int tv_listitem_ad_title = 0x7f0805a6;
        public static final int tv_load_more_tip = 0x7f0805a7;
        public static final int tv_qr_code = 0x7f0805b0;
        public static final int tv_read = 0x7f0805b1;
        public static final int tv_receive = 0x7f0805b2;
        public static final int tv_receive_context = 0x7f0805b3;
        public static final int tv_send = 0x7f0805b4;
        public static final int tv_send_context = 0x7f0805b5;
        public static final int tv_size = 0x7f0805b6;
        public static final int tv_size1 = 0x7f0805b7;
        public static final int tv_size2 = 0x7f0805b8;
        public static final int tv_size3 = 0x7f0805b9;
        public static final int tv_size4 = 0x7f0805ba;
        public static final int tv_size6 = 0x7f0805bb;
        public static final int tv_source_desc_layout = 0x7f0805bc;
        public static final int tv_submit = 0x7f0805bd;
        public static final int tv_time = 0x7f0805bf;
        public static final int tv_title = 0x7f0805c0;
        public static final int versionName = 0x7f0805ca;
        public static final int version_name = 0x7f0805cb;
        public static final int view1 = 0x7f0805cf;
        public static final int view2 = 0x7f0805d0;
        public static final int view_progress = 0x7f0805d4;
        public static final int viewfinderView = 0x7f0805dc;
        public static final int webView = 0x7f0805e0;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 0x7f0b001c;
        public static final int activity_agreement = 0x7f0b001d;
        public static final int activity_choice_send = 0x7f0b001e;
        public static final int activity_content = 0x7f0b001f;
        public static final int activity_feedback = 0x7f0b0020;
        public static final int activity_file_list = 0x7f0b0021;
        public static final int activity_generate_qrcode = 0x7f0b0022;
        public static final int activity_image_select = 0x7f0b0024;
        public static final int activity_main = 0x7f0b0026;
        public static final int activity_mediation_reward = 0x7f0b0027;
        public static final int activity_qrcode_scan = 0x7f0b0029;
        public static final int activity_send_old_machine = 0x7f0b002a;
        public static final int activity_splash = 0x7f0b002b;
        public static final int activity_splash_main = 0x7f0b002c;
        public static final int activity_web = 0x7f0b002d;
        public static final int customer_snackview = 0x7f0b0046;
        public static final int date_item = 0x7f0b0047;
        public static final int dialog_loading = 0x7f0b0057;
        public static final int fragment_blank = 0x7f0b0059;
        public static final int fragment_home = 0x7f0b005d;
        public static final int fragment_my = 0x7f0b005e;
        public static final int fragment_record = 0x7f0b0060;
        public static final int item_blank = 0x7f0b0067;
        public static final int item_home = 0x7f0b006a;
        public static final int listitem_ad_express = 0x7f0b011c;
        public static final int load_more_view = 0x7f0b011e;
        public static final int mediation_listitem_ad_download_btn_layout = 0x7f0b0131;
        public static final int mediation_listitem_ad_group_pic = 0x7f0b0132;
        public static final int mediation_listitem_ad_icon_source_layout = 0x7f0b0133;
        public static final int mediation_listitem_ad_large_pic = 0x7f0b0134;
        public static final int mediation_listitem_ad_large_video = 0x7f0b0135;
        public static final int mediation_listitem_ad_small_pic = 0x7f0b0136;
        public static final int mediation_listitem_ad_title_creative_btn_layout = 0x7f0b0137;
        public static final int mediation_listitem_ad_vertical_pic = 0x7f0b0138;
        public static final int photo_item = 0x7f0b015e;
        public static final int popup_contact_service = 0x7f0b015f;
        public static final int popup_contact_service2 = 0x7f0b0160;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int bg = 0x7f0d0003;
        public static final int bg_home_view = 0x7f0d0004;
        public static final int bg_my_view = 0x7f0d0005;
        public static final int bg_send = 0x7f0d0006;
        public static final int ic_back_arrow_normal = 0x7f0d000e;
        public static final int ic_back_arrow_selected = 0x7f0d000f;
        public static final int ic_choice_cend1 = 0x7f0d0010;
        public static final int ic_choice_cend2 = 0x7f0d0011;
        public static final int ic_choice_cend3 = 0x7f0d0012;
        public static final int ic_choice_cend4 = 0x7f0d0013;
        public static final int ic_choice_cend5 = 0x7f0d0014;
        public static final int ic_choice_cend6 = 0x7f0d0015;
        public static final int ic_close = 0x7f0d0016;
        public static final int ic_connect_center = 0x7f0d0017;
        public static final int ic_edit_normal = 0x7f0d0018;
        public static final int ic_edit_selected = 0x7f0d0019;
        public static final int ic_file_doc = 0x7f0d001a;
        public static final int ic_file_html = 0x7f0d001c;
        public static final int ic_file_image = 0x7f0d001d;
        public static final int ic_file_movie = 0x7f0d001e;
        public static final int ic_file_music = 0x7f0d001f;
        public static final int ic_file_pdf = 0x7f0d0020;
        public static final int ic_file_ppt = 0x7f0d0021;
        public static final int ic_file_text = 0x7f0d0022;
        public static final int ic_file_unknown = 0x7f0d0023;
        public static final int ic_file_xls = 0x7f0d0024;
        public static final int ic_file_zip = 0x7f0d0025;
        public static final int ic_folder = 0x7f0d0026;
        public static final int ic_folder_music = 0x7f0d0027;
        public static final int ic_folder_picture = 0x7f0d0028;
        public static final int ic_folder_video = 0x7f0d0029;
        public static final int ic_home_bg = 0x7f0d002a;
        public static final int ic_home_bg2 = 0x7f0d002b;
        public static final int ic_home_view_bg = 0x7f0d002c;
        public static final int ic_home_view_bg2 = 0x7f0d002d;
        public static final int ic_icon = 0x7f0d002e;
        public static final int ic_keyboard_uu1_1 = 0x7f0d002f;
        public static final int ic_keyboard_uu1_2 = 0x7f0d0030;
        public static final int ic_keyboard_uu2_1 = 0x7f0d0031;
        public static final int ic_keyboard_uu2_2 = 0x7f0d0032;
        public static final int ic_keyboard_uu3_1 = 0x7f0d0033;
        public static final int ic_keyboard_uu3_2 = 0x7f0d0034;
        public static final int ic_launcher = 0x7f0d0035;
        public static final int ic_launcher_foreground = 0x7f0d0036;
        public static final int ic_launcher_round = 0x7f0d0037;
        public static final int ic_nest_white = 0x7f0d0038;
        public static final int ic_qr_cord = 0x7f0d0039;
        public static final int ic_record1 = 0x7f0d003a;
        public static final int ic_record2 = 0x7f0d003b;
        public static final int ic_record3 = 0x7f0d003c;
        public static final int ic_record4 = 0x7f0d003d;
        public static final int ic_record5 = 0x7f0d003e;
        public static final int ic_record6 = 0x7f0d003f;
        public static final int ic_return = 0x7f0d0040;
        public static final int ic_smshj = 0x7f0d0042;
        public static final int ic_user_image = 0x7f0d0044;
        public static final int icon = 0x7f0d0045;
        public static final int icon_play = 0x7f0d0046;
        public static final int icon_play1 = 0x7f0d0047;
        public static final int icon_play2 = 0x7f0d0048;
        public static final int icon_wode_fankui = 0x7f0d0049;
        public static final int icon_wode_guanyu = 0x7f0d004a;
        public static final int icon_wode_lianxi = 0x7f0d004b;
        public static final int icon_wode_xieyi = 0x7f0d004c;
        public static final int icon_wode_yinsi = 0x7f0d004d;
        public static final int qq = 0x7f0d0058;
        public static final int selected = 0x7f0d0059;
        public static final int selected_false = 0x7f0d005a;
        public static final int start_text = 0x7f0d005b;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10003c;
        public static final int str_300 = 0x7f1000f1;
        public static final int str_content1 = 0x7f1000f2;
        public static final int str_content2 = 0x7f1000f3;
        public static final int str_content3 = 0x7f1000f4;
        public static final int str_content4 = 0x7f1000f5;
        public static final int tips_scan_qr_code = 0x7f1000ff;

        private string() {
        }
    }

    public static final class style {
        public static final int BackgroundTheme = 0x7f11002c;
        public static final int BaseDialog = 0x7f110132;
        public static final int TabLayoutTextStyle = 0x7f1101b1;
        public static final int Theme_Mivadex = 0x7f11029d;
        public static final int TransparentTheme = 0x7f110303;
        public static final int splashTheme = 0x7f11046c;
        public static final int themeCompatDialog = 0x7f11046d;

        private style() {
        }
    }

    public static final class styleable {
        public static final int SquareFrameLayout_measure_mode = 0;
        public static final int[] SquareFrameLayout = {
                0x7f03033a
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130001;
        public static final int data_extraction_rules = 0x7f130003;
        public static final int network_security_config = 0x7f130007;

        private xml() {
        }
    }
}
