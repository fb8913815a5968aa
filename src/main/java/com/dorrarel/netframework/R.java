package com.dorrarel.netframework;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This class was automatically generated from the
 * resource data.  It should not be modified by hand.
 */

public final class R {
    public static final class drawable {
        public static int ic_launcher=0x7f02019c;
    }
    public static final class layout {
        public static int activity_main=0x7f030040;
    }
    public static final class string {
        public static int app_name=0x7f060000;
        public static int hello_world=0x7f0600c9;
        public static int menu_settings=0x7f0600c8;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f0700fa;
        public static int AppTheme=0x7f070000;
    }
}
