/*
 * Lays out its first child pinned to the bottom edge, collapsed to MIN_HEIGHT tall, and lets a
 * vertical drag slide it up to half the layout's height over a translucent dark background, or
 * back down. onTouchEvent turns a drag of more than 30 px into a change of isUp and starts a
 * Handler loop that moves childTop toward the target and calls requestLayout on each step.
 * onLayout then places the child from childTop. A childTop of -1 means the collapsed position, and
 * landMode and portMode reset to it after changing MIN_HEIGHT.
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

public class PhotoLayoutOld extends LinearLayout {

    // 整个布局的最小高度，默认是 160dp
    private int MIN_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getContext().getResources().getDisplayMetrics());
    // 整个布局是否已上移
    private boolean isUp;
    // 移动时布局的顶部，用来布局视图
    private int childTop = -1;
    // 布局的直接子视图
    private View child;
    // 判断 MotionEvent.ACTION_MOVE 时的高度变化，用来切换布局的显示状态
    private int downY;
    // 总 Y 位移
    private int totalMoveY;

    private Handler handler = new Handler();
    /**
     * True while an animation runs; during that time onTouchEvent swallows every event so a new
     * drag cannot start a second loop.
     */
    private boolean isHandling;
    private float speed;
    /**
     * Number of steps the distance is split into: a 600 px move gives a speed of 50 px per step,
     * one step every 10 ms.
     */
    private float time = 12.0f;

    public PhotoLayoutOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void landMode(){
        // 横屏时整个布局的最小高度为 60dp
        MIN_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
        // Setting -1 makes the next layout use the new MIN_HEIGHT collapsed position instead of
        // the last animated top.
        childTop = -1;
        requestLayout();
    }

    public void portMode(){
        MIN_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getContext().getResources().getDisplayMetrics());
        childTop = -1;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked; onTouchEvent and onLayout both use it.
        child = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isHandling) return true; // 动画进行中，直接消耗点击事件
        Rect rect = new Rect();
        child.getHitRect(rect); // 获得 child 显示的矩形范围
        // When raised, touches anywhere are handled; when collapsed, only touches inside the
        // child's bounds are handled.
        if (isUp || rect.contains((int) event.getX(), (int) event.getY())) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getY();
                    totalMoveY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 向下滑动大于 30 并且当前处于 isUp 状态，将 isUp 置为 false
                    // 向上滑动大于 30 并且当前处于 !isUp 状态，将 isUp 置为 true
                    totalMoveY += (int) (event.getY() - downY);
                    if (Math.abs(totalMoveY) > 30) {
                        if (!isUp && totalMoveY < 0) {
                            isHandling = true;
                            setBackgroundColor(Color.parseColor("#b2000000"));
                            isUp = true;
                            final int finalHeight = getHeight() / 2;

                            childTop = child.getTop(); // 记录 child 的 top
                            speed = ((float)(childTop - finalHeight)) / time;
                            // 执行动画
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Math.max clamps the last step so childTop lands exactly on
                                    // finalHeight, which ends the loop; from 1000 to 400 at 50 px
                                    // per step, this takes 12 steps.
                                    childTop = Math.max(finalHeight, (int) (childTop - speed));
                                    requestLayout();
                                    if (childTop == finalHeight) {
                                        isHandling = false;
                                    } else {
                                        handler.postDelayed(this, 10);
                                    }
                                }
                            });
                        } else if (isUp && totalMoveY > 0) {
                            isHandling = true;
                            isUp = false;
                            // The collapsed top, matching where onLayout puts the child when
                            // childTop is -1.
                            final int finalHeight = getHeight() - MIN_HEIGHT;

                            childTop = child.getTop(); // 记录 child 的 top
                            speed = ((float)(finalHeight - childTop)) / time;
                            // 执行动画
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    childTop = Math.min(finalHeight, (int) (childTop + speed));
                                    requestLayout();
                                    if (childTop == finalHeight) {
                                        // The dark background set when raising is cleared only
                                        // once the lowering animation ends.
                                        setBackgroundColor(Color.TRANSPARENT);
                                        isHandling = false;
                                    } else {
                                        handler.postDelayed(this, 10);
                                    }
                                }
                            });
                        }
                    }
                    downY = (int) event.getY();
                    break;
            }
            return true; // 必须返回 true，否则 MotionEvent.ACTION_MOVE 将无法响应
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 根据不同的状态，为 child 视图设置 top 和 bottom（left 和 right 始终相等）
        if (childTop == -1) {
            child.layout(left, bottom - MIN_HEIGHT, right, bottom);
        } else {
            child.layout(left, childTop, right, bottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event sends all touches to this layout's onTouchEvent, so its
        // children never receive them.
        return true;
    }
}
