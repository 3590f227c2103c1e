/*
 * Lets the user report a problem with one news item. open starts the screen with the item's
 * classify, id and title as extras, which initArgs reads back under the same keys. Report types
 * are fetched from the server into a list. Checking one records its position and enables the
 * submit button. Submit posts the item details with that type's id, closing the screen on success
 * and staying open with a toast on failure.
 */
package cn.drarovia.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.HttpCallBack;
import api.api.ReportProblemApi;
import api.entity.ReportTypeEntity;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.adapter.NewsReportListAdapter;
import cn.drarovia.news.base.BaseActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class NewsZwReportActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRvList;
    private NewsReportListAdapter mAdapter;
    private ReportProblemApi mApi;
    private Button mBtnSubmit;
    /**
     * Position of the checked report type in the adapter's data, or -1 when no row is checked.
     */
    private int lastSelected = -1;
    /**
     * Copied from the launching intent in initArgs and sent unchanged with the report.
     */
    private String mClassify;
    private String mNewsId;
    private String mTitle;

    /**
     * The extra keys must match those read in initArgs.
     */
    public static void open(Context context, String classify, String id, String title) {
        Intent intent = new Intent(context, NewsZwReportActivity.class);
        intent.putExtra("classify", classify);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_problem);
        // initView runs before initData because the list callback writes into mAdapter, which
        // initView creates.
        initArgs();
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initArgs() {
        Intent intent = getIntent();
        mClassify = intent.getStringExtra("classify");
        mNewsId = intent.getStringExtra("id");
        mTitle = intent.getStringExtra("title");
    }

    private void initData() {
        // Kept in a field because the submit click also uses it to post the report.
        mApi = new ReportProblemApi(this);
        mApi.getList(new HttpCallBack<List<ReportTypeEntity>>() {
            @Override
            public void onSuccess(List<ReportTypeEntity> result) {
                // Replaces the adapter's rows with the fetched report types; on error the list
                // stays as it was.
                mAdapter.setNewData(result);
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    private void initView() {
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        (findViewById(R.id.btBack)).setOnClickListener((v) -> finish());
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewsReportListAdapter();
        mAdapter.bindToRecyclerView(mRvList);
        mAdapter.setOnCheckedChangeListener(new NewsReportListAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                // Checking a row records its position and enables submit; unchecking resets
                // lastSelected to -1 and disables submit.
                if (isChecked) {
                    lastSelected = position;
                    mBtnSubmit.setEnabled(true);
                } else {
                    lastSelected = -1;
                    mBtnSubmit.setEnabled(false);
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Looks up the checked type by position in the adapter's current data and sends
                // its id along with the item's classify, id and title.
                ReportTypeEntity entity = mAdapter.getData().get(lastSelected);
                mApi.postReport(mClassify, mNewsId, mTitle, entity.getId(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // On success the screen closes; on failure it stays open with the chosen
                        // type still checked, so the user can submit again.
                        Toast.makeText(getContext(), "success", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        Toast.makeText(getContext(), "fail", Toast.LENGTH_SHORT).show();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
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
