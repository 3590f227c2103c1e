// Stand-in for shizhefei ViewPagerIndicator: a horizontally scrolling strip of tabs that draws its
// ScrollBar behind the selected tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView {
    /** Holds the tab views; IndicatorViewPager fills it. */
    final LinearLayout tabStrip;
    private ScrollBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private int currentItem;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                drawBar(canvas);
                super.dispatchDraw(canvas);
            }
        };
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        tabStrip.invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        setCurrentItem(currentItem);
    }

    /** Selects the tab at position: recolours the tabs, moves the bar and scrolls the tab into view. */
    public void setCurrentItem(int position) {
        currentItem = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == position);
            }
        }
        tabStrip.invalidate();
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
    }

    private void drawBar(Canvas canvas) {
        View tab = tabStrip.getChildAt(currentItem);
        if (scrollBar == null || tab == null) {
            return;
        }
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(tab.getHeight());
        // The bar always sits centred on the selected tab and jumps there on selection; the
        // library places it by the bar's gravity and moves it with the page offset.
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        int top = tab.getTop() + (tab.getHeight() - height) / 2;
        Drawable drawable = scrollBar.getDrawable();
        drawable.setState(new int[]{android.R.attr.state_selected});
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
