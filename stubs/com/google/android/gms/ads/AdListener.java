/*
 * Stand-in for the ad service's listener (not the real SDK): the ad service is not rebuilt here.
 * Only the callback that this app uses is present.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
