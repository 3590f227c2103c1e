/*
 * Abstract fragment base holding a settable title, a news list that subclasses fill and show, and
 * the context saved when the fragment attaches. getContext returns that saved context, so callers
 * get null before onAttach has run.
 */
package cn.drarovia.news.ui.fragment;

import android.content.Context;

import api.entity.NewsListEntity;

import cn.drarovia.news.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础视图，可直接继承
 */
public abstract class NewsFragment extends BaseFragment {

    /**
     * 视图标题
     */
    private String title;
    protected final List<NewsListEntity> mList = new ArrayList<>();
    private Context mContext;


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取标题
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public Context getContext(){
        return mContext;
    }

    /**
     * Appends each item of addList that tarList does not already contain by equals, keeping the
     * existing order. Duplicates inside addList are also dropped, because tarList grows as the
     * loop runs.
     */
    protected void addNoDuplicate(List<NewsListEntity> tarList, List<NewsListEntity> addList) {
        for (NewsListEntity entity : addList) {
            if (!tarList.contains(entity)) {
                tarList.add(entity);
            }
        }
    }
}
