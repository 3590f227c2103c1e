/*
 * Shows a paged news list for one channel, with pull-to-refresh, load-more, a skeleton placeholder
 * and a back-to-top button. onCreate inflates the layout, then findViews, init and registerEvents
 * run in that order. init reads the CHANNEL argument, builds the adapter over the shared mList and
 * shows the skeleton. initData restores the channel's cached first page and auto-refreshes; with
 * no usable cache it fetches page 1 through initNetData. Loads of page 1 replace mList, while
 * load-more appends to it, and both use mPageIndex as the next page to request.
 */
package cn.drarovia.news.ui.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.HttpCallBack;
import api.api.GetNewsListApi;
import api.entity.NetCacheEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.NormalNewsListAdapter;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NetCacheEntityDao;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.NetworkUtils;
import cn.drarovia.news.utils.ScreenUtils;
import cn.drarovia.news.utils.Urls;
import cn.drarovia.news.view.NormalRefreshFooter;
import cn.drarovia.news.view.NormalRefreshHeader;
import cn.drarovia.news.view.skeleton.Skeleton;
import cn.drarovia.news.view.skeleton.SkeletonScreen;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.othershe.nicedialog.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 新闻列表视图
 */
public class NormalNewsListFragment extends NewsFragment {

    private NormalNewsListAdapter mAdapter;
    private ImageView mFloatingActionButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    //网页的频道
    private String mChannel;
    private TextView tvNoNet;
    /**
     * Next page for load-more to request. It is set to 2 after a first page loads and goes up by
     * one after each non-empty load-more.
     */
    private int mPageIndex = 1;

    private SkeletonScreen skeletonScreen;//骨架屏


