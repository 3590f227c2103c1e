/*
 * Collects a free-text suggestion and a contact email, then posts them with device and network
 * details as a feedback request. The two text watchers keep the submit button enabled only while
 * both fields hold non-blank text. A click on submit shows a non-cancellable uploading dialog and
 * calls call(), which builds the request and reacts to the callback. The shared dialog field is
 * dismissed on failure, on error, or in onDestroy after a successful submit finishes the activity.
 * The lifecycle overrides wrap each super call with trace hooks.
 */
package cn.drarovia.news.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import api.HttpCallBack;
import api.api.PostFeedbackApi;
import api.exception.ApiException;

import cn.drarovia.news.R;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.CustomDialog;
import cn.drarovia.news.utils.DeviceInfoUtil;
import cn.drarovia.news.utils.NetworkUtils;
import cn.drarovia.news.utils.ScreenUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private EditText mEdtSuggestion;
    private EditText mEdtEmail;
    private Button mBtnSubmit;
    /**
     * Null until the first submit click; each click replaces it with a new dialog, so
     * onDialogDismiss only closes the latest one.
     */
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including layout inflation
        // and initView, falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        AutoUtils.auto(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initView(){
        mEdtSuggestion = findViewById(R.id.edt_suggestion);
        mEdtEmail = findViewById(R.id.edt_email);
        mBtnSubmit = findViewById(R.id.btn_sumbit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CustomDialog.Builder builder = new CustomDialog.Builder(FeedbackActivity.this);
                // Touches outside do not close the dialog, and its width is half the screen, e.g.
                // 1080 px wide gives 540 px.
                dialog = builder.cancelTouchout(false)
                        .view(R.layout.layout_toast_uploading)
                        .widthpx(ScreenUtils.getScreenWidth() / 2)
                        .isRotate(R.id.toast_img, true)
                        .build();
                // Also blocks the back key, so the dialog stays up until a callback or onDestroy
                // dismisses it.
                dialog.setCancelable(false);
                dialog.show();
                // The dialog is shown first so it is visible for the whole time the request runs.
                call();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mEdtSuggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are trimmed, so whitespace-only input counts as empty; "  " in
                // either field disables the button and switches it to the inactive background and
                // text colour.
                if (s.toString().trim().length() > 0 && mEdtEmail.getEditableText().toString().trim().length()>0) {
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_bg_button_submit));
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.red_sumbit));
                } else {
                    mBtnSubmit.setEnabled(false);
                    mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_bg_button_submit_no));
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.specified_dashiqing));
                }
            }
        });
        mEdtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the suggestion watcher with the roles swapped, since each watcher fires
                // only for edits to its own field.
                if (s.toString().trim().length() > 0 && mEdtSuggestion.getEditableText().toString().trim().length()>0) {
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_bg_button_submit));
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.red_sumbit));
                } else {
                    mBtnSubmit.setEnabled(false);
                    mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_bg_button_submit_no));
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.specified_dashiqing));
                }
            }
        });

        findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void call(){
        // Both values are read untrimmed, so leading and trailing spaces are sent as typed.
        String suggestion = mEdtSuggestion.getText().toString();
        String email = mEdtEmail.getText().toString();
        String version = DeviceInfoUtil.getAppVersionName();
        String sysModel = Build.MODEL;
        String sysVersion = Build.VERSION.RELEASE;
        // The numeric state is compared as a string, e.g. state 1 becomes "1" and maps to the WIFI
        // label, while any value other than 0, 1 or 2 leaves an empty string.
        String netType =String.valueOf(NetworkUtils.getNetworkState());
        if("0".equals(netType)){
            netType = "没有网络";
        } else if("1".equals(netType)){
            netType = "WIFI网络";
        } else if("2".equals(netType)){
            netType = "WAP网络";
        } else {
            netType = "";
        }
        // Formatted as width*height, e.g. "1080*1920".
        String screenSize =ScreenUtils.getScreenWidth()+"*"+ ScreenUtils.getScreenHeight();

        // Device, app and message details go into this inner map, which is later sent as a single
        // JSON string rather than as separate request fields.
        Map<String,String> message = new HashMap<>();
        message.put("version",version);
        message.put("appName","ecns_android");
        message.put("channel","18");
        message.put("deviceId", DeviceInfoUtil.getDeviceId());
        message.put("sysModel",sysModel);
        message.put("sysVersion",sysVersion);
        message.put("deviceScreen",screenSize);
        message.put("netType",netType);

        message.put("f_catid","2");
        message.put("message",suggestion);
        // The email fills both contactName here and solecode in the outer params.
        message.put("contactName",email);
        message.put("sourceid","9");
        message.put("dns",DeviceInfoUtil.getDNS());

        // Outer request fields; the channel value is repeated here as well as inside the inner
        // message.
        Map<String,String> params = new HashMap<>();
        params.put("solecode",email);
        params.put("type","");
        Gson gson = new Gson();
        // The Gson serialisation passes through the trace wrapper, and the resulting JSON text is
        // stored under the key "message".
        params.put("message",NBSGsonInstrumentation.toJson(gson, message));
        params.put("userIp",DeviceInfoUtil.getIp());
        params.put("channel","18");

        new PostFeedbackApi(this).postFeedback(params, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // On true the activity finishes without dismissing the dialog here; onDestroy then
                // dismisses it.
                if(aBoolean){
                    Toast.makeText(FeedbackActivity.this, "Submit success.", Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    // A false result closes the dialog so the user can edit the text and submit
                    // again.
                    onDialogDismiss();
                    Toast.makeText(FeedbackActivity.this, "unsuccessful，Please resubmit.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors are handled the same way as a false result, with the same toast.
                onDialogDismiss();
                Toast.makeText(FeedbackActivity.this, "unsuccessful，Please resubmit.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and covers the success path, which finishes without closing
        // the dialog.
        onDialogDismiss();
    }

    /**
     * 关闭dialog
     */
    private void onDialogDismiss(){
        // The null check covers an activity closed before submit was ever clicked.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is only recorded; handling is left to the superclass, so its return value
        // is passed through unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The begin and end hooks bracket super.onRestart so the trace measures only that call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // Same bracketing pattern for super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The start is recorded before super.onStart, and the end hook runs after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stop is recorded before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
