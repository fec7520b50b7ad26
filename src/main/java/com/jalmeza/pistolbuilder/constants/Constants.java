/*
 * Static catalog of part images. Each getter fills its shared list on the first call with a "NO
 * ..." placeholder at index 0, then asset URIs numbered 1 through the matching `TOTAL_` count.
 * Later calls return the same list object, so anything a caller adds or removes is seen by every
 * later caller. `BACKGROUND_LIST` holds the eight background drawables that `DialogBackground`
 * also offers.
 */
package com.jalmeza.pistolbuilder.constants;

import com.jalmeza.pistolbuilder.R;

import java.util.ArrayList;

public class Constants
{
    private static final int TOTAL_BARREL       = 20;
    private static final int TOTAL_GRIP         = 20;
    private static final int TOTAL_MAG          = 4;
    private static final int TOTAL_REVOLVER     = 2;
    private static final int TOTAL_SILENCER     = 4;
    private static final int TOTAL_TRIGGER      = 20;
    /**
     * Holds only the eight image drawables; the white choice in `DialogBackground` is not part of
     * it.
     */
    public  static final int[] BACKGROUND_LIST = {R.drawable.bg_1,
                                                  R.drawable.bg_2,
                                                  R.drawable.bg_3,
                                                  R.drawable.bg_4,
                                                  R.drawable.bg_5,
                                                  R.drawable.bg_6,
                                                  R.drawable.bg_7,
                                                  R.drawable.bg_8
    };

    private static final ArrayList<String> BARREL_LIST          = new ArrayList<String>();
    private static final ArrayList<String> GRIP_LIST            = new ArrayList<String>();
    private static final ArrayList<String> MAG_LIST             = new ArrayList<String>();
    private static final ArrayList<String> REVOLVOR_LIST        = new ArrayList<String>();
    private static final ArrayList<String> SILENCER_LIST        = new ArrayList<String>();
    private static final ArrayList<String> TRIGGER_LIST         = new ArrayList<String>();


    public static ArrayList<String> getBARRELList(){
        // The list is filled only while it is empty. A second call returns it unchanged, and a
        // list a caller has emptied is refilled on the next call.
        if (BARREL_LIST.size() == 0) {
            BARREL_LIST.add("NO BARREL");
            for (int i = 1; i <= TOTAL_BARREL; i++) {
                BARREL_LIST.add("file:///android_asset/barrel_" + i + ".png");
            }
        }
        return BARREL_LIST;
    }

    public static ArrayList<String> getGRIPList(){
        if (GRIP_LIST.size() == 0) {
            GRIP_LIST.add("NO GRIP");
            for (int i = 1; i <= TOTAL_GRIP; i++) {
                GRIP_LIST.add("file:///android_asset/grip_" + i + ".png");
            }
        }
        return GRIP_LIST;
    }

    public static ArrayList<String> getMAGList(){
        if (MAG_LIST.size() == 0) {
            MAG_LIST.add("NO MAGZINE");
            for (int i = 1; i <= TOTAL_MAG; i++) {
                MAG_LIST.add("file:///android_asset/mag_" + i + ".png");
            }
        }
        return MAG_LIST;
    }

    public static ArrayList<String> getTRIGGERList(){
        if (TRIGGER_LIST.size() == 0) {
            TRIGGER_LIST.add("NO TRIGGER");
            for (int i = 1; i <= TOTAL_TRIGGER; i++) {
                TRIGGER_LIST.add("file:///android_asset/trigger_" + i + ".png");
            }
        }
        return TRIGGER_LIST;
    }

    public static ArrayList<String> getREVOLVERList(){
        if (REVOLVOR_LIST.size() == 0) {
            REVOLVOR_LIST.add("NO REVOLVER");
            for (int i = 1; i <= TOTAL_REVOLVER; i++) {
                REVOLVOR_LIST.add("file:///android_asset/revolver_" + i + ".png");
            }
        }
        return REVOLVOR_LIST;
    }

    public static ArrayList<String> getSILENCERList() {
        if (SILENCER_LIST.size() == 0) {
            SILENCER_LIST.add("NO SILENCER");
            for (int i = 1; i <= TOTAL_SILENCER; i++) {
                SILENCER_LIST.add("file:///android_asset/silencer_" + i + ".png");
            }
        }
        return SILENCER_LIST;
    }

}
