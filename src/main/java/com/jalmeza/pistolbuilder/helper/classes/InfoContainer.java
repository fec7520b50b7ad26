/*
 * Holds mutable state behind plain getters and setters: six position counters that start at 1, a
 * selected-view index that starts at -1, image width and height that start at 0, and a reference
 * to a HelperTouchListener2 object. No setter checks its argument, so any int, including zero or a
 * negative, is stored as given.
 */
package com.jalmeza.pistolbuilder.helper.classes;

public class InfoContainer {
    /**
     * Stays null until setHelper is called, so getHelper returns null before that.
     */
    private HelperTouchListener2 helper;
    private int Barrel_POS = 1;
    private int Revolver_POS = 1;
    private int Grip_POS = 1;
    private int Mag_POS = 1;
    private int Trigger_POS = 1;
    private int Silencer_POS = 1;
    /**
     * Starts at -1, unlike every other int field here, which start at 1 or 0.
     */
    private int selectedView = -1;

    /**
     * Both dimensions stay 0 until their setters are called.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;


    public HelperTouchListener2 getHelper() {
        return helper;
    }

    public void setHelper(HelperTouchListener2 helper) {
        this.helper = helper;
    }

    public int getBarrel_POS() {
        return Barrel_POS;
    }

    public void setBarrel_POS(int barrel_POS) {
        Barrel_POS = barrel_POS;
    }

    public int getGrip_POS() {
        return Grip_POS;
    }

    public void setGrip_POS(int grip_POS) {
        Grip_POS = grip_POS;
    }

    public int getMag_POS() {
        return Mag_POS;
    }

    public void setMag_POS(int mag_POS) {
        Mag_POS = mag_POS;
    }

    public int getTrigger_POS() {
        return Trigger_POS;
    }

    public void setTrigger_POS(int trigger_POS) {
        Trigger_POS = trigger_POS;
    }

    public int getRevolver_POS() {
        return Revolver_POS;
    }

    public void setRevolver_POS(int revolver_POS) {
        Revolver_POS = revolver_POS;
    }

    public int getSilencer_POS() {
        return Silencer_POS;
    }

    public void setSilencer_POS(int silencer_POS) {
        Silencer_POS = silencer_POS;
    }

    public int getSelectedView() {
        return selectedView;
    }

    public void setSelectedView(int selectedView) {
        this.selectedView = selectedView;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
