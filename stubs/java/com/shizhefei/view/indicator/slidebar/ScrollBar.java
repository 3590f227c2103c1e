// Stand-in for shizhefei ViewPagerIndicator: the bar a ScrollIndicatorView draws at its selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.drawable.Drawable;

public interface ScrollBar {
    enum Gravity {
        /** Centred on the tab, behind its view. */
        CENTENT_BACKGROUND
    }

    /** The bar's height for a tab of the given height. */
    int getHeight(int tabHeight);

    /** The bar's width for a tab of the given width. */
    int getWidth(int tabWidth);

    Drawable getDrawable();
}
