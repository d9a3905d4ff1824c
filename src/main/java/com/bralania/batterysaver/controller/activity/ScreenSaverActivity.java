package com.bralania.batterysaver.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The dark screen shown while charging, to boost the charging speed.
 */
public class ScreenSaverActivity extends AppCompatActivity {

    /**
     * Key of the flag that newInstance puts on the intent.
     */
    private static final String KEY_IS_AUTO_START = "key_is_auto_start";

    /**
     * isAutoStart is false when the user opens it as a preview.
     */
    public static Intent newInstance(Context context, boolean isAutoStart) {
        Intent intent = new Intent(context, ScreenSaverActivity.class);
        // The flag is always written, so a reader finds a value even when it is false.
        intent.putExtra(KEY_IS_AUTO_START, isAutoStart);
        return intent;
    }
}
