package cn.drarovia.news.view;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The classic pull-to-refresh header; setEnableLastTime hands back this class so it chains into
 * setRefreshHeader.
 */
public class NormalRefreshHeader extends ClassicsHeader {

    public NormalRefreshHeader(Context context) {
        super(context);
    }

    @Override
    public NormalRefreshHeader setEnableLastTime(boolean enable) {
        super.setEnableLastTime(enable);
        return this;
    }
}
