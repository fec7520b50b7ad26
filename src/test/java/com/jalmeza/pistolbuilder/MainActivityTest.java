/*
 * Robolectric tests of the main builder screen: the default start, spinner drop-downs, picking and
 * removing parts, selector taps, one- and two-finger gestures on the gun container, the zoom and
 * rotation locks, and flip. A fresh activity is built before each test. Parts are driven through
 * TestUi and checked through each part's HelperTouchListener2, taken by index from helperList; the
 * tests show barrel at 0, grip at 1, revolver at 3 and trigger at 5. Expected matrices are built
 * separately with Matrix and compared element by element within 0.001.
 */
package com.jalmeza.pistolbuilder;

import static com.jalmeza.pistolbuilder.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.jalmeza.pistolbuilder.constants.ImageOperation;
import com.jalmeza.pistolbuilder.helper.classes.HelperTouchListener2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Selector background colours: SELECT marks the chosen part's selector and UNSELECT marks a
     * picked part that is not chosen.
     */
    private static final int SELECT = Color.parseColor("#3329503c");
    private static final int UNSELECT = Color.parseColor("#665b9b7b");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private ImageView image(int id) {
        return activity.findViewById(id);
    }

    private int selectorColor(int id) {
        return ((ColorDrawable) image(id).getBackground()).getColor();
    }

    /**
     * Lock buttons are told apart by the drawable resource their image was created from.
     */
    private int lockIcon(int id) {
        return shadowOf(image(id).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheDefaultScreen() {
        assertEquals(R.drawable.bg_1, createdFrom(activity.findViewById(R.id.layout_guncontainer)));
        // layout_bg is filled asynchronously, so the test waits for it before reading its source.
        waitFor(() -> bitmapOf(image(R.id.layout_bg)) != null);
        assertEquals(R.drawable.bg_1, shadowOf(bitmapOf(image(R.id.layout_bg))).getCreatedFromResId());
        int[] spinners = {R.id.spnr_barrel, R.id.spnr_grip, R.id.spnr_mag, R.id.spnr_revolver,
                R.id.spnr_silencer, R.id.spnr_trigger};
        String[] faces = {"BARREL", "GRIP", "MAGAZINE", "REVOLVER", "SILENCER", "TRIGGER"};
        // Each spinner's closed face shows its part name in capitals.
        for (int i = 0; i < spinners.length; i++) {
            View face = ((Spinner) activity.findViewById(spinners[i])).getSelectedView();
            assertEquals(faces[i], ((TextView) face.findViewById(R.id.txt)).getText().toString());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_buttons).getVisibility());
        // The bottom bar starts hidden; the picking test checks that it becomes visible once a
        // part is picked.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottombar).getVisibility());
        assertTrue(activity.getApplication() instanceof MyApplication);
        // The application's interstitial is already loaded once setup ends.
        assertTrue(interstitial().isLoaded());
    }

    @Test
    public void dropDownShowsTheLabelThenThePartImages() {
        Spinner spinner = activity.findViewById(R.id.spnr_barrel);
        SpinnerAdapter adapter = spinner.getAdapter();
        // Row 0 is a label and row 20 shows barrel_20.png, for 21 rows in all.
        assertEquals(21, adapter.getCount());
        View label = adapter.getDropDownView(0, null, spinner);
        TextView text = label.findViewById(R.id.txt);
        assertEquals("NO BARREL", text.getText().toString());
        // The label row shows black NO BARREL text, with its image INVISIBLE so the row keeps its
        // space.
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(View.INVISIBLE, label.findViewById(R.id.imgView).getVisibility());
        View row = adapter.getDropDownView(20, null, spinner);
        // Image rows remove their text entirely (GONE) and load the image asynchronously.
        assertEquals(View.GONE, row.findViewById(R.id.txt).getVisibility());
        ImageView image = row.findViewById(R.id.imgView);
        waitFor(() -> bitmapOf(image) != null);
        // sameAs compares pixels, so the row shows the asset exactly as decoded.
        assertTrue(bitmapOf(image).sameAs(
                ImageOperation.NormalImage(activity, "file:///android_asset/barrel_20.png")));
    }

    @Test
    public void pickingAPartHighlightsItAndPlainsTheOneBefore() {
        // Picking the grip after the barrel makes the grip the selected part and returns the
        // barrel to its plain image.
        pick(activity, R.id.spnr_barrel, 3);
        pick(activity, R.id.spnr_grip, 2);
        HelperTouchListener2 barrel = helper(activity, 0), grip = helper(activity, 1);
        // The selected part shows its highlighted bitmap and is enabled; the part picked before
        // shows bitmapNormal and is disabled.
        assertSame(grip.bitmap, bitmapOf(image(R.id.img_grip)));
        assertTrue(image(R.id.img_grip).isEnabled());
        assertEquals(SELECT, selectorColor(R.id.img_grip_selected));
        assertNotNull(bitmapOf(image(R.id.img_grip_selected)));
        assertSame(barrel.bitmapNormal, bitmapOf(image(R.id.img_barrel)));
        assertFalse(image(R.id.img_barrel).isEnabled());
        assertEquals(UNSELECT, selectorColor(R.id.img_barrel_selected));
        assertTrue(barrel.bitmapNormal.sameAs(
                ImageOperation.NormalImage(activity, "file:///android_asset/barrel_3.png")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottombar).getVisibility());

        // Picking the grip again replaces both bitmaps in the same helper, and the new highlighted
        // one is shown.
        pick(activity, R.id.spnr_grip, 5);
        assertTrue(grip.bitmapNormal.sameAs(
                ImageOperation.NormalImage(activity, "file:///android_asset/grip_5.png")));
        assertSame(grip.bitmap, bitmapOf(image(R.id.img_grip)));
    }

    @Test
    public void rowZeroRemovesTheSelectedPart() {
        pick(activity, R.id.spnr_trigger, 3);
        // Row 0 on the trigger spinner clears both its images, disables its selector and leaves no
        // selection (-1).
        pick(activity, R.id.spnr_trigger, 0);
        assertNull(bitmapOf(image(R.id.img_trigger)));
        assertNull(bitmapOf(image(R.id.img_trigger_selected)));
        assertFalse(image(R.id.img_trigger_selected).isEnabled());
        assertEquals(-1, selectedView(activity));

        // After the removal, a drag still goes to the newly picked revolver (helper 3), not to the
        // trigger (helper 5).
        pick(activity, R.id.spnr_revolver, 2);
        drag(activity);
        Matrix moved = new Matrix();
        moved.setTranslate(30, -20);
        // drag goes from (100, 200) to (130, 180), so the matrix is a plain translation by (30,
        // -20).
        assertArrayEquals(values(moved), values(helper(activity, 3).matrix), 0.001f);
        assertTrue(helper(activity, 5).matrix.isIdentity());
    }

    @Test
    public void aSelectorMovesTheSelectionAndShowsThatPartsLocks() {
        pick(activity, R.id.spnr_barrel, 3);
        // Rotation is locked on the barrel only, so once the grip is picked the icon shows
        // unlocked, and tapping the barrel's selector brings its lock icon back.
        click(activity, R.id.img_rotation);
        pick(activity, R.id.spnr_grip, 2);
        assertEquals(R.drawable.rotation, lockIcon(R.id.img_rotation));

        click(activity, R.id.img_barrel_selected);
        assertEquals(R.id.img_barrel_selected, selectedView(activity));
        assertSame(helper(activity, 0).bitmap, bitmapOf(image(R.id.img_barrel)));
        assertTrue(image(R.id.img_barrel).isEnabled());
        assertFalse(image(R.id.img_grip).isEnabled());
        assertEquals(R.drawable.rotation_lock, lockIcon(R.id.img_rotation));
        assertEquals(R.drawable.zoom, lockIcon(R.id.img_zoom));
    }

    @Test
    public void twoSelectorTapsWithin3000msResetThePosition() {
        pick(activity, R.id.spnr_barrel, 3);
        drag(activity);
        // A first tap on the selector of the already selected barrel only shows a toast and stores
        // the tap time in BarrelLastSelectionTime.
        click(activity, R.id.img_barrel_selected);
        assertEquals("Click again to reset Barrel Position", ShadowToast.getTextOfLatestToast());
        assertFalse(helper(activity, 0).matrix.isIdentity());
        long armed = ReflectionHelpers.getField(activity, "BarrelLastSelectionTime");
        // The looper clock moves to exactly 3000 ms after the stored tap, so a second tap at that
        // limit still counts and resets both the helper matrix and the view's image matrix.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(armed + 3000 - ShadowSystem.currentTimeMillis()));
        click(activity, R.id.img_barrel_selected);
        assertTrue(helper(activity, 0).matrix.isIdentity());
        assertTrue(image(R.id.img_barrel).getImageMatrix().isIdentity());
    }

    @Test
    public void aSecondTapAfter3000msOnlyDisarms() {
        pick(activity, R.id.spnr_barrel, 3);
        drag(activity);
        click(activity, R.id.img_barrel_selected);
        // At 3001 ms, one past the window, the second tap only disarms and keeps the drag; the
        // toast is cleared so the third tap's warning shows it armed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        click(activity, R.id.img_barrel_selected);
        assertFalse(helper(activity, 0).matrix.isIdentity());
        ShadowToast.reset();
        click(activity, R.id.img_barrel_selected);
        assertEquals("Click again to reset Barrel Position", ShadowToast.getTextOfLatestToast());
        assertFalse(helper(activity, 0).matrix.isIdentity());
    }

    @Test
    public void oneFingerDragsTheSelectedPart() {
        pick(activity, R.id.spnr_barrel, 3);
        pick(activity, R.id.spnr_grip, 2);
        // The drag goes to the grip, the part picked last: both its helper matrix and the view's
        // image matrix carry it, and the barrel's stays identity.
        drag(activity);
        Matrix moved = new Matrix();
        moved.setTranslate(30, -20);
        assertArrayEquals(values(moved), values(helper(activity, 1).matrix), 0.001f);
        assertArrayEquals(values(moved), values(image(R.id.img_grip).getImageMatrix()), 0.001f);
        assertTrue(helper(activity, 0).matrix.isIdentity());
    }

    @Test
    public void twoFingersZoomAboutTheirMidpointAndRotateAboutTheCentre() {
        pick(activity, R.id.spnr_barrel, 3);
        HelperTouchListener2 barrel = helper(activity, 0);
        // Fingers 100 apart at (100, 100) and (200, 100) move to 150 apart around the same
        // midpoint (150, 100), giving a scale of 150 / 100 = 1.5 about that midpoint.
        secondFingerDown(activity, 100, 100, 200, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 75, 100, 225, 100);
        Matrix zoomed = new Matrix();
        zoomed.setScale(1.5f, 1.5f, 150, 100);
        assertArrayEquals(values(zoomed), values(barrel.matrix), 0.001f);

        // The matrix is reset so the rotation is measured alone; a new second finger down starts a
        // fresh gesture.
        barrel.matrix.reset();
        secondFingerDown(activity, 100, 100, 200, 100);
        // With dx = 50 cos 30° ≈ 43.3 and dy = 25, the fingers stay 100 apart around (150, 100)
        // while their line turns by atan(25 / 43.3) = 30°. That gives no scale and a 30° turn,
        // applied about the view's centre, not the fingers' midpoint.
        float dx = (float) (50 * Math.cos(Math.toRadians(30))), dy = 25;
        touch(activity, MotionEvent.ACTION_MOVE, 150 - dx, 100 - dy, 150 + dx, 100 + dy);
        ImageView view = image(R.id.img_barrel);
        Matrix turned = new Matrix();
        turned.setRotate(30, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
        assertArrayEquals(values(turned), values(barrel.matrix), 0.001f);
    }

    @Test
    public void fingersTenPixelsApartOrLessDoNotZoom() {
        pick(activity, R.id.spnr_barrel, 3);
        // A start distance of 10 is within the no-zoom limit, so even the move to 100 apart leaves
        // the x scale at 1.
        secondFingerDown(activity, 100, 100, 110, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        assertEquals(1f, values(helper(activity, 0).matrix)[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void locksToggleTheirIconsAndStopTheirGesture() {
        pick(activity, R.id.spnr_barrel, 3);
        pick(activity, R.id.spnr_grip, 2);
        HelperTouchListener2 grip = helper(activity, 1);
        // With zoom locked on the grip, spreading the fingers leaves its matrix identity; tapping
        // again unlocks it and restores the plain icon.
        click(activity, R.id.img_zoom);
        assertTrue(grip.isZoomLocked);
        assertEquals(R.drawable.zoom_lock, lockIcon(R.id.img_zoom));
        secondFingerDown(activity, 100, 100, 200, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 75, 100, 225, 100);
        assertTrue(grip.matrix.isIdentity());
        click(activity, R.id.img_zoom);
        assertFalse(grip.isZoomLocked);
        assertEquals(R.drawable.zoom, lockIcon(R.id.img_zoom));

        click(activity, R.id.img_rotation);
        assertTrue(grip.isRotationLocked);
        assertEquals(R.drawable.rotation_lock, lockIcon(R.id.img_rotation));
        secondFingerDown(activity, 100, 100, 200, 100);
        // The fingers go from horizontal to vertical at the same distance, which would be a 90°
        // turn; with rotation locked the matrix stays identity.
        touch(activity, MotionEvent.ACTION_MOVE, 100, 50, 100, 150);
        assertTrue(grip.matrix.isIdentity());
        click(activity, R.id.img_rotation);
        assertFalse(grip.isRotationLocked);
        assertEquals(R.drawable.rotation, lockIcon(R.id.img_rotation));
        // Both locks were set on the grip only, so the barrel's stay off.
        assertFalse(helper(activity, 0).isRotationLocked || helper(activity, 0).isZoomLocked);
    }

    @Test
    public void aLockedGestureStartsEachMoveFromTheMatrixAtTheSecondFinger() {
        pick(activity, R.id.spnr_barrel, 3);
        HelperTouchListener2 barrel = helper(activity, 0);
        click(activity, R.id.img_rotation);
        // With rotation locked, only zoom applies: the fingers start 80 apart around (140, 100)
        // and end 120 apart around the same point, so the result is 120 / 80 = 1.5 about (140,
        // 100).
        secondFingerDown(activity, 100, 100, 180, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 90, 100, 190, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 80, 100, 200, 100);
        Matrix expected = new Matrix();
        expected.setScale(1.5f, 1.5f, 140, 100);
        assertArrayEquals(values(expected), values(barrel.matrix), 0.001f);

        // Rotation is unlocked and zoom locked, so only turning applies.
        click(activity, R.id.img_rotation);
        click(activity, R.id.img_zoom);
        barrel.matrix.reset();
        // r = 50 √0.5 ≈ 35.36. The line from the first finger to the second points at 180° at the
        // start, 225° after the first move and 270° after the second, all 100 long, so the total
        // is a 90° turn about the view's centre.
        float r = (float) (50 * Math.sqrt(0.5));
        secondFingerDown(activity, 200, 100, 100, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 150 + r, 100 + r, 150 - r, 100 - r);
        touch(activity, MotionEvent.ACTION_MOVE, 150, 150, 150, 50);
        ImageView view = image(R.id.img_barrel);
        expected.setRotate(90, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
        assertArrayEquals(values(expected), values(barrel.matrix), 0.001f);

        barrel.matrix.reset();
        // One finger first drags 20 px right; the second finger then lands and the fingers do not
        // move, so the matrix keeps only that translation by (20, 0).
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 120, 100);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                120, 100, 220, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 120, 100, 220, 100);
        expected.setTranslate(20, 0);
        assertArrayEquals(values(expected), values(barrel.matrix), 0.001f);

        // Rotation is locked again while zoom stays locked, and the matrix is not reset: fingers
        // that both spread and turn must leave the translation by (20, 0) untouched.
        click(activity, R.id.img_rotation);
        secondFingerDown(activity, 100, 100, 180, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 80, 80, 200, 120);
        touch(activity, MotionEvent.ACTION_MOVE, 140, 40, 140, 160);
        assertArrayEquals(values(expected), values(barrel.matrix), 0.001f);
    }

    @Test
    public void flipMirrorsTheSelectedPart() {
        // Flip is tapped before any part is picked, and the test goes on from there.
        click(activity, R.id.img_flip);
        pick(activity, R.id.spnr_barrel, 3);
        HelperTouchListener2 barrel = helper(activity, 0);
        android.graphics.Bitmap plain = barrel.bitmapNormal, lit = barrel.bitmap;
        click(activity, R.id.img_flip);
        // Flip mirrors both the highlighted and the plain bitmap, checked pixel by pixel against
        // ImageOperation.flip of the bitmaps held before, and the mirrored highlighted one is the
        // one displayed.
        assertTrue(barrel.bitmap.sameAs(ImageOperation.flip(lit)));
        assertTrue(barrel.bitmapNormal.sameAs(ImageOperation.flip(plain)));
        assertSame(barrel.bitmap, bitmapOf(image(R.id.img_barrel)));
    }
}
