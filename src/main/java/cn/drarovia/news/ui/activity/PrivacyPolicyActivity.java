/*
 * Shows the web page named by the "isLinked" intent extra in a WebView, under a back button that
 * closes the activity. The lifecycle and key overrides only wrap the default behaviour in tracing
 * hooks.
 */
package cn.drarovia.news.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.drarovia.news.R;
import cn.drarovia.news.base.BaseActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

public class PrivacyPolicyActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Tapping back finishes the activity directly, whatever the WebView's own page history.
        RelativeLayout btBack = (RelativeLayout) findViewById(R.id.btBack);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // getStringExtra returns null when the extra is absent.
        String url = getIntent().getStringExtra("isLinked");

        webView = (WebView) findViewById(R.id.webview);

        webView.loadUrl(url);
    // A plain WebViewClient makes links open inside this WebView instead of being handed to
    // another app. The instrumented setter installs it with tracing.
    NBSWebLoadInstrument.setWebViewClient(webView, new WebViewClient());
    NBSAppInstrumentation.activityCreateEndIns();
}

    /**
     * Records the key for tracing, then defers to the superclass.
     */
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
