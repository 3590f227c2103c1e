/*
 * Shows an about screen with a back button and a label holding the app's version name. Each
 * lifecycle callback is wrapped in NetworkBench instrumentation calls, with begin calls before the
 * super call and end calls after it, so each measured span covers the framework's own work.
 * findView runs only after setContentView, because it looks up views in that layout.
 */
package cn.drarovia.news.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.drarovia.news.R;
import cn.drarovia.news.base.BaseActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 功能描述:此类属于页面
 */
public class AboutActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup falls inside the measured
        // creation span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because the lookups below search the layout it installs.
        findView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void findView() {

        // The back button only closes this activity, returning to whatever lies beneath it in the
        // task.
        findViewById(R.id.btBack).setOnClickListener(v -> {
            finish();
        });

        TextView textView = findViewById(R.id.tv_version);
        // Prefixes the version name with V; for example, a versionName of 1.2.0 is shown as
        // V1.2.0.
        textView.setText("V" + getVersion(this));

    }

    /**
     * @param context
     * @return 当前程序版本名
     */
    public String getVersion(Context context) {
        String versionName = null;
        // Any failure in the package lookup is printed and swallowed, so the method then returns
        // the initial null.
        try {
            //获取软件版本名，对应AndroidManifest.xml下android:versionName
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds a comma-separated report of heap figures as readable sizes; use is totalMemory minus
     * freeMemory, so 64 MB total with 20 MB free reports 44 MB.
     */
    private String getAvailMemory() {
        String str = "" +
                "maxMemory:" + Formatter.formatFileSize(getBaseContext(), Runtime.getRuntime().maxMemory()) + "," +
                "totalMemory:" + Formatter.formatFileSize(getBaseContext(), Runtime.getRuntime().totalMemory()) + "," +
                "freeMemory:" + Formatter.formatFileSize(getBaseContext(), Runtime.getRuntime().freeMemory()) + "," +
                "use:" + Formatter.formatFileSize(getBaseContext(), Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        return str;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported before delegating, so the default handling, such as back,
        // still runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the state monitor before super; onStop makes no closing
        // call afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
