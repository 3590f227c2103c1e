/*
 * Extends UltraViewPager so that a mostly horizontal drag stays with the pager instead of a
 * scrolling parent. Each touch is compared with the down position saved in two fields before
 * normal dispatch runs.
 */
package cn.drarovia.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.tmall.ultraviewpager.UltraViewPager;

public class CoflictViewpager extends UltraViewPager {
	private float mInitialMotionX;
	private float mInitialMotionY;

	public CoflictViewpager(Context context) {
		super(context);
	}

	public CoflictViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoflictViewpager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d("CoflictViewpager", "dispatchTouchEvent");
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				float x = ev.getX();
				float y = ev.getY();
				mInitialMotionX = x;
				mInitialMotionY = y;
				// Blocks parents from intercepting at once, so none can take the gesture before a
				// move is measured.
				requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float currentX = ev.getX();
				float currentY = ev.getY();
				float distanceX = Math.abs(currentX - mInitialMotionX);
				float distanceY = Math.abs(currentY - mInitialMotionY);
				Log.d("CoflictViewpager", "X = " + distanceX + "Y = " + distanceY);
				// Horizontal travel must exceed twice the vertical: 30 across and 10 down keeps
				// parents out (15 > 10), while 30 across and 20 down frees them.
				if (distanceX * 0.5f > distanceY ) {
					requestDisallowInterceptTouchEvent(true);
					Log.d("CoflictViewpager", "拦截");
				} else {
					requestDisallowInterceptTouchEvent(false);
				}
				break;
			default:
				requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(ev);
	}
}
