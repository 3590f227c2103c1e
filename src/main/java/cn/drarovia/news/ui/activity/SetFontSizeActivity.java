/*
 * Lets the user pick a font size on a tick seek bar and saves the choice through SettingUtils. On
 * creation the saved size is read and scaled onto the bar, and each change of section writes the
 * new thumb position back at once, so there is no save step; the back button just closes the
 * screen.
 */
package cn.drarovia.news.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.drarovia.news.R;
import cn.drarovia.news.base.BaseSwipeBackActivity;
import cn.drarovia.news.utils.AutoUtils;
import cn.drarovia.news.utils.SettingUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * 字号设置
 */
public class SetFontSizeActivity extends BaseSwipeBackActivity {
	public NBSTraceUnit _nbs_trace;
	/**
	 * Saved size read once in onCreate and used only to place the thumb initially.
	 */
	private int fontSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_fontsize);
		AutoUtils.auto(this);
		fontSize= SettingUtils.getFontSize();
		findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		IndicatorSeekBar indicatorSeekBar = (IndicatorSeekBar)findViewById(R.id.seekbar_fontsize);
		// The stored value is multiplied by 33 to give the bar's progress, so a saved 2 becomes
		// 66; the write path below stores thumbPosition without scaling.
		indicatorSeekBar.setProgress(fontSize*33);
		// The listener is attached after setProgress, so placing the initial position does not
		// trigger a write.
		indicatorSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
			}
			@Override
			public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosition, String textBelowTick, boolean fromUserTouch) {
				// Writes as soon as the thumb lands on another section; raw progress, touch start
				// and touch stop are ignored.
				SettingUtils.putFontSize(thumbPosition);
			}
			@Override
			public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosition) {

			}
			@Override
			public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

			}
		});
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Like the other overrides here, this only reports to the tracing agent around the
		// superclass call.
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
