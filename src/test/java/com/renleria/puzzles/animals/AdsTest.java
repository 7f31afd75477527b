/*
 * Checks the interstitial rules through the ad manager's log and its private request builder: a
 * shown ad is counted by its log line, and the request's network extras are read back by
 * reflection.
 */
package com.renleria.puzzles.animals;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.activity.Start_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends Play {

    private static long shown() {
        return ShadowLog.getLogsForTag("InterstitialAdManager").stream()
                .filter(log -> log.msg.startsWith("gameMenuShowAd: Admob")).count();
    }

    @Test
    public void adShowsOnEnteringAGameOnlyAfterATouch() {
        launch();
        // Idles the main looper so that work posted during the launch runs before the tap.
        pause(0);
        ActivityController<Start_> start = open(0);
        assertEquals(1, shown());
        start.get().onBackPressed();
        assertEquals("no touch since the last ad", 1, shown());
    }

    @Test
    public void requestsAreNonPersonalisedUnlessThePlayerConsented() throws Exception {
        // getAdmobAdRequest is private, so reflection opens it; the test reads only the AdMob
        // network extras.
        Method request = InterstitialAdManager.class.getDeclaredMethod("getAdmobAdRequest");
        request.setAccessible(true);
        InterstitialAdManager manager = InterstitialAdManager.getInstance(context());
        MainMenu.isPersonalisedAds = false;
        // A non-personalised request carries "npa" = "1" in the AdMob extras; a personalised one
        // has no extras bundle at all.
        assertEquals("1", ((AdRequest) request.invoke(manager)).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        MainMenu.isPersonalisedAds = true;
        assertNull(((AdRequest) request.invoke(manager)).getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
