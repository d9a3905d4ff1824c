package com.bralania.batterysaver.model.constants;

/**
 * Battery defaults.
 */
public class DefBattery {

    /** Packages that optimizing leaves alone by default: this app and core system packages. */
    public static final String[] DEFAULT_WHITE_LIST = {
            "com.bralania.batterysaver",
            "com.android.phone",
            "com.android.systemui",
            "com.android.settings",
    };
}
