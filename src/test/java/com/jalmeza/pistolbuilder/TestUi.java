package com.jalmeza.pistolbuilder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.jalmeza.pistolbuilder.helper.classes.HelperTouchListener2;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as a user of the running app, and what they read back from it. */
final class TestUi {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picasso answers from its own threads; the main looper is turned until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Picks a row of the part's spinner as from its open drop-down, whose row has loaded its image. */
    static void pick(MainActivity activity, int spinnerId, int position) {
        Spinner spinner = activity.findViewById(spinnerId);
        if (position > 0) {
            ImageView row = spinner.getAdapter().getDropDownView(position, null, spinner)
                    .findViewById(R.id.imgView);
            waitFor(() -> row.getDrawable() != null);
        }
        spinner.setSelection(position);
        idle();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Sends a touch with one pointer per (x, y) pair to the gun container, as a finger would. */
    static void touch(MainActivity activity, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1,
                0, 0, 0, 0);
        activity.findViewById(R.id.layout_guncontainer).dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger from (100, 200) to (130, 180), then lifted. */
    static void drag(MainActivity activity) {
        touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
        touch(activity, MotionEvent.ACTION_MOVE, 130, 180);
        touch(activity, MotionEvent.ACTION_UP, 130, 180);
    }

    /** Puts a second finger down at (x1, y1) beside the first at (x0, y0). */
    static void secondFingerDown(MainActivity activity, float x0, float y0, float x1, float y1) {
        touch(activity, MotionEvent.ACTION_DOWN, x0, y0);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x0, y0, x1, y1);
    }

    static HelperTouchListener2 helper(MainActivity activity, int index) {
        List<HelperTouchListener2> helpers = ReflectionHelpers.getField(activity, "helperList");
        return helpers.get(index);
    }

    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    static int selectedView(MainActivity activity) {
        return ReflectionHelpers.<Integer>getField(activity, "selectedView");
    }

    static InterstitialAd interstitial() {
        return ReflectionHelpers.getField(application(), "interstitial");
    }

    static MyApplication application() {
        return (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Counts the closed interstitials, handing each close on to the app's own listener. */
    static int[] countShownAds() {
        int[] shown = {0};
        AdListener appListener = ReflectionHelpers.getField(interstitial(), "adListener");
        interstitial().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0]++;
                appListener.onAdClosed();
            }
        });
        return shown;
    }

    static int createdFrom(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
