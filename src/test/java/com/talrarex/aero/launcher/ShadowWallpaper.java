/*
 * Makes getDrawable return the bitmap that the static field holds at the moment of the call, so a
 * test can swap the wallpaper by assigning that field.
 */
package com.talrarex.aero.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper: Robolectric 4.18.1's own WallpaperManager shadow needs a class that its
 * SDK 35 jar lacks. This one serves the current wallpaper, a bitmap that a test may replace;
 * it starts as a left half black and a right half white. Registered in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {

    public static Bitmap wallpaper = halves(192, 108);

    static Bitmap halves(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // For width 192, width / 2 is 96, so columns 0 to 95 are black and 96 to 191 are
                // white. With an odd width, the middle column goes to white.
                bitmap.setPixel(x, y, x < width / 2 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Implementation
    protected Drawable getDrawable() {
        // Builds a new drawable on every call around the current field, so a replacement shows
        // from the next call on.
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
