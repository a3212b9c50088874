package com.melvivex.catpiano;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Small helpers of the app: values kept in its SharedPreferences, so they last across restarts,
 * and the place of an image inside its view.
 */
public class SFun {
    private static final String LAUNCHED = "launched";
    private SharedPreferences preferences;

    public SFun(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The value stored under name, or "" when there is none. */
    public String getVar(String name) {
        return preferences.getString(name, "");
    }

    public void setVar(String name, String value) {
        preferences.edit().putString(name, value).apply();
    }

    /** False on the app's first launch, true on every later one. */
    public boolean checkWazzAdShow() {
        boolean launchedBefore = !getVar(LAUNCHED).equals("");
        setVar(LAUNCHED, "yes");
        return launchedBefore;
    }

    /**
     * {left, top, width, height} in pixels of the image as it is drawn inside the view, centred in
     * it at the scale of the view's image matrix; all zeros when the view has no image.
     */
    public int[] getBitmapPositionInsideImageView(ImageView imageView) {
        int[] pos = new int[4];
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return pos;

        float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);
        pos[2] = Math.round(drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
        pos[3] = Math.round(drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y]);
        pos[0] = (imageView.getWidth() - pos[2]) / 2;
        pos[1] = (imageView.getHeight() - pos[3]) / 2;
        return pos;
    }
}
