/*
 * Shows one channel's video news list with a skeleton placeholder, pull-to-refresh, paged
 * load-more, tap-to-open details and a back-to-top button. The view callback must run findViews,
 * then init, then registerEvents, because init builds the adapter that registerEvents attaches a
 * click listener to and both use the views found first. initData first tries the cached copy of
 * page one stored under the channel's cache key. If that copy has items, it shows them and starts
 * a refresh; otherwise it requests page one from the network. Refresh and load-more fill mList and
 * advance mPageIndex, which decides which page the next load-more asks for.
 */
package cn.drarovia.news.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import api.HttpCallBack;
import api.api.GetNewsListApi;
import api.entity.NetCacheEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.VideoListAdapterNew;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NetCacheEntityDao;
import cn.drarovia.news.ui.activity.ArticleDetailActivity;
import cn.drarovia.news.ui.activity.PhotoDetailForSingleActivity;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.FastScrollLinearLayoutManager;
import cn.drarovia.news.utils.NetworkUtils;
import cn.drarovia.news.utils.ScreenUtils;
import cn.drarovia.news.utils.Urls;
import cn.drarovia.news.view.NormalRefreshFooter;
import cn.drarovia.news.view.NormalRefreshHeader;
import cn.drarovia.news.view.skeleton.Skeleton;
import cn.drarovia.news.view.skeleton.SkeletonScreen;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.othershe.nicedialog.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class VideoListFragment extends NewsFragment {


    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private VideoListAdapterNew mAdapter;

    private TextView tvNoNet;
    private ImageView mFloatingActionButton;
    /**
     * Read from the fragment arguments under "CHANNEL"; it is sent with every request and appended
     * to Urls.GET_NEWS_LIST to form the cache key.
     */
    private String mChannel;
    /**
     * Next page for load-more to request; a successful page-one load leaves it at 2, and each
     * non-empty load-more adds one more.
     */
    private int mPageIndex = 1;


    /**
     * Shimmer placeholder rows shown until the first real data arrives; each load path hides it
     * once it has items to show.
     */
    private  SkeletonScreen skeletonScreen;


    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, as the caller attaches the returned view
        // itself.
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
        // A drag rate of 0.5 makes the header move half as far as the finger.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setRefreshHeader(new NormalRefreshHeader(getContext()).setEnableLastTime(false));
        refreshLayout.setRefreshFooter(new NormalRefreshFooter(getContext()));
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
                // Resetting here keeps the page counter in step with the page-one request that
                // refreshData sends.
                mPageIndex = 1;
                refreshData(refreshlayout);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // The position indexes mList directly, so mList must be the same list the adapter
                // displays.
                NewsListEntity bean = mList.get(position);
                // Items classified "tp" open the single-photo screen and all others open the
                // article screen; both get the entity under the "news_data" extra.
                if (bean.getClassify().equals("tp")) {
                    intent = new Intent(getContext(), PhotoDetailForSingleActivity.class);
                    intent.putExtra("news_data", bean);
                } else {
                    intent = new Intent(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("news_data", bean);
                }
                startActivity(intent);
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Total pixels scrolled from the top, recomputed on every scroll event.
                int vDistance  = mRecyclerView.computeVerticalScrollOffset();
                System.out.println("滑动距离 = " + vDistance);
                // The back-to-top button appears once the offset reaches two screen heights and
                // hides again below that; for example, on a 1920-pixel screen the threshold is
                // 3840. The visibility checks mean setVisibility is called only when the state
                // actually changes.
                if(vDistance >= ScreenUtils.getScreenHeight() * 2 && mFloatingActionButton.getVisibility() == View.GONE) {
                    mFloatingActionButton.setVisibility(View.VISIBLE);
                } else if(vDistance < ScreenUtils.getScreenHeight() * 2 && mFloatingActionButton.getVisibility() == View.VISIBLE) {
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
            public void onClick(View view) {
                // Ignored while the footer is active, so a load-more in progress is not
                // interrupted.
                if (mRecyclerView != null && !refreshLayout.getState().isFooter) {
                    mRecyclerView.smoothScrollToPosition(0);
                    // If the list cannot scroll further down, meaning it sits at the bottom with
                    // the footer showing, the list and footer are animated from 60 dp up back to
                    // their resting place.
                    if (!mRecyclerView.canScrollVertically(1)) {
                        ObjectAnimator.ofFloat(mRecyclerView, "translationY", -Utils.dp2px(getActivity()
                                , 60), 0).start();
                        ObjectAnimator.ofFloat(refreshLayout.getRefreshFooter(), "translationY", -Utils.dp2px
                                (getActivity(), 60), 0).start();
                    }
                }
            }
        });
    }

    //下拉
    private void refreshData(RefreshLayout refreshlayout){
        //判断网络可用性，分别处理.
        if (!NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.VISIBLE);
            refreshLayout.finishRefresh(false);
            return;
        }

        tvNoNet.setVisibility(View.GONE);
        //新闻请求
        GetNewsListApi api = new GetNewsListApi(getContext());
        // Enabling the cache with this key stores page one under the same key that initData
        // queries.
        api.setCache(true).setCacheUrl(Urls.GET_NEWS_LIST + mChannel);
        api.getNewsList(mChannel, 1, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> list) {
                // An empty list means nothing has been shown yet, so the skeleton is still up and
                // must be hidden.
                if (mList.size() == 0){
                    skeletonScreen.hide();
                }
                // A non-empty page replaces all current items and clears any earlier no-more-data
                // state. An empty response keeps the old items and leaves the page counter as it
                // was.
                if (list != null && !list.isEmpty()) {
                    refreshLayout.setNoMoreData(false);
                    mList.clear();
                    addNoDuplicate(mList, list);
                    mAdapter.notifyDataSetChanged();
                    mPageIndex++;
                }
                refreshlayout.finishRefresh(0);
            }

            @Override
            public void onError(ApiException e) {
                refreshlayout.finishRefresh(false);
            }
        });
    }

    //上拉
    private void loadMoreData(RefreshLayout refreshLayout) {
        //判断网络可用性，分别处理.
        if (!NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore(500);
            return;
        }

        tvNoNet.setVisibility(View.GONE);
        //新闻请求
        GetNewsListApi api = new GetNewsListApi(getContext());
        // No cache key is set here, so later pages are not written to the cache.
        api.getNewsList(mChannel, mPageIndex, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> list) {
                // The counter advances only on a non-empty page, so an empty response makes the
                // next load-more ask for the same page again.
                if (list != null && !list.isEmpty()) {
                    addNoDuplicate(mList, list);
                    mAdapter.notifyDataSetChanged();
                    mPageIndex++;
                    Log.d("mPageIndex", mPageIndex + "");
                }
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onError(ApiException e) {
                // An error with code 6 switches the footer to its no-more-data state; any other
                // error just closes the footer after 300 ms.
                if (e.getCode() == 6) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(300);
                }
            }
        });
    }

    public void init() {
        // getArguments must carry "CHANNEL" before the view is created, since it is read here
        // without a check.
        mChannel = getArguments().getString("CHANNEL");
        // The adapter is built on mList itself, so changes to mList followed by
        // notifyDataSetChanged show up in the list.
        mAdapter = new VideoListAdapterNew(R.layout.fragment_news_lv_item_video,mList,getContext());
        mRecyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));

        // Binding replaces the list's adapter with 10 shimmering placeholder rows until hide()
        // puts mAdapter back.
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

        // Release the playing video when its item scrolls out, unless it is in fullscreen
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Releases only when the detached row's player holds the data source now playing,
                // so rows with other videos scrolling away leave playback alone.
                JZVideoPlayerStandard jzVideoPlayerStandard = view.findViewById(R.id.videoplayer);
                if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(
                        jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                    if (player != null && player.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Looks up cached rows whose key matches the one the page-one requests save; the first
        // match is used.
        List<NetCacheEntity> netCacheEntities = GreenDaoManager.getInstance().getSession().getNetCacheEntityDao().queryBuilder().where(NetCacheEntityDao.Properties.CacheUrl.eq(Urls.GET_NEWS_LIST + mChannel)).list();
        if (netCacheEntities != null && netCacheEntities.size() > 0){
            NetCacheEntity cacheEntity = netCacheEntities.get(0);
            Gson gson = new Gson();
            // The cached JSON is parsed back into the same entity list type the API returns.
            List<NewsListEntity> myList = gson.fromJson(cacheEntity.getData(),new TypeToken<List<NewsListEntity>>() {}.getType());
            if (myList.size() > 0){
                addNoDuplicate(mList,myList);
                mAdapter.notifyDataSetChanged();
                skeletonScreen.hide();
                // After the cached items are shown, autoRefresh triggers onRefresh, which fetches
                // a fresh page one that replaces them.
                refreshLayout.autoRefresh();
            } else {
                // A cache entry with no items is treated the same as no cache entry.
                initNetData();
            }
        } else {
            initNetData();
        }
    }

    private void initNetData(){
        // Without a network only the banner is shown; the skeleton stays up because nothing hides
        // it on this path.
        if (!NetworkUtils.isNetworkAvailable()) {
            tvNoNet.setVisibility(View.VISIBLE);
            return;
        }

        tvNoNet.setVisibility(View.GONE);
        // Reset so that the page-one success leaves the counter at 2 for the first load-more.
        mPageIndex = 1;
        GetNewsListApi api = new GetNewsListApi(getContext());
        api.setCache(true).setCacheUrl(Urls.GET_NEWS_LIST + mChannel);
        api.getNewsList(mChannel, 1, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> list) {
                if (list != null && !list.isEmpty()) {
                    refreshLayout.setNoMoreData(false);
                    mList.clear();
                    addNoDuplicate(mList, list);
                    mAdapter.notifyDataSetChanged();
                    mPageIndex++;
                    // The skeleton is hidden only when real items arrived; an empty response
                    // leaves the placeholder showing.
                    skeletonScreen.hide();
                }
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Only delegates to the superclass and adds no behaviour of its own.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
