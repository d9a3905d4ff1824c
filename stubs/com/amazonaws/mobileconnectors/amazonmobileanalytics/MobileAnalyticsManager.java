// Stand-in for the analytics client, which no registry here serves. The analytics service is not
// rebuilt: this client sends nothing. Only what the app calls: its creation.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

public class MobileAnalyticsManager {

    public MobileAnalyticsManager(Context context) {
    }
}
