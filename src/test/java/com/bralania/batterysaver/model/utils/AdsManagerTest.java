/*
 * Checks AdsManager's ad rows, banner and interstitial through the singleton that the Application
 * created. It calls the ads' listeners directly instead of waiting for network loads. Row ads
 * start hidden and notify the given adapter when they are shown, and the interstitial is inspected
 * through its private field.
 */
package com.bralania.batterysaver.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.bralania.batterysaver.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts the onChanged calls from the adapter that the ad row notifies.
     */
    private final int[] changes = new int[1];
    /**
     * An empty ArrayAdapter that serves only as the adapter the ad rows notify.
     */
    private final BaseAdapter adapter = new ArrayAdapter<String>(context, 0);

    private static NativeExpressAdView adOf(View row) {
        // An ad row holds its NativeExpressAdView as the first child of adsContainer.
        return (NativeExpressAdView) ((ViewGroup) row.findViewById(R.id.adsContainer)).getChildAt(0);
    }

    @Test
    public void adRowsStayHiddenUntilTheirAdLoads() {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // the Application created the manager with its Context
        View row = AdsManager.get().getRowAdsMedium(adapter);
        assertEquals(View.GONE, row.findViewById(R.id.adsLayout).getVisibility());
        // The medium row asks for an ad 132 high, and the large and small rows below ask for 320
        // and 100.
        assertEquals(132, adOf(row).getAdSize().getHeight());

        // Calling the listener directly acts as a finished load.
        adOf(row).getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, row.findViewById(R.id.adsLayout).getVisibility());
        // A single onChanged call shows that the load notified the adapter once.
        assertEquals(1, changes[0]);

        assertEquals(320, adOf(AdsManager.get().getRowAdsLager(adapter)).getAdSize().getHeight());
        assertEquals(100, adOf(AdsManager.get().getRowAdsSmall(adapter)).getAdSize().getHeight());
    }

    @Test
    public void bannerIsHiddenWhenItsAdFailsToLoad() {
        FrameLayout root = new FrameLayout(context);
        AdView adView = new AdView(context);
        // loadAdsView finds the banner under the root by the R.id.adView id.
        adView.setId(R.id.adView);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_BANNER");
        root.addView(adView);

        AdsManager.get().loadAdsView(root);
        adView.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void interstitialIsLoadedAtCreationAndShownOnlyOnceLoaded() throws Exception {
        Field field = AdsManager.class.getDeclaredField("mInterstitialAd");
        // mInterstitialAd is private, so reflection reads it.
        field.setAccessible(true);
        InterstitialAd interstitialAd = (InterstitialAd) field.get(AdsManager.get());
        assertEquals("YOUR_AD_UNIT_ID_INTERSTITIAL", interstitialAd.getAdUnitId());
        // The interstitial is already loading right after the Application's setup.
        assertTrue(interstitialAd.isLoading());

        AdsManager.get().showInterstitialAds();
        // While the ad is still loading, showInterstitialAds leaves its listener unset.
        assertNull(interstitialAd.getAdListener());
    }
}
