// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): dp to pixels, as the 2.x kernel
// converts them.
package com.scwang.smartrefresh.layout.util;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class DensityUtil {
    public static int dp2px(float dpValue) {
        return SmartUtil.dp2px(dpValue);
    }
}
