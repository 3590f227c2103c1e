// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the served 2.x layout
// (io.github.scwang90 refresh-layout-kernel) under the 1.x name, taking 1.x listeners.
// Headers and footers are 2.x ones (RefreshHeader / RefreshFooter of com.scwang.smart.refresh).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The 1.x callbacks get this layout as their 1.x RefreshLayout. */
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(layout -> listener.onRefresh(this));
        setOnLoadMoreListener(listener);
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        setOnLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener)
                layout -> listener.onLoadMore(this));
        return this;
    }
}
