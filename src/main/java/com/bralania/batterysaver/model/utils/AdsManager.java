/*
 * Supplies Google Mobile Ads views through one shared instance. create(context) builds that
 * instance, and its constructor starts loading an interstitial at once; get() returns the
 * instance. If create was never called, get() builds one with no context, and then the three
 * row-ad methods return null and no interstitial exists. Row ads are inflated from item_ads and
 * stay hidden until a native express ad loads; then they are shown and the owning adapter is
 * notified so the list redraws. loadAdsView instead loads the banner already in a layout and hides
 * it if loading fails.
 */
package com.bralania.batterysaver.model.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.bralania.batterysaver.R;

/**
 * 広告管理
 */
public class AdsManager {


    //-----------------------------------------------------------------------------------------
    // パラメータ
    //-----------------------------------------------------------------------------------------

    private static AdsManager mInstance;
    private Context mContext;
    private InterstitialAd mInterstitialAd;

    //-----------------------------------------------------------------------------------------
    // 生成
    //-----------------------------------------------------------------------------------------

    public static void create(Context context) {
        // Each call replaces the shared instance and starts a new interstitial load with the given
        // context.
        mInstance = new AdsManager(context);
    }

    public static AdsManager get() {
        if (mInstance == null) {
            // create() 未呼び出し時は Context なしで生成
            mInstance = new AdsManager(null);
        }

        return mInstance;
    }

    //-----------------------------------------------------------------------------------------
    // 生成
    //-----------------------------------------------------------------------------------------

    private AdsManager(Context context) {
        this.mContext = context;

        iniInterstitialAds();
    }

    //-----------------------------------------------------------------------------------------
    // ListView Ads
    //-----------------------------------------------------------------------------------------

    public View getRowAdsLager(BaseAdapter adapter) {

        View rowAds = null;
        if (mContext != null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            // Width is the screen width in dp minus 48 dp: a 1080 px wide screen at density 3.0
            // gives 360 − 48 = 312 dp, and the AdSize built from it takes dp values.
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / density - (24 * 2));
            int height = 320;
            rowAds = this.getRowAds("YOUR_AD_UNIT_ID_LARGE",
                                    width, height, adapter);
        }

        return rowAds;
    }

    public void loadAdsView(View root){
        // If root has no view with the id adView, nothing happens, so this can be called on any
        // layout.
        AdView adView = (AdView)root.findViewById(R.id.adView);

        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Clearing the listener drops later callbacks, and GONE frees the banner's
                    // space in the layout.
                    adView.setAdListener(null);
                    adView.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public View getRowAdsMedium(BaseAdapter adapter) {

        View rowAds = null;
        if (mContext != null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / density - (24 * 2));
            // Same width as the large row; only the height differs: 132 dp here, against 320 for
            // the large row and 100 for the small one.
            int height = 132;
            rowAds = this.getRowAds("YOUR_AD_UNIT_ID_MEDIUM",
                                    width, height, adapter);
        }

        return rowAds;
    }

    public View getRowAdsSmall(BaseAdapter adapter) {

        View rowAds = null;
        if (mContext != null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / density - (24 * 2));
            int height = 100;
            rowAds = this.getRowAds("YOUR_AD_UNIT_ID_SMALL",
                                    width, height, adapter);
        }

        return rowAds;
    }

    private View getRowAds(String adsUnit, int width, int height, BaseAdapter adapter) {

        View row = null;
        if (mContext != null) {

            // 広告読み込み完了までは非表示
            row = LayoutInflater.from(mContext).inflate(R.layout.item_ads, null);
            final View adsLayout = row.findViewById(R.id.adsLayout);
            adsLayout.setVisibility(View.GONE);
            FrameLayout adsContainer = (FrameLayout) row.findViewById(R.id.adsContainer);

            // Each call makes a new NativeExpressAdView, so each row view has its own request; the
            // size and the unit ID are set before loadAd.
            final NativeExpressAdView adView = new NativeExpressAdView(mContext);
            AdSize adSize = new AdSize(width, height);
            adView.setAdSize(adSize);

            adView.setAdUnitId(adsUnit);
            adsContainer.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Only the first successful load acts: it removes the listener, shows the row
                    // and notifies the adapter so the list measures the row again at its new
                    // height.
                    adView.setAdListener(null);
                    adsLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Null when there is no context.
        return row;
    }

    //-----------------------------------------------------------------------------------------
    // Interstitial
    //-----------------------------------------------------------------------------------------
    public void showInterstitialAds() {
        // If no interstitial has finished loading, nothing is shown and nothing new is requested.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Once an ad has been shown, closing it starts loading the next one, so a later call
            // has an ad ready.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    //広告を閉じたら次の広告を読み込み
                    requestNewInterstitial();
                }
            });
        }
    }

    private void iniInterstitialAds(){
        if (mContext != null) {
            // Without a context, mInterstitialAd stays null, and showInterstitialAds checks for
            // that before using it.
            mInterstitialAd = new InterstitialAd(mContext);
            // Insert the Ad Unit ID
            mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID_INTERSTITIAL");
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        // Needs mInterstitialAd to be non-null. It is reached only from iniInterstitialAds after
        // the ad object is made, and from the close listener of an ad that was shown.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

}
