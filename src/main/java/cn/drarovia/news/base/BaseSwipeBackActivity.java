package cn.drarovia.news.base;

import android.os.Bundle;

/**
 * A screen that always closes on a swipe back from the left edge.
 */
public class BaseSwipeBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideable(true);
        super.onCreate(savedInstanceState);
    }
}
