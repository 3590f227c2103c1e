/*
 * Searches news by keyword and shows the hits in a list that grows page by page. Pressing the
 * keyboard's search action reads the trimmed text, resets the page counter to 1 and replaces the
 * list with the first page. Scrolling to the footer then calls loadMoreData, which appends the
 * next page for the same keyword. mSearchWord and mPageIndex are the state the two paths share,
 * and mList is kept in step with the adapter's data on both. A loading overlay and a no-data panel
 * are toggled around each first-page request, and the lifecycle callbacks are wrapped in tracing
 * calls.
 */
package cn.drarovia.news.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.HttpCallBack;
import api.api.GetSearchNewsApi;
import api.entity.NewsListEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.NormalNewsListAdapter;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.OperationUtil;
import cn.drarovia.news.view.ClearEditText;
import cn.drarovia.news.view.NormalRefreshFooter;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private ClearEditText mClearEditText;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter when it is built; each search clears and refills it and
     * each load-more appends to it, matching what the adapter is given.
     */
    private List<NewsListEntity> mList = new ArrayList<>();
    private NormalNewsListAdapter mAdapter;
    private SmartRefreshLayout refreshLayout; //刷新布局
    /**
     * Next page to request; it starts at 1 and rises by one only after a non-empty page, so a
     * search that fills page 1 leaves it at 2, and the next load-more asks for page 2 and then
     * moves it to 3.
     */
    private int mPageIndex = 1;
    private RelativeLayout mLoadingView;
    private LinearLayout mNoData;
    /**
     * Trimmed keyword of the latest search action; load-more reuses it so appended pages match the
     * list already on screen.
     */
    private String mSearchWord = "";
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before AutoUtils.auto and initView, since both work on the
        // inflated views; initEvent comes last because it attaches listeners to the views initView
        // looked up.
        setContentView(R.layout.activity_search);
        AutoUtils.auto(this);
        initView();
        initEvent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initView() {
        mClearEditText = findViewById(R.id.edt_search);
        mIvBack = findViewById(R.id.iv_back_search);
        mLoadingView = findViewById(R.id.vRefresh);
        mNoData = findViewById(R.id.ll_nodata);
        mRecyclerView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off and auto load-more turned on, so the footer is the only
        // way more results arrive, triggered as the list reaches its end.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setRefreshFooter(new NormalRefreshFooter(this));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载
        // The adapter wraps mList, and bindToRecyclerView attaches it only after the layout
        // manager and divider have been set on the list.
        mAdapter = new NormalNewsListAdapter(mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    public void initEvent() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData(refreshLayout);
            }
        });


        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed by returning true; any other
                // editor action returns false so its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mNoData.setVisibility(View.GONE);
                    // The overlay is shown before the keyword is checked, so both request
                    // callbacks and the empty-keyword branch must hide it again.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mSearchWord = mClearEditText.getText().toString().trim();
                    // A new keyword restarts paging; without this reset the first request would
                    // ask for whatever page the previous search had reached.
                    mPageIndex = 1;
                    hintKeyBoard();//隐藏输入法
                    if (mSearchWord.length() > 0) {
                        OperationUtil.search(mSearchWord);
                        new GetSearchNewsApi(SearchActivity.this).getSearchNewsList(mPageIndex, mSearchWord, new HttpCallBack<List<NewsListEntity>>() {
                            @Override
                            public void onSuccess(List<NewsListEntity> newsListEntities) {
                                if (newsListEntities != null && !newsListEntities.isEmpty()) {
                                    mList.clear();
                                    mList.addAll(newsListEntities);
                                    // mList is cleared and refilled as well, so the backing list
                                    // and the adapter hold the same first page; mPageIndex then
                                    // moves from 1 to 2.
                                    mAdapter.setNewData(newsListEntities);
                                    mPageIndex++;
                                } else {
                                    // No items for this keyword: the no-data view covers the old results.
                                    mNoData.setVisibility(View.VISIBLE);
                                }
                                mLoadingView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(ApiException e) {
                                mLoadingView.setVisibility(View.GONE);
                                mNoData.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // A keyword that is empty after trimming, such as only spaces, sends no
                        // request and shows the no-data panel at once.
                        mNoData.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * 加载更多
     */
    private void loadMoreData(final RefreshLayout refreshLayout) {
        // Requests mPageIndex for mSearchWord as left by the last search or load-more; because the
        // counter advances only on a non-empty page, a page that came back empty or failed is
        // asked for again on the next load-more.
        new GetSearchNewsApi(SearchActivity.this).getSearchNewsList(mPageIndex, mSearchWord, new HttpCallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> newsListEntities) {
                if (newsListEntities != null && !newsListEntities.isEmpty()) {
                    // Ends the footer as successful, then addData puts the new rows below the ones
                    // already shown.
                    refreshLayout.finishLoadMore(true);//true：成功  false:失败
                    mList.addAll(newsListEntities);
                    mAdapter.addData(newsListEntities);
                    mPageIndex++;
                } else {
                    // An empty page ends the footer after a 300 ms delay and leaves both the list
                    // and the page counter untouched, as the error path does.
                    refreshLayout.finishLoadMore(300);
                }
            }

            @Override
            public void onError(ApiException e) {
                refreshLayout.finishLoadMore(300);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key and lifecycle overrides only report to the tracing agent around the superclass
        // calls and change no behaviour of their own.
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

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
