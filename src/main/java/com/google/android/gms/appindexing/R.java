package com.google.android.gms.appindexing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130968701;
        public static final int circleCrop = 2130968760;
        public static final int colorScheme = 2130968792;
        public static final int imageAspectRatio = 2130969001;
        public static final int imageAspectRatioAdjust = 2130969002;
        public static final int scopeUris = 2130969406;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099753;
        public static final int common_google_signin_btn_text_dark = 2131099754;
        public static final int common_google_signin_btn_text_dark_default = 2131099755;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099756;
        public static final int common_google_signin_btn_text_dark_focused = 2131099757;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099758;
        public static final int common_google_signin_btn_text_light = 2131099759;
        public static final int common_google_signin_btn_text_light_default = 2131099760;
        public static final int common_google_signin_btn_text_light_disabled = 2131099761;
        public static final int common_google_signin_btn_text_light_focused = 2131099762;
        public static final int common_google_signin_btn_text_light_pressed = 2131099763;
        public static final int common_plus_signin_btn_text_dark = 2131099764;
        public static final int common_plus_signin_btn_text_dark_default = 2131099765;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131099766;
        public static final int common_plus_signin_btn_text_dark_focused = 2131099767;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131099768;
        public static final int common_plus_signin_btn_text_light = 2131099769;
        public static final int common_plus_signin_btn_text_light_default = 2131099770;
        public static final int common_plus_signin_btn_text_light_disabled = 2131099771;
        public static final int common_plus_signin_btn_text_light_focused = 2131099772;
        public static final int common_plus_signin_btn_text_light_pressed = 2131099773;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131231027;
        public static final int common_google_signin_btn_icon_dark = 2131231028;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131231029;
        public static final int common_google_signin_btn_icon_dark_focused = 2131231030;
        public static final int common_google_signin_btn_icon_dark_normal = 2131231031;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131231032;
        public static final int common_google_signin_btn_icon_light = 2131231033;
        public static final int common_google_signin_btn_icon_light_disabled = 2131231034;
        public static final int common_google_signin_btn_icon_light_focused = 2131231035;
        public static final int common_google_signin_btn_icon_light_normal = 2131231036;
        public static final int common_google_signin_btn_icon_light_pressed = 2131231037;
        public static final int common_google_signin_btn_text_dark = 2131231038;
        public static final int common_google_signin_btn_text_dark_disabled = 2131231039;
        public static final int common_google_signin_btn_text_dark_focused = 2131231040;
        public static final int common_google_signin_btn_text_dark_normal = 2131231041;
        public static final int common_google_signin_btn_text_dark_pressed = 2131231042;
        public static final int common_google_signin_btn_text_light = 2131231043;
        public static final int common_google_signin_btn_text_light_disabled = 2131231044;
        public static final int common_google_signin_btn_text_light_focused = 2131231045;
        public static final int common_google_signin_btn_text_light_normal = 2131231046;
        public static final int common_google_signin_btn_text_light_pressed = 2131231047;
        public static final int common_ic_googleplayservices = 2131231048;
        public static final int common_plus_signin_btn_icon_dark = 2131231049;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131231050;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131231051;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131231052;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131231053;
        public static final int common_plus_signin_btn_icon_light = 2131231054;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131231055;
        public static final int common_plus_signin_btn_icon_light_focused = 2131231056;
        public static final int common_plus_signin_btn_icon_light_normal = 2131231057;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131231058;
        public static final int common_plus_signin_btn_text_dark = 2131231059;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131231060;
        public static final int common_plus_signin_btn_text_dark_focused = 2131231061;
        public static final int common_plus_signin_btn_text_dark_normal = 2131231062;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131231063;
        public static final int common_plus_signin_btn_text_light = 2131231064;
        public static final int common_plus_signin_btn_text_light_disabled = 2131231065;
        public static final int common_plus_signin_btn_text_light_focused = 2131231066;
        public static final int common_plus_signin_btn_text_light_normal = 2131231067;
        public static final int common_plus_signin_btn_text_light_pressed = 2131231068;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131296402;
        public static final int adjust_width = 2131296403;
        public static final int auto = 2131296455;
        public static final int dark = 2131296791;
        public static final int icon_only = 2131297073;
        public static final int light = 2131297566;
        public static final int match_parent = 2131297970;
        public static final int none = 2131298035;
        public static final int normal = 2131298036;
        public static final int standard = 2131298717;
        public static final int test = 2131298778;
        public static final int wide = 2131299929;
        public static final int wrap_content = 2131299932;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361805;

        private integer() {
        }
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131755182;
        public static final int auth_google_play_services_client_google_display_name = 2131755183;
        public static final int common_google_play_services_api_unavailable_text = 2131755329;
        public static final int common_google_play_services_enable_button = 2131755330;
        public static final int common_google_play_services_enable_text = 2131755331;
        public static final int common_google_play_services_enable_title = 2131755332;
        public static final int common_google_play_services_install_button = 2131755333;
        public static final int common_google_play_services_install_text_phone = 2131755334;
        public static final int common_google_play_services_install_text_tablet = 2131755335;
        public static final int common_google_play_services_install_title = 2131755336;
        public static final int common_google_play_services_invalid_account_text = 2131755337;
        public static final int common_google_play_services_invalid_account_title = 2131755338;
        public static final int common_google_play_services_network_error_text = 2131755339;
        public static final int common_google_play_services_network_error_title = 2131755340;
        public static final int common_google_play_services_notification_ticker = 2131755341;
        public static final int common_google_play_services_restricted_profile_text = 2131755342;
        public static final int common_google_play_services_restricted_profile_title = 2131755343;
        public static final int common_google_play_services_sign_in_failed_text = 2131755344;
        public static final int common_google_play_services_sign_in_failed_title = 2131755345;
        public static final int common_google_play_services_unknown_issue = 2131755346;
        public static final int common_google_play_services_unsupported_text = 2131755347;
        public static final int common_google_play_services_unsupported_title = 2131755348;
        public static final int common_google_play_services_update_button = 2131755349;
        public static final int common_google_play_services_update_text = 2131755350;
        public static final int common_google_play_services_update_title = 2131755351;
        public static final int common_google_play_services_updating_text = 2131755352;
        public static final int common_google_play_services_updating_title = 2131755353;
        public static final int common_google_play_services_wear_update_text = 2131755354;
        public static final int common_open_on_phone = 2131755355;
        public static final int common_signin_button_text = 2131755356;
        public static final int common_signin_button_text_long = 2131755357;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130968760, 2130969001, 2130969002};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968701, 2130968792, 2130969406};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
