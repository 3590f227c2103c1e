/*
 * Shows the picture set of one news item, taken from the intent under "news_data", in a swipeable
 * pager with a page counter and a caption for each picture. initView reads the item and hands the
 * shared picture list to the adapter, initEvent wires the buttons, and initData loads the pictures
 * from the server and fills that list in place. The save button adds or removes the item's row in
 * the local database, and share and report act on the loaded data. Likes are counted in mLikeNum
 * and sent as a difference in onStop, which relies on mPictureEntity holding the last reported
 * count.
 */
package cn.drarovia.news.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import api.HttpCallBack;
import api.api.AddLikeApi;
import api.api.GetNewsPictureApi;
import api.entity.NewsListEntity;
import api.entity.NewsPictureEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.PicturePagerForSingleAdapter;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NewsListEntityDao;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.NetworkUtils;
import cn.drarovia.news.utils.OperationUtil;
import cn.drarovia.news.utils.ToastUtil;
import cn.drarovia.news.view.PhotoLayout;
import cn.drarovia.news.view.ViewPagerFixed;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailForSingleActivity extends BaseActivity implements ViewPager
        .OnPageChangeListener, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Same list object the adapter was built with; it is filled in place with addAll, so the pager
     * sees the pictures without a new adapter.
     */
    private List<NewsPictureEntity.ListPicsEntity> mPicList = new ArrayList<>();
    private PicturePagerForSingleAdapter mAdapter;
    private View btBack;
    private ViewPagerFixed viewPager;
    private TextView tvTotal;
    private TextView tvPosition;
    private TextView tvNumSplit;
    private View btSave;
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivSave;
    /**
     * Mirrors whether a row with this item's id is in the local database; set by getIsSaved and
     * flipped by the save button.
     */
    private boolean isSaved;
    private PhotoLayout photoLayout;
    private View btShare;
    private ScrollView svText;
    private LinearLayout llText;
    private String mID;
    /**
     * Null until the picture request succeeds; share and onStop test it before use.
     */
    private NewsPictureEntity mPictureEntity;
    private View btReport;
    private NewsListEntity mNewsListEntity;
    private TextView mTvLike;
    /**
     * Local like count: starts at zero, gains the server count on load, and gains one per tap.
     */
    private int mLikeNum;
    private LinearLayout mLlNoNet;


    /**
     * Order matters: initView reads mID and builds the adapter, which initData needs before it
     * starts the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_photo);
        AutoUtils.auto(this);
        initView();
        initEvent();
        initData();
    NBSAppInstrumentation.activityCreateEndIns();
}

    public void initView() {
        btBack = findViewById(R.id.btBack);
        tvTitle = findViewById(R.id.tvTitle);
        svText = findViewById(R.id.svText);
        llText = findViewById(R.id.llText);
        tvDesc = findViewById(R.id.tvDesc);
        viewPager = findViewById(R.id.viewPager);
        tvTotal = findViewById(R.id.tvTotal);
        tvPosition = findViewById(R.id.tvPosition);
        tvNumSplit = findViewById(R.id.tvNumSplit);
        btSave = findViewById(R.id.btSave);
        ivSave = findViewById(R.id.ivSave);
        photoLayout = findViewById(R.id.photoLayout);
        btShare = findViewById(R.id.btShare);
        btReport = findViewById(R.id.btReport);
        mTvLike = findViewById(R.id.tv_like);
        mLlNoNet = findViewById(R.id.ll_nonet);


        // The intent must carry the item under "news_data". Its id is used for the request, the
        // database lookups and every OperationUtil call.
        mNewsListEntity = (NewsListEntity) getIntent().getSerializableExtra("news_data");
        mID = mNewsListEntity.getId();

        // Leaves a 10-pixel gap between neighbouring pages.
        viewPager.setPageMargin(10);
        mAdapter = new PicturePagerForSingleAdapter(this, mPicList);
        viewPager.setAdapter(mAdapter);

    }

    public void initEvent() {
        findViewById(R.id.rl_like).setOnClickListener(this);
        btSave.setOnClickListener(this);
        btBack.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        btShare.setOnClickListener(this);
        btReport.setOnClickListener(this);
        photoLayout.setOnExpandedChangeListener(new PhotoLayout.OnExpandedChangeListener() {
            @Override
            public void onExpandedChange(boolean isExpanded) {
                if (isExpanded) {
                    // Scrolls the caption to its bottom when the layout expands: content height
                    // minus viewport height, e.g. 600 - 200 scrolls to 400. Collapsing returns it
                    // to the top.
                    svText.scrollTo(0, llText.getMeasuredHeight() - svText.getHeight());
                } else {
                    svText.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Switches the photo layout to match the new orientation. An undefined orientation leaves it
     * unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            //横屏
            photoLayout.landMode();
        }else if (this.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            //竖屏
            photoLayout.portMode();
        }
    }

    /**
     * With a network, the save icon is refreshed and the pictures are requested. Without one, a
     * tip is shown and the activity closes at once.
     */
    private void initData() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Runs before the request, so the save icon is right even if the request fails.
            getIsSaved();
            new GetNewsPictureApi(this).getNewsPicture(mID, new HttpCallBack<NewsPictureEntity>() {
                @Override public void onSuccess(NewsPictureEntity entity) {
                    mPictureEntity = entity;
                    // The server count is the baseline, and onStop reports only the likes above
                    // it, then makes the local count the baseline. Likes tapped while loading
                    // are kept on top of it.
                    mLikeNum += Integer.parseInt(mPictureEntity.getLike());
                    // A total of zero or less hides the label rather than showing "0".
                    if (mLikeNum>0) {
                        mTvLike.setVisibility(View.VISIBLE);
                        mTvLike.setText(mLikeNum+"");
                    }else {
                        mTvLike.setVisibility(View.GONE);
                    }


                    tvTitle.setText(mPictureEntity.getTitle());
                    mPicList.addAll(mPictureEntity.getListPics());
                    mAdapter.notifyDataSetChanged();
                    tvNumSplit.setVisibility(View.VISIBLE);
                    // Fills the counter and the first caption by hand, because ViewPager does not
                    // report the page it starts on as selected.
                    onPageSelected(0);
                }

                @Override public void onError(ApiException e) {
                    // On failure the no-network view is shown and the pager stays empty.
                    mLlNoNet.setVisibility(View.VISIBLE);
                }
            });
        }else {
            NetworkUtils.noneNetWorkTip(this);
            finish();
        }

    }


    /**
     * Looks the item up by id. unique() gives the single match or null, and that decides the flag
     * and the icon.
     */
    private void getIsSaved() {
        NewsListEntityDao newsListDao = GreenDaoManager.getInstance().getSession()
                .getNewsListEntityDao();
        NewsListEntity newsListEntity = newsListDao.queryBuilder().where(
                NewsListEntityDao.Properties.Id.eq(mNewsListEntity.getId())).build()
                .unique();
        if (newsListEntity!=null) {
            isSaved = true;
            ivSave.setImageResource(R.drawable.collection_h);
        }else {
            isSaved = false;
            ivSave.setImageResource(R.drawable.collection_n);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btBack:
                finish();
                break;
            case R.id.btSave:
                // Queried again at click time, so the insert or delete acts on the current
                // database state, not on the state seen at load.
                NewsListEntityDao newsListDao = GreenDaoManager.getInstance().getSession()
                        .getNewsListEntityDao();
                NewsListEntity newsListEntity = newsListDao.queryBuilder().where(
                        NewsListEntityDao.Properties.Id.eq(mNewsListEntity.getId())).build()
                        .unique();
                // The flag and icon always flip, but the row is changed and the toast shown only
                // when the database does not already match. For example, saving an item whose row
                // already exists only changes the icon.
                if (isSaved){
                    isSaved = false;
                    ivSave.setImageResource(R.drawable.collection_n);
                    if (newsListEntity!=null) {
                        newsListDao.delete(newsListEntity);
                        ToastUtil.getToast(this, R.layout.layout_toast_cancle_save);
                    }
                }else {
                    isSaved = true;
                    ivSave.setImageResource(R.drawable.collection_h);
                    if (newsListEntity==null) {
                        newsListDao.insert(mNewsListEntity);
                        ToastUtil.getToast(this, R.layout.layout_toast_save);
                    }
                    // Reported on every switch to saved, even when no row was inserted.
                    OperationUtil.collect(OperationUtil.ACTION_PIC, mID);
                }
                break;
            case R.id.btShare:
                // Counted before the null check, so a share tap is recorded even when nothing
                // loaded and nothing is shared.
                OperationUtil.share(OperationUtil.ACTION_PIC, mID);
                if (mPictureEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Uses the item's first picture as the share image when it has one. Otherwise only
                // the title and link are shared.
                if (TextUtils.isEmpty(mNewsListEntity.getPicture1())) {
                    share(mPictureEntity.getTitle(), mPictureEntity.getShareUrl());
                }else {
                    share(mPictureEntity.getTitle(), mNewsListEntity.getPicture1(), mPictureEntity.getShareUrl());
                }
                break;
            case R.id.btReport:
                // Falls back to "zw" when the item has no classify value. The item's title is
                // passed as the title argument.
                String classify = "zw";
                if (mNewsListEntity != null && mNewsListEntity.getClassify() != null) {
                    classify = mNewsListEntity.getClassify();
                }
                String title = "";
                if (mNewsListEntity != null && mNewsListEntity.getTitle() != null) {
                    title = mNewsListEntity.getTitle();
                }
                NewsZwReportActivity.open(getContext(), classify, mID, title);
                break;
            // The first tap from zero shows the label that load may have hidden. Each tap adds one
            // locally and records a like event; the server gets the total in onStop.
            case R.id.rl_like:
                if (mLikeNum == 0) {
                    mTvLike.setVisibility(View.VISIBLE);
                }
                mLikeNum++;
                mTvLike.setText(mLikeNum+"");
                OperationUtil.zan(OperationUtil.ACTION_PIC, mID);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position is zero-based and shown one-based: position 2 of five pictures shows "3" and "5".
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        tvPosition.setText(String.valueOf(position + 1));
        tvDesc.setText(mPicList.get(position).picsm);
        tvTotal.setText(mPicList.size() + "");
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 show the same toast on RESULT_OK. Any other code or result is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    Toast.makeText(this, "Successfully sent!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Sends the difference between the local count and the baseline; for example, baseline 5
        // and local 8 sends 3, and 8 becomes the baseline, so a later stop sends only new likes.
        // Nothing is sent if the data never loaded or no likes were added.
        if (mPictureEntity!=null && mLikeNum-Integer.parseInt(mPictureEntity.getLike())>0) {
            new AddLikeApi(getApplicationContext()).addLike(mNewsListEntity.getId(), mNewsListEntity.getClassify(), mLikeNum-Integer.parseInt(mPictureEntity
                    .getLike()));
            mPictureEntity.setLike(String.valueOf(mLikeNum));
        }
        // Recorded on every stop, pairing with the open recorded in onStart, so each visible spell
        // counts once.
        OperationUtil.close(OperationUtil.ACTION_PIC, mID);

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Recorded on every start, including a return from the background. mID is already set by
        // onCreate at this point.
        OperationUtil.open(OperationUtil.ACTION_PIC, mID);
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Records the key for tracing, then leaves handling to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds only tracing hooks around the default restart.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Adds only tracing hooks around the default resume.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
