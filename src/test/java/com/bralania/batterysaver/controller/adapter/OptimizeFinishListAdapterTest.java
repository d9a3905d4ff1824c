/*
 * Checks that the ad row has no fixed position in the finish-screen adapter: it comes after
 * whichever cards are still shown, so hiding cards above it moves the same adsView instance up.
 * The adapter and its parent FrameLayout are built on the Robolectric Application.
 */
package com.bralania.batterysaver.controller.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptimizeFinishListAdapterTest {

    private final OptimizeFinishListAdapter adapter = new OptimizeFinishListAdapter(RuntimeEnvironment.getApplication());
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    @Test
    public void theAdRowMovesUpWhenCardsAboveItAreHidden() {
        // power optimize, review, battery mode, boost, ad, schedule, app monitor, GPS
        assertEquals(8, adapter.getCount());
        // Position 4 is the fifth entry in the order above, and getView returns the adapter's
        // stored adsView there rather than a newly built row.
        assertSame(adapter.adsView, adapter.getView(4, null, parent));

        adapter.setShowReview(false);
        assertEquals(7, adapter.getCount());
        assertSame(adapter.adsView, adapter.getView(3, null, parent));
        assertEquals(4, adapter.getItemViewType(3));  // ADS_VIEW's ordinal
        // Position 4 now falls on the schedule card, so the ad view no longer comes back there.
        assertNotSame(adapter.adsView, adapter.getView(4, null, parent));

        adapter.setShowPowerOptimize(false);
        adapter.setShowEnableBatteryMode(false);
        adapter.setShowBoostChargingSpeed(false);
        adapter.setShowSmartBatterySchedule(false);
        adapter.setShowAppMonitor(false);
        adapter.setShowTurnOffGps(false);
        // the ad row has no flag; the cleaner and group rows are never counted
        assertEquals(1, adapter.getCount());
        assertSame(adapter.adsView, adapter.getView(0, null, parent));
    }
}
