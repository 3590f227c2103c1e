/*
 * Lists the news items stored in the local database, in reverse of the order loadAll returns them,
 * and shows an empty view when there are none. Pages opened from a row are started for a result.
 * Each return reloads the list, so an item unsaved on its detail page drops out. initView must run
 * before init, because init uses the views it finds.
 */
package cn.drarovia.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.entity.NewsListEntity;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.NormalNewsListAdapter;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.db.GreenDaoManager;
import cn.drarovia.news.db.NewsListEntityDao;
import cn.drarovia.news.utils.AutoUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SavedListActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private NormalNewsListAdapter mAdapter;
    /**
     * Replaced by each reload rather than changed in place.
     */
    private List<NewsListEntity> mList = new ArrayList<>();
    private View btBack;
    private FrameLayout mFlNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        AutoUtils.auto(this);
        initView();
        init();
        
    NBSAppInstrumentation.activityCreateEndIns();
}

    public void initView() {
        btBack = findViewById(R.id.btBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mFlNoData = (FrameLayout) findViewById(R.id.fl_no_save_data);
        // Closes the activity. The listener set in init replaces this one and does the same.
        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void init(){
        NewsListEntityDao newsListEntityDao = GreenDaoManager.getInstance().getSession()
                .getNewsListEntityDao();
        // Takes every stored row. Reversing turns loaded rows A, B, C into C, B, A on screen.
        mList = newsListEntityDao.loadAll();
        //根据存储时长依次排列
        Collections.reverse(mList);
        mAdapter = new NormalNewsListAdapter(mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Attaches the adapter to the RecyclerView, which also shows the rows.
        mAdapter.bindToRecyclerView(mRecyclerView);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The empty view shows only when no row is stored.
        if (mList.size()>0){
            mFlNoData.setVisibility(View.GONE);
        }else {
            mFlNoData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rows open their pages through the adapter's startActivity; asking for a result brings
     * onActivityResult below on return.
     */
    @Override
    public void startActivity(Intent intent) {
        // Request code 0 is not checked on return; any started page triggers the reload.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NewsListEntityDao newsListEntityDao = GreenDaoManager.getInstance().getSession()
                .getNewsListEntityDao();
        List<NewsListEntity> list = newsListEntityDao.loadAll();
        Collections.reverse(list);
        mList = list;
        // Gives the adapter the new list, so the rows match the database again.
        mAdapter.setNewData(list);
        // The empty view is set again, so unsaving the last item shows it.
        if (mList.size()>0){
            mFlNoData.setVisibility(View.GONE);
        }else {
            mFlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key for tracing, then defers to the superclass.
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
