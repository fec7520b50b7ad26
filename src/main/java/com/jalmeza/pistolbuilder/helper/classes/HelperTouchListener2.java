package com.jalmeza.pistolbuilder.helper.classes;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Touch and image state of one part: its matrix, the gesture in progress, its locks and its
 * highlighted and plain bitmaps. Plain mutable holder, read and written directly.
 */
public class HelperTouchListener2 {
    public Matrix matrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public PointF start = new PointF();
    public PointF mid = new PointF();
    public float oldDist = 1f;
    public float d = 0f;
    public float newRot = 0f;
    public float[] lastEvent = null;
    public boolean isRotationLocked = false;
    public boolean isZoomLocked = false;
    public boolean isBitmapFlipped = false;
    public Bitmap bitmap;
    public Bitmap bitmapNormal;
}
