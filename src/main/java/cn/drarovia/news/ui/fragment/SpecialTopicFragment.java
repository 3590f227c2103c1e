/*
 * Shows a paged list of topic news in a pull-to-refresh list, first from the cached first page and
 * then from the network. onCreate inflates the layout, finds the views, builds the adapter and the
 * skeleton placeholder, then wires the listeners, in that order, because each step uses views set
 * by the one before. initData shows the cached list if there is one and triggers a refresh;
 * otherwise it fetches page 1. Refresh and the initial load always request page 1 and replace the
 * inherited mList. Load-more appends the page held in mPageIndex, and all of them merge items
 * through addNoDuplicate.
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
import androidx.recyclerview.widget.RecyclerView;

import api.HttpCallBack;
import api.api.GetTopicListApi;
import api.entity.NetCacheEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.NormalNewsListAdapter;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NetCacheEntityDao;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.FastScrollLinearLayoutManager;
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

public class SpecialTopicFragment extends NewsFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Back-to-top button, shown only while the list is scrolled at least one screen height down.
     */
    private ImageView mFloatingActionButton;
    /**
     * Next page for load-more to request: it is reset to 1 before page 1 is fetched and
     * incremented after each non-empty page, so it is 2 once the first page is shown.
     */
    private int mPageIndex = 1;
    private NormalNewsListAdapter mAdapter;

    private TextView tvNoNet;
    /**
     * Placeholder rows drawn over the list until the first data arrives from the cache or the
     * network.
     */
    private SkeletonScreen skeletonScreen;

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
        mRecyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The content moves half as far as the finger drags.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setRefreshHeader(new NormalRefreshHeader(getContext()).setEnableLastTime(false));
        refreshLayout.setRefreshFooter(new NormalRefreshFooter(getContext()));
        // Auto load-more has no effect yet, because init disables load-more until the first page
        // lands.
        refreshLayout.setEnableAutoLoadMore(true);

        tvNoNet = view.findViewById(R.id.tv_nonet);
        mFloatingActionButton = view.findViewById(R.id.floatingactionbar);
    }

    public void registerEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreData(refreshlayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // refreshData always asks for page 1 anyway; its success handler then moves the
                // index to 2.
                mPageIndex = 1;
                refreshData(refreshlayout);
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // mRecyclerView.computeVerticalScrollOffset() 从上往下滑的距离 0 表示为列表顶部
                int distance = mRecyclerView.computeVerticalScrollOffset();
                System.out.println("滑动距离 = " + distance);
                // The button toggles around one screen height of offset. With a screen 1920 px
                // tall, an offset of 2000 shows it and 1500 hides it. The visibility checks skip
                // setting a state it already has.
                if (distance >= ScreenUtils.getScreenHeight() && mFloatingActionButton.getVisibility() == View.GONE) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                } else if (distance < ScreenUtils.getScreenHeight() && mFloatingActionButton.getVisibility() == View.VISIBLE) {
                    mFloatingActionButton.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored while the footer is loading, so scrolling to the top does not
                // race a page load.
                if (mRecyclerView != null && !refreshLayout.getState().isFooter) {
                    mRecyclerView.smoothScrollToPosition(0);
                    // If the list already sits at its bottom edge, the list and the footer slide
                    // from 60 dp up back to rest.
                    if (!mRecyclerView.canScrollVertically(1)) {
                        ObjectAnimator.ofFloat(mRecyclerView, "translationY", -Utils.dp2px(getActivity(), 60), 0).start();
                        ObjectAnimator.ofFloat(refreshLayout.getRefreshFooter(), "translationY", -Utils.dp2px(getActivity(), 60), 0).start();
                    }
                }
            }
        });
    }

    private void refreshData(final RefreshLayout refreshlayout) {
        // When offline, the no-network text is shown and the refresh ends as failed without
        // sending a request.
        if (NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.GONE);
        } else {
            tvNoNet.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh(false);
            return;
        }
        GetTopicListApi api = new GetTopicListApi(getContext());
        // Page 1 is requested with caching on under the same URL key that initData queries.
        api.setCache(true).setCacheUrl(Urls.GET_TOPIC_LIST);
        api.getTopicList(1, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                refreshLayout.setNoMoreData(false);
                // The skeleton is still up only if nothing was shown yet, neither from cache nor
                // from an earlier load.
                if (mList.size() == 0) {
                    skeletonScreen.hide();
                }
                // An empty response keeps the current items, but the refresh still ends and
                // load-more is enabled.
                if (data != null && !data.isEmpty()) {
                    mList.clear();
                    addNoDuplicate(mList, data);
                    mAdapter.notifyDataSetChanged();
                    mPageIndex++;
                }
                refreshlayout.finishRefresh(0);
                refreshLayout.setEnableLoadMore(true);
            }

            @Override
            public void onError(ApiException e) {
                refreshlayout.finishRefresh(false);
            }
        });
    }

    private void loadMoreData(final RefreshLayout refreshLayout) {
        if (NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.GONE);
        } else {
            tvNoNet.setVisibility(View.VISIBLE);
            // The footer closes after 500 ms without a request.
            refreshLayout.finishLoadMore(500);
            return;
        }
        GetTopicListApi api = new GetTopicListApi(getContext());
        // Later pages are fetched without caching, so only page 1 is ever read back by initData.
        api.getTopicList(mPageIndex, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                // An empty page closes the footer after 300 ms and leaves mPageIndex unchanged, so
                // the next load-more asks for the same page again.
                if (data == null || data.isEmpty()) {
                    refreshLayout.finishLoadMore(300);
                } else {
                    refreshLayout.finishLoadMore(true);
                    addNoDuplicate(mList, data);
                    mAdapter.notifyDataSetChanged();
                    mPageIndex++;
                }
            }

            @Override
            public void onError(ApiException e) {
                // Code 6 ends paging with the no-more-data footer. Any other error only closes the
                // footer after 300 ms, so the user can try again.
                if (e.getCode() == 6) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(300);
                }
            }
        });
    }

    public void init() {
        mAdapter = new NormalNewsListAdapter(mList, getContext());
        mRecyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The skeleton is bound with mAdapter and shows 10 shimmering rows of item_skeleton_news;
        // hiding it puts the real adapter in place.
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
        // Load-more stays off until a first page arrives, so reaching the end of the empty
        // skeleton list triggers nothing.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        // The cached first-page response is looked up by its URL key, and only the first match is
        // used.
        List<NetCacheEntity> cacheEntities = GreenDaoManager.getInstance().getSession()
                .getNetCacheEntityDao().queryBuilder().where(NetCacheEntityDao.Properties.CacheUrl.eq(Urls.GET_TOPIC_LIST)).list();
        if (cacheEntities != null && cacheEntities.size() > 0) {
            NetCacheEntity cacheEntity = cacheEntities.get(0);
            Gson gson = new Gson();
            List<NewsListEntity> list = gson.fromJson(cacheEntity.getData(), new TypeToken<List<NewsListEntity>>() {
            }.getType());
            if (list.size() > 0) {
                addNoDuplicate(mList, list);
                skeletonScreen.hide();
                mAdapter.notifyDataSetChanged();
                // The cached items are shown at once, then autoRefresh runs onRefresh, whose fresh
                // page 1 replaces them.
                refreshLayout.autoRefresh();
            } else {
                // An empty cached list falls back to the network, as does a missing cache.
                initNetData();
            }
        } else {
            initNetData();
        }
    }

    private void initNetData() {
        if (NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.GONE);
        } else {
            tvNoNet.setVisibility(View.VISIBLE);
            // Offline, the skeleton stays up and no request is made; a pull-to-refresh can retry
            // later.
            return;
        }
        mPageIndex = 1;
        GetTopicListApi api = new GetTopicListApi(getContext());
        api.setCache(true).setCacheUrl(Urls.GET_TOPIC_LIST);
        api.getTopicList(1, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                // A null or empty first page leaves the skeleton showing and load-more disabled.
                if (data != null && !data.isEmpty()) {
                    refreshLayout.setNoMoreData(false);
                    if (mList.size() <= 0) {
                        skeletonScreen.hide();
                    }
                    mList.clear();
                    addNoDuplicate(mList, data);
                    mAdapter.notifyDataSetChanged();
                    mPageIndex++;
                    refreshLayout.setEnableLoadMore(true);
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failure leaves the index at 1, so the next fetch starts from page 1.
                mPageIndex = 1;
            }
        });
    }
}
