/*
 * Shows the recommended news channel as a RecyclerView list, optionally headed by an
 * auto-scrolling banner pager, inside a SmartRefreshLayout that drives pull-to-refresh and
 * load-more paging. findViews builds the views, banner header and skeleton placeholder, and
 * registerEvents then attaches refresh, scroll and click listeners to those views, so it must run
 * second. initData first shows any home and top lists cached in the greenDAO NetCacheEntity table
 * and then triggers an automatic refresh, or falls back to initNetData when no usable cache
 * exists. Each refresh path fetches page 1 of the home list and then the top list, refills mList
 * and mTopList in place, and sets mPageIndex to 2 so that loadMoreData continues from the second
 * page.
 */
package cn.drarovia.news.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.HttpCallBack;
import api.api.GetHomeListApi;
import api.api.GetTopListApi;
import api.entity.NetCacheEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.HeaderViewpagerAdapter;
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
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 推荐频道的Fragment
 */
public class RecommendNewsFragment extends NewsFragment {

    /**
     * Scroll-to-top button, made visible once the list has scrolled at least one screen height
     * down.
     */
    private ImageView mFloatingActionButton;
    /**
     * Offline notice, shown by every fetch path when no network is available and hidden again
     * before a request goes out.
     */
    private TextView tvNoNet;
    /**
     * Banner header row, inflated once and then attached to or removed from mAdapter as banner
     * data appears or disappears.
     */
    private View headerView;
    private RecyclerView mRecyclerView;
    private UltraViewPager mHeaderViewpager;
    private SkeletonScreen skeletonScreen;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page number the next load-more asks for; the refresh paths set it to 2 after page 1 arrives,
     * and each non-empty load-more page advances it by one, e.g. 2 then 3.
     */
    private int mPageIndex = 1;// 列表的显示索引
    /**
     * Banner items; this same list object is given to HeaderViewpagerAdapter, so it is always
     * cleared and refilled, never reassigned, and whether it is empty also tells the code whether
     * headerView is currently attached.
     */
    private List<NewsListEntity> mTopList = new ArrayList<>();
    private NormalNewsListAdapter mAdapter;




    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_layout, container, false);
        AutoUtils.auto(view);
        findViews(view);
        registerEvents();
        return view;
    }

    public void findViews(View view) {
        tvNoNet = (TextView) view.findViewById(R.id.tv_nonet);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setDragRate(0.5f);//显示下拉高度/手指真实下拉高度=阻尼效果
        refreshLayout.setRefreshHeader(new NormalRefreshHeader(getContext()).setEnableLastTime(false));
        refreshLayout.setRefreshFooter(new NormalRefreshFooter(getContext()));
        refreshLayout.setEnableAutoLoadMore(true);


        // The adapter is built on the inherited mList, so every data path edits that list in place
        // and then calls notifyDataSetChanged.
        mAdapter = new NormalNewsListAdapter(mList, getContext());

        //按640:360的比例调整头部View的宽高
        headerView = View.inflate( getContext(), R.layout.fragment_news_lv_item_vp, null);
        // Runs once before the first draw, when the real width is known, then sets a 640:360
        // height; e.g. a width of 1080 gives scale 1.6875, width 1080 and height 607 after int
        // truncation.
        headerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //移除当前的监听事件,避免重复调用
                headerView.getViewTreeObserver().removeOnPreDrawListener(this);
                /**
                 * 得到控件的宽度(也就是屏幕的宽度)，得到改宽度和图片宽度的比例，根据比例
                 * 计算出在这种比例下，高度一定的到底应该是多少（等比例缩放）
                 */

                float viewWidth = headerView.getWidth();
                float scale = viewWidth / 640;//根据这个比例，确定要显示的图片应该有多高
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                // Since scale is viewWidth / 640, this gives back the measured width, only
                // truncated to an int.
                layoutParams.width = (int) (640 * scale);
                layoutParams.height = (int) (360 * scale);
                // 设置好高度，这样根据图片应有的宽度，和这个比例就确定出高度了
                headerView.setLayoutParams(layoutParams);
                return true;
            }
        });
        mHeaderViewpager = (UltraViewPager) headerView.findViewById(R.id.viewPager);
        mHeaderViewpager.setOffscreenPageLimit(2);
        HeaderViewpagerAdapter headerAdapter = new HeaderViewpagerAdapter(mTopList, getContext());
        mHeaderViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        mHeaderViewpager.setAdapter(headerAdapter);
        // Indicator dots use colors instead of images: red for the current page, white for the
        // others, bottom-centred, and the radius is 4 dp converted to pixels, e.g. 12 px on a 3.0
        // density screen.
        mHeaderViewpager.initIndicator()
                .setFocusResId(0)//设置资源id自定义指示器
                .setNormalResId(0)
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.red_sumbit))
                .setNormalColor(Color.WHITE)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER)// 圆点的位置坐标
                .setMargin(0, 0, 0, 30)
                .setIndicatorPadding(10 * 2)//点点之间的宽度
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))//控制整个小圆点的大小，本质是长宽
                .build();

        // The banner wraps from last page to first and advances by itself every 3000 ms.
        mHeaderViewpager.setInfiniteLoop(true);
        mHeaderViewpager.setAutoScroll(3000);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // 给mRecyclerView设置骨骼屏
        skeletonScreen = Skeleton.bind(mRecyclerView)
                .adapter(mAdapter)
                .shimmer(true)
                .angle(20)
                .color(R.color.dark_transparent)//背景颜色
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.item_skeleton_news)
                .show();
        // 首次上拉加载不可用
        refreshLayout.setEnableLoadMore(false);

        // Looked up in the fragment's own layout, not in the banner header.
        mFloatingActionButton = (ImageView) view.findViewById(R.id.floatingactionbar);


    }

    public void registerEvents() {
        // 设置RecyclerView的上拉和下拉的回调
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreData(refreshlayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 is what refreshData always requests; mPageIndex is raised to 2 only when
                // a refresh actually delivers data.
                mPageIndex = 1;
                refreshData(refreshlayout);
            }
        });
        // 对RecyclerView添加滑动事件的监听，以便使fab浮动按钮显示和隐藏
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Total pixels the list has scrolled from its top; e.g. with a 1920 px screen, an
                // offset of 2000 shows the button and 1500 hides it.
                int verticalOffset = mRecyclerView.computeVerticalScrollOffset();
                System.out.println("滑动距离 = " + verticalOffset);
                // The visibility checks make setVisibility run only on an actual change, not on
                // every scroll event.
                if (verticalOffset >= ScreenUtils.getScreenHeight()
                        && mFloatingActionButton.getVisibility() == View.GONE) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                } else if (verticalOffset < ScreenUtils.getScreenHeight()
                        && mFloatingActionButton.getVisibility() == View.VISIBLE) {
                    mFloatingActionButton.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the refresh layout is in a footer state, such as a load-more in
                // progress.
                if (mRecyclerView != null && !refreshLayout.getState().isFooter) {
                    mRecyclerView.smoothScrollToPosition(0);
                    // 如果已经不能继续向下滚动，就执行mRecyclerView和footer的回弹动画
                    // 主要是通过ObjectAnimator动画
                    if (!mRecyclerView.canScrollVertically(1)) {//1表示向下滚动的方向
                        // When the list is already at its bottom, list and footer both slide from
                        // 60 dp above to their rest position, e.g. from -180 px at density 3.0, as
                        // a bounce.
                        ObjectAnimator recyclerViewAnimator = ObjectAnimator.ofFloat(mRecyclerView,
                                "translationY", -Utils.dp2px(getActivity(), 60), 0);
                        recyclerViewAnimator.start();
                        ObjectAnimator footAnimator = ObjectAnimator.ofFloat(refreshLayout.getRefreshFooter(),
                                "translationY", -Utils.dp2px(getActivity(), 60), 0);
                        footAnimator.start();
                    }
                }
            }
        });

    }

    //下拉刷新
    private void refreshData(final RefreshLayout refreshLayout) {

        // Without a network the refresh ends as failed and the current list and banner stay as
        // they are.
        if (!NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh(false);//传入false表示刷新失败
            return;
        }

        //否则有网的话，就说明请求数据有可能成功,有网的话，隐藏网络不好标识
        tvNoNet.setVisibility(View.GONE);

        // 请求网络
        final GetHomeListApi homeListApi = new GetHomeListApi(getContext());
        // 设置缓存为true
        homeListApi.setCache(true);
        // The top list is requested only after page 1 of the home list succeeds, so the list and
        // banner are replaced together.
        homeListApi.getHomeList(1, new HttpCallBack<List<NewsListEntity>>() {
            // 成功，list就是从网络下载下来并且解析后的数据
            @Override
            public void onSuccess(final List<NewsListEntity> list) {
                //在请求完成之后，看情况是否加载头部广告
                GetTopListApi getTopListApi = new GetTopListApi(getContext());
                getTopListApi.getTopList(new HttpCallBack<List<NewsListEntity>>() {
                    @Override
                    public void onSuccess(List<NewsListEntity> topList) {
                        // 头部有数据才显示头部，没有，就移除头部
                        refreshLayout.setNoMoreData(false);
                        // 列表还没有数据时（骨骼屏还在）隐藏骨骼屏
                        if (mList.size() == 0) {

                            skeletonScreen.hide();
                        }
                        //  如果刷新数据的时候，获取到了广告的数据，就加载头部
                        if (topList.size() > 0) {
                            //如果此前的mTopList.size()==0，那么就需要将头部加入adapter
                            if (mTopList.size() <= 0) {
                                // The header is attached only when mTopList was empty, meaning no
                                // header is attached yet, so repeated refreshes never add it
                                // twice.
                                mAdapter.addHeaderView(headerView);
                            }
                            // Refilled in place because the banner adapter holds this same list
                            // object.
                            mTopList.clear();
                            mTopList.addAll(topList);
                            //  广告图片发生了改变，这时要刷新一下广告布局
                            mHeaderViewpager.refresh();
                        } else if (mTopList.size() > 0) {
                            // Banners were shown before but none came back, so the header is
                            // detached and the list emptied.
                            mAdapter.removeAllHeaderView();
                            mTopList.clear();
                        }
                        // 在刷新数据的时候，加上这句来保证不重复
                        mList.clear();
                        addNoDuplicate(mList, list);
                        mAdapter.notifyDataSetChanged();
                        // The next load-more continues with page 2.
                        mPageIndex = 2;
                        refreshLayout.finishRefresh(true);
                        // 刷新结束之后，要把footerView的状态重新设置
                        refreshLayout.setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The home list still replaces the old items and any banner header is
                        // removed, but the refresh is reported as failed.
                        if (mList.size() == 0) {

                            skeletonScreen.hide();
                        }
                        if (mTopList.size() > 0) {
                            mAdapter.removeAllHeaderView();
                            mTopList.clear();
                        }
                        // 在刷新数据的时候，加上这句来保证不重复
                        mList.clear();
                        addNoDuplicate(mList, list);
                        mAdapter.notifyDataSetChanged();
                        mPageIndex = 2;
                        refreshLayout.finishRefresh(false);
                        // 刷新结束之后，要把footerView的状态重新设置
                        refreshLayout.setEnableLoadMore(true);
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
                // Home list failed: items, banner and mPageIndex, still 1 from onRefresh, stay
                // unchanged.
                refreshLayout.finishRefresh(false);
            }
        });

    }

    //上拉加载
    private void loadMoreData(final RefreshLayout refreshLayout) {

        // Offline load-more ends after a 500 ms delay without touching mPageIndex.
        if (!NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.VISIBLE);
            // 延迟500毫秒结束加载
            refreshLayout.finishLoadMore(500);
            return;
        }

        //否则有网的话，就说明请求数据有可能成功,有网的话，隐藏网络不好标识
        tvNoNet.setVisibility(View.GONE);


        // 请求网络
        GetHomeListApi listApi = new GetHomeListApi(getContext());
        // Requests the page mPageIndex points to; unlike the refresh paths, no cache flag is set
        // here.
        listApi.getHomeList(mPageIndex, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> list) {
                // A null or empty page ends loading after 300 ms without advancing mPageIndex, so
                // the next pull asks for the same page again.
                if (list == null || list.isEmpty()) {
                    refreshLayout.finishLoadMore(300);
                    return;
                }
                refreshLayout.finishLoadMore(true);//true表示数据加载成功
                addNoDuplicate(mList, list);
                mAdapter.notifyDataSetChanged();
                // Advanced only after items were added, e.g. from 2 to 3.
                mPageIndex++;
            }

            @Override
            public void onError(ApiException e) {
                // 错误码为6时表示没有更多数据
                if (e.getCode() == 6) {
                    // Puts the footer into its no-more-data state, which a later refresh clears
                    // with setNoMoreData(false).
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Any other error ends loading after 300 ms and keeps mPageIndex, so the same
                    // page is retried.
                    refreshLayout.finishLoadMore(300);
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Cached responses are looked up by the request URL they were stored under, one query for
        // the banner list and one for the home list.
        QueryBuilder<NetCacheEntity> topQueryBuilder = GreenDaoManager.getInstance().getSession().getNetCacheEntityDao().queryBuilder().where(NetCacheEntityDao.Properties.CacheUrl.eq(Urls.GET_TOP_LIST));
        QueryBuilder<NetCacheEntity> homeQueryBuilder = GreenDaoManager.getInstance().getSession().getNetCacheEntityDao().queryBuilder().where(NetCacheEntityDao.Properties.CacheUrl.eq(Urls.GET_HOME_LIST));

        // 查询有满足条件的数据，如果没有，就从网络获取数据
        List<NetCacheEntity> topNetCacheEntities = topQueryBuilder.list();
        List<NetCacheEntity> homeNetCacheEntities = homeQueryBuilder.list();
        // Only the home cache decides whether cached data is shown; a top cache on its own is
        // ignored.
        if (homeNetCacheEntities != null && homeNetCacheEntities.size() > 0) {
            // Only the first matching cache row is used.
            NetCacheEntity netCacheEntity = homeNetCacheEntities.get(0);
            Gson gson = new Gson();
            // 从Json中将列表解析出来
            List<NewsListEntity> homeNewsList = gson.fromJson(netCacheEntity.getData(), new TypeToken<List<NewsListEntity>>() {
            }.getType());

            // Starts empty so that a missing top cache simply means no banner header.
            List<NewsListEntity> topNewsList = new ArrayList<>();
            if (topNetCacheEntities != null && topNetCacheEntities.size() > 0) {
                NetCacheEntity topNetCache = topNetCacheEntities.get(0);
                Gson topGson = new Gson();
                // 从Json中将列表解析出来
                topNewsList = topGson.fromJson(topNetCache.getData(),
                        new TypeToken<List<NewsListEntity>>() {
                        }.getType());
            }

            // A cache row whose JSON parses to null or an empty list counts as no cache.
            if (homeNewsList != null && homeNewsList.size() > 0) {
                // Hidden regardless of mList, because cached items are about to be shown.
                skeletonScreen.hide();
                if (topNewsList != null && topNewsList.size() > 0) {
                    mTopList.clear();
                    mTopList.addAll(topNewsList);
                    // Attaches the header as soon as cached banner items exist.
                    mAdapter.addHeaderView(headerView);


                } else {
                    // Without cached banners the list is shown with no header.
                    mAdapter.removeAllHeaderView();

                }

                // Cached items are shown first; the autoRefresh call that follows fires onRefresh,
                // which resets mPageIndex and calls refreshData, and load-more stays disabled
                // until that refresh delivers data.
                mList.clear();
                addNoDuplicate(mList, homeNewsList);
                // Redraws the banner pager, since mTopList has just been refilled.
                mHeaderViewpager.refresh();
                mAdapter.notifyDataSetChanged();
                // 有数据就直接显现数据，
                refreshLayout.autoRefresh();//自动刷新，为了更新数据
            } else {
                // 没有数据从网络更新
                initNetData();
            }

        } else {
            // 没有数据从网络更新
            initNetData();
        }

    }

    //没有缓存时从网络加载数据
    private void initNetData() {
        // With no network only the offline notice changes: the skeleton stays visible and
        // load-more stays disabled, and there is no refresh animation to finish here.
        if (!NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.VISIBLE);
            return;
        }

        //否则有网的话，就说明请求数据有可能成功,有网的话，隐藏网络不好标识
        tvNoNet.setVisibility(View.GONE);
        // 请求网络
        GetHomeListApi homeListApi = new GetHomeListApi(getContext());
        // Page 1 is requested with caching on, the same as in refreshData.
        homeListApi.setCache(true);
        homeListApi.getHomeList(1, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(final List<NewsListEntity> homeList) {
                //在请求完成之后，看情况是否加载头部广告
                GetTopListApi topListApi = new GetTopListApi(getContext());
                //请求网络
                topListApi.getTopList(new HttpCallBack<List<NewsListEntity>>() {
                    @Override
                    public void onSuccess(List<NewsListEntity> topList) {
                        // Clears any earlier no-more-data footer state before showing fresh data.
                        refreshLayout.setNoMoreData(false);
                        // 如果一开始没有数据，就不显示骨骼屏了
                        if (mList.size() <= 0) {
                            skeletonScreen.hide();
                        }

                        //如果一开始没有头部广告，但是等到网络请求返回数据后，如果又广告数据，就给headlistview加载上去
                        if (mTopList.size() <= 0 && topList.size() > 0) {
                            mAdapter.addHeaderView(headerView);
                        }
                        // Both lists are refilled in place, as both adapters hold these list
                        // objects.
                        mTopList.clear();
                        mTopList.addAll(topList);
                        mList.clear();
                        addNoDuplicate(mList, homeList);
                        mHeaderViewpager.refresh();
                        mAdapter.notifyDataSetChanged();
                        // Loading succeeded, so paging continues with page 2 and load-more is
                        // enabled for the first time.
                        mPageIndex = 2;
                        refreshLayout.setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Banner request failed: any attached header is detached and only the home
                        // list is shown.
                        if (mTopList.size() > 0) {
                            mAdapter.removeAllHeaderView();
                        }
                        if (mList.size() == 0) {

                            skeletonScreen.hide();
                        }
                        // 只显示主要简报列表的数据
                        mTopList.clear();
                        mList.clear();
                        addNoDuplicate(mList, homeList);
                        mAdapter.notifyDataSetChanged();
                        mPageIndex = 2;
                        refreshLayout.setEnableLoadMore(true);
                    }
                });
            }

            @Override
            public void onError(ApiException e) {

                // Home list failed: mPageIndex goes back to 1, while the skeleton stays visible
                // and load-more stays disabled.
                mPageIndex = 1;
            }
        });
    }

}
