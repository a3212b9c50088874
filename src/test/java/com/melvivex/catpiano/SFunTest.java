/*
 * Checks SFun with real views and stored values under Robolectric: where a scaled image sits
 * inside an ImageView, and that the first-launch check turns true after one call and stays so.
 */
package com.melvivex.catpiano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFunTest {
    /**
     * SFun names its preferences file after the package, so every SFun built from this context
     * shares stored values within a test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bitmapPositionIsTheScaledImageCentredInItsView() {
        ImageView view = new ImageView(context);
        SFun sFun = new SFun(context);
        // A view with no drawable gives all zeros.
        assertArrayEquals(new int[] {0, 0, 0, 0}, sFun.getBitmapPositionInsideImageView(view));

        // Measure and layout set the view's size and its image matrix; fitted into 100 x 240, the
        // 40 x 160 image scales by min(2.5, 1.5) = 1.5 and sits (100 - 60) / 2 = 20 px in.
        view.setImageDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(40, 160, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 240);
        // Scaled by 1.5 to fit the height: 60 x 240, 20 px in from the left.
        assertArrayEquals(new int[] {20, 0, 60, 240}, sFun.getBitmapPositionInsideImageView(view));
    }

    @Test
    public void wazzAdsShowFromTheSecondLaunchOn() {
        // Nothing is stored yet, so the first call returns false and stores a value; each later
        // SFun reads it and returns true.
        assertFalse(new SFun(context).checkWazzAdShow());
        assertTrue(new SFun(context).checkWazzAdShow());
        assertTrue(new SFun(context).checkWazzAdShow());
    }
}
