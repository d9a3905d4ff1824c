package com.bralania.batterysaver.controller.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Selects and edits the battery modes.
 */
public class ModeFragmentActivity extends AppCompatActivity {
}
