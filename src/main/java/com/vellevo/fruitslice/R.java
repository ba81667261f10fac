package com.vellevo.fruitslice;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771973;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837504;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }
    public static final class id {
        public static final int action_settings = 2131296259;
        public static final int adjust_width = 2131296257;
        public static final int adjust_height = 2131296256;
        public static final int none = 2131296258;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131165184;
    }
    public static final class layout {
        public static final int activity_main = 2130903040;
    }
    public static final class menu {
        public static final int main = 2131230720;
    }
    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2130968576;
        public static final int action_settings = 2130968577;
        public static final int app_name = 2130968578;
        public static final int back_main_menu = 2130968579;
        public static final int back_menu = 2130968580;
        public static final int exit_game = 2130968581;
        public static final int hello_world = 2130968582;
        public static final int no_buy = 2130968583;
        public static final int no_retry = 2130968584;
        public static final int ok_buy = 2130968585;
        public static final int yes_retry = 2130968586;
        public static final int accept = 2130968587;
        public static final int auth_google_play_services_client_facebook_display_name = 2130968588;
        public static final int auth_google_play_services_client_google_display_name = 2130968589;
        public static final int create_calendar_message = 2130968590;
        public static final int create_calendar_title = 2130968591;
        public static final int decline = 2130968592;
        public static final int store_picture_message = 2130968593;
        public static final int store_picture_title = 2130968594;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int Theme_IAPTheme = 2131099650;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int[] LoadingImageView = {2130771971, 2130771972, 2130771973};

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
    }
}
