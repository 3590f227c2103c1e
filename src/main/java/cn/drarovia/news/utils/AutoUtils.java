package cn.drarovia.news.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drarovia.news.app.EcnsApplication;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 屏幕适配: layouts are drawn in pixels of a 750 px wide design. auto scales a view tree's sizes,
 * margins, paddings and text sizes to the screen width, each view once.
 */
public class AutoUtils {

    private static final int DESIGN_WIDTH = 750;

    /**
     * Views already scaled, so a tree scaled again (a fragment's view inside its activity) keeps
     * its sizes.
     */
    private static final Set<View> scaledViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void auto(Activity activity) {
        auto(activity.findViewById(android.R.id.content));
    }

    public static void auto(View view) {
        if (view == null) {
            return;
        }
        if (scaledViews.add(view)) {
            autoSize(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }

    /**
     * A design value in screen pixels; 750 is the full screen width.
     */
    public static int getDisplayValue(int designValue) {
        if (designValue <= 0) {
            return designValue;
        }
        int width = EcnsApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        // A value of one pixel or more never scales down to nothing.
        return Math.max(1, Math.round((float) designValue * width / DESIGN_WIDTH));
    }

    private static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
            lp.width = getDisplayValue(lp.width);
            lp.height = getDisplayValue(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = getDisplayValue(mlp.leftMargin);
                mlp.topMargin = getDisplayValue(mlp.topMargin);
                mlp.rightMargin = getDisplayValue(mlp.rightMargin);
                mlp.bottomMargin = getDisplayValue(mlp.bottomMargin);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(getDisplayValue(view.getPaddingLeft()), getDisplayValue(view.getPaddingTop()),
                getDisplayValue(view.getPaddingRight()), getDisplayValue(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDisplayValue(Math.round(textView.getTextSize())));
        }
    }
}
