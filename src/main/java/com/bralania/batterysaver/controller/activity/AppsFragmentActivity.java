package com.bralania.batterysaver.controller.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Lists the apps and their battery use.
 */
public class AppsFragmentActivity extends AppCompatActivity {
}
