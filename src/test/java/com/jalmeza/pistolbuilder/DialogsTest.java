/*
 * Robolectric tests drive the background and share dialogs of a fully set-up MainActivity by
 * clicking its views, then check what appears on screen, in the content resolver and in started
 * intents. Each test opens a dialog with its button and takes it back from ShadowDialog as the
 * latest dialog; openBackgrounds does this for the chooser and asserts its type. The chosen
 * background is held in a static field on DialogBackground, which outlives a test, so the @After
 * method sets it back to bg_1 for later tests.
 */
package com.jalmeza.pistolbuilder;

import static com.jalmeza.pistolbuilder.TestUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.jalmeza.pistolbuilder.dialogs.DialogBackground;
import com.jalmeza.pistolbuilder.dialogs.DialogScreenShot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity that has run
     * through setup's create, start and resume.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void restoreDefaultBackground() {
        // BACKGROUND is static and stays set between tests in the same process; without this
        // reset, a later test that expects the default bg_1 screen would see the last tile picked
        // here.
        DialogBackground.BACKGROUND = R.drawable.bg_1;
    }

    private Dialog openBackgrounds() {
        click(activity, R.id.img_background);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both conditions are checked at once: the newest dialog must be the background chooser,
        // and it must already be showing.
        assertTrue(dialog instanceof DialogBackground && dialog.isShowing());
        return dialog;
    }

    @Test
    public void aBackgroundTileGoesOnTheGunContainer() {
        Dialog dialog = openBackgrounds();
        int[] tiles = {R.id.img_bg_1, R.id.img_bg_2, R.id.img_bg_3, R.id.img_bg_4, R.id.img_bg_5,
                R.id.img_bg_6, R.id.img_bg_7, R.id.img_bg_8};
        // Tile images load asynchronously, so waitFor turns the main looper until each of the
        // eight image tiles has a bitmap before any tile is clicked.
        for (int tile : tiles) {
            ImageView view = dialog.findViewById(tile);
            waitFor(() -> bitmapOf(view) != null);
        }
        // The ninth tile has no image; it is a plain white colour background and stands for a
        // white container.
        assertEquals(Color.WHITE, ((ColorDrawable) dialog.findViewById(R.id.img_bg_9).getBackground()).getColor());
        dialog.findViewById(R.id.img_bg_3).performClick();
        // idle runs the work the click posted to the main thread, including the dismissal checked
        // next.
        idle();
        assertFalse(dialog.isShowing());
        View container = activity.findViewById(R.id.layout_guncontainer);
        // The container is checked by the drawable resource its background was created from, while
        // layout_bg is waited on separately because its bitmap arrives later.
        assertEquals(R.drawable.bg_3, createdFrom(container));
        ImageView layoutBg = activity.findViewById(R.id.layout_bg);
        waitFor(() -> bitmapOf(layoutBg) != null
                && shadowOf(bitmapOf(layoutBg)).getCreatedFromResId() == R.drawable.bg_3);

        // Reopening the chooser and picking the white tile must replace the drawable background
        // with a white ColorDrawable.
        openBackgrounds().findViewById(R.id.img_bg_9).performClick();
        idle();
        assertEquals(Color.WHITE, ((ColorDrawable) container.getBackground()).getColor());
    }

    @Test
    public void shareSnapshotsTheGunAndSendsTheSavedJpeg() {
        // Two parts are picked so the snapshot has content and the grip is the selected part when
        // share is pressed.
        pick(activity, R.id.spnr_barrel, 3);
        pick(activity, R.id.spnr_grip, 2);
        // The counter is set up before the share click so the interstitial closed during it is
        // counted.
        int[] shownAds = countShownAds();
        click(activity, R.id.img_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogScreenShot && dialog.isShowing());
        View container = activity.findViewById(R.id.layout_guncontainer);
        Bitmap shot = bitmapOf(dialog.findViewById(R.id.img_bg));
        // The snapshot must be exactly the gun container's size in both dimensions.
        assertEquals(container.getWidth(), shot.getWidth());
        assertEquals(container.getHeight(), shot.getHeight());
        // Once the snapshot is taken, the screen must be as it was: the button row visible and the
        // grip, helper 1, showing its highlighted bitmap again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_buttons).getVisibility());
        assertSame(helper(activity, 1).bitmap, bitmapOf(activity.findViewById(R.id.img_grip)));
        assertEquals(1, shownAds[0]);

        // Robolectric's own media provider refuses DATA for every target; the plain recording
        // resolver stands for a media store that takes it, as the app expects.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // The share button saves a JPEG under WeaponBuilder on external storage, records it in the
        // media store and then sends it.
        dialog.findViewById(R.id.btn_share).performClick();
        idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "WeaponBuilder").listFiles();
        // Exactly one non-empty .jpg must exist, so the folder holds only this snapshot.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        // A single insert into the external images table is expected, with DATA set to the saved
        // file's absolute path.
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals(saved[0].getAbsolutePath(), values.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(Uri.parse("file://" + saved[0].getAbsolutePath()),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