    /**
     * findViews must come first because init and registerEvents use the views it looks up.
     */
    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_layout, container, false);
        AutoUtils.auto(view);
        findViews(view);
        init();
        registerEvents();
        return view;
    }

    public void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setDragRate(0.5f);
        // The header and footer use getContext(), which here is the context saved in onAttach.
        refreshLayout.setRefreshHeader(new NormalRefreshHeader(getContext()).setEnableLastTime(false));
        refreshLayout.setRefreshFooter(new NormalRefreshFooter(getContext()));
        refreshLayout.setEnableAutoLoadMore(true);
        tvNoNet = (TextView) view.findViewById(R.id.tv_nonet);
        mFloatingActionButton = (ImageView)view.findViewById(R.id.floatingactionbar);
    }

    public void registerEvents() {
        //刷新与加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreData(refreshlayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before refreshing, so a successful page-1 load moves the index to 2 and
                // load-more goes on from page 2.
                mPageIndex = 1;
                refreshData(refreshlayout);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //计算RecyclerView滑动的距离（当前位置离顶部的距离）
                int move = mRecyclerView.computeVerticalScrollOffset();
                System.out.println("滑动距离 = " + move);
                //如果视图不可见时，并且滑动距离大于了屏幕的高度：显示返回顶部
                if (move >= ScreenUtils.getScreenHeight() && mFloatingActionButton.getVisibility() == View.GONE) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                } else if (move < ScreenUtils.getScreenHeight() && mFloatingActionButton.getVisibility() == View.VISIBLE) {
                    //返回顶部的按钮是显示状态，并且滑动的距离离顶部的距离在一屏之类，隐藏返回顶部按钮
                    mFloatingActionButton.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //返回顶部
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Does nothing while the footer is in a load-more state, so the jump does not run
                // during footer loading.
                if(mRecyclerView != null && !refreshLayout.getState().isFooter) {
                    //Smoothly scroll to the first item
                    mRecyclerView.smoothScrollToPosition(0);
                    // If the list cannot scroll further down when this check runs, the list and
                    // footer are animated from 60 dp above back to their normal place.
                    if (!mRecyclerView.canScrollVertically(1)) {
                        ObjectAnimator recyclerViewAnimator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", -Utils.dp2px(getActivity(), 60.0F), 0.0F);
                        recyclerViewAnimator.start();

                        ObjectAnimator footViewAnimator = ObjectAnimator.ofFloat(refreshLayout.getRefreshFooter(), "translationY", -Utils.dp2px(getActivity(), 60.0F), 0.0F);
                        footViewAnimator.start();
                    }
                }
            }
        });
    }

    /**
     * 刷新内容
     *
     * @param refreshlayout
     */
    private void refreshData(RefreshLayout refreshlayout) {
        //判断当前是否有网络
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network, the banner is shown and the refresh ends as failed. No request is
            // sent, and mList keeps its old items.
            tvNoNet.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh(false);
            return;
        } else {
            tvNoNet.setVisibility(View.GONE);
        }

        GetNewsListApi api = new GetNewsListApi(getContext());
        // Caching is turned on under the same key string that initData later looks up,
        // Urls.GET_NEWS_LIST plus the channel.
        api.setCache(true).setCacheUrl(Urls.GET_NEWS_LIST + mChannel);
        api.getNewsList(mChannel, 1, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> news) {
                refreshLayout.setNoMoreData(false);
                // The skeleton still needs hiding only when nothing has been shown yet. When
                // cached items were shown, initData has already hidden it.
                if (mList.size() == 0) {
                    skeletonScreen.hide();
                }
                if (news != null && !news.isEmpty()) {
                    //加入列表不重复关键
                    mList.clear();
                    addNoDuplicate(mList, news);
                    mAdapter.notifyDataSetChanged();
                    // mPageIndex was set to 1 in onRefresh, so this makes it 2.
                    mPageIndex = mPageIndex + 1;    //页码后移
                }
                refreshlayout.finishRefresh(0);
                // Load-more stays off from init until a page-1 request succeeds.
                refreshLayout.setEnableLoadMore(true);
            }

            @Override
            public void onError(ApiException e) {
                refreshlayout.finishRefresh(false);
            }
        });
    }

    /**
     * 加载更多新的新闻
     *
     * @param layout
     */
    private void loadMoreData(RefreshLayout layout) {
        //判断当前是否有网络
        if (!NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.VISIBLE);
            // No request is sent; the load-more indicator closes after 500 ms.
            layout.finishLoadMore(500);
            return;
        } else {
            tvNoNet.setVisibility(View.GONE);
        }

        GetNewsListApi api = new GetNewsListApi(getContext());
        // Unlike page-1 loads, load-more requests set no cache.
        api.getNewsList(mChannel, mPageIndex, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> news) {
                // An empty page ends loading after 300 ms without a no-more-data state and leaves
                // mPageIndex unchanged, so the next load-more asks for the same page again.
                if (news == null || news.isEmpty()) {
                    layout.finishLoadMore(300);
                    return;
                }
                layout.finishLoadMore(true);
                addNoDuplicate(mList, news);
                mAdapter.notifyDataSetChanged();
                ++mPageIndex;
            }

            @Override
            public void onError(ApiException e) {
                // Error code 6 puts the footer into its no-more-data state, which stops load-more
                // until setNoMoreData(false) runs on a later page-1 success. Any other error just
                // ends loading after 300 ms.
                if (e.getCode() == 6) {
                    layout.finishLoadMoreWithNoMoreData();
                } else {
                    layout.finishLoadMore(300);
                }
            }
        });
    }

    public void init() {
        // Needs arguments holding CHANNEL. mChannel is used to build every request and cache key
        // below.
        mChannel = getArguments().getString("CHANNEL");
        mAdapter = new NormalNewsListAdapter(mList, getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The skeleton is bound to the RecyclerView with the real adapter and shown at once, set
        // to count 10 and duration 2000 with shimmer on. It stays up until hide() is called after
        // the first data is shown.
        skeletonScreen = Skeleton.bind(mRecyclerView)
                .adapter(mAdapter)
                .shimmer(true)
                .angle(20)
                .color(R.color.dark_transparent)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.item_skeleton_news)
                .show();
        //初始化
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Looks up cached rows whose key is Urls.GET_NEWS_LIST plus the channel, and uses only the
        // first match. This depends on mChannel having been set by init.
        List<NetCacheEntity> cacheEntities = GreenDaoManager.getInstance().getSession().getNetCacheEntityDao().queryBuilder().
                where(NetCacheEntityDao.Properties.CacheUrl.eq(Urls.GET_NEWS_LIST + mChannel)).list();
        //判断当前是否有缓存
        if (cacheEntities == null || cacheEntities.size() <= 0) {
            initNetData();
            return;
        }
        //解析当前的数据
        NetCacheEntity entity = cacheEntities.get(0);
        Gson gson = new Gson();
        // The TypeToken gives Gson the generic element type, so the stored JSON is read as a list
        // of NewsListEntity.
        List<NewsListEntity> newsList = gson.fromJson(entity.getData(), new TypeToken<List<NewsListEntity>>() {
        }.getType());
        // With cached items, the list and adapter are updated and the skeleton is hidden right
        // away. autoRefresh then starts a refresh, which runs onRefresh and refreshData to fetch a
        // newer page 1.
        if (newsList.size() > 0) {
            addNoDuplicate(mList, newsList);
            skeletonScreen.hide();
            mAdapter.notifyDataSetChanged();
            refreshLayout.autoRefresh();
        } else {
            initNetData();
        }
    }

    private void initNetData() {
        //判断当前是否有网络
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network, only the banner is shown. The skeleton stays up and load-more stays
            // off until a later refresh succeeds.
            tvNoNet.setVisibility(View.VISIBLE);
            return;
        } else {
            tvNoNet.setVisibility(View.GONE);
        }
        mPageIndex = 1;
        GetNewsListApi api = new GetNewsListApi(getContext());
        api.setCache(true).setCacheUrl(Urls.GET_NEWS_LIST + mChannel);
        api.getNewsList(mChannel, 1, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> news) {
                // An empty or null response returns early, so the skeleton stays and load-more
                // stays off.
                if (news == null || news.isEmpty()) {
                    return;
                }
                refreshLayout.setNoMoreData(false);
                if (mList.size() <= 0) {
                    skeletonScreen.hide();
                }
                //加入列表不重复关键
                mList.clear();
                addNoDuplicate(mList, news);
                mAdapter.notifyDataSetChanged();
                // After the reset to 1 above, this sets the next load-more page to 2.
                mPageIndex = mPageIndex + 1;    //页码后移
                refreshLayout.setEnableLoadMore(true);

            }

            @Override
            public void onError(ApiException e) {
                // On failure the index stays at 1, so later requests start from page 1.
                mPageIndex = 1;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
