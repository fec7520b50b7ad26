/*
 * Loads one interstitial ad when the process starts and loads a new one each time the shown ad is
 * closed, so that `showInterstitial` usually has an ad ready. The class also holds a helper list
 * and an `InfoContainer` that other code stores and reads through plain setters and getters.
 */
package com.jalmeza.pistolbuilder;

import android.app.Application;

import com.jalmeza.pistolbuilder.helper.classes.HelperTouchListener2;
import com.jalmeza.pistolbuilder.helper.classes.InfoContainer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Name of the external-storage folder where `DialogScreenShot` saves images; it is also used
     * as the title and description text of the media entry.
     */
    public static final String FOLDER_NAME = "WeaponBuilder";
    private ArrayList<HelperTouchListener2> helperList;
    private InfoContainer infoContainer;


    private com.google.android.gms.ads.InterstitialAd interstitial;

    @Override
    public void onCreate() {
        super.onCreate();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interId));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // The listener is set after the first `loadAd`, and every close starts a fresh load.
        // Without this, an ad that had been shown once would stay unloaded, and later calls would
        // show nothing.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                reLoadInterstitial();
            }
        });
    }

    public void showInterstitial() {
        // If no ad has finished loading yet, the call does nothing; the caller gets no signal
        // either way.
        if(interstitial.isLoaded()){
            interstitial.show();
        }
    }

    private void reLoadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public void setHelperList(ArrayList<HelperTouchListener2> helperList) {
        this.helperList = helperList;
    }

    public ArrayList<HelperTouchListener2> getHelperList() {
        return helperList;
    }


    public InfoContainer getInfoContainer() {
        return infoContainer;
    }

    public void setInfoContainer(InfoContainer infoContainer) {
        this.infoContainer = infoContainer;
    }
}
