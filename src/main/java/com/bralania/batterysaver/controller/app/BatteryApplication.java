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
 * the remote control values.
 */
public class BatteryApplication extends Application {

    private MobileAnalyticsManager awsTracker;
    private Tracker gaTracker;
    private final ControlEntity control = new ControlEntity();

    public static BatteryApplication getInstance(Context context) {
        return (BatteryApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        awsTracker = new MobileAnalyticsManager(this);
        gaTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
        AdsManager.create(this);
        LocaleManager.loadLocale(this);
        BatteryCheckAlermUtils.setAlerm(this);
    }

    public MobileAnalyticsManager getAwsTracker() {
        return awsTracker;
    }

    public Tracker getGaTracker() {
        return gaTracker;
    }

    public ControlEntity getControl() {
        return control;
    }
}
