package com.jalmeza.pistolbuilder.constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

/**
 * Part bitmaps decoded from the file:///android_asset/ paths of Constants: plain, highlighted,
 * highlighted and fitted for the selectors, and mirrored.
 */
public class ImageOperation {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 214, 0);

    public static Bitmap NormalImage(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path.substring(ASSET_PREFIX.length()));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every visible pixel is mixed half and half with the highlight colour; transparent pixels stay.
     */
    public static Bitmap HighlightImage(Context context, String path) {
        Bitmap normal = NormalImage(context, path);
        int width = normal.getWidth(), height = normal.getHeight();
        int[] pixels = new int[width * height];
        normal.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Color.alpha(p) != 0) {
                pixels[i] = Color.argb(Color.alpha(p),
                        (Color.red(p) + Color.red(HIGHLIGHT_COLOR)) / 2,
                        (Color.green(p) + Color.green(HIGHLIGHT_COLOR)) / 2,
                        (Color.blue(p) + Color.blue(HIGHLIGHT_COLOR)) / 2);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The highlighted image scaled, keeping its proportions, to fit within width x height.
     */
    public static Bitmap HighlightSmallImage(Context context, int width, int height, String path) {
        Bitmap highlight = HighlightImage(context, path);
        float scale = Math.min((float) width / highlight.getWidth(),
                (float) height / highlight.getHeight());
        return Bitmap.createScaledBitmap(highlight, Math.round(highlight.getWidth() * scale),
                Math.round(highlight.getHeight() * scale), true);
    }

    /**
     * A new bitmap with each row of pixels reversed, so the image is mirrored left to right.
     */
    public static Bitmap flip(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] flipped = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                flipped[y * width + x] = pixels[y * width + width - 1 - x];
            }
        }
        return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
    }
}
