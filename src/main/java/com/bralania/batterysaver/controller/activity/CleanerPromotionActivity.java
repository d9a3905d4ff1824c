/*
 * Promotes the cleaner app; its one helper builds the explicit intent that opens this activity.
 */
package com.bralania.batterysaver.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Promotes the cleaner app.
 */
public class CleanerPromotionActivity extends AppCompatActivity {

    /**
     * No extras are put on the intent, so every caller opens the same screen.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, CleanerPromotionActivity.class);
    }
}
