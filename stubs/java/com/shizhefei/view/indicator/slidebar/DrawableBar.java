// Stand-in for shizhefei ViewPagerIndicator: a ScrollBar drawn with a drawable resource.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableBar implements ScrollBar {
    private final Drawable drawable;

    public DrawableBar(Context context, int drawableRes, Gravity gravity) {
        // Unlike the library, gravity is ignored; bars always centre on the tab.
        this.drawable = context.getDrawable(drawableRes);
    }

    @Override
    public int getHeight(int tabHeight) {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : tabWidth;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
