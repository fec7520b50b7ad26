/*
 * Robolectric tests of how MainActivity ends or rebuilds itself: clear restarts it with an ad
 * flag, back asks before closing, and recreate keeps the build. The controller is kept next to the
 * activity so a test can pause the old screen or recreate it. Private fields are read by name
 * through ReflectionHelpers, so renaming helperList, helper, Barrel_POS or selectedView in
 * MainActivity breaks these tests.
 */
package com.jalmeza.pistolbuilder;

import static com.jalmeza.pistolbuilder.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.jalmeza.pistolbuilder.helper.classes.HelperTouchListener2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRestartTest {

    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void clearRestartsTheScreenWithTheAdAndNoParts() {
        // A dragged, zoom-locked barrel gives clear some state to throw away.
        pick(activity, R.id.spnr_barrel, 3);
        drag(activity);
        click(activity, R.id.img_zoom);
        click(activity, R.id.img_clear);
        // Clear finishes this activity and starts a new one instead of resetting the views in
        // place.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The extra defaults to false here, so a restart intent without showadd fails the test.
        assertTrue(restart.getBooleanExtra("showadd", false));
        // The old screen is paused, as the system would do before the new one appears.
        controller.pause();

        // Counting starts before the new activity is built, so the one counted close comes from
        // its start-up.
        int[] shownAds = countShownAds();
        MainActivity next = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(1, shownAds[0]);
        // The new screen has no barrel image and selectedView is -1, the same value
        // MainActivityTest sees after a part is removed.
        assertNull(bitmapOf(next.findViewById(R.id.img_barrel)));
        assertEquals(-1, selectedView(next));

        // A barrel picked on the new screen starts in place and unlocked.
        pick(next, R.id.spnr_barrel, 2);
        // Both the helper matrix and the view's image matrix are identity and the zoom lock is
        // off, so nothing of the dragged, zoom-locked barrel carried over.
        assertTrue(helper(next, 0).matrix.isIdentity());
        assertTrue(((ImageView) next.findViewById(R.id.img_barrel)).getImageMatrix().isIdentity());
        assertFalse(helper(next, 0).isZoomLocked);
    }

    @Test
    public void backAsksBeforeClosing() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to close Weapon Builder?",
                shadowOf(dialog).getMessage().toString());
        // Negative only dismisses; positive then finishes the activity. idle lets each click's
        // handling run before isFinishing is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsTheBuild() {
        pick(activity, R.id.spnr_barrel, 3);
        drag(activity);
        click(activity, R.id.img_zoom);
        // The list is captured before recreate so its identity can be compared afterwards.
        List<HelperTouchListener2> helpers = ReflectionHelpers.getField(activity, "helperList");

        // recreate destroys this activity and builds a new one through the full lifecycle; idle
        // then runs the work it posted.
        MainActivity recreated = controller.recreate().get();
        idle();
        assertNotSame(activity, recreated);
        // The new activity holds the very same list object, so part state carries over through the
        // same HelperTouchListener2 instances.
        assertSame(helpers, ReflectionHelpers.getField(recreated, "helperList"));
        HelperTouchListener2 barrel = helpers.get(0);
        assertFalse(barrel.matrix.isIdentity());
        ImageView image = recreated.findViewById(R.id.img_barrel);
        // The view's image matrix matches the barrel's kept matrix within 0.001, so the drag is
        // shown again.
        assertArrayEquals(values(barrel.matrix), values(image.getImageMatrix()), 0.001f);
        // Selection, chosen row 3, current helper and the zoom-lock icon all come back as before.
        assertEquals(R.id.img_barrel_selected, selectedView(recreated));
        assertEquals(3, (int) ReflectionHelpers.<Integer>getField(recreated, "Barrel_POS"));
        assertSame(barrel, ReflectionHelpers.getField(recreated, "helper"));
        assertTrue(barrel.isZoomLocked);
        assertEquals(R.drawable.zoom_lock, shadowOf(
                ((ImageView) recreated.findViewById(R.id.img_zoom)).getDrawable()).getCreatedFromResId());
    }
}
