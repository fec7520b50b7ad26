/*
 * Robolectric test of the application's interstitial: it is loaded after start-up, shows only
 * while loaded, and loads again once closed.
 */
package com.jalmeza.pistolbuilder;

import static com.jalmeza.pistolbuilder.TestUi.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theInterstitialIsShownOnlyWhenLoadedAndLoadedAgainWhenClosed() {
        idle();
        assertTrue(interstitial().isLoaded());
        int[] shownAds = countShownAds();
        // The first show closes and is counted; the second finds it unloaded and shows nothing,
        // until idle lets it reload.
        application().showInterstitial();
        assertEquals(1, shownAds[0]);
        assertFalse(interstitial().isLoaded());
        application().showInterstitial();
        assertEquals(1, shownAds[0]);
        idle();
        assertTrue(interstitial().isLoaded());
    }
}
