/*
 * Scales every view in a row for the current screen through AutoUtils.auto as soon as the holder
 * is built.
 */
package cn.drarovia.news.adapter;

import android.view.View;

import cn.drarovia.news.utils.AutoUtils;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Description: 屏幕适配ViewHolder
 */
public class AutoViewHolder extends BaseViewHolder {
    public AutoViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
    }
}
