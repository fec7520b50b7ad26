/*
 * Holds six public float fields, each starting at zero, with no methods of its own.
 */
package com.jalmeza.pistolbuilder.helper.classes;

public class HelperTouchListener {
    public float oldX = 0;
    public float oldY = 0;
    public float oldTouch_X = 0;
    public float oldTouch_Y = 0;
    public float diffX = 0;
    public float diffY = 0;
}
