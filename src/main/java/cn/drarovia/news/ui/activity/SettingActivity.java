/*
 * Settings screen whose one click handler routes the back, about, clear-cache, rate and feedback
 * buttons. Clearing goes through CacheUtils with this activity as callback: onPreClear disables
 * the cache button, onCachesCleared re-enables it, sets RESULT_OK and shows a toast, and onDestroy
 * passes the activity to CacheUtils.removeCallback. The rate and feedback actions hand off to
 * other apps through intents, with any throwable swallowed so the screen stays open.
 */
package cn.drarovia.news.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.drarovia.news.R;
import cn.drarovia.news.base.BaseActivity;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.CacheUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements CacheUtils.Callback, View.OnClickListener {

	public NBSTraceUnit _nbs_trace;
	private View btBack;
	private View btCache;
	private View btSend;
	private View btRateApp;
	private View btAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_view);
		AutoUtils.auto(this);
		initView();
		initEvent();
		NBSAppInstrumentation.activityCreateEndIns();
	} 

	/**
	 * Only looks up the views; initEvent must run after it, or setOnClickListener would be called
	 * on null fields.
	 */
	public void initView() {
		btBack = findViewById(R.id.btBack);
		btCache = findViewById(R.id.btCache);
		btSend = findViewById(R.id.btSend);
		btRateApp = findViewById(R.id.btRateApp);
		btAbout = findViewById(R.id.btAbout);
	}

	public void initEvent() {
		btBack.setOnClickListener(this);
		btCache.setOnClickListener(this);
		btSend.setOnClickListener(this);
		btRateApp.setOnClickListener(this);
		btAbout.setOnClickListener(this);
	} 

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		int id = view.getId();
		// Ids other than these five fall through with no action, while the tracing enter and exit
		// pair still wraps every click.
		switch (id) {
		case R.id.btBack:
			finish();
			break;
		case R.id.btAbout:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.btCache:
			try {
				CacheUtils.clearCaches(this, this);
				//清除webkit缓存  
				new WebView(this).clearCache(true);
			} catch (Throwable ignored) {
			}
			break;
		case R.id.btRateApp:
			try {  
                // Targets the store listing for this app's own package; the resolveActivity check
                // means nothing starts when no installed app handles market links.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(i, "Rate This App"));
                }
			} catch (Throwable ignored) {
			} 
			break;
		case R.id.btSend:
			try {
				// ACTION_SENDTO with a mailto URI limits the handlers to email apps, with the
				// subject prefilled; if none is installed startActivity throws and the catch drops
				// it.
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:feedback@news.example"));
				data.putExtra(Intent.EXTRA_SUBJECT, "feedback");
				startActivity(data);
			} catch (Throwable e) {
			}
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	} 

	@Override
	public void onPreClear() {
		// The button stays disabled from here until onCachesCleared turns it back on, so taps in
		// between are not delivered.
		btCache.setEnabled(false);
	}

	@Override
	public void onCachesCleared() {
		// Tells the caller that the caches were cleared.
		setResult(RESULT_OK);
		Toast.makeText(this, "Cache was cleared", Toast.LENGTH_SHORT).show();
		btCache.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// Passes this activity to CacheUtils.removeCallback before teardown, the counterpart of
		// handing it to clearCaches as callback.
		CacheUtils.removeCallback(this);
		super.onDestroy();
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to the tracing agent, then leaves handling to the superclass; the
		// lifecycle overrides below follow the same pattern.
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
