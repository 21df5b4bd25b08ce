package com.huawei.hms.baselegacyapi;

/**
 * Defines resource index for the module.
 *
 */
public final class R {
    private R() {}

    /**
     * Defines string values.
     */
    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131821174;

        public static final int hms_bindfaildlg_message = 2131821175;

        public static final int hms_bindfaildlg_title = 2131821176;

        public static final int hms_confirm = 2131821177;

        public static final int hms_is_spoof = 2131821178;

        public static final int hms_spoof_hints = 2131821180;

        private string() {}
    }

    /**
     * Defines id values
     *
     */
    public static final class id {
        public static final int enable_service_text = 2131296701;

        private id() {}
    }

    /**
     * Defines style values
     *
     */
    public static final class style {
        public static final int Base_Translucent = 2131886314;

        private style() {}
    }

    /**
     * Defines layout values
     *
     */
    public static final class layout {
        public static final int activity_endisable_service = 2131492908;

        private layout() {}
    }

    /**
     * Defines color values
     *
     */
    public static final class color {
        public static final int emui_color_gray_1 = 2131099876;

        public static final int emui_color_gray_10 = 2131099877;

        public static final int emui_color_gray_7 = 2131099878;

        private color() {}
    }
}
