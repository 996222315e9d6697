package com.app.ezeepay.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Pictures of what is on screen, for sharing.
 */
public class ScreenShotUtil {

    /** Draws the whole window that holds the view (its root view) into a bitmap. */
    public static Bitmap takescreenshotOfRootView(View view) {
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
