/*
 * Manages two AdMob interstitial ad units behind one lazily created shared instance. init must run
 * before gameMenuShowAd, because the show path dereferences the ad objects that init creates.
 * Loading starts with the max unit, and the min unit is loaded only when max fails. Closing either
 * ad reloads max, so the max-then-min priority restarts. gameMenuShowAd shows an ad only after a
 * caller has set the touch flag, and it clears that flag on every call.
 */
package com.renleria.puzzles.animals;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renleria.puzzles.animals.activity.MainMenu;

public class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";
    /**
     * Set by callers to allow the next gameMenuShowAd to show an ad; gameMenuShowAd resets it
     * whether or not an ad was shown.
     */
    public boolean IsPlayerTouchScreen = false;
    private static final String ID_MAX = "YOUR_ADMOB_INTERSTITIAL_MAX_UNIT_ID";
    private static final String ID_MIN = "YOUR_ADMOB_INTERSTITIAL_MIN_UNIT_ID";
    private static InterstitialAdManager instance;
    private Context ctx;
    private InterstitialAd interAdMobGameMenuMax;
    private InterstitialAd interAdMobGameMenuMin;

    private InterstitialAdManager(Context context) {
        Log.d(TAG, "InterstitialAdManager: private constructor");
        ctx = context;
    }

    /**
     * Only the context passed on the first call is kept; contexts passed later are ignored.
     */
    public static InterstitialAdManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new InterstitialAdManager(ctx);
        }
        return instance;
    }

    public void init() {

        MobileAds.initialize(ctx, "YOUR_ADMOB_APP_ID");

        interAdMobGameMenuMax = new InterstitialAd(ctx);
        interAdMobGameMenuMax.setAdUnitId(ID_MAX);

        interAdMobGameMenuMin = new InterstitialAd(ctx);
        interAdMobGameMenuMin.setAdUnitId(ID_MIN);

        interAdMobGameMenuMax.loadAd(getAdmobAdRequest());

        interAdMobGameMenuMax.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded: GameMenu max");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: GameMenu max");
                // Reloads after closing so the next show finds a fresh ad, since a shown
                // interstitial cannot be shown again.
                interAdMobGameMenuMax.loadAd(getAdmobAdRequest());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad: GameMenu max");
                // fall back to the lower-priority ad unit
                interAdMobGameMenuMin.loadAd(getAdmobAdRequest());
            }
        });


        interAdMobGameMenuMin.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded: GameMenu min");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: GameMenu min");
                // Reloads max rather than min, so the next cycle tries the higher-priority unit
                // first again.
                interAdMobGameMenuMax.loadAd(getAdmobAdRequest());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No further fallback exists, so neither unit loads again until the next close or
                // gameMenuShowAd call.
                Log.d(TAG, "onAdFailedToLoad: GameMenu min");
            }
        });
    }

    private AdRequest getAdmobAdRequest() {
        // Read on every request, so a change to MainMenu.isPersonalisedAds affects the next load
        // without calling init again.
        if (MainMenu.isPersonalisedAds)
            return new AdRequest.Builder().build();
        else{
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
        }
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // AdMob reads the "npa" extra with value "1" as a request for non-personalized ads.
        extras.putString("npa", "1");
        return extras;
    }

    public void gameMenuShowAd() {
        Log.d(TAG, "IsPlayerTouchScreen = " + IsPlayerTouchScreen);
        if (IsPlayerTouchScreen && interAdMobGameMenuMax != null && interAdMobGameMenuMax.isLoaded()) {
            Log.d(TAG, "gameMenuShowAd: Admob max");
            interAdMobGameMenuMax.show();
        } else if (IsPlayerTouchScreen && interAdMobGameMenuMin != null && interAdMobGameMenuMin.isLoaded()) {
            Log.d(TAG, "gameMenuShowAd: Admob min");
            interAdMobGameMenuMin.show();
        } else {
            // Reached when the flag is false or neither unit is loaded. For example, with the flag
            // false, max is asked to load again even if it already holds an ad.
            interAdMobGameMenuMax.loadAd(getAdmobAdRequest());
        }
        // Clearing the flag here means one touch allows at most one show attempt.
        IsPlayerTouchScreen = false;
    }
}
