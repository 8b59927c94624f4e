/*
 * Sets each page's alpha from its offset: at position 0.5 or -0.5 the alpha is 1 - 0.5 = 0.5, and
 * past ±1 Math.max clamps the negative result to 0.
 */
package mivinix.recovery.photorstore;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a page out as it moves off the screen: fully shown at position 0, gone at -1 and 1.
 */
public class ImagePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage( View page, float position ) {
        page.setAlpha( Math.max( 0f, 1f - Math.abs( position ) ) );
    }
}
