package com.bralania.batterysaver;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow (robolectric.properties) of Play services' remote context lookup: Play services is
 * not installed under Robolectric, so the real lookup finds nothing either. It asks the
 * PackageManager, which waits for Robolectric's Application; an ads worker left from an earlier
 * test then holds the ads SDK's lock while the next Application's onCreate (AdsManager.create)
 * waits for that lock, and the run hangs.
 */
@Implements(className = "com.google.android.gms.common.zze")
public class ShadowPlayServicesUtil {

    @Implementation
    protected static Context getRemoteContext(Context context) {
        // Returning null at once keeps the lookup off the PackageManager, and the caller sees the
        // same result as a real lookup that finds no Play services.
        return null;
    }
}
