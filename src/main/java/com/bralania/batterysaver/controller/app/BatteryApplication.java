/*
 * Runs once per process before any activity or service starts. It starts the ads, the saved
 * language and the battery check alarm, and then hands out two analytics trackers, each made on
 * first request. It also holds one control object that every screen shares for the life of the
 * process.
 */
package com.bralania.batterysaver.controller.app;

import android.app.Application;
import android.content.Context;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.bralania.batterysaver.model.entity.ControlEntity;
import com.bralania.batterysaver.model.manager.LocaleManager;
import com.bralania.batterysaver.model.utils.AdsManager;
import com.bralania.batterysaver.model.utils.BatteryCheckAlermUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Starts the app-wide parts (ads, saved language, battery check alarm) and holds the trackers and
 * the control values.
 */
public class BatteryApplication extends Application {

    private MobileAnalyticsManager awsTracker;
    private Tracker gaTracker;
    /**
     * A single instance, so a change made through getControl is seen by every later caller until
     * the process ends.
     */
    private final ControlEntity control = new ControlEntity();

    /**
     * Works from any context of this app because it goes through the application context; the cast
     * holds only while this class is the app's Application.
     */
    public static BatteryApplication getInstance(Context context) {
        return (BatteryApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdsManager.create(this);
        LocaleManager.loadLocale(this);
        BatteryCheckAlermUtils.setAlerm(this);
    }

    /** Made on first use, like the tracker below. */
    public MobileAnalyticsManager getAwsTracker() {
        if (awsTracker == null) {
            awsTracker = new MobileAnalyticsManager(this);
        }
        return awsTracker;
    }

    public Tracker getGaTracker() {
        if (gaTracker == null) {
            // Created on the first call and reused after that.
            gaTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
        }
        return gaTracker;
    }

    public ControlEntity getControl() {
        return control;
    }
}
