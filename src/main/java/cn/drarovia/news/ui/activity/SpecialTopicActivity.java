/*
 * Shows one news topic: a title, a paged list of news items for the topic's id, and above the list
 * either a picture carousel or a single banner image. onCreate reads the topic's NewsListEntity
 * from the intent, builds the views, wires pull-to-refresh and load-more, then asks for page 1.
 * initData and refresh both fetch page 1, refill the shared mHomeList and mTopList in place,
 * rebuild the list header and set mPageIndex to 2. loadMoreData then appends the page at
 * mPageIndex and advances it. A skeleton placeholder covers the list, with load-more switched off,
 * until the first page arrives.
 */
package cn.drarovia.news.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.HttpCallBack;
import api.api.GetNewsTopicApi;
import api.entity.NewsListEntity;
import api.entity.NewsTopicEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.HeaderViewpagerAdapter;
import cn.drarovia.news.adapter.NormalNewsListAdapter;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.NetworkUtils;
import cn.drarovia.news.utils.OperationUtil;
import cn.drarovia.news.utils.glide.GlideHelper;
import cn.drarovia.news.view.NormalRefreshFooter;
import cn.drarovia.news.view.NormalRefreshHeader;
import cn.drarovia.news.view.skeleton.Skeleton;
import cn.drarovia.news.view.skeleton.SkeletonScreen;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Page that the next load-more will request. It starts at 1 so initData asks for the first
     * page, and any successful first-page load sets it to 2.
     */
    private int mPageIndex = 1;
    private NewsListEntity mNewsListEntity;
    private TextView mTvTitle;

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Carousel pictures. This same instance is handed to HeaderViewpagerAdapter in initView, so it
     * is only ever refilled with clear/addAll, never reassigned, and mHeaderViewpager.refresh() is
     * called afterwards.
     */
    private List<NewsListEntity> mTopList = new ArrayList<>();
    /**
     * Backing list given to NormalNewsListAdapter. Its emptiness, together with mTopList's, tells
     * the first successful load apart from later ones.
     */
    private List<NewsListEntity> mHomeList = new ArrayList<>();
    /**
     * Topic id sent with every page request and with the OperationUtil open/close calls in
     * onStart/onStop.
     */
    private String mId;
    private NormalNewsListAdapter mAdapter;
    /**
     * Carousel header. It is only attached to the adapter when the result asks for a carousel and
     * has at least one picture.
     */
    private View headerView;
    private UltraViewPager mHeaderViewpager;
    private SkeletonScreen skeletonScreen;
    private ImageView bannerImg;
    /**
     * Banner header wrapping bannerImg, used when the result does not ask for a carousel.
     */
    private ConstraintLayout bannerCl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_news_detail_topic, null));
        AutoUtils.auto(this);
        // The intent must carry a NewsListEntity under "news_data"; if it is missing, the getId()
        // call below throws a NullPointerException.
        mNewsListEntity = (NewsListEntity) getIntent().getSerializableExtra("news_data");
        mId = mNewsListEntity.getId();
        // Order matters: initView creates refreshLayout, mAdapter and skeletonScreen, which
        // initEvents and the callbacks started by initData both use.
        initView();
        initEvents();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initEvents() {
        //上拉加载下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refresh(refreshlayout);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMoreData(refreshlayout);
            }
        });
    }

    private void refresh(@NonNull RefreshLayout refreshlayout) {
        // A refresh asks for page 1 and leaves the index alone until it succeeds, so a failed one
        // keeps paging where the list shown left off.
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network the refresh ends as failed at once and no request is made.
            refreshLayout.finishRefresh(false);
            return;
        }
        GetNewsTopicApi getNewsTopicApi = new GetNewsTopicApi(this);
        getNewsTopicApi.setCache(false);
        getNewsTopicApi.getNewsTopic(mId, 1, new HttpCallBack<NewsTopicEntity>() {
            @Override
            public void onSuccess(NewsTopicEntity result) {
                // Clears a no-more-data state set by an earlier load-more error, so paging works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);
                // Both lists are empty only before the first successful load, or after an empty
                // one. In that case the skeleton is hidden and the load-more that initView
                // disabled is switched on.
                if(mHomeList.size() <= 0 && mTopList.size() <= 0){
                    skeletonScreen.hide();
                    refreshLayout.setEnableLoadMore(true);
                }
                mHomeList.clear();
                mHomeList.addAll(result.getListNews());
                mTopList.clear();
                mTopList.addAll(result.getListPics());

                // Old headers are removed first so repeated refreshes do not stack a second
                // carousel or banner.
                mAdapter.removeAllHeaderView();
                // isDisplay_lbt picks the header type. A carousel topic whose picture list is
                // empty ends up with no header at all.
                if (result.isDisplay_lbt()) {
                    // 顶部轮播图
                    if (mTopList != null && mTopList.size() > 0) {
                        mTopList.clear();
                        mTopList.addAll(result.getListPics());
                        mHeaderViewpager.refresh();
                        mAdapter.addHeaderView(headerView);
                    }
                } else {
                    // 顶部通栏图片
                    mAdapter.addHeaderView(bannerCl);
                    GlideHelper.loadImg(getContext(), result.getBanner(), bannerImg);
                }
                if (mHomeList != null) {
                    // Replaces the adapter's contents with page 1 rather than appending to them.
                    mAdapter.setNewData(result.getListNews());
                }
                refreshlayout.finishRefresh(0);
                // Only a successful refresh rewinds paging, so the next load-more asks for page 2.
                mPageIndex = 2;
            }

            @Override
            public void onError(ApiException e) {
                refreshlayout.finishRefresh(false);
            }
        });
    }

    private void loadMoreData(RefreshLayout refreshLayout) {
        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline: load-more ends after 500 ms with no request, and mPageIndex stays as it
            // was.
            refreshLayout.finishLoadMore(500);
            return;
        }
        GetNewsTopicApi getNewsTopicApi = new GetNewsTopicApi(getContext());
        getNewsTopicApi.getNewsTopic(mId, mPageIndex, new HttpCallBack<NewsTopicEntity>() {
            @Override
            public void onSuccess(NewsTopicEntity data) {
                // Only a non-empty page is appended and advances mPageIndex. An empty page ends
                // load-more after 300 ms, and the same page is asked for again next time.
                if (data != null && !data.getListNews().isEmpty()) {
                    refreshLayout.finishLoadMore(true);
                    mHomeList.addAll(data.getListNews());
                    mAdapter.addData(data.getListNews());
                    mPageIndex++;
                } else {
                    refreshLayout.finishLoadMore(300);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Error code 6 marks the list as having no more data, which stops further
                // load-more until a refresh clears it. Any other error ends load-more after 300 ms
                // without changing mPageIndex.
                if(e.getCode() == 6){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.finishLoadMore(300);
                }
            }
        });
    }

    /**
     * First load, using mPageIndex while it is still 1. Errors are ignored, so the skeleton stays
     * and load-more stays off, but pull-to-refresh is already enabled and can retry.
     */
    private void initData() {
        GetNewsTopicApi getNewsTopicApi = new GetNewsTopicApi(this);
        getNewsTopicApi.setCache(false);
        getNewsTopicApi.getNewsTopic(mId, mPageIndex, new HttpCallBack<NewsTopicEntity>() {
            @Override
            public void onSuccess(NewsTopicEntity result) {
                if(mHomeList.size() <= 0 && mTopList.size() <= 0){
                    skeletonScreen.hide();
                    refreshLayout.setEnableLoadMore(true);
                }
                mHomeList.clear();
                mHomeList.addAll(result.getListNews());
                mTopList.clear();
                mTopList.addAll(result.getListPics());

                mAdapter.removeAllHeaderView();
                if (result.isDisplay_lbt()) {
                    // 顶部轮播图
                    if (mTopList != null && mTopList.size() > 0) {
                        mTopList.clear();
                        mTopList.addAll(result.getListPics());
                        mHeaderViewpager.refresh();
                        mAdapter.addHeaderView(headerView);
                    }
                } else {
                    // 顶部通栏图片
                    mAdapter.addHeaderView(bannerCl);
                    GlideHelper.loadImg(getContext(), result.getBanner(), bannerImg);
                }
                if (mHomeList != null) {
                    mAdapter.setNewData(result.getListNews());
                }
                // Advances to page 2 only on success, also when a refresh has answered first.
                mPageIndex = 2;
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(mNewsListEntity.getTitle());
        findViewById(R.id.btBack).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Halves how far the content follows the finger while pulling.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setRefreshHeader(new NormalRefreshHeader(getContext()).setEnableLastTime(false));
        refreshLayout.setRefreshFooter(new NormalRefreshFooter(getContext()));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);

        // 头部轮播视图
        headerView = View.inflate(getContext(), R.layout.fragment_news_lv_item_vp, null);
        // One-shot listener: it removes itself first so it runs only once. It then sizes the
        // header to 640:360 from its laid-out width, e.g. width 1080 gives scale 1.6875, width
        // 1080 and height (int) 607.5 = 607. Returning true lets this draw go ahead.
        headerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                headerView.getViewTreeObserver().removeOnPreDrawListener(this);
                // 根据宽度按 640:360 设置轮播图尺寸
                int imgWidth = headerView.getWidth();
                float scale = imgWidth / 640f;
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                int width = (int) (640f * scale);
                int height = (int) (scale * 360f);
                layoutParams.width = width;
                layoutParams.height = height;
                headerView.setLayoutParams(layoutParams);
                return true;
            }
        });
        mHeaderViewpager = (UltraViewPager) headerView.findViewById(R.id.viewPager);
        //设置左右两个界面可以直接从缓存中取出
        mHeaderViewpager.setOffscreenPageLimit(2);
        // The adapter keeps the mTopList reference, so the in-place refills done in the fetch
        // callbacks show up once refresh() is called.
        HeaderViewpagerAdapter mHeaderVpAdapter = new HeaderViewpagerAdapter(mTopList, getContext());
        mHeaderViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        mHeaderViewpager.setAdapter(mHeaderVpAdapter);
        // Draws indicator dots from colours instead of drawables: red for the current page and
        // white for the others, centred at the bottom, with the 4 dp radius converted to pixels.
        mHeaderViewpager
                .initIndicator()
                .setFocusResId(0)
                .setNormalResId(0)
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.red_sumbit))
                .setNormalColor(Color.WHITE)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setMargin(0, 0, 0, 30)
                .setIndicatorPadding(20)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
                .build();

        //设置是否禁止自动滚动
        mHeaderViewpager.disableAutoScroll();

        //设置是否支持循环轮播
        mHeaderViewpager.setInfiniteLoop(true);
        mAdapter = new NormalNewsListAdapter(mHomeList, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //骨架屏操作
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
        // Load-more stays off until the first page arrives, so it cannot ask for page 1 twice
        // while the skeleton is still shown.
        refreshLayout.setEnableLoadMore(false);
        // The banner header is inflated once here and re-added whenever a result asks for a
        // banner.
        bannerCl = (ConstraintLayout) View.inflate(this, R.layout.headview_img, null);
        bannerImg = bannerCl.findViewById(R.id.headview_img);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the back button is registered with this listener, and it closes the screen.
        if (view.getId() == R.id.btBack) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStart() {
        // The NBS calls here and in the other lifecycle overrides report the activity's lifecycle
        // events around the matching super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Pairs with the close call in onStop using the same action and mId, so each visible
        // period is reported as an open followed by a close.
        OperationUtil.open(OperationUtil.ACTION_TOPIC, mId);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        OperationUtil.close(OperationUtil.ACTION_TOPIC, mId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
