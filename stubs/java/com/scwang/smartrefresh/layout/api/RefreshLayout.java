// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the 1.x layout interface, served
// by the 2.x refresh-layout-kernel's RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
