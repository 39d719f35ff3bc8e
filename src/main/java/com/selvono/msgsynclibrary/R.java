package com.selvono.msgsynclibrary;

public final class R {
    public static final class drawable {
        public static final int ic_ad;
        public static final int ic_launcher = 2130837832;
        
        static {
            ic_ad = 2130837690;
        }
    }
    public static final class string {
        public static final int app_name = 2131165184;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230724;
        public static final int AppTheme = 2131230722;
    }
}
