/*
 * Shows the detail screen for one live item. initData reads the NewsListEntity passed under
 * "news_data", checks the local greenDAO store to set the save icon, configures the WebView and
 * requests the item's content. On success a DetailHandler stores the NewsContentEntity in a shared
 * field, sets the text zoom, title, start time, status badge and video area, and loads the
 * templated HTML. When that page finishes loading, the related-articles list is built below it.
 * The save and share buttons read the same shared fields, and the lifecycle callbacks report open
 * and close for the item id, release video playback and tear down the WebView.
 */
package cn.drarovia.news.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.HttpCallBack;
import api.api.GetNewsContentApi;
import api.entity.NewsContentEntity;
import api.entity.NewsListEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NewsListEntityDao;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.NetworkUtils;
import cn.drarovia.news.utils.OperationUtil;
import cn.drarovia.news.utils.SettingUtils;
import cn.drarovia.news.utils.Templetes;
import cn.drarovia.news.utils.ToastUtil;
import cn.drarovia.news.utils.glide.GlideHelper;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.List;

/**
 * 资讯详情页
 */
public class LiveDetailsActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * List entry from the launching Intent. It supplies the id, classify, share picture and title,
     * and it is the row inserted into the database when the item is saved.
     */
    private NewsListEntity mNewsListEntity;
    private WebView webView;
    private ViewGroup llWebView;
    /**
     * Stored font-size setting, read in initView. DetailHandler.setFontSize overwrites it with the
     * value it is given, and that value then picks the WebView text zoom.
     */
    private int fontSize;
    private View btBack;
    private ImageView ivSave;
    private ImageView ivShare;
    private View vRefresh;
    private LinearLayout mLlNoNet;
    /**
     * Stays null until the content request succeeds. The share handlers return early while it is
     * null, and specialList and showVideoPlayer read it only after render has set it.
     */
    private NewsContentEntity mNewsContentEntity;
    /**
     * Share picture taken from the list entry. When it is empty, the share call without a picture
     * is used.
     */
    private String mSharePic;
    private String mShareTitle;
    WebSettings webViewSettings;
    private String mId;
    private LinearLayout specialLayout;
    private LinearLayout specialItemLayout;
    private ImageView mIvStatus;
    private TextView mTvTitle;
    private TextView mTvTime;
    private ImageView mIvVideo;
    private static final int NO_COUNT = 4;

    /**
     * Mirrors whether a row with this item's id exists in the local database. It is set by
     * getIsSaved and flipped by the save button.
     */
    private boolean isSaved = false;
    private JZVideoPlayerStandard mVideoPlayer;

    /**
     * Shows the video player only when the content has a non-empty flv address; otherwise both the
     * player and the still preview image are hidden. The player spans the screen width at roughly
     * 16:9, and the preview image is loaded as its thumbnail.
     */
    private void showVideoPlayer(boolean is_autoPlay) {
        if (mNewsContentEntity.getFlv_address() != null && mNewsContentEntity.getFlv_address().length() > 0) {
            mVideoPlayer.setVisibility(View.VISIBLE);
            mIvVideo.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            // Integer division runs before the multiply. For example, 1080px wide gives 1080 / 16
            // = 67, then 67 * 9 = 603px high.
            layoutParams.height = layoutParams.width / 16 * 9;
            mVideoPlayer.setLayoutParams(layoutParams);
            String url = mNewsContentEntity.getFlv_address();
            String preview = mNewsContentEntity.getVideo_preview();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_pic_list)
                    .error(R.drawable.default_pic_list);
            mVideoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, is_autoPlay);
            GlideHelper.loadImg(this, preview, options, mVideoPlayer.thumbImageView);
            // With autoplay, pressing the start button here starts the player after setUp.
            if (is_autoPlay) mVideoPlayer.startButton.performClick();
        } else {
            mVideoPlayer.setVisibility(View.GONE);
            mIvVideo.setVisibility(View.GONE);
        }
    }

    /**
     * The tracing engine starts before super.onCreate, and the create-end hook runs last, so the
     * whole setup is measured. Views must be looked up before listeners are attached and data is
     * loaded, hence the init order.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_news_details_live, null, false));
        AutoUtils.auto(this);
        initView();
        initEvent();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initView() {
        fontSize = SettingUtils.getFontSize();
        vRefresh = findViewById(R.id.vRefresh);
        webView = findViewById(R.id.webView);
        llWebView = findViewById(R.id.ll_webview);
        btBack = findViewById(R.id.btBack);
        ivSave = findViewById(R.id.ivSave);
        ivShare = findViewById(R.id.iv_share);
        specialItemLayout = findViewById(R.id.specialItemLayout);
        specialLayout = findViewById(R.id.specialLayout);
        mLlNoNet = findViewById(R.id.ll_nonet);
        mTvTitle = findViewById(R.id.tv_title);
        mVideoPlayer = findViewById(R.id.videoplayer);
        mIvStatus = findViewById(R.id.iv_status);
        mTvTime = findViewById(R.id.tv_start_time);
        mIvVideo = findViewById(R.id.iv_video);
    }

    public void initEvent() {
        btBack.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    public void initData() {
        // Assumes the caller always passes a NewsListEntity under "news_data". The id and classify
        // read from it drive both the database lookup and the content request.
        mNewsListEntity = (NewsListEntity) getIntent().getSerializableExtra("news_data");
        mId = mNewsListEntity.getId();
        mSharePic = mNewsListEntity.getPictag();
        mShareTitle = mNewsListEntity.getTitle();
        getIsSaved();
        initWebSettings();
        loadDetailData();
    }

    /**
     * Looks up a stored row with this item's id. unique() yields the single match or null, and the
     * result sets both the flag and the filled or empty save icon.
     */
    private void getIsSaved() {
        NewsListEntity newsListEntity = GreenDaoManager.getInstance().getSession().
                getNewsListEntityDao().queryBuilder().
                where(NewsListEntityDao.Properties.Id.eq(mNewsListEntity.getId()))
                .build().unique();
        if (newsListEntity != null) {
            isSaved = true;
            ivSave.setImageResource(R.drawable.collection_h);
        } else {
            isSaved = false;
            ivSave.setImageResource(R.drawable.collection_n);
        }
    }

    /**
     * Builds the related-articles list from the loaded content. For each entry it inflates a row
     * with a title sized from the font setting and adds a 1px grey divider after every row except
     * the last. It does nothing when the list is null or empty, so the section stays in its
     * layout-defined visibility.
     */
    public void specialList() {
        int[] fontSizes = {17, 18, 20, 22};
        List<NewsListEntity> newsListEntities = mNewsContentEntity.getRelatedArticles();
        if (newsListEntities != null && newsListEntities.size() > 0) {
            specialItemLayout.removeAllViews();           // 添加新数据前先清空

            for (final NewsListEntity item : newsListEntities) {
                final String title = item.getTitle();
                View view = getLayoutInflater().inflate(R.layout.activity_news_detail_special_list_item, specialLayout, false);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                // 根据字体大小设置标题样式
                int textSize = SettingUtils.getFontSize();
                tvTitle.setText(title);
                // fontSizes has four entries, so the stored font size must be 0 to 3. List titles are
                // 2sp smaller than the table value; for example, size 2 gives 20 - 2 = 18sp.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[textSize] - 2);
                view.setOnClickListener(new View.OnClickListener() {
                    private Intent mIntent;

                    @Override public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Entries classified "zb" open another instance of this screen; every
                        // other classify opens the article detail screen. In both cases the entry
                        // itself is passed as "news_data".
                        if (item.getClassify().equals("zb")) {
                            mIntent = new Intent(LiveDetailsActivity.this, LiveDetailsActivity.class);
                        } else {
                            mIntent = new Intent(LiveDetailsActivity.this, ArticleDetailActivity.class);
                        }
                        mIntent.putExtra("news_data", item);
                        startActivity(mIntent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                specialItemLayout.addView(view, new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // 如果不是最后一个item,则后面加一根线
                int i = newsListEntities.indexOf(item);
                if (i < newsListEntities.size() - 1) {
                    View newView = new View(this);
                    newView.setBackgroundColor(Color.parseColor("#d7d7d7"));
                    specialItemLayout.addView(newView, new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
            if (newsListEntities.size() > 0) specialLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables JavaScript, fits the page to the screen and allows pinch zoom with the on-screen
     * zoom buttons hidden. The client is installed through the instrumentation helper so page
     * loads are traced.
     */
    private void initWebSettings() {
        WebChromeClient webChromeClient = new WebChromeClient();
        webViewSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);// 设置js可用
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new NBSWebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                // The related list is built only after the HTML page has finished loading, so it
                // appears once the article body is in place. The loading indicator is hidden at
                // the same point.
                specialList();
                vRefresh.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL has been handled, so link taps inside
                // the article never navigate away from the loaded page.
                return true;
            }
        };
        NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
    }

    /**
     * Without a network it shows a tip and closes the screen, returning before any request is
     * made. Otherwise the loading indicator stays visible until the success path renders the
     * content or the error path swaps it for the no-network layout.
     */
    private void loadDetailData() {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable();
        if (networkAvailable) {
            vRefresh.setVisibility(View.VISIBLE);
        } else {
            NetworkUtils.noneNetWorkTip(this);
            finish();
            return;
        }
        GetNewsContentApi getNewsContentApi = new GetNewsContentApi(this);
        getNewsContentApi.getNewsContent(mNewsListEntity.getClassify(), mId, new HttpCallBack<NewsContentEntity>() {

            @Override public void onSuccess(NewsContentEntity newsContentEntity) {
                adapterJson(newsContentEntity);
            }

            @Override public void onError(ApiException e) {
                vRefresh.setVisibility(View.GONE);
                mLlNoNet.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * A fresh handler is registered as the page's "detailHandler" object before render loads the
     * HTML. An interface added with addJavascriptInterface becomes visible to scripts from the
     * next page load on, so the template page can call setWordSize and render.
     */
    public void adapterJson(NewsContentEntity newsDetail) {
        DetailHandler handler = new DetailHandler();
        webView.addJavascriptInterface(handler, "detailHandler");
        handler.setNewsDetail(newsDetail).render();
    }

    private class DetailHandler {

        /**
         * Maps the font setting to a rate: 1 gives 1.0, 2 gives 1.3, 3 gives 1.6, and any other
         * value, including 0, gives 0.9. For example, setting 2 gives rate 1.3, which setWordSize
         * turns into a 90% text zoom.
         */
        void setFontSize(int size) {
            fontSize = size;
            float rate;
            switch (fontSize) {
            case 1:
                rate = 1f;
                break;
            case 2:
                rate = 1.3f;
                break;
            case 3:
                rate = 1.6f;
                break;
            default:
                rate = 0.9f;
                break;
            }
            setWordSize(rate);
        }

        /**
         * Compares against the same float literals that setFontSize produces, so those four rates
         * map exactly to zooms of 75, 80, 90 and 95 percent. Any other rate leaves the current
         * zoom unchanged.
         */
        @JavascriptInterface public void setWordSize(float rate) {
            if (rate == 0.9f) {
                webViewSettings.setTextZoom(75);
            } else if (rate == 1f) {
                webViewSettings.setTextZoom(80);
            } else if (rate == 1.3f) {
                webViewSettings.setTextZoom(90);
            } else if (rate == 1.6f) {
                webViewSettings.setTextZoom(95);
            }
        }

        /**
         * Returns the handler itself so the call can be chained straight into render.
         */
        DetailHandler setNewsDetail(NewsContentEntity newsDetail) {
            mNewsContentEntity = newsDetail;
            return this;
        }

        /**
         * Applies the font zoom, fills the title and start-time header and configures the media
         * area from the status, then loads the HTML template built from title, source, author,
         * time and body. An empty status leaves the media views as the layout defines them.
         */
        @JavascriptInterface public void render() {
            vRefresh.setVisibility(View.VISIBLE);
            setFontSize(fontSize);
            String title = mNewsContentEntity.getTitle();
            String author = mNewsContentEntity.getAuthor();
            String source = mNewsContentEntity.getSource();
            String time = mNewsContentEntity.getZb_time();
            mTvTitle.setText(title);
            mTvTime.setText("Broadcast start time：" + time);
            if (!TextUtils.isEmpty(mNewsContentEntity.getStatus())) {
                // "yg" shows only a 16:9 still preview with the coming_up badge and hides the
                // player. "js" shows the player without autoplay, "qukan" shows it with autoplay,
                // and any other status changes none of the media views.
                if (mNewsContentEntity.getStatus().equals("yg")) {
                    mIvStatus.setImageResource(R.drawable.coming_up);
                    mVideoPlayer.setVisibility(View.GONE);
                    mIvVideo.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = mIvVideo.getLayoutParams();
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = layoutParams.width / 16 * 9;
                    mIvVideo.setLayoutParams(layoutParams);
                    String preview = mNewsContentEntity.getVideo_preview();
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.default_pic_list)
                            .error(R.drawable.default_pic_list);
                    GlideHelper.loadImg(LiveDetailsActivity.this, preview, options, mIvVideo);
                } else if (mNewsContentEntity.getStatus().equals("js")) {
                    mIvStatus.setImageResource(R.drawable.replay);
                    showVideoPlayer(false);
                } else if (mNewsContentEntity.getStatus().equals("qukan")) {
                    mIvStatus.setImageResource(R.drawable.live);
                    showVideoPlayer(true);
                }
            }
            String html = Templetes.template(LiveDetailsActivity.this, title, source, author, time,
                    mNewsContentEntity.getContent());
            // A null base URL loads the template string directly as UTF-8 HTML, without a page
            // address. onPageFinished fires after this load and builds the related list.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            vRefresh.setVisibility(View.GONE);
        }
    }



    @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.btBack:
            finish();
            break;
        // Toggles the saved state from the in-memory flag, then brings the database in line with
        // it. The row is deleted only if it exists and inserted only if it is absent, so a
        // repeated press never inserts a duplicate or deletes a missing row.
        case R.id.ivSave:
            // 收藏文件到数据库
            if (mNewsListEntity == null) {
                // Every early return closes the click trace first, matching the exit call at the
                // end of the method.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            NewsListEntityDao dao = GreenDaoManager.getInstance().getSession().
                    getNewsListEntityDao();
            NewsListEntity newsListEntity = dao.queryBuilder().
                    where(NewsListEntityDao.Properties.Id.eq(mNewsListEntity.getId()))
                    .build().unique();
            if (isSaved) {
                isSaved = false;
                ivSave.setImageResource(R.drawable.collection_n);
                if (newsListEntity != null) {
                    dao.delete(newsListEntity);
                    ToastUtil.getToast(LiveDetailsActivity.this, R.layout.layout_toast_cancle_save);
                }
            } else {
                isSaved = true;
                ivSave.setImageResource(R.drawable.collection_h);
                if (newsListEntity == null) {
                    dao.insert(mNewsListEntity);
                    ToastUtil.getToast(LiveDetailsActivity.this, R.layout.layout_toast_save);
                }
                // The collect event is reported each time the item is marked saved, even when the
                // row was already in the database.
                OperationUtil.collect(OperationUtil.ACTION_LIVE, mId);
            }
            break;
        case R.id.iv_more:
            if (mNewsContentEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (TextUtils.isEmpty(mSharePic)) {
                share(mShareTitle, mNewsContentEntity.getShareUrl());
            } else {
                share(mShareTitle, mSharePic, mNewsContentEntity.getShareUrl());
            }
            break;
        case R.id.iv_share:
            // The share event is reported before the null check, so it is counted even while the
            // content has not loaded and no share sheet opens.
            OperationUtil.share(OperationUtil.ACTION_LIVE, mId);
            if (mNewsContentEntity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (TextUtils.isEmpty(mSharePic)) {
                share(mShareTitle, mNewsContentEntity.getShareUrl());
            } else {
                share(mShareTitle, mSharePic, mNewsContentEntity.getShareUrl());
            }
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Releasing every player when the screen is paused stops live or replay playback from
     * continuing in the background.
     */
    @Override protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override public void onBackPressed() {
        // Lets the video player handle the back press first; the screen closes only when the
        // player does not handle it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Reports open here and close in onStop for the same id, so each visible period of the
        // screen is recorded as a pair. mId is already set because onCreate runs initData before
        // onStart.
        OperationUtil.open(OperationUtil.ACTION_LIVE, mId);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy is called. The field is then
        // nulled, so the null check skips this block if it is ever reached again.
        if (webView != null) {
            llWebView.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        OperationUtil.close(OperationUtil.ACTION_LIVE, mId);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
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
