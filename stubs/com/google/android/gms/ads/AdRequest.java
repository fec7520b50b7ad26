/*
 * Stand-in for the ad service's request (not the real SDK): it carries nothing, as no ad network
 * is asked.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
