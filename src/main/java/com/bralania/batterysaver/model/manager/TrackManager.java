/*
 * Holds the context and the two analytics trackers passed in at construction. The two-argument
 * constructor delegates to the three-argument one, so gaTracker is null when it is used.
 */
package com.bralania.batterysaver.model.manager;

import android.content.Context;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.google.android.gms.analytics.Tracker;

public class TrackManager {

    private Context context;
    private MobileAnalyticsManager awsTracker;
    private Tracker gaTracker;

    public TrackManager(Context context, MobileAnalyticsManager awsTracker) {
        this(context, awsTracker, null);
    }

    public TrackManager(Context context, MobileAnalyticsManager awsTracker, Tracker gaTracker) {
        this.context = context;
        this.awsTracker = awsTracker;
        this.gaTracker = gaTracker;
    }

    public void trackScreen(String screenName) {
    }

    public void trackEvent(String category, String action, String label) {
    }
}
