/*
 * Robolectric tests that load the third grip asset through ImageOperation and check the resulting
 * bitmaps' sizes, that highlighting alters opaque part pixels while transparent background stays
 * transparent, and that flipping mirrors columns horizontally.
 */
package com.jalmeza.pistolbuilder.constants;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageOperationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The asserted sizes and pixel positions depend on the image behind this list entry.
     */
    private final String path = Constants.getGRIPList().get(2);

    @Test
    public void highlightTintsOnlyThePartsPixelsOfTheChosenAsset() {
        Bitmap plain = ImageOperation.NormalImage(context, path);
        Bitmap highlight = ImageOperation.HighlightImage(context, path);
        assertEquals(300, plain.getWidth());
        assertEquals(180, plain.getHeight());
        assertEquals(300, highlight.getWidth());
        assertEquals(180, highlight.getHeight());
        // The test expects (80, 120) to be an opaque part pixel and (5, 5) transparent background.
        assertNotEquals(plain.getPixel(80, 120), highlight.getPixel(80, 120));
        assertEquals(255, Color.alpha(highlight.getPixel(80, 120)));
        assertEquals(0, Color.alpha(highlight.getPixel(5, 5)));

        Bitmap small = ImageOperation.HighlightSmallImage(context, 100, 100, path);
        assertEquals(100, small.getWidth());
        // The expected 60 equals 180 × 100/300, the height scaled by the same factor as the width.
        assertEquals(60, small.getHeight());
    }

    @Test
    public void flipMirrorsLeftToRight() {
        Bitmap plain = ImageOperation.NormalImage(context, path);
        Bitmap flipped = ImageOperation.flip(plain);
        // In a 300-wide bitmap, column x mirrors to column 299 − x.
        assertEquals(plain.getPixel(80, 120), flipped.getPixel(299 - 80, 120));
        assertEquals(plain.getPixel(299 - 80, 120), flipped.getPixel(80, 120));
        // Without differing pixels, the two mirror checks above would pass even if nothing moved.
        assertNotEquals(plain.getPixel(80, 120), plain.getPixel(299 - 80, 120));
    }
}
