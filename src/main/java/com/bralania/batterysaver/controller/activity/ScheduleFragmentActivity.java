package com.bralania.batterysaver.controller.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Edits the smart battery schedules.
 */
public class ScheduleFragmentActivity extends AppCompatActivity {
}
