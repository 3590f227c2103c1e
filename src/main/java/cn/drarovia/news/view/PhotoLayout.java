/*
 * Hosts a sliding panel: the first child sits collapsed at the bottom, MIN_HEIGHT tall, and a
 * vertical drag on it moves it up or down. An upward drag of more than 30 pixels dims the
 * background and starts a Handler-driven animation that moves childTop toward MARGIN_TOP, capped
 * at the combined height of ll_title and tvDesc. A downward drag while expanded animates it back
 * to the collapsed position. Each animation step changes childTop and requests layout, and
 * onLayout places the child there. isHandling blocks touches until the listener is told the final
 * state.
 */
package cn.drarovia.news.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.drarovia.news.R;

public class PhotoLayout extends LinearLayout {

    private View child;
    private int MIN_HEIGHT;
    private int MARGIN_TOP;

    private float childTop = -1;
    private Handler handler = new Handler();
    /**
     * Number of steps each animation is split into; one step runs every 10 ms, so a slide takes
     * about 12 frames.
     */
    private float time = 12;
    private float speed;
    private int downY;
    private int totalMoveY;
    private boolean isUp;
    private boolean isHandling;
    private OnExpandedChangeListener onExpandedChangeListener;
    private View tvDesc;
    private View ll_title;

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 160 dp in pixels is the collapsed height for portrait; MARGIN_TOP, 50 dp, is the highest
        // top the child can reach when expanded.
        MIN_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getContext().getResources().getDisplayMetrics());
        MARGIN_TOP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Landscape gets a 60 dp collapsed height; clearing childTop and any expanded state makes the
     * next layout show the panel collapsed at the new height.
     */
    public void landMode() {
        MIN_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
        childTop = -1;
        collapsed();
        requestLayout();
    }

    public void portMode() {
        MIN_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getContext().getResources().getDisplayMetrics());
        childTop = -1;
        collapsed();
        requestLayout();
    }

    /** An expanded panel that a turn lays out collapsed is collapsed in full: undimmed, and told. */
    private void collapsed() {
        if (isUp) {
            isUp = false;
            setBackgroundColor(Color.TRANSPARENT);
            if (onExpandedChangeListener != null) {
                onExpandedChangeListener.onExpandedChange(false);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The animation steps read the heights of ll_title and tvDesc, so both must exist in the
        // inflated layout.
        child = getChildAt(0);
        tvDesc = findViewById(R.id.tvDesc);
        ll_title = findViewById(R.id.ll_title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isHandling) {
            return true;
        }
        Rect rect = new Rect();
        child.getHitRect(rect);
        // When collapsed, only touches inside the child's current bounds count; once expanded, a
        // touch anywhere in this layout can collapse it.
        if (isUp || rect.contains((int) event.getX(), (int) event.getY())) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getY();
                    totalMoveY = 0;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int dY = (int) (event.getY() - downY);
                    // downY is reset after each move, so totalMoveY sums the per-event deltas
                    // since the down event.
                    totalMoveY += dY;
                    if (Math.abs(totalMoveY) > 30) {
                        if (!isUp && totalMoveY < 0) {
                            isHandling = true;
                            setBackgroundColor(Color.parseColor("#b2000000"));
                            isUp = true;
                            final float finalHeight = MARGIN_TOP;
                            final float initialHeight = childTop = child.getTop();
                            // Example: a top of 800 and a MARGIN_TOP of 150 give a speed of 650 /
                            // 12, about 54 pixels per step.
                            speed = (initialHeight - finalHeight) / time;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // The new top never goes above MARGIN_TOP.
                                    childTop = StrictMath.max(finalHeight, (int) (childTop - speed));

                                    //展开后的高度不超过ll_title的高度+desc的高度
                                    if (child.getBottom() - childTop >= ll_title.getHeight() + tvDesc.getHeight() && MIN_HEIGHT < ll_title.getHeight() + tvDesc.getHeight()) {
                                        // Example: a bottom of 1000 with a title of 80 and a
                                        // description of 300 pins the top at 620, so the panel
                                        // grows no taller than its content.
                                        childTop = child.getBottom() - (ll_title.getHeight() + tvDesc.getHeight());
                                    }
                                    requestLayout();
                                    // The slide stops once the top reaches MARGIN_TOP or the child
                                    // is as tall as its title plus description; otherwise the next
                                    // step is posted.
                                    if (childTop == finalHeight || child.getHeight() >= ll_title.getHeight() + tvDesc.getHeight()) {
                                        isHandling = false;
                                        if (onExpandedChangeListener != null) {
                                            onExpandedChangeListener.onExpandedChange(isUp);
                                        }
                                    } else {
                                        handler.postDelayed(this, 10);
                                    }
                                }
                            });
                        } else if (isUp && totalMoveY > 0) {
                            isHandling = true;
                            isUp = false;
                            // The collapsed top is this layout's height minus MIN_HEIGHT; with a
                            // height of 1200 and a MIN_HEIGHT of 480, the child slides down to
                            // 720.
                            final float finalHeight = getHeight() - MIN_HEIGHT;
                            final float initialHeight = childTop = child.getTop();
                            speed = (finalHeight - initialHeight) / time;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    childTop = StrictMath.min(finalHeight, childTop + speed);
                                    requestLayout();
                                    // The step clamps exactly to finalHeight, so this equality
                                    // ends the animation; the dim background is removed only at
                                    // this point.
                                    if (childTop == finalHeight) {
                                        setBackgroundColor(Color.TRANSPARENT);
                                        isHandling = false;
                                        if (onExpandedChangeListener != null) {
                                            onExpandedChangeListener.onExpandedChange(isUp);
                                        }
                                    } else {
                                        handler.postDelayed(this, 10);
                                    }
                                }
                            });
                        }
                    }
                    downY = (int) event.getY();
                    return true;
            }
            // Up, cancel and other actions are consumed without changing state.
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // childTop of -1 means no drag position yet, so the child sits collapsed at the bottom,
        // MIN_HEIGHT tall. landMode and portMode reset it so a new MIN_HEIGHT takes effect. The
        // child is placed in this layout's own coordinates, which start at 0, 0.
        if (childTop == -1) {
            child.layout(0, b - t - MIN_HEIGHT, r - l, b - t);
        } else {
            child.layout(0, (int) (childTop), r - l, b - t);
        }
    }

    public void setOnExpandedChangeListener(OnExpandedChangeListener onExpandedChangeListener) {
        this.onExpandedChangeListener = onExpandedChangeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is intercepted, so the children never receive touch events and all dragging
        // goes through onTouchEvent.
        return true;
    }

    /**
     * Called when a slide finishes, and from collapsed() when a mode change drops the expanded
     * state.
     */
    public interface OnExpandedChangeListener {
        void onExpandedChange(boolean isExpanded);
    }
}
